/*
 * Posted to the main looper by TapTrackingTask, it starts the prepared intent from the owner's
 * activity and then sets the owner's log level to 4; a failed launch is logged and skips that
 * step.
 */
package api.request;

import android.content.Intent;

final class ActivityLaunchTask
        implements Runnable
{
    private TapTrackingTask task;
    private final Intent intent;

    ActivityLaunchTask(TapTrackingTask task, Intent intent)
    {
        this.task = task;
        this.intent = intent;
    }

    public final void run()
    {
        try {
            this.task.owner.activity.startActivity(this.intent);
            this.task.owner.setLogLevel(4);
            return;
        }
        catch (Exception e)
        {
            SdkLog.logDebug(e.toString());
        }
    }
}
