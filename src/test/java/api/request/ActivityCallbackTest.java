/*
 * Checks the offer screen ActivityCallback: the list page it loads from its cuid and scn extras,
 * the pages its bridge opens, and how Back and a menu item step back through the WebView before
 * the screen finishes.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallbackTest {

	@Rule
	public final SdkServer server = new SdkServer();

	@Test
	public void showsTheOfferListOpensADetailFromThePageAndStepsBack() throws Exception {
		server.startSdk(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCallback.class)
				.putExtra("cuid", "u1").putExtra("scn", "s1");
		ActivityCallback screen = Robolectric.buildActivity(ActivityCallback.class, intent).setup().get();
		// The screen's WebView carries id 1; its shadow records each loaded URL and every goBack
		// call.
		WebView web = screen.findViewById(1);
		ShadowWebView shadow = shadowOf(web);
		assertTrue(shadow.getLastLoadedUrl().startsWith(server.base + "/listView?cuid=u1&scn=s1&"));

		SdkServer.bridge(web).openWithExtra("offer9", "u1");
		assertTrue(shadow.getLastLoadedUrl().startsWith(server.base + "/detailView?aid=offer9&cuid=u1&scn=&"));
		// An empty first argument opens the list page again, now for the new user u2 and scene s2.
		SdkServer.bridge(web).openWithData("", "u2", "s2");
		assertTrue(shadow.getLastLoadedUrl().startsWith(server.base + "/listView?cuid=u2&scn=s2&"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the WebView can go back, Back calls goBack and the screen stays open; once no
		// history is left the same key finishes it.
		shadow.setCanGoBack(true);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(screen.isFinishing());
		// Menu.FIRST + 2 takes the same goBack path, so the count rises to 2.
		shadowOf(screen).clickMenuItem(Menu.FIRST + 2);
		assertEquals(2, shadow.getGoBackInvocations());
		shadow.setCanGoBack(false);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(screen.isFinishing());
	}
}
