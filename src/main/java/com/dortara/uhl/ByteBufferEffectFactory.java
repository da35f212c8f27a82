/*
 * Holds a buffer, an index and a byte value so a delayed task can play them later through
 * Device.playByteBuffer, which takes the index as replicates and the value as gain.
 */
package com.dortara.uhl;

/**
 * Class that creates a byte buffer effect
 * 
 */
final class ByteBufferEffectFactory implements EffectFactory
{
    private Device owner;
    private Device device;
    private IVTBuffer buffer;
    private int index;
    private byte value;

    ByteBufferEffectFactory(Device p, Device d, IVTBuffer b, int i, byte v)
    {
        this.device = d;
        this.buffer = b;
        this.index = i;
        this.value = v;
    }

    @Override
    public final EffectHandle create()
    {   
        return device.playByteBuffer(buffer, index, value);
    }    
}
