package com.dortara.uhl;

import android.content.Context;
import android.os.HandlerThread;

import com.dortara.uhl.internal.ImmVibe;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * The Device class manages a single haptic device and the effects played on it.
 * Effects can be played at once, or created after the device's delay through
 * a DelayedEffectHandle.
 */
public final class Device
{

  /** Native interface shared by all devices */
  private static com.dortara.uhl.internal.NativeVibe Native;
  /**
   * One looper thread is shared by every device. All DelayedEffectHandles post their creation
   * tasks to it, so delayed effects are always created on this one thread.
   */
  static HandlerThread handlerThread;
  
  /**
   * Static code to start the single HandlerThread for all currently active
   * devices
   */
    static 
    {
        // Started once when the class loads and never quit, so its looper stays usable for the
        // life of the process.
        handlerThread = new HandlerThread("com.dortara.Device.mHandlerThread"); 
        handlerThread.start();
    } 

  /** Device handle to be used for native call */
  protected int	handle; 
 
  /** Index of the opened device, -1 after release */
  private int effectIndex;
  
  /** Delay before a delayed effect is created, read from the package's .delay file; -1 if none. */
  private int delay = -1;

  /** 
   * Delayed effects created on this device; cancelled and removed when
   * stopAll is called
   **/
   Vector<DelayedEffectHandle> effects; 

  private Device(Context context)
  {
    // Every constructor call refreshes the shared static Native. A new native instance is created
    // only when none exists yet.
    Native = ImmVibe.getInstance();
    if (Native == null)
    {   
    	Native = ImmVibe.createInstance(context);
    
    }
  }

  /**
   * Open the effect device at the given index.
   */
  public static Device openWithIndex(Context context, int device)
  {
    Device dev = new Device(context);
    dev.effects = new Vector<DelayedEffectHandle>();
    String PACKAGE_NAME = context.getPackageName();
	// The delay is the first byte of this file: fin.read() gives 0..255, or -1 for an empty file.
	// A missing or unreadable file is ignored and leaves delay at -1. The value is later a
	// postDelayed time in milliseconds, so a first byte of 0x64 means 100 ms.
	String effectpath = "/sdcard/" +  PACKAGE_NAME + ".delay"; 
    File delaypath = null;
 try { 
       delaypath = new File(effectpath);
       FileInputStream fin= new FileInputStream(delaypath);
       dev.delay = fin.read();
       fin.close();
 }
    catch(Throwable t) {
   
    }
    dev.effectIndex = device;
    dev.handle = Native.openDevice(device);
    return dev;
  }

  /**
   * Open the first effect device found.
   */
  public static Device open(Context context)
  {
    Device dev = new Device(context);
    dev.effects = new Vector<DelayedEffectHandle>();
    String PACKAGE_NAME = context.getPackageName();
    // Same delay file rules as openWithIndex.
    String effectpath = "/sdcard/" +  PACKAGE_NAME + ".delay";
    File delaypath = null;
 try {      
      	    delaypath = new File(effectpath);
      	    FileInputStream fin= new FileInputStream(delaypath);
      	    dev.delay = fin.read();
      	    fin.close();
     }
    catch(Throwable t) {
   
    }
    // effectIndex keeps its default 0, so the index-based queries below address device 0.
    dev.handle = Native.open(Native.getState());
    return dev;
  }

  /**
   * Play a buffer effect.
   */
  public final EffectHandle playBuffer(IVTBuffer buffer, int length)
  {
    // The native effect id is paired with this device's handle so the returned handle can act on
    // it later.
    return new com.dortara.uhl.internal.NativeEffectHandle(this.handle, Native.playBuffer(this.handle, buffer.getBuffer(), length));
  }

  /**
   * Play a buffer effect of byte data with the replicates given.
   */
  public final EffectHandle playByteBuffer(IVTBuffer buffer, int replicates, byte gain)
  {
    return new com.dortara.uhl.internal.NativeEffectHandle(this.handle,
                         Native.playByteBuffer(this.handle, buffer.getBuffer(), replicates, gain));
  }


  /**
   * Play a regular effect with the parameters provided.
   */
  public final EffectHandle playRegular(RegularEffectParams params)
  {
    return new com.dortara.uhl.internal.NativeEffectHandle(this.handle, 
                         Native.playRegular(this.handle, 
                                        params.a, 
                                        params.b, 
                                        params.c, 
                                        params.d, 
                                        params.e, 
                                        params.f, 
                                        params.g));
  }
  
  /**
   * Play a special effect with the parameters provided.
   */
  public final EffectHandle playSpecial(SpecialEffectParams params)
  {
    return new com.dortara.uhl.internal.NativeEffectHandle(this.handle, 
                         Native.playSpecial(this.handle, 
                    			   params.a,
                    			   params.b,
                    			   params.c,
                    			   params.d,
                    			   params.e,
                    			   params.f,
                    			   params.g,
                    			   params.h));
  }
  
  /**
   * Play a complex effect with the parameters provided.
   */
  public final EffectHandle playComplex(ComplexEffectParams params)
  {
    return new com.dortara.uhl.internal.NativeEffectHandle(this.handle, 
    		Native.playComplex(	this.handle, 
                        params.a, 
                        params.b, 
                        params.c, 
                        params.d, 
                        params.e));
  }

  private void setIntParam(int param, int value)
  {
    Native.setIntParam(handle, param, value);
  }

  private void setStringParam(int param, String str)
  {
    Native.setStringParam(handle, param, str);
  }

  private void setBoolParam(int param, boolean value)
  {
	  Native.setBoolParam(handle, param, value);
  }

  /**
   * Return device supported or not
   */
  private boolean isSupported(int device_prop)
  {
	 // The index-based queries use effectIndex, not handle. After release both are -1.
	 return Native.isSupported(effectIndex, device_prop); 
  }

  /**
   * Accesses to obtain information about the device
   */
  private int getIntParam(int device_prop)
  {
	 return Native.getIntParam(effectIndex,device_prop); 
  }


  /**
   * Buffer Effect Factory
   */
  private EffectHandle newBufferEffect(IVTBuffer buffer, int bitmask)
  {
      // The DelayedEffectHandle constructor adds itself to effects.
      DelayedEffectHandle delayeffects = new DelayedEffectHandle(this, delay, new BufferEffectFactory(this, this, buffer, bitmask));
      return delayeffects;
  }


  /**
   * Byte Buffer Effect Factory
   */
  private EffectHandle newByteBufferEffect(IVTBuffer buffer, int bitmask, byte miscellaneous)
  {
      DelayedEffectHandle delayeffects = new DelayedEffectHandle(this, delay, new ByteBufferEffectFactory(this, this, buffer, bitmask, miscellaneous));
      return delayeffects;
  }

  /**
   * Regular Effect Factory
   */
  EffectHandle newRegularEffect(RegularEffectParams params)
  {
      DelayedEffectHandle delayeffects = new DelayedEffectHandle(this, delay, new RegularEffectFactory(this, this, params));
      return delayeffects;
  }

  /**
   * Special Effect Factory
   */
  private EffectHandle newSpecialEffect(SpecialEffectParams params)
  {
      DelayedEffectHandle delayeffects = new DelayedEffectHandle(this, delay, new SpecialEffectFactory(this, this, params));
      return delayeffects;
  }

  /**
   * Complex Effect Factory
   */
  private EffectHandle newComplexEffect(ComplexEffectParams params)
  {
      DelayedEffectHandle delayeffects = new DelayedEffectHandle(this, delay, new ComplexEffectFactory(this, this, params));
      return delayeffects;
  }
  
  /**
   * Accesses to device and effects specific string
   */
  private String getStringParam(int device_prop)
  {
	  return Native.getStringParam(effectIndex, device_prop);
  }


  /**
   * Release the device (free system resources).
   */
  private void release()
  {
	  Native.release(this.handle);
    // Both ids become -1, so later native calls no longer carry the released handle.
    this.handle = -1;
    this.effectIndex = -1;
  }

  /**
   * Returns the count reported by the native layer for this device index.
   */
  private int getCount()
  {
	  return Native.getCount(this.effectIndex);
  }

  /**
   * Returns true if the device supports the given effect.
   */
  private boolean isEffectSupported(int possible)
  {
	  return Native.isEffectSupported(this.handle, possible);
  }

  /**
   * Returns the current delay for the device
   */
  private int getDelay()
  {
    return delay;
  }

  /**
   * Accesses effect and device specific numeric values
   */
  private int getMaxParam(int device_prop)
  {
	return Native.getMaxParam(this.handle, device_prop);
  }

  /**
   * Creates an effect handle for a device.
   * @return Effect Handle
   */
  private com.dortara.uhl.EffectHandle createEffectHandle()
  {
	  return new com.dortara.uhl.internal.NativeEffectHandle(this.handle, Native.createEffect(   this.handle));
  }

  /**
   * Accesses to obtain effect and device specific string properties.
   */
  private String getStringProp(int device_prop)
  {
    return Native.getStringProp(   this.handle, device_prop);
  }

  /**
   * Sets the delay after which delayed effects are created.
   * @param time
   *     the delay
   */
  private void setDelay(int time)
  {
    this.delay = time;
  }

  /**
   * Stop all the effects. Cancels all delayed effects currently pending and
   * stops the effects playing on the device.
   */
  public final void stopAll()
  {
	  // Pending handles are cancelled first so their tasks skip creation. Then the list is
	  // emptied, and then the native stop halts effects already playing.
	  synchronized (effects)
	  {
	  for(int i = 0; i < effects.size(); i++)
      {
	      effects.get(i).cancel();
      }
      effects.clear();      
	  }
      Native.stopAll(this.handle);
  }
}
