package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

/**
 * Static helper for push notification preferences and task continuation.
 *
 * <p>Manages PushOnOff SharedPreferences state and inline continuation execution.
 */
public class PushPrefsContinuation implements Continuation<Object, Void> {

    public PushPrefsContinuation() {}

    /** Enables or disables push notifications (stored as PushOnOff pref). */
    public static void setPushEnabled(Context context, boolean enabled) {
        final SharedPreferences prefs = context.getSharedPreferences("Fishing_Configurations", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        if (enabled) {
            editor.putInt("PushOnOff", 1);
        } else {
            editor.putInt("PushOnOff", -1);
        }
        editor.commit();
    }

    /** Returns {@code true} if push notifications are currently enabled. */
    public static boolean isPushEnabled(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("Fishing_Configurations", Context.MODE_PRIVATE);
        final int state = prefs.getInt("PushOnOff", 0);
        if (state == 0) {
            setPushEnabled(context, true);
        }
        return state == 0 || state == 1;
    }

    PushPrefsContinuation(
            Task<Object> ignored1,
            TaskCompletionSource<Void> tcs,
            Continuation<Object, Task<Void>> continuation,
            Executor aExecutor) {
        onCompleteTaskSource = tcs;
        onCompleteContinuation = continuation;
        executor = aExecutor;
    }

    @Override
    public Void then(Task<Object> ignored) {
        runOnComplete(ignored);
        return null;
    }

    private Void runOnComplete(Task<Object> task) {
        Task.completeImmediately(onCompleteTaskSource, onCompleteContinuation, task, executor);
        return null;
    }

    private Continuation<Object, Task<Void>> onCompleteContinuation;
    private TaskCompletionSource<Void> onCompleteTaskSource;
    private Executor executor;
    private Task<Object> ignored;
}
