/*
 * Follows a tapped offer through DataProvider: tap() starts the SDK with a counting receiver,
 * opens the offer screen and calls startTask on its bridge, which reports the tap and opens the
 * offer's android_url. When the offered package is installed, the reward is fetched and the
 * receiver's retrieve is called; once past the time limit, finalizeOnError is called instead. Each
 * test waits for the receiver's count and for DataProvider.getInfo to return "[]".
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

	@Rule
	public final SdkServer server = new SdkServer();
	private final SdkServer.Receiver receiver = new SdkServer.Receiver();

	@Before
	public void setUp() throws Exception {
		// The detail answer names package com.offer.fish and an android_url whose {end_user_id} is
		// filled in with the tapping user, as the first test checks.
		server.set("/detailView", "{\"app_name\":\"Fish\",\"package_name\":\"com.offer.fish\",\"price\":\"0\","
				+ "\"android_url\":\"http://127.0.0.1/track?u={end_user_id}\"}");
		server.set("/reportTap", "OK");
	}

	/** The offer page's startTask, as the page calls it on the offer screen's bridge. */
	private WebBridge tap() throws Exception {
		server.startSdk(receiver);
		// an entry of an older history with too few fields is skipped
		SdkConfig.getPreferences().edit().putString("installed_app_list", "old:c,").commit();
		ActivityCallback screen = Robolectric.buildActivity(ActivityCallback.class).setup().get();
		WebBridge bridge = SdkServer.bridge((WebView) screen.findViewById(1));
		bridge.startTask("camp1", "offer1", "user1");
		return bridge;
	}

	/**
	 * Adds com.offer.fish to the shadow package manager, so the SDK finds the offered app
	 * installed.
	 */
	private static void installTheOfferedApp() {
		PackageInfo fish = new PackageInfo();
		fish.packageName = "com.offer.fish";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fish);
	}

	@Test
	public void aTappedOfferOnceInstalledIsReportedConfirmedAndRewardedByTheReceiver() throws Exception {
		server.set("/reportInstall", "OK");
		server.set("/getReward", "OK:10:5");
		installTheOfferedApp();

		WebBridge bridge = tap();
		SdkServer.await(() -> receiver.retrieved == 1 && "[]".equals(DataProvider.getInfo()));

		assertTrue(server.last("POST /reportTap").contains("cuid=user1&scn=&aid=offer1&campaign=camp1&packageName=com.offer.fish&"));
		assertTrue(server.last("POST /getReward").contains("aid=offer1"));
		// The confirmed offer is recorded as aid:campaign at the head of installed_app_list.
		assertTrue(SdkConfig.getPreferences().getString("installed_app_list", "").startsWith("offer1:camp1:"));
		Intent opened = shadowOf(bridge.activity).getNextStartedActivity();
		// {end_user_id} became user1, and an identifier parameter was appended.
		assertTrue(opened.getDataString().startsWith("http://127.0.0.1/track?u=user1&identifier="));
	}

	@Test
	public void anInstallReportAnsweredOKWithATrailingNewlineIsConfirmed() throws Exception {
		// A newline after OK still counts as success, because the reward request follows.
		server.set("/reportInstall", "OK\n");
		server.set("/getReward", "OK:10:5");
		installTheOfferedApp();

		tap();
		SdkServer.await(() -> receiver.retrieved == 1 && "[]".equals(DataProvider.getInfo()));

		assertTrue(server.last("POST /getReward").contains("aid=offer1"));
	}

	@Test
	public void tappingAnOfferWithNoAndroidUrlStillClosesTheProgressDialog() throws Exception {
		// Without android_url nothing is opened, yet the tap is still reported and the progress
		// dialog is dismissed.
		server.set("/detailView", "{\"app_name\":\"Fish\",\"package_name\":\"com.offer.fish\",\"price\":\"0\"}");

		tap();
		Dialog progress = ShadowDialog.getLatestDialog();
		SdkServer.await(() -> !progress.isShowing());

		assertTrue(server.last("POST /reportTap").contains("aid=offer1&campaign=camp1&packageName=com.offer.fish&"));
	}

	@Test
	public void anOfferPastItsTimeLimitIsFinalizedAndListedAsAResultError() throws Exception {
		// A negative limit puts the offer past its limit at once, so it is reported with
		// reportError and finalized instead of rewarded.
		server.settings.put("sendNotifyTimeLimit", "-1");

		WebBridge bridge = tap();
		SdkServer.await(() -> receiver.finalized == 1 && "[]".equals(DataProvider.getInfo()));

		assertEquals(0, receiver.retrieved);
		assertTrue(server.last("POST /reportError").contains("tag=finalizeOnError"));
		// buildResultList shows the failed offer as aid:package followed by its error code and
		// text.
		assertEquals(Collections.singletonList("offer1:com.offer.fish: error 11:time limit exceeded"), bridge.buildResultList());
	}
}
