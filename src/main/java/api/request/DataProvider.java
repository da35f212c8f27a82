package api.request;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.HttpStatusException;

/**
 * The reporter: keeps the tapped offers in the SDK preferences and steps each one through the
 * install report, the reward confirmation and the receiver's reward, in a background loop and on
 * demand. An offer that ends in error leaves a tab-separated line (appId, package, status, message)
 * under the result-errors key, which WebBridge reads back.
 */
final class DataProvider {

	/** true while the background confirm loop runs */
	static volatile boolean running = false;

	/** the reporter that the loop, the taps and runInstallReport share */
	static DataProvider postProcessor = null;

	private final List<Offer> offers = new ArrayList<Offer>();

	private int passes = 0;

	static void initialize() throws JSONException {
		DataProvider reporter = new DataProvider();
		JSONArray stored = new JSONArray(SdkConfig.getPreferences().getString(SdkConfig.tapHistoryKey, "[]"));
		for (int i = 0; i < stored.length(); i++) {
			reporter.offers.add(new Offer(stored.getJSONObject(i)));
		}
		Collections.sort(reporter.offers);
		postProcessor = reporter;
		startLoop("initialize");
	}

	/** Reports the tap and keeps the offer; a refused tap throws. */
	static void sendDownloadTap(OfferInfo offerInfo, String endUserId, String scenario) throws Exception {
		Offer offer = new Offer(offerInfo, endUserId, scenario);
		if (!offer.doTap()) {
			throw new HttpStatusException("The tap was not accepted");
		}
		synchronized (postProcessor.offers) {
			Iterator<Offer> it = postProcessor.offers.iterator();
			while (it.hasNext()) {
				if (it.next().getAppId().equalsIgnoreCase(offer.getAppId())) {
					it.remove();
				}
			}
			offer.setOrderNumber(postProcessor.offers.size());
			postProcessor.offers.add(offer);
		}
		postProcessor.save();
		startLoop("sendDownloadTap");
	}

	/** One pass on its own thread, since retrieveReward waits for the UI thread. */
	static void runInstallReport() {
		new Thread(new PostProcessTask()).start();
	}

	static void resetHistoryStatusAll() {
		synchronized (postProcessor.offers) {
			for (Offer offer : postProcessor.offers) {
				offer.resetStatus();
			}
		}
		postProcessor.save();
		startLoop("resetHistoryStatusAll");
	}

	/** The device values that the SDK sends with each request. */
	static String getJsonData() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("said", SdkFactory.getAppId());
		json.put("uid", SdkFactory.getClientId());
		json.put("mid", SdkFactory.getAndroidId());
		json.put("imsi", SdkFactory.getSubscriberId());
		json.put("net_op", SdkFactory.getNetworkOperator());
		json.put("net_op_name", SdkFactory.getNetworkOperatorName());
		json.put("sim_op", SdkFactory.getSimOperator());
		json.put("sim_op_name", SdkFactory.getSimOperatorName());
		return json.toString();
	}

	/** The offers in progress, as stored. */
	static String getInfo() {
		return SdkConfig.getPreferences().getString(SdkConfig.tapHistoryKey, "[]");
	}

	/** Stops the loop once no offer is left; never sleeps less than minimumExecutionMillisec. */
	static synchronized long adjustSleepTime(DataProvider reporter, long sleepTime) {
		synchronized (reporter.offers) {
			if (reporter.offers.isEmpty()) {
				running = false;
			}
		}
		return Math.max(sleepTime, SettingsLoader.getLongSetting("minimumExecutionMillisec"));
	}

	private static synchronized void startLoop(String taskName) {
		if (!running) {
			running = true;
			new Thread(new BackgroundConfirmTask(postProcessor, taskName)).start();
		}
	}

	/** Runs one pass and returns the name that labels the next sleep. */
	String confirmProcesses(long sleepTime) {
		postProcess();
		return "pass " + (++passes) + " after " + sleepTime + " ms";
	}

	/** Steps every offer once and drops those that have ended. */
	synchronized void postProcess() {
		List<Offer> pass;
		synchronized (offers) {
			pass = new ArrayList<Offer>(offers);
		}
		List<Offer> ended = new ArrayList<Offer>();
		for (Offer offer : pass) {
			if (process(offer)) {
				ended.add(offer);
			}
		}
		synchronized (offers) {
			offers.removeAll(ended);
		}
		save();
	}

	/** @return true once the offer is rewarded, refused or finalized with an error */
	private static boolean process(Offer offer) {
		if (offer.isTimeLimitExceeded()) {
			// A receiver that fails to finalize keeps the offer for the next pass.
			if (!offer.finalizeWithError()) {
				return false;
			}
			addResult(offer, "time limit exceeded");
			return true;
		}
		if (!offer.isWaitOver()) {
			return false;
		}
		offer.notifySucceeded = true;
		try {
			offer.doTap();
			offer.notifyInstall();
			offer.confirmReward();
			offer.retrieveReward();
		} catch (Exception e) {
			offer.log("postProcess", e.getClass() + " " + e.getMessage());
		}
		offer.scheduleRetry();
		int status = offer.getOfferStatus();
		if (status == 201 || status == 202) {
			addResult(offer, "");
		}
		return status >= 101;
	}

	private static void addResult(Offer offer, String message) {
		SharedPreferences prefs = SdkConfig.getPreferences();
		String line = offer.getAppId() + "\t" + offer.getPackageName() + "\t" + offer.getOfferStatus() + "\t" + message + "\n";
		prefs.edit().putString(SdkConfig.resultErrorsKey, line + prefs.getString(SdkConfig.resultErrorsKey, "")).commit();
	}

	private void save() {
		JSONArray stored = new JSONArray();
		synchronized (offers) {
			for (Offer offer : offers) {
				try {
					stored.put(offer.toJson());
				} catch (JSONException e) {
					offer.log("save", e.getMessage());
				}
			}
		}
		SdkConfig.getPreferences().edit().putString(SdkConfig.tapHistoryKey, stored.toString()).commit();
	}
}
