/*
 * Defers playing a buffer effect: when a DelayedEffectHandle's task calls create(), it plays the
 * stored buffer and index on the device and returns the resulting handle.
 */
package com.dortara.uhl;

/**
 * Class that creates a buffer effect  
 * 
 */
final class BufferEffectFactory implements EffectFactory
{
    private Device owner;
    private Device device; 
    private IVTBuffer buffer;
    private int index;
   
    BufferEffectFactory(Device p, Device d, IVTBuffer b, int i)
    {
        this.device = d;
        this.buffer = b;
        this.index = i;
    }

    @Override
    public final EffectHandle create()
    { 
        // Device.playBuffer takes this index as its length argument.
        return device.playBuffer(buffer,index);
    }
};
