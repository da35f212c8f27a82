package com.dortara.uhl;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Handle for an effect that is created after the device's delay. Calls that
 * need the effect fail until it has been created.
 * 
 */
final class DelayedEffectHandle
implements EffectHandle
{
    DelayedEffectHandle self;
    final Device owner;
    boolean active;
    String tag;
    EffectHandle effect;
    EffectFactory creator;
    private Handler handler;

    /**
     * Create a Handler for effects.
     * @param device - whose effect list we will add the effect to
     * @param delayTime - The time after which the effect should be created
     * @param creator - creates the effect
     */
    public DelayedEffectHandle(Device device, int delayTime, EffectFactory creator)
    {
        this.owner = device;
        this.tag = "DelayedEffectHandle";
        // Every handle posts to the single shared device thread. Creation only runs on the
        // caller's thread if posting fails.
        handler = new Handler(Device.handlerThread.getLooper());
        this.active = true;
        this.creator = creator;
        self = this;
        effect = null;

        try
        {
            Runnable task = new DelayedPlayTask(this, device);
            
            // Adding and posting under the lock on effects keeps DelayedPlayTask, which locks the
            // same list, from running before the handle is listed.
            synchronized (device.effects)
            {
                device.effects.add(self);
                // delayTime is in milliseconds; the device default of -1 is passed through
                // unchanged.
                handler.postDelayed(task, delayTime);
            }
        }

        catch (Throwable t)
        {
            // If scheduling threw, the effect is created at once on the calling thread instead of
            // after the delay.
            try
            {
              effect = creator.create();
            }
            catch (Throwable out)
            {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                PrintStream printstream = new PrintStream(bytestream);
                // The error logged is the scheduling failure t, not the creation failure out. In
                // this case effect stays null.
                Log.e(this.tag, String.valueOf(t.getMessage()));
                t.printStackTrace(printstream);
                printstream.flush();
                Log.e(this.tag, bytestream.toString());
            }
        }    
    }

    /**
     * Play Effect; throws if the effect has not been created yet
     */
    @Override
    public final void play()
    {
        // Until the task has created the effect, every call that needs it fails with
        // VIBE_E_EFFECT_IS_PENDING.
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.play(); 
    }

    /**
     * Play Regular Effect
     * @param param
     *     the regular effect parameters
     */
    @Override
    public final void playRegular(RegularEffectParams param)
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.playRegular(param); 
    }

    /**
     * Play Special Effect
     * @param param
     *     the special effect parameters
     */
    @Override
    public final void playSpecial(SpecialEffectParams param)
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.playSpecial(param); 
    }

    /**
     * Play Complex Effect
     * @param param
     *     the complex effect parameters
     */
    @Override
    public final void playComplex(ComplexEffectParams param)
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.playComplex(param); 
    }

    /**
     * Play Bytes
     */
    @Override
    public final void playBytes(byte[] buffer,
        int replicates)
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.playBytes(buffer,replicates); 
    }

    /**
     * Play Bytes Range
     */
    @Override
    public final void playBytesRange(
        byte[] buffer,
        int replicates,
        int gain)
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.playBytesRange(buffer,replicates,gain); 
    }


    /**
     * Get the status of the Delayed Effect
     * @return the status of the effect, 0 while it has not been created
     */
    @Override
    public final int getStatus()
    {
        // A pending handle reports status 0 and is neither playing nor paused.
        return effect == null ? 0 : effect.getStatus();
    }

    /**
     * Check if Effect is Playing
     * @return return whether the effect is playing or not
     */
    @Override
    public final boolean isPlaying()
    {
        return effect == null ? false : effect.isPlaying();
    }

    /**
     * Check if Effect is Paused
     * @return return whether the effect is paused or not
     */
    @Override
    public final boolean isPaused()
    {
        return effect == null ? false : effect.isPaused();
    }

    /**
     * Pause Effect
     */
    @Override
    public final void pause()
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.pause();
    }

    /**
     * Resume Effect
     */
    @Override
    public final void resume()
    {
        if (effect == null) 
        {
            Log.e(this.tag, "VIBE_E_EFFECT_IS_PENDING: Effect has not played yet");
            throw new RuntimeException("VIBE_E_EFFECT_IS_PENDING");
        }
        effect.resume();
    }
   
    /**
     * Cancel Effect
     */
    @Override
    public final void cancel()
    {
        // A pending handle is only marked inactive, so its task skips creation. The handle itself
        // stays in the device's list.
        if (effect == null)
        {  
        active = false;
        }
        else
        {
        effect.cancel();
        }
    }      
}
