/*
 * Tests IabHelper against an in-process InAppBillingService, which the shadow package manager
 * resolves for the billing bind intent. Setup binds through that registration and reports through
 * a handler that stores result. Purchases, inventory and consumption go through the same fake
 * service, whose owned map holds what the user has paid for. Asynchronous calls are waited on by
 * polling while draining the main looper.
 */
package com.rentevo.iab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    /**
     * One product's details; PAID_GOLD is a paid purchase of it carrying payload 7.
     */
    private static final String GOLD = "{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$0.99\",\"description\":\"100 gold\"}";
    private static final String PAID_GOLD = "{\"orderId\":\"o1\",\"productId\":\"gold\",\"purchaseTime\":1500000000000,"
            + "\"developerPayload\":\"7\",\"purchaseToken\":\"t1\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private IabResult result;
    private Purchase purchase;
    private PurchaseStore store;
    /**
     * Raw list of per-purchase IabResult values, filled by consumeAsync's second callback.
     */
    private List consumed;

    /**
     * Gives up after 500 rounds of 10 ms, about 5 seconds, without failing. The assertions that
     * follow then fail instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Registers the service and sets up. */
    private IabHelper setUp(InAppBillingService service) {
        register(app, service);
        return setUp();
    }

    /** Installs the service as Google Play's billing service is found on a device. */
    public static void register(Application app, InAppBillingService service) {
        // Without this entry the bind intent resolves to nothing and setup fails with response 3,
        // as the first test shows.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding to the intent then hands this service object to the helper's connection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    private IabHelper setUp() {
        IabHelper helper = new IabHelper(app, null);
        helper.startSetup(new SetupResultHandler(null) {
            @Override
            public void onSetupFinished(IabResult r) {
                result = r;
            }
        });
        // The bind completes on the main looper, so the looper is drained before result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void setupSucceedsOnlyWhereTheBillingServiceIsFound() throws Exception {
        IabHelper without = setUp();
        // 3 is what setup reports when no billing service is found, and setupDone stays false.
        assertEquals(3, result.response);
        assertFalse(without.setupDone);

        IabHelper helper = setUp(new InAppBillingService(app, GOLD));
        assertTrue(result.isSuccess());
        assertTrue(helper.setupDone);
    }

    @Test
    public void inventoryHoldsTheKnownProductsAndNoPurchaseWhileUnpaid() throws Exception {
        // silver is unknown to the service, so only gold's details return; owned is empty, so no
        // purchases.
        Inventory inventory = setUp(new InAppBillingService(app, GOLD)).queryInventory(Arrays.asList("gold", "silver"));
        assertEquals("$0.99", inventory.getPrice("gold"));
        assertEquals("100 gold", inventory.skuDetails.get("gold").description);
        assertFalse(inventory.containsSkuDetails("silver"));
        assertTrue(inventory.purchases.isEmpty());
    }

    @Test
    public void anUnpaidPurchaseComesBackCancelled() throws Exception {
        IabHelper helper = setUp(new InAppBillingService(app, GOLD));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseResultHandler listener = new PurchaseResultHandler(null) {
            @Override
            public void onPurchaseFinished(IabResult r, Purchase p) {
                result = r;
                purchase = p;
            }
        };

        // An unknown sku fails at once with response 4, and no purchase intent is sent.
        helper.launchPurchaseFlow(activity, "silver", 10001, listener, "7");
        assertEquals(4, result.response);

        result = null;
        helper.launchPurchaseFlow(activity, "gold", 10001, listener, "7");
        // For gold the purchase intent is launched with the request code, and the outcome waits
        // for handleActivityResult.
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertNull(result);
        // Another request code is not handled and returns false. The matching code with
        // RESULT_CANCELED gives -1005 and no purchase.
        assertFalse(helper.handleActivityResult(99, Activity.RESULT_CANCELED, null));
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_CANCELED, null));
        assertEquals(-1005, result.response);
        assertNull(purchase);
    }

    @Test
    public void aRecordedPurchaseIsFoundAndConsumedOnce() throws Exception {
        // The instance initializer seeds owned, so gold reads as already bought.
        InAppBillingService paid = new InAppBillingService(app, GOLD) {
            {
                owned.put("gold", PAID_GOLD);
            }
        };
        IabHelper helper = setUp(paid);

        helper.queryInventoryAsync(false, null, (r, s) -> store = s);
        await(() -> store != null);
        Purchase gold = store.getPurchase("gold");
        assertEquals("1500000000000", gold.purchaseTime);
        // The payload string "7" comes back as the number 7, while purchaseTime stays text.
        assertEquals(7, gold.developerPayload);

        // The same purchase is listed twice. The first consume succeeds and the second gets 8, and
        // afterwards the inventory holds no purchases.
        helper.consumeAsync(Arrays.asList(gold, gold), (p, r) -> result = r, (p, r) -> consumed = r);
        await(() -> consumed != null);
        assertTrue(result.isSuccess());
        assertTrue(((IabResult) consumed.get(0)).isSuccess());
        assertEquals(8, ((IabResult) consumed.get(1)).response);
        assertTrue(helper.queryInventory(null).purchases.isEmpty());
    }
}
