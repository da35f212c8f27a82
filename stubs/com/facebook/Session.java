package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for the Facebook SDK 3.x session (outside sign-in service): no login screen and no token
 * cache. An open or a new-permissions request waits for the user, whose answer is complete(token,
 * exception): a test calls it in the user's place. The application id is the manifest's meta-data
 * com.facebook.sdk.ApplicationId. State changes reach the callbacks on the calling thread.
 */
public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static volatile Session activeSession;
    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();
    private List<String> asked = Collections.emptyList();
    private volatile SessionState state = SessionState.CREATED;
    private volatile String accessToken;

    public Session(Context context) {
        String id = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            id = info.metaData == null ? null : info.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            id = null;
        }
        applicationId = id;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** A new active session, opened for reading with no permissions. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        activeSession = session;
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public final void openForRead(OpenRequest request) {
        addCallback(request.callback);
        asked = request.permissions;
        setState(SessionState.OPENING, null);
    }

    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        asked = request.permissions;
    }

    /**
     * The user's answer to the request waiting on this session: a token grants it (OPENED, or
     * OPENED_TOKEN_UPDATED for new permissions), an exception refuses it
     * (FacebookOperationCanceledException when the user cancels; a refused login closes the session).
     */
    public final void complete(String token, Exception exception) {
        boolean opened = isOpened();
        if (exception == null) {
            accessToken = token;
            permissions.addAll(asked);
        }
        asked = Collections.emptyList();
        setState(exception == null ? (opened ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED)
                : (opened ? state : SessionState.CLOSED_LOGIN_FAILED), exception);
    }

    /** The permissions granted so far. */
    public final List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    public final void closeAndClearTokenInformation() {
        accessToken = null;
        permissions.clear();
        setState(SessionState.CLOSED, null);
    }

    public final boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public final boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getApplicationId() {
        return applicationId;
    }

    final synchronized void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    final synchronized void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        List<StatusCallback> current;
        synchronized (this) {
            current = new ArrayList<StatusCallback>(callbacks);
        }
        for (StatusCallback callback : current) {
            callback.call(this, newState, exception);
        }
    }

    public static final class OpenRequest {
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public final OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        /** No login screen is started, so no request code comes back. */
        public final OpenRequest setRequestCode(int requestCode) {
            return this;
        }

        public final OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        /** The audience only matters to the posts themselves, which the stand-in does not make. */
        public final NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }
    }
}
