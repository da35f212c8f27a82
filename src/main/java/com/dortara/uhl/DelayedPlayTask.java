package com.dortara.uhl;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Task that creates the effect of a DelayedEffectHandle
 * 
 */
final class DelayedPlayTask implements Runnable
{
    private DelayedEffectHandle target;
    private Device device;

    /**
     * Running effects in background
     * @param target - pointer to DelayedEffectHandle object
     * @param d - the device of the effect
     */
    DelayedPlayTask(DelayedEffectHandle target, Device d)
    {
        // d is not kept; the device is reached through target.owner.
        this.target = target;
    }

    /**
     * Creates the effect unless the handle was cancelled
     */
    @Override
    public final void run()
    {
        try
        {
            // This is the same lock as in the DelayedEffectHandle constructor, so this task cannot
            // run between its add and its post.
            synchronized (target.owner.effects)
            {
                if (target.active)
                {
                    // One entry for this handle is removed before creating. If create() throws,
                    // effect stays null and the handle keeps reporting pending.
                    target.owner.effects.remove(target.self);
                    target.effect  = target.creator.create();
                }
            }
        }
        catch(Throwable t)
        {
        // Errors are logged and not rethrown, so the shared handler thread keeps running.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        PrintStream printstream = new PrintStream(bytestream);
        Log.e(target.tag, String.valueOf(t.getMessage()));
        t.printStackTrace(printstream);
        printstream.flush();
        Log.e(target.tag, bytestream.toString());
        }
       
    }
};
