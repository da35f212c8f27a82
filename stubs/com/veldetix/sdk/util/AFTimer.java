package com.veldetix.sdk.util;

import java.util.Timer;
import java.util.TimerTask;

/* Stand-in for the push-ad SDK's timer (outside code): runs a task once after a delay. */
public class AFTimer {
    private static final Timer TIMER = new Timer("AFTimer", true);
    private TimerTask task;

    public void start(long delay, TimerTask task) {
        if (this.task != null) {
            this.task.cancel();
        }
        this.task = task;
        TIMER.schedule(task, delay);
    }
}
