/*
 * Drives the game screen's billing paths. Each test starts the game with or without a billing
 * service registered through IabHelperTest, calls engine entry points on Natives and GameActivity,
 * and reads what reached the engine as events drained from the UI event queue. Store extends
 * InAppBillingService to offer the gold product and lets a test mark a purchase as owned.
 * Assertions compare event strings built by events, so the field order there is part of every
 * check. The tests cover setup, item details, a cancelled purchase, a paid one, restoring an owned
 * item and consuming it.
 */
package com.rentevo.nexus2.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.rentevo.GameScreen;
import com.rentevo.TestLoop;
import com.rentevo.fishing.global.R;
import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.iab.util.IabHelperTest;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.GameRenderer;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.ui.EventQueue;
import com.rentevo.nexus2.ui.QueuedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The billing jobs of the game screen, with the billing stand-in bound as Google Play's service. */
@RunWith(RobolectricTestRunner.class)
public class GameBillingTest {
    /**
     * Product details for gold. The details test expects getItemDetails to return this exact text.
     */
    private static final String GOLD = "{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$0.99\"}";
    /**
     * Purchase data for gold with order o1, purchase time 1500000000000 and developer payload "7",
     * the same 7 that reqeustIAP passes. These values reappear in the expected event strings.
     */
    private static final String PAID = "{\"orderId\":\"o1\",\"productId\":\"gold\",\"purchaseTime\":1500000000000,"
            + "\"developerPayload\":\"7\",\"purchaseToken\":\"t1\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The stand-in, with the purchase record that only a test may make. */
    static class Store extends InAppBillingService {
        Store(Application app) throws Exception {
            super(app, GOLD);
        }

        void record(String sku, String json) {
            owned.put(sku, json);
        }
    }

    /**
     * With a store, it is registered before the game starts so setup binds to it; with null, no
     * service is bound and setup does not complete. Idling the main looper runs pending work, and
     * events() then drains whatever the start queued, so later checks see only new events.
     */
    private SkeletonLauncher start(Store store) {
        if (store != null) {
            IabHelperTest.register(app, store);
        }
        SkeletonLauncher game = GameScreen.start().get();
        shadowOf(Looper.getMainLooper()).idle();
        events();
        return game;
    }

    /** Takes the queued native events: "type arg1 time extra text1 text2" each. */
    private static String events() {
        // Popping empties the queue, so each call returns only the events queued since the last
        // drain.
        EventQueue queue = GameActivity.uiViewControll.eventQueue;
        StringBuilder out = new StringBuilder();
        while (!queue.isEmpty()) {
            QueuedEvent e = queue.pop();
            // Fields are joined by spaces and each event ends with ";". For example, "3002 7
            // 1500000000000 0 gold o1;" is type 3002, arg1 7, time, extra 0, text1 gold and text2
            // o1.
            out.append(e.getType()).append(' ').append(e.getArg1()).append(' ').append(e.getTime()).append(' ')
                    .append(e.getExtra()).append(' ').append(e.getText1()).append(' ').append(e.getText2()).append(';');
        }
        return out.toString();
    }

    private static String awaitEvent() throws Exception {
        // Waits until at least one event is queued; the drain that follows may return several.
        TestLoop.await(() -> !GameActivity.uiViewControll.eventQueue.isEmpty());
        return events();
    }

    @Test
    public void setupQueriesTheInventoryForTheEngineAndShowsTheProcessingDialog() throws Exception {
        start(null);
        // Without a registered service, setup is not done, and a details request yields event 3001
        // with arg1 -1012.
        assertFalse(IapManager.getInstance().getHelper().setupDone);
        Natives.requestItemDetails();
        assertTrue(awaitEvent().startsWith("3001 -1012 "));

        SkeletonLauncher game = start(new Store(app));
        assertTrue(((MyApplication) app).getHelper().setupDone);
        Natives.requestItemDetails();
        // The event is awaited but not drained here, so drawFrame can hand it to the native side,
        // which logs handleCletEventEx.
        TestLoop.await(() -> !GameActivity.uiViewControll.eventQueue.isEmpty());
        GameScreen.clearNativeLog();
        GameRenderer.instance.drawFrame();
        assertTrue(GameScreen.nativeLog().contains("handleCletEventEx(3001, "));

        // Response 3007 with 1 shows the processing dialog, and with 0 hides it. The looper is
        // idled after each call so the change takes effect before the check.
        Natives.sendIabEventResponseCode(3007, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.text_iabv3_processing_en),
                shadowOf(dialog).getMessage().toString());
        Natives.sendIabEventResponseCode(3007, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itemDetailsComeFromTheQueriedInventory() throws Exception {
        Store store = new Store(app);
        store.record("gold", PAID);
        start(store);
        // Before the inventory is queried, details for any SKU read as "0".
        assertEquals("0", new String(Natives.getItemDetails("gold")));

        Natives.requestItemDetails();
        // After the query, the recorded PAID purchase makes gold pending, while an unknown SKU has
        // no details, reads "0" and is not pending.
        assertTrue(awaitEvent().startsWith("3001 0 1 0 IabResult: "));
        assertTrue(Natives.hasItemDetail("gold"));
        assertEquals(GOLD, new String(Natives.getItemDetails("gold")));
        assertTrue(Natives.isPanddingItem("gold"));
        assertFalse(Natives.hasItemDetail("silver"));
        assertEquals("0", new String(Natives.getItemDetails("silver")));
        assertFalse(Natives.isPanddingItem("silver"));
    }

    /** GameActivity.reqeustIAP as the engine asks for it; the purchase screen it opens, up to Play's screen. */
    private GooglePlayIap buy(SkeletonLauncher game) {
        // The engine's request with payload 7, SKU gold and name Gold must start the purchase
        // screen for a result with request code 99.
        GameActivity.reqeustIAP(7, "gold", "Gold");
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(99, request.requestCode);
        GooglePlayIap iap = Robolectric.buildActivity(GooglePlayIap.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return iap;
    }

    @Test
    public void anUnpaidPurchaseFails() throws Exception {
        SkeletonLauncher game = start(new Store(app));
        Natives.sendAlertMessage("gold"); // the engine's alert: no purchase starts
        GameActivity.reqeustIAP(7, "gold", "Gold");
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // With state set to 5, the following buy opens the purchase screen despite the earlier
        // alert.
        IapManager.getInstance().state = 5;
        GooglePlayIap iap = buy(game);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(iap.getString(R.string.text_iabv3_loading_en),
                shadowOf(loading).getMessage().toString());
        // Request 10001 is the intent-sender step of the purchase flow. Cancelling it must give
        // event 3002 with -1005, dismiss the loading dialog, and finish with result code 2 and
        // errorCode -1005.
        assertEquals(10001, shadowOf(iap).getLastIntentSenderRequest().requestCode);
        shadowOf(iap).receiveResult(shadowOf(iap).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(events().startsWith("3002 -1005 0 -1005 IabResult: "));
        assertFalse(loading.isShowing());
        assertTrue(iap.isFinishing());
        assertEquals(2, shadowOf(iap).getResultCode());
        assertEquals(-1005, shadowOf(iap).getResultIntent().getIntExtra("errorCode", 0));
    }

    @Test
    public void aRecordedPurchaseReachesTheEngineAndAnOwnedOneIsRestored() throws Exception {
        Store store = new Store(app);
        SkeletonLauncher game = start(store);
        GooglePlayIap iap = buy(game);
        // Recorded after the purchase screen opened but before its result arrives, so the later
        // buy finds gold owned.
        store.record("gold", PAID);
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PAID)
                .putExtra("INAPP_DATA_SIGNATURE", "s");
        shadowOf(iap).receiveResult(shadowOf(iap).getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid);
        // Event 3002 carries payload 7, the purchase time, SKU gold and order o1, with extra 0 for
        // a new purchase.
        assertEquals("3002 7 1500000000000 0 gold o1;", events());
        assertEquals(1, shadowOf(iap).getResultCode());

        // Buying the already owned gold again finishes on its own, without another purchase flow,
        // and gives event 3003 with extra 7.
        iap = buy(game);
        TestLoop.await(iap::isFinishing);
        assertEquals("3003 7 1500000000000 7 gold o1;", events());
        assertEquals(1, shadowOf(iap).getResultCode());
    }

    @Test
    public void theEngineConsumesAnOwnedItemOnce() throws Exception {
        Store store = new Store(app);
        store.record("gold", PAID);
        start(store);
        Natives.requestItemDetails();
        awaitEvent();
        assertTrue(Natives.isPanddingItem("gold"));
        Natives.sendAlertMessage("gold"); // an alert consumes nothing
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep and second idle give any background consume time to queue an event; none is
        // expected.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", events());
        assertTrue(Natives.isPanddingItem("gold"));

        // The first consume gives 3004 with 0 and clears pending. A second consume finds nothing
        // owned and gives -1009 with the text shown.
        Natives.requestItemConsum("gold");
        assertTrue(awaitEvent().startsWith("3004 0 1500000000000 0 IabResult: "));
        assertFalse(Natives.isPanddingItem("gold"));
        Natives.requestItemConsum("gold");
        assertEquals("3004 -1009 0 0 SKU mismatched. null;", awaitEvent());
    }
}
