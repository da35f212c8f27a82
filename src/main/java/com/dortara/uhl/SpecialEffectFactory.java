/*
 * Keeps special-effect parameters until a delayed task calls create(), which plays them through
 * Device.playSpecial and returns its handle.
 */
package com.dortara.uhl;

/**
 * Class that creates a special effect  
 * 
 */
final class SpecialEffectFactory implements EffectFactory
{
    private Device owner;
    private Device device;
    private SpecialEffectParams params;
   
    SpecialEffectFactory(Device p, Device d, SpecialEffectParams pm)
    {
        this.device = d;
        this.params = pm;
    }    

    @Override
    public final EffectHandle create()
    {   
        return device.playSpecial(params);
    }
};
