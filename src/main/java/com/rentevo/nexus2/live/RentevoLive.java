package com.rentevo.nexus2.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Toast;

import com.rentevo.live.StringRes;

import java.util.ArrayList;

/**
 * This program's client of the Live login service. The service's page (its address is the setting
 * rentevo.live.loginUrl) runs in RentevoLiveLoginDialog and hands the finished login back through
 * LiveWebView; the login is kept in the preferences "live_file", so it lasts across starts.
 * Listener events: 0 login start, 1 logged in, -1 login failed, -2 closed before login,
 * 32 phone book handed over, 257 Live screen ended.
 */
public final class RentevoLive {

	public static abstract class RentevoLiveEventListener {
		public abstract void onEvent(int event);
	}

	/** One phone-book entry. */
	public static final class ContactRecord {
		private final String number;
		private final String name;

		ContactRecord(String number, String name) {
			this.number = number;
			this.name = name;
		}

		public String getNumber() {
			return number;
		}

		public String getName() {
			return name;
		}
	}

	private static RentevoLive instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private String header;
	private String verification = "";
	private boolean phonebook;
	private boolean welcomeback;
	private RentevoLiveEventListener listener;
	private RentevoLiveButton liveButton;
	private Dialog dialog;

	public static RentevoLive shared() {
		if (instance == null) {
			instance = new RentevoLive();
		}
		return instance;
	}

	public void initialize(Context context, int gameId, int companyId, int marketCode) {
		initialize(context, gameId, companyId, marketCode, 0);
	}

	/** phonebook 1: the login page also gets the phone-book numbers not yet handed over. */
	public void initialize(Context context, int gameId, int companyId, int marketCode, int phonebook) {
		this.context = context;
		this.phonebook = phonebook == 1;
		header = "gid=" + gameId + "&cid=" + companyId + "&market=" + marketCode;
	}

	public void setVerificationInfo(String phone, String deviceId, String androidId, String model,
			String os, String locale, String carrier) {
		verification = "&phone=" + Uri.encode(phone) + "&device=" + Uri.encode(deviceId)
				+ "&aid=" + Uri.encode(androidId) + "&model=" + Uri.encode(model) + "&os=" + Uri.encode(os)
				+ "&locale=" + Uri.encode(locale) + "&carrier=" + Uri.encode(carrier);
	}

	public void setWelcomebackEnable(boolean enable) {
		welcomeback = enable;
	}

	public boolean getWelcomeBackEnable() {
		return welcomeback;
	}

	public void setLiveEventListener(RentevoLiveEventListener listener) {
		this.listener = listener;
	}

	public RentevoLiveEventListener getLiveEventListener() {
		return listener;
	}

	public void setLiveButton(RentevoLiveButton button) {
		hideLiveButton();
		liveButton = button;
	}

	public void showLiveButton() {
		setButtonVisibility(View.VISIBLE);
	}

	public void hideLiveButton() {
		setButtonVisibility(View.GONE);
	}

	private void setButtonVisibility(final int visibility) {
		final RentevoLiveButton button = liveButton;
		if (button != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					button.setVisibility(visibility);
				}
			});
		}
	}

	/** At start: a kept login is reported (with a welcome back when enabled), else the page opens. */
	public void checkLogin() {
		if (!isLogined()) {
			showPage(false, null);
			return;
		}
		if (welcomeback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, context.getString(StringRes.live_welcom) + " " + getLoginId(),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		if (listener != null) {
			listener.onEvent(1);
		}
	}

	/** The login page; events go to the given listener, or to the shared one when it is null. */
	public void requestLogin(RentevoLiveEventListener listener) {
		showPage(true, listener);
	}

	/** The Live page; with a kept login its header carries it, so the page opens logged in. */
	public void reqeustRentevoLiveApp() {
		showPage(false, null);
	}

	private void showPage(final boolean login, final RentevoLiveEventListener eventListener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog = login ? new RentevoLiveLoginDialog(context, eventListener) : new RentevoLiveLoginDialog(context);
				dialog.show();
			}
		});
	}

	/** The page's finished login: kept, and the page closes. */
	void setLogin(String id, String pw, String loginString) {
		prefs().edit().putString("id", id).putString("pw", pw).putString("login", loginString).commit();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** After a login, the numbers that went with the page count as handed over. */
	void processPhonebook() {
		FriendDataManager friends = phonebook ? FriendDataManager.shared(context) : null;
		if (friends != null && friends.existUpdate()) {
			friends.processedSuccess();
			FriendDataManager.release();
			if (listener != null) {
				listener.onEvent(32);
			}
		}
	}

	public boolean isLogined() {
		return getLoginString() != null;
	}

	public String getLoginId() {
		return prefs().getString("id", null);
	}

	public String getLoginPw() {
		return prefs().getString("pw", null);
	}

	public String getLoginString() {
		return prefs().getString("login", null);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("live_file", 0);
	}

	public String getLoginUrl() {
		return System.getProperty("rentevo.live.loginUrl", "https://live.example/login.php");
	}

	public String getLoginHeader() {
		String result = header + verification;
		if (isLogined()) {
			result += "&login=" + Uri.encode(getLoginString());
		}
		String numbers = phonebook ? FriendDataManager.shared(context).checkAndUpdatePhonebook() : null;
		if (numbers != null) {
			result += "&phonebook=" + Uri.encode(numbers);
		}
		return result;
	}

	public static ArrayList<ContactRecord> queryContacts(Context context) {
		ArrayList<ContactRecord> records = new ArrayList<ContactRecord>();
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return records;
		}
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				records.add(new ContactRecord(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return records;
	}
}
