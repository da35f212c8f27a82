/*
 * Stand-in for the haptics library's handle of an effect started on the device (a device, not
 * rebuilt). The stand-in device does not replay, pause or resume effects nor report their status;
 * cancelling stops the device's vibration.
 */
package com.dortara.uhl.internal;

import com.dortara.uhl.ComplexEffectParams;
import com.dortara.uhl.EffectHandle;
import com.dortara.uhl.RegularEffectParams;
import com.dortara.uhl.SpecialEffectParams;

public final class NativeEffectHandle implements EffectHandle
{
  private final int device;

  public NativeEffectHandle(int device, int effect)
  {
    this.device = device;
  }

  @Override
  public void play()
  {
  }

  @Override
  public void playRegular(RegularEffectParams param)
  {
  }

  @Override
  public void playSpecial(SpecialEffectParams param)
  {
  }

  @Override
  public void playComplex(ComplexEffectParams param)
  {
  }

  @Override
  public void playBytes(byte[] buffer, int replicates)
  {
  }

  @Override
  public void playBytesRange(byte[] buffer, int start, int end)
  {
  }

  @Override
  public int getStatus()
  {
    return 0;
  }

  @Override
  public boolean isPlaying()
  {
    return false;
  }

  @Override
  public boolean isPaused()
  {
    return false;
  }

  @Override
  public void pause()
  {
  }

  @Override
  public void resume()
  {
  }

  @Override
  public void cancel()
  {
    ImmVibe.getInstance().stopAll(device);
  }
}
