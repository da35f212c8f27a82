package com.dortara.uhl;

import android.content.Context;

import com.dortara.uhl.internal.ImmVibe;

/**
 * Simple class to wrap(low level) the Device class in the 
 * Haptic Layer class library 
 *
 */
public final class VibeEffectPlayer
{
	private Device device;
	private IVTBuffer buffer;
	private com.dortara.uhl.internal.NativeVibe nativeDevice;
	private EffectHandle effectHandle;
	  
	public VibeEffectPlayer(Context context)
	{

		try
		{
			// nativeDevice is assigned once a device is opened, whether by open or by
			// openWithIndex.
			device = Device.open(context);
			nativeDevice = ImmVibe.getInstance();
		}
		catch (RuntimeException t)
		{

			try
			{
				// If both opens fail, device stays null and stop and setState do nothing.
				device = Device.openWithIndex(context, 0);
				nativeDevice = ImmVibe.getInstance();
			}
			catch (RuntimeException x)
			{
			}
		}
   }

	/**
	 * Vibrates for durationMs as a regular effect, created after the device's delay.
	 */
	public final void play(int durationMs)
	{
		if (device != null)
		{
			effectHandle = device.newRegularEffect(new RegularEffectParams(durationMs, 0, 0, 0, 0, 0, 0, 0));
		}
	}
	
	public final void stop()
	{
		if (device != null)
		{
			device.stopAll();
		}
	}
	
	public final void setState(int state)
	{
		if (device != null)
		{
			nativeDevice.setState(device.handle, state);
		}
	}
}
