/*
 * Stand-in for the haptics library's native entry point (a device library, not rebuilt): it keeps
 * the one NativeVibe of the process, which hands on to Android's Vibrator.
 */
package com.dortara.uhl.internal;

import android.content.Context;

public final class ImmVibe
{
  private static NativeVibe instance;

  private ImmVibe()
  {
  }

  public static synchronized NativeVibe getInstance()
  {
    return instance;
  }

  public static synchronized NativeVibe createInstance(Context context)
  {
    if (instance == null)
    {
      instance = new NativeVibe(context.getApplicationContext());
    }
    return instance;
  }
}
