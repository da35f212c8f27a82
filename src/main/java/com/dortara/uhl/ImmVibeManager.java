package com.dortara.uhl;

import android.content.Context;

import com.dortara.uhl.internal.ImmVibe;

/**
 * The Manager class is used to obtain various information about
 * the immervibe framework
 * 
 */
public final class ImmVibeManager
{
  private static ImmVibeManager instance;
  private com.dortara.uhl.internal.NativeVibe nativeDevice;
   
  private ImmVibeManager(Context context)
  {
    // Reuses the process-wide native instance if one exists, the same one Device uses.
    nativeDevice = ImmVibe.getInstance();
    if (nativeDevice == null)
    {
    	nativeDevice = ImmVibe.createInstance(context);
    }
    
  }

  /**
   * Returns current VibeSDK environment state.
   * @return int
   *     the state reported by the native layer.
   */
  private int getState()
  {
   return nativeDevice.getState();
     
  }
  
  /**
   * Gets the singleton instance of Manager, and creates it, if necessary.
   * @return The Manager instance.
   */
  private static synchronized ImmVibeManager getInstance(Context context)
  {
    // Because the method is synchronized, concurrent first calls build only one manager. The
    // context is used only by the call that creates it.
    if (instance == null)
    {
      instance = new ImmVibeManager(context);
    }    
    return instance;
  }
  
  
  /**
   * Set the path for where to search for effects.
   * @param path
   *     the path to pass to the native layer
   */
  private void setPath(String path)
  {
	  nativeDevice.setPath(path);
	  
  }

  /**
   * Returns the bytes provided by the native layer.
   * @return byte[]
   *     the bytes.
   */
  private byte[] getBytes()
  {
    return nativeDevice.getBytes(); 
  }
 
 
}
