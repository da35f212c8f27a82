/*
 * Checks FeaturedApp: start2 fetches the offer list, the offer page and the close-button image
 * from the server, and a page's registerCallback on a bridge shows them in the dialog kept in
 * FeaturedApp.dialog. Also checks that WebBridge.loadPage called off the main thread loads its URL
 * on the main thread.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturedAppTest {

	@Rule
	public final SdkServer server = new SdkServer();

	@Test
	public void thePreloadedOfferOpensInADialogThatItsButtonAndBackClose() throws Exception {
		server.set("/featuredApp", "{\"result\":\"OK\",\"close_button_url\":\"" + server.base + "/close\",\"offers\":"
				+ "[{\"package_name\":\"com.feat\",\"url\":\"" + server.base + "/feat.html\"}]}");
		server.set("/feat.html", "<p>Fish</p>");
		// The 6×4 PNG becomes the close-button image, and the width of 6 later shows it was
		// decoded from this answer.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.answers.put("/close", png.toByteArray());
		Activity host = server.startSdk(null);
		FeaturedApp.start2("u1", "s1");
		WebBridge bridge = new WebBridge(host, new WebView(host));

		Dialog dialog = show(bridge);
		assertTrue(server.last("GET /featuredApp?").contains("cuid=u1&scn=s1&"));
		assertEquals("<p>Fish</p>", shadowOf((WebView) dialog.findViewById(1)).getLastLoadDataWithBaseURL().data);
		assertEquals(6, FeaturedApp.closeButtonBitmap.getWidth());
		assertNotNull(((ImageView) dialog.findViewById(3)).getDrawable());
		// The close button (id 3) dismisses the dialog and clears FeaturedApp.dialog, so the next
		// show() waits for a new dialog.
		dialog.findViewById(3).performClick();
		assertFalse(dialog.isShowing());
		assertNull(FeaturedApp.dialog);

		// When shown again, the dialog also closes on Back.
		dialog = show(bridge);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aPageThatTheScriptAsksForLoadsOnTheMainThread() throws Exception {
		Activity host = server.startSdk(null);
		final Thread[] loadedOn = new Thread[1];
		// This WebView records the thread that calls loadUrl and loads nothing.
		WebView web = new WebView(host) {
			@Override
			public void loadUrl(String url) {
				loadedOn[0] = Thread.currentThread();
			}
		};
		host.setContentView(web);
		// loadPage runs on a thread of its own, as a page's script would call it, and the load is
		// expected on the main looper, which await idles.
		Thread script = new Thread(() -> new WebBridge(host, web).loadPage(server.base + "/page"));
		script.start();
		script.join();
		SdkServer.await(() -> loadedOn[0] != null);
		assertEquals(Looper.getMainLooper().getThread(), loadedOn[0]);
	}

	/** The page's registerCallback, then the WebView finishing the offer page. */
	private static Dialog show(WebBridge bridge) throws Exception {
		bridge.registerCallback(true);
		SdkServer.await(() -> FeaturedApp.dialog != null);
		// The dialog shows only after its offer page has finished loading, so onPageFinished is
		// fired by hand on the WebView's client.
		WebView web = FeaturedApp.dialog.findViewById(1);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertTrue(FeaturedApp.dialog.isShowing());
		return FeaturedApp.dialog;
	}
}
