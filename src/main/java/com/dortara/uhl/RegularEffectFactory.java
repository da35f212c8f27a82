/*
 * Keeps regular-effect parameters until a delayed task calls create(), which plays them through
 * Device.playRegular and returns its handle.
 */
package com.dortara.uhl;

/**
 * Class that creates a regular effect  
 * 
 */
final class RegularEffectFactory implements EffectFactory
{
    private Device owner;
    private Device device;
    private RegularEffectParams params;
   
    RegularEffectFactory(Device p, Device d, RegularEffectParams pm)
    {
        this.device = d;
        this.params = pm;
    }

    @Override
    public final EffectHandle create()
    {
        return device.playRegular(params);
    }
};
