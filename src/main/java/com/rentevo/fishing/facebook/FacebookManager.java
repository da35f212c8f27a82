/*
 * Wraps the Facebook SDK session for the game activity as a lazily created singleton. It forwards
 * activity lifecycle calls to a UiLifecycleHelper, opens and closes the session, and on open
 * fetches the user's own profile and their app-using friends in one request batch. It also runs
 * FQL queries and shows request and feed web dialogs, then exposes the chosen profile and pending
 * request ids to native code through getters and Natives events. Callbacks receive this manager
 * and share its friend, exclude and pending-request collections. GameActivity.myActivity must be
 * set before getInstance, and onCreate must run before the other lifecycle methods.
 */
package com.rentevo.fishing.facebook;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.rentevo.fishing.global.R;
import com.rentevo.lib.GvActivity;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.Natives;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FacebookManager{

	/**
	 * Created on the first getInstance call; every later call returns the same object.
	 */
	private static FacebookManager instance = null;
	public  UiLifecycleHelper uiHelper; 
	public  SessionCallback sessionCallback;
	/**
	 * Reset to 0 each time a profile-and-friends fetch is started from a session change or
	 * tryRelogin.
	 */
	public  int callbackState;
	public  String tag;
	public  ProfileData myProfile;
	String accessToken;
	/**
	 * Ids kept free of duplicates by addExcludeId; sendGameRequest appends them to exclude_ids
	 * after the known friends.
	 */
	public  ArrayList<Long> excludeIds;    
	/**
	 * Friends keyed by id; hasProfile and the recipient filters in sendRequestToFriends and
	 * postFeed check only this map.
	 */
	public  HashMap<Long, ProfileData> friendProfiles;
	/**
	 * Ids in the order passed to the last requestFriendsProfiles call, duplicates included;
	 * getFriendCount reports its size.
	 */
	public  ArrayList<Long> friendMemNos;
	public  ArrayList<ProfileData> friendProfileList;
	public  HashMap<Long, ProfileData> friendProfileMap;
	/**
	 * Cleared at the start of every sendGameRequest; getPendingRequestCount and
	 * getPendingRequestId read it by index.
	 */
	public  ArrayList<Long> pendingRequestIds;
	public  ProfileData selectedProfile;
	public  String appId;
	private Bundle pendingBundle = null;
	private String pendingKey;
	public  WebDialog webDialog;

	/**
	 * Builds the callback and default values only; the collections and appId are filled by
	 * initFields, which only getInstance calls, so an instance built directly keeps them null.
	 */
	public FacebookManager() {
		this.tag = "[FBManager]";
		this.accessToken = null;
		this.appId = null;
		this.webDialog = null;
		this.sessionCallback = new SessionCallback(this);
		this.callbackState = 0;
	}

	/**
	 * The null check has no locking, so the first call decides which instance every later caller
	 * shares.
	 */
	public static FacebookManager getInstance() {
		if (instance == null) {
			instance = new FacebookManager();
			instance.initFields();
		}
		return instance;
	}

	/**
	 * Needs a non-null activity, because appId is read from its string resources here.
	 */
	private void initFields() {
		this.excludeIds = new ArrayList<Long>();
		this.friendProfiles = new HashMap<Long, ProfileData>();
		this.friendMemNos = new ArrayList<Long>();
		this.friendProfileList = new ArrayList<ProfileData>();
		this.friendProfileMap = new HashMap<Long, ProfileData>();
		this.pendingRequestIds = new ArrayList<Long>();
		this.appId = getActivity().getString(R.string.app_id);
		Settings.setPlatformCompatibilityEnabled(true);
	}

	/**
	 * Creates uiHelper, which onResume, onPause, onDestroy and onActivityResult all dereference,
	 * so those calls must come after this one.
	 */
	public final void onCreate(final Bundle savedInstanceState) {
		printKeyHash();
		uiHelper = new UiLifecycleHelper(getActivity(), this.sessionCallback);
		this.uiHelper.onCreate(savedInstanceState);
	}

	public final void onResume() {
		this.uiHelper.onResume();
		// Logs app activation with the advertising id resource, which is separate from the app_id
		// read in initFields.
		AppEventsLogger.activateApp(getActivity(), getActivity().getResources().getString(R.string.app_id_for_advertising));
	}

	public final void onPause() {
		this.uiHelper.onPause();
	}

	public final void onDestroy() {
		this.uiHelper.onDestroy();
	}

	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		this.uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On an open session the token is stored on every call, but the fetch starts only for plain
	 * OPENED while no profile is loaded yet, so token refreshes and repeat opens don't refetch. A
	 * closed session clears myProfile, so the next open fetches again, and sends native a fixed
	 * event.
	 */
	private void onSessionStateChange2(final Session session, final SessionState state, final Exception exception, final CallbackType callbackType) {
		final StringBuilder sb = new StringBuilder("onSessionStateChange( session : ");
		sb.append(session);
		sb.append(", state : ");
		sb.append(state);
		sb.append(" , callbackType : ");
		sb.append(callbackType);
		sb.append(")");
		if (session != null) {
			if (session.isOpened()) {
				this.accessToken = session.getAccessToken();
				final StringBuilder sb2 = new StringBuilder("[FACEBOOK onSessionChanged] SESSION IS ONPENED !![state : ");
				sb2.append(state.toString());
				sb2.append("\ntoken : ");
				sb2.append(this.accessToken);
				sb2.append("(");
				sb2.append(this.accessToken.length());
				sb2.append(")");
				if (state.equals(SessionState.OPENED)) {
					if (this.myProfile == null) {
						this.callbackState = 0;
						this.requestFriendsAndMe(callbackType);
					}
				} else if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {}
			} else if (session.isClosed()) {
				this.myProfile = null;
				Natives.handleCletEvent(111, 204,0, 0);
			}
		} 
		if (exception != null)
		{
			exception.toString();
		} 
	}

	/**
	 * Three cases: no active session, a closed one, or an already opened one all go through
	 * openActiveSession with the login UI allowed and a loading dialog shown. Any other state, for
	 * example a session created but not yet opened, is opened for read with READ_PERMISSIONS on
	 * the existing object. The result arrives through sessionCallback; the return value is false
	 * on every path.
	 */
	public final boolean login() {
		final Session session = Session.getActiveSession();
		boolean b = false;
		if (session != null) {b = session.isOpened();}
		b = false;
		if (session != null) {
			b = session.isClosed();
		} 
		if (session == null || b || session.isOpened()) {
			this.sessionCallback.setCallbackType(CallbackType.REQUEST_OPEN);
			Session.openActiveSession(getActivity(), true, this.sessionCallback);
			this.showLoading();
		} else {
			final Session.OpenRequest openRequest = new Session.OpenRequest(getActivity());
			openRequest.setPermissions(FacebookPermissions.READ_PERMISSIONS);
			openRequest.setRequestCode(-1);
			this.sessionCallback.setCallbackType(CallbackType.REQUEST_OPEN);
			session.openForRead(openRequest.setCallback(this.sessionCallback));
		}
		return false;
	}

	/**
	 * Clears the cached token as well as closing, and does nothing if there is no session or it is
	 * already closed.
	 */
	public final void logout() {
		final Session activeSession = Session.getActiveSession();
		if (activeSession != null) {
			if (!activeSession.isClosed()) {
				activeSession.closeAndClearTokenInformation();
			} 
		} 
	}

	private void logoutSilently() {
		this.logout();
	}

	/**
	 * The returned value is the same as activeSession != null && activeSession.isOpened().
	 */
	public final boolean isLoggedIn() {
		final Session activeSession = Session.getActiveSession();
		boolean b = activeSession != null && activeSession.isOpened();
		final StringBuilder sb = new StringBuilder("isLogined : ");
		sb.append(b);
		sb.append(", isOpened : ");
		if (activeSession != null) {
			b = activeSession.isOpened();
			sb.append(b);
		} else {
			b = false;
			sb.append(b);
		}
		return b;
	}

	private void logDebugInfo() {
	}


	/**
	 * Returns true only when the session is open but no profile has been loaded, in which case a
	 * fresh fetch has just been started.
	 */
	public final boolean tryRelogin() {
		if (this.isLoggedIn()) {
			if (this.myProfile == null) {
				this.callbackState = 0;
				this.requestFriendsAndMe(CallbackType.NORMAL);
				return true;
			} 
		} 
		return false;
	}

	/**
	 * The active session is dereferenced without a null check, so one must exist. The batch sends
	 * the me request first and the friend FQL second; RequestOpenCallback runs once after both
	 * with the given callbackType.
	 */
	public void requestFriendsAndMe(final CallbackType callbackType) {
		final Session activeSession = Session.getActiveSession();
		if (activeSession.isOpened()) {
			this.showLoading();
			
			final StringBuilder sb = new StringBuilder("SELECT ");
			sb.append(TextUtils.join(",", FacebookPermissions.FRIEND_FIELDS));
			// For example, FRIEND_FIELDS of uid and name gives "SELECT uid,name from user where
			// uid in (select uid1 from friend where uid2 = me()) and is_app_user = 1".
			sb.append(" from user where uid in (select uid1 from friend where uid2 = me()) and is_app_user = 1");
			final Bundle bundle = new Bundle();
			bundle.putString("q", sb.toString());
			final Request request = new Request(activeSession, "/fql", bundle, HttpMethod.GET, new FriendListCallback(this));
			final Request meRequest = Request.newMeRequest(activeSession, new ProfileCallback(this));
			final Bundle parameters = new Bundle();
			parameters.putString("fields", TextUtils.join(",", FacebookPermissions.PROFILE_FIELDS));
			meRequest.setParameters(parameters);
			final RequestBatch requestBatch = new RequestBatch(meRequest, request);
			requestBatch.addCallback(new RequestOpenCallback(this, callbackType));
			this.runBatch(requestBatch);
		} 
	}

	/**
	 * A null session is ignored; otherwise publish permissions are requested with posts visible to
	 * friends.
	 */
	private void requestPublishPermissions(final Session session) {
		if (session != null) {
			final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(getActivity(), FacebookPermissions.PUBLISH_PERMISSIONS);
			newPermissionsRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
			session.requestNewPublishPermissions(newPermissionsRequest);
		} 
	}

	/**
	 * Reads a static field on GameActivity, so it returns whatever activity last stored itself
	 * there, possibly null.
	 */
	public static GvActivity getActivity() {
		return GameActivity.myActivity;
	}

	private static void resetState() {
	}

	// Computes the SHA hash of each signing certificate of this package.
	public final void printKeyHash() {
		try {
			final String packageName = getActivity().getPackageName();
			final StringBuilder sb = new StringBuilder("YOUR PACKAGE NAME : ");
			sb.append(packageName);
			final Signature[] signatures = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			// A new digest is made per signature, so each hash covers one certificate; Base64 flag
			// 0 is DEFAULT, which ends the text with a line break.
			for (int length = signatures.length, i = 0; i < length; ++i) {
				final Signature signature = signatures[i];
				final MessageDigest instance = MessageDigest.getInstance("SHA");
				instance.update(signature.toByteArray());
				final StringBuilder sb2 = new StringBuilder("YOURHASH KEY [\n");
				sb2.append(Base64.encodeToString(instance.digest(), 0));
				sb2.append("]");
			}
		} catch (PackageManager.NameNotFoundException ex) {
			final StringBuilder sb3 = new StringBuilder("Exception : ");
			sb3.append(ex.toString());
		} catch (NoSuchAlgorithmException ex2) {
			final StringBuilder sb4 = new StringBuilder("Exception : ");
			sb4.append(ex2.toString());
		}
	}

	/**
	 * The first profile stored for an id wins; later profiles with the same id are dropped.
	 */
	private void addFriendProfile(final ProfileData profileData) {
		if (!this.friendProfiles.containsKey(profileData.id)) {
			this.friendProfiles.put(profileData.id, profileData);
		} 
	}

	// The end of the friend fetch (FriendListCallback): logs the friends it found.
	void onFriendListFetched() {
		for (final Map.Entry<Long, ProfileData> entry : this.friendProfiles.entrySet()) {
			final ProfileData profileData = entry.getValue();
			final StringBuilder sb = new StringBuilder("{");
			sb.append(entry.getKey());
			sb.append(" : ");
			sb.append(profileData.id);
			sb.append(", ");
			sb.append(profileData.name);
			sb.append(", ");
			sb.append(profileData.imageUrl);
			sb.append(", ");
			sb.append(profileData.imageFileName);
			sb.append("}");
		}
	}

	/**
	 * The long is boxed and compared with equals, so the duplicate check works by value at a
	 * linear cost per add.
	 */
	public void addExcludeId(final long n) {
		if (!this.excludeIds.contains(n)) {
			this.excludeIds.add(n);
		} 
	}

	private void logExcludeIds() {
		for (int i = 0; i < excludeIds.size(); ++i) {
			final StringBuilder sb = new StringBuilder("{");
			sb.append(this.excludeIds.get(i));
			sb.append("},");
		}
	}

	/**
	 * All three selection collections are emptied before reuse, so profiles from an earlier call
	 * can't be selected. For memNos {11, 22} the query ends "where uid in (11,22)"; an empty array
	 * gives "in ()". The active session is not checked here.
	 */
	public final void requestFriendsProfiles(final long[] memNos, final int callbackId) {
		if (!this.friendMemNos.isEmpty()) {
			this.friendMemNos.clear();
		} 
		if (!this.friendProfileMap.isEmpty()) {
			this.friendProfileMap.clear();
		} 
		this.friendProfileList.clear();
		for (int i = 0; i < memNos.length; ++i) {
			this.friendMemNos.add(memNos[i]);
		}
		final StringBuilder sb = new StringBuilder("SELECT ");
		sb.append(TextUtils.join(",", FacebookPermissions.FRIEND_FIELDS));
		sb.append(" from user where uid in (");
		sb.append(TextUtils.join(",", this.friendMemNos));
		sb.append(")");
		// The callback carries callbackId so its result can be matched to this call.
		final TargetedProfilesCallback callback = new TargetedProfilesCallback(this, callbackId);
		this.fqlQuery(Session.getActiveSession(), sb.toString(), callback);
	}

	private void fqlQuery(final Session session, final String s, final Request.Callback callback) {
		final Bundle parameters = new Bundle();
		parameters.putString("q", s);
		runRequest(new Request(session, "/fql", parameters, HttpMethod.GET, callback));
	}

	private void executeRequest(final Session session, final String s, final Bundle bundle, final HttpMethod httpMethod, final Request.Callback callback) {
		runRequest(new Request(session, s, bundle, httpMethod, callback));
	}

	/**
	 * runOnUiThread runs the task at once when already on the UI thread and posts it otherwise, so
	 * execution may be deferred.
	 */
	public void runRequest(final Request request) {
		getActivity().runOnUiThread(new ExecuteRequestTask(this, request));
	}

	void runBatch(final RequestBatch batch) {
		getActivity().runOnUiThread(new ExecuteBatchTask(this, batch));
	}

	/**
	 * A null array is ignored; each element goes through addExcludeId, so duplicates are skipped.
	 */
	public final void addExcludeIds(final long[] array) {
		if (array != null) {
			for (int i = 0; i < array.length; ++i) {
				this.addExcludeId(array[i]);
			}
		} 
	}

	
	/**
	 * exclude_ids lists friend keys, then exclude ids, inside brackets. With friends {5} and
	 * excludes {7, 8} it is "[5,7,8]"; with only excludes {7, 8}, the comma check sees just "["
	 * and gives "[7,8]". Friend key order follows HashMap iteration. When not logged in nothing is
	 * shown, but pendingRequestIds has already been cleared.
	 */
	public final void sendGameRequest(final String title, final String message) {
		this.pendingRequestIds.clear();
		if (this.isLoggedIn()) {
			final Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("message", message);
			bundle.putString("frictionless", "1");
			if (this.friendProfiles.size() > 0 || this.excludeIds.size() > 0) {
				String s = "[";
				if (this.friendProfiles.size() > 0) {
					final Set<Long> keySet = this.friendProfiles.keySet();
					final Long[] array = keySet.toArray(new Long[keySet.size()]);
					final StringBuilder sb = new StringBuilder(String.valueOf(s));
					sb.append(TextUtils.join(",", array));
					s = sb.toString();
				} 
				if (this.excludeIds.size() > 0) {
					if (1 < s.length()) {
						s = new StringBuilder(String.valueOf(s)).append(",").toString();
					}
					final StringBuilder sb2 = new StringBuilder(String.valueOf(s));
					sb2.append(TextUtils.join(",", this.excludeIds));
					s = sb2.toString();
				} 
				final StringBuilder sb3 = new StringBuilder(String.valueOf(s));
				sb3.append("]");
				final String string = sb3.toString();
				bundle.putString("exclude_ids", string);
				final StringBuilder sb4 = new StringBuilder("exclude_ids : ");
				sb4.append(string);
			} 
			this.showWebDialog("apprequests", bundle, new InviteDialogListener(this));
		} 
	}

	public final void sendRequestToFriends(final long[] array, final String title, final String message, final int n) {
		final Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putString("frictionless", "1");
		// Only ids present in friendProfiles become recipients: for {1, 2, 3} with 2 unknown, "to"
		// is "1,3".
		if (array != null && array.length > 0) {
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				if (this.hasProfile(array[i])) {
					if (sb.length() > 0) {
						sb.append(",");
					} 
					sb.append(array[i]);
				} 
			}
			if (sb.length() > 0) {
				bundle.putString("to", sb.toString());
				final StringBuilder sb2 = new StringBuilder("to put : ");
				sb2.append(sb.toString());
			} 
		} 
		final String string = bundle.getString("to");
		final StringBuilder sb3 = new StringBuilder("targetFriends : ");
		sb3.append(string);
		// With no valid recipient no dialog opens and native gets n straight away, or 0 when n is
		// -1.
		if (string == null || string.length() <= 0) {
			Natives.handleCletEvent(111, n != -1 ? n : 0,0, 0);
		} else {
			this.showWebDialog("apprequests", bundle, new RequestDialogListener(this, n));
		} 
	}

	/**
	 * Recipients use the same friendProfiles filter as sendRequestToFriends, but with none left
	 * the feed dialog still opens without a "to" entry. The link is stored unchanged whatever its
	 * prefix.
	 */
	public final void postFeed(final long[] array, final String name, final String caption, final String description, final String link, final String picture) {
		final Bundle bundle = new Bundle();
		bundle.putString("name", name);
		if (array != null && array.length > 0) {
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				if (this.hasProfile(array[i])) {
					if (sb.length() > 0) {
						sb.append(",");
					} 
					sb.append(array[i]);
				} 
			}
			if (sb.length() > 0) {
				bundle.putString("to", sb.toString());
			} 
		} 
		bundle.putString("caption", caption);
		bundle.putString("description", description);
		if (link != null && link.length() > 0) {
			link.startsWith("http");
		} 
		bundle.putString("link", link);
		bundle.putString("picture", picture);
		bundle.putString("frictionless", "1");
		final StringBuilder sb2 = new StringBuilder("to : ");
		sb2.append(bundle.getString("to"));
		final StringBuilder sb3 = new StringBuilder("caption : ");
		sb3.append(bundle.getString("caption"));
		final StringBuilder sb4 = new StringBuilder("description : ");
		sb4.append(bundle.getString("description"));
		final StringBuilder sb5 = new StringBuilder("link : ");
		sb5.append(bundle.getString("link"));
		final StringBuilder sb6 = new StringBuilder("picture : ");
		sb6.append(bundle.getString("picture"));
		this.showWebDialog("feed", bundle, new PostDialogListener(this));
	}

	/**
	 * Clearing the field after dismiss makes a second call do nothing.
	 */
	public final void dismissDialog() {
		if (this.webDialog != null) {
			this.webDialog.dismiss();
			this.webDialog = null;
		} 
	}

	/**
	 * The builder is made on the calling thread, and ShowDialogTask shows it on the UI thread. If
	 * posting throws, the caller's listener gets a null bundle and a FacebookException instead of
	 * a dialog.
	 */
	public void showWebDialog(final String action, final Bundle bundle, final WebDialog.OnCompleteListener onCompleteListener) {
		final WrappedDialogListener wrappedDialogListener = new WrappedDialogListener(this, onCompleteListener);
		final WebDialog.Builder builder = new WebDialog.Builder(getActivity(), Session.getActiveSession(), action, bundle);
		try {
			getActivity().runOnUiThread(new ShowDialogTask(this, builder, wrappedDialogListener, action, bundle));
		} catch (Exception ex) {
			final StringBuilder sb = new StringBuilder("request.executeAsync Exception : ");
			sb.append(ex.toString());
			onCompleteListener.onComplete(null, new FacebookException(sb.toString()));
		} 
	}

	/**
	 * Sends DELETE with empty parameters to the given graph path on the active session.
	 */
	private static Request createDeleteRequest(final String s, final Request.Callback callback) {
		return new Request(Session.getActiveSession(), s, new Bundle(), HttpMethod.DELETE, callback);
	}

	/**
	 * If appId were 123, the query would be "SELECT request_id FROM apprequest WHERE app_id=123
	 * and recipient_uid = me()", covering requests sent to the current user for this app.
	 */
	private Request createAppRequestsQuery(final Request.Callback callback) {
		final Session activeSession = Session.getActiveSession();
		final StringBuilder sb = new StringBuilder("SELECT request_id FROM apprequest WHERE app_id=");
		sb.append(this.appId);
		sb.append(" and recipient_uid = me()");
		final Bundle bundle = new Bundle();
		bundle.putString("q", sb.toString());
		return new Request(activeSession, "/fql", bundle, HttpMethod.GET, callback);
	}

	/**
	 * Adds one DELETE per path, each with the same per-request callback, and callback2 runs once
	 * after the whole batch; an empty list yields an empty batch.
	 */
	RequestBatch createDeleteBatch(final ArrayList<String> list, final Request.Callback callback, final RequestBatch.Callback callback2) {
		final RequestBatch requestBatch = new RequestBatch(new Request[0]);
		for (int i = 0; i < list.size(); ++i) {
			requestBatch.add(createDeleteRequest(list.get(i), callback));
		}
		requestBatch.addCallback(callback2);
		return requestBatch;
	}

	
	/**
	 * Runs only on an open session. AppRequestsCallback receives the per-delete callback and the
	 * batch callback, the same pair createDeleteBatch takes, plus this manager.
	 */
	public final void fetchAppRequests() {
		final Session activeSession = Session.getActiveSession();
		if (activeSession != null && activeSession.isOpened()) {
			final DeleteRequestsCallback deleteRequestsCallback = new DeleteRequestsCallback(this);
			final BatchLogCallback batchLogCallback = new BatchLogCallback(this);
			final AppRequestsCallback appRequestsCallback = new AppRequestsCallback(this, deleteRequestsCallback, batchLogCallback);
			final Session activeSession2 = Session.getActiveSession();
			final StringBuilder sb = new StringBuilder("SELECT request_id FROM apprequest WHERE app_id=");
			sb.append(this.appId);
			sb.append(" and recipient_uid = me()");
			final Bundle bundle = new Bundle();
			bundle.putString("q", sb.toString());
			runRequest(new Request(activeSession2, "/fql", bundle, HttpMethod.GET, appRequestsCallback));
		} 
	}

	/**
	 * Returns an empty string rather than null when there is no open session.
	 */
	public static String getAccessToken() {
		final Session activeSession = Session.getActiveSession();
		String accessToken = "";
		if (activeSession != null) {
			if (activeSession.isOpened()) {
				accessToken = activeSession.getAccessToken();
			}
		} 
		return accessToken;
	}

	/**
	 * Returns 0 while no profile has been loaded.
	 */
	public final long getMyMemNo() {
		long l = 0L;
		if (this.myProfile != null) {
			l = this.myProfile.id;
			final StringBuilder sb = new StringBuilder("not null : ");
			sb.append(l);
		} 
		return l;
	}

	public final String getMyName() {
		if (this.myProfile != null) {
			return this.myProfile.name;
		}
		return "";
	}

	/**
	 * THUM and PHOTO both return imageUrl. An unknown key or no selection gives "", but a selected
	 * profile with a null field returns that null.
	 */
	public final String getSelectedProfileString(final String key) {
		String str = "";
		if (this.selectedProfile == null) {
			return str;
		} else if ("NAME".equals(key)) {
			str = this.selectedProfile.name;
		} else if ("THUM".equals(key)) {
			str = this.selectedProfile.imageUrl;
		} else if ("PHOTO".equals(key)) {
			str = this.selectedProfile.imageUrl;
		} else if ("THUM_FNAME".equals(key)) {
			str = this.selectedProfile.imageFileName;
		} 
		return str;
	}

	/**
	 * -1 means no selection or a key other than MEMNO.
	 */
	public final long getSelectedProfileLong(final String key) {
		if (this.selectedProfile != null && "MEMNO".equals(key)) {
			return this.selectedProfile.id;
		} 
		return -1L;
	}

	public final ProfileData getSelectedProfile() {
		return this.selectedProfile;
	}

	/**
	 * Native hears the event only when at least one request id is pending.
	 */
	private void notifyPendingRequests() {
		if (this.pendingRequestIds.size() > 0) {
			Natives.handleCletEvent(111, 9, 0,0);
		} 
	}

	public final int getPendingRequestCount() {
		return this.pendingRequestIds.size();
	}

	/**
	 * The stored Long is unboxed, and an index outside 0..count-1 throws
	 * IndexOutOfBoundsException.
	 */
	public final long getPendingRequestId(final int index) {
		return this.pendingRequestIds.get(index);
	}

	/**
	 * Only n equal to 1 sends the pending count to native; other values do nothing.
	 */
	public final void reportPendingCount(final int n) {
		if (n == 1) {
			Natives.handleCletEvent(111, 10, this.pendingRequestIds.size(),0);
		} 
	}

	/**
	 * Counts the ids from the last requestFriendsProfiles call, not the friends in friendProfiles.
	 */
	public final int getFriendCount() {
		return this.friendMemNos.size();
	}

	/**
	 * Indexes friendProfileList; an index at or past its size returns false, and a negative index
	 * throws from get.
	 */
	public final boolean selectProfileByIndex(final int index) {
		if (this.friendProfileList.size() <= index) {
			return false;
		}
		this.selectedProfile = this.friendProfileList.get(index);
		final StringBuilder sb = new StringBuilder("selectedProfile ");
		sb.append(this.selectedProfile);
		return true;
	}

	// A memNo of -1 selects the logged-in user's own profile.
	public final boolean selectProfileByMemNo(final long n) {
		// The own profile is used only once loaded, otherwise the call fails without changing the
		// selection.
		if (n == -1L) {
			if (this.myProfile == null) {
				return false;
			} 
			this.selectedProfile = this.myProfile;
		} else {
			// An empty friendMemNos fails early and keeps the current selection, even if
			// friendProfileMap still holds entries.
			if (this.friendMemNos.size() <= 0) {
				final StringBuilder sb = new StringBuilder("selectTagetProfileByMemNo >> memNo :  ");
				sb.append(n);
				sb.append(" profileCount is 0");
				return false;
			} 
			// A miss stores null here, so the earlier selection is lost even though false is
			// returned.
			this.selectedProfile = this.friendProfileMap.get(n);
		} 
		final StringBuilder sb2 = new StringBuilder("selectedProfile ");
		sb2.append(this.selectedProfile);
		if (this.selectedProfile == null) {
			final StringBuilder sb3 = new StringBuilder("selectTargetProfileByMemNo >> memNo : ");
			sb3.append(n);
			sb3.append(" selectedProfile is null");
			return false;
		} 
		final StringBuilder sb4 = new StringBuilder("selectTargetProfileByMemNo >> memNo : ");
		sb4.append(n);
		sb4.append(" selectedProfile exist");
		final StringBuilder sb8 = new StringBuilder("ID : ");
		sb8.append(this.selectedProfile.id);
		return true;
	}

	public static void clearState() {
	}

	public final void printLog(final String message) {
	}

	/**
	 * Hides any visible loading dialog first, so only one is shown; getActivity must return a
	 * GameActivity or the cast throws.
	 */
	public void showLoading() {
		this.hideLoading();
		((GameActivity)getActivity()).showLoadingDialog();
	}

	void hideLoading() {
		((GameActivity)getActivity()).hideLoadingDialog();
	}

	/**
	 * Checks only friendProfiles, not the friendProfileMap filled for selection.
	 */
	public boolean hasProfile(final long n) {
		return this.friendProfiles.containsKey(n);
	}

	/**
	 * Reads the id from the active session, giving "" without one, unlike the appId field, which
	 * comes from resources.
	 */
	public static String getAppId() {
		final Session activeSession = Session.getActiveSession();
		String applicationId = "";
		if (activeSession != null) {
			applicationId = activeSession.getApplicationId();
		} 
		return applicationId;
	}
}
