/*
 * One-shot timer for native code. setTimeout or setTimeoutWithStamp stores a delay, a timer index
 * and optionally a stamp. After execute, the task sleeps that long on a background thread, then on
 * the UI thread reports the index and stamp to Natives unless it was cancelled. The setters must
 * run before execute, because doInBackground reads delayMs when it starts. setTimeout keeps the
 * previous timeStamp, which is 0 on a new task.
 */
package com.rentevo.nexus2;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.rentevo.lib.device.DeviceInfo2;

public final class NativeTimerTask extends AsyncTask
{
	public NativeTimerTask()
	{
	}
	
    private int delayMs = 0;
    public int timerIndex = 0;
    /**
     * Set by onCancelled; once true, onPostExecute skips the native callback.
     */
    private boolean cancelled = false;
    private int timeStamp = 0;

	@Override
	public final Object doInBackground(Object... params)
	{
		// A delay of 0 returns at once; onPostExecute ignores the returned 1.
		SystemClock.sleep(delayMs);
		return 1;
	}

	@Override
	public final void onPostExecute(Object result)
	{
		DeviceInfo2.log("+---------------------------------");
		DeviceInfo2.log("| NativesAsyncTask TimerCallBack Idx="+ timerIndex +" END CALLBACK time = "+ delayMs + " timeStemp = " + timeStamp);
		DeviceInfo2.log("+---------------------------------");
		if ( cancelled == false )
		{
			Natives.NativeAsyncTimerCallBackTimeStemp(timerIndex, timeStamp);
		}
	}

    private NativeTimerTask(int delayMs)
    {
        this.delayMs = delayMs;
    }

    /**
     * Only stores and logs the values; the caller must still execute the task to start the timer.
     */
    public final void setTimeout(int delayMs, int timerIndex)
    {
        this.delayMs = delayMs;
        this.timerIndex = timerIndex;
		DeviceInfo2.log("+---------------------------------");
		DeviceInfo2.log("| NativesAsyncTask setTimeOut Idx="+ this.timerIndex +" END CALLBACK time = "+ this.delayMs);
		DeviceInfo2.log("+---------------------------------");
    }

    public final void setTimeoutWithStamp(int delayMs, int timerIndex, int timeStamp)
    {
        this.delayMs = delayMs;
        this.timerIndex = timerIndex;
        this.timeStamp = timeStamp;
		DeviceInfo2.log("+---------------------------------");
		DeviceInfo2.log("| NativesAsyncTask setTimeOut Idx="+ this.timerIndex +" END CALLBACK time = "+ this.delayMs + " timeStemp = "+ timeStamp);
		DeviceInfo2.log("+---------------------------------");
    }

    private Integer waitDelay()
    {
        SystemClock.sleep(delayMs);
        return 1;
    }
    
    private void notifyCallback()
	{
		DeviceInfo2.log("+---------------------------------");
		DeviceInfo2.log("| NativesAsyncTask TimerCallBack Idx="+ timerIndex +" END CALLBACK time = "+ delayMs + " timeStemp = " + timeStamp);
		DeviceInfo2.log("+---------------------------------");
        if ( cancelled == false )
        {
            Natives.NativeAsyncTimerCallBackTimeStemp(timerIndex, timeStamp);
        }
	}

    @Override
    public final void onCancelled()
    {
        cancelled = true;
    }

}
