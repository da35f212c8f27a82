/*
 * Checks HomeActivity: it loads the viewStatus page with a bridge bound to itself, reloads on
 * Menu.FIRST and finishes on Menu.FIRST + 2.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Rule
	public final SdkServer server = new SdkServer();

	@Test
	public void showsTheStatusPageWithItsOwnBridgeRefreshesAndGoesBack() throws Exception {
		server.startSdk(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup content = home.findViewById(android.R.id.content);
		// The WebView is the first child of the content view's first child.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.base + "/viewStatus?"));
		// The bridge holds the home screen itself, not the host activity that startSdk made.
		assertSame(home, SdkServer.bridge(web).activity);

		shadowOf(home).clickMenuItem(Menu.FIRST);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		shadowOf(home).clickMenuItem(Menu.FIRST + 2);
		assertTrue(home.isFinishing());
	}
}
