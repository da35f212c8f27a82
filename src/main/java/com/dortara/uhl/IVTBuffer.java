package com.dortara.uhl;

/**
 * Holds the bytes of a buffer effect, which Device hands to the native layer.
 *
 */
public final class IVTBuffer
{
  private final byte[] buffer;

  public IVTBuffer(byte[] buffer)
  {
    this.buffer = buffer;
  }

  public final byte[] getBuffer()
  {
    return buffer;
  }
};
