/*
 * Stand-in for the haptics library's native device interface (a device, not rebuilt). A regular
 * effect vibrates Android's Vibrator for its first value, in milliseconds, and stopAll cancels it.
 * The stand-in holds no effect data or device properties: buffer, special, complex and created
 * effects play nothing and give -1, parameters are not kept, and queries give 0, false or null.
 */
package com.dortara.uhl.internal;

import android.content.Context;
import android.os.Vibrator;

public final class NativeVibe
{
  private final Vibrator vibrator;
  private int state;
  private int handles;
  private int effects;

  NativeVibe(Context context)
  {
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  public int getState()
  {
    return state;
  }

  public void setState(int handle, int state)
  {
    this.state = state;
  }

  public void setPath(String path)
  {
  }

  public byte[] getBytes()
  {
    return null;
  }

  public synchronized int open(int state)
  {
    return ++handles;
  }

  public synchronized int openDevice(int index)
  {
    return ++handles;
  }

  public void release(int handle)
  {
  }

  public synchronized int playRegular(int handle, int duration, int b, int c, int d, int e, int f, int g)
  {
    vibrator.vibrate(duration);
    return ++effects;
  }

  public int playBuffer(int handle, byte[] buffer, int length)
  {
    return -1;
  }

  public int playByteBuffer(int handle, byte[] buffer, int replicates, byte gain)
  {
    return -1;
  }

  public int playSpecial(int handle, int a, int b, int c, int d, int e, int f, int g, int h)
  {
    return -1;
  }

  public int playComplex(int handle, byte[] a, int b, int c, int d, int e)
  {
    return -1;
  }

  public int createEffect(int handle)
  {
    return -1;
  }

  public void stopAll(int handle)
  {
    vibrator.cancel();
  }

  public void setIntParam(int handle, int param, int value)
  {
  }

  public void setStringParam(int handle, int param, String value)
  {
  }

  public void setBoolParam(int handle, int param, boolean value)
  {
  }

  public boolean isSupported(int index, int prop)
  {
    return false;
  }

  public boolean isEffectSupported(int handle, int effect)
  {
    return false;
  }

  public int getIntParam(int index, int prop)
  {
    return 0;
  }

  public int getMaxParam(int handle, int prop)
  {
    return 0;
  }

  public int getCount(int index)
  {
    return 0;
  }

  public String getStringParam(int index, int prop)
  {
    return null;
  }

  public String getStringProp(int handle, int prop)
  {
    return null;
  }
}
