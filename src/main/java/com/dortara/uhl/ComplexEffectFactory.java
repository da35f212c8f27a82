/*
 * Keeps complex-effect parameters until DelayedPlayTask calls create(), which plays them through
 * Device.playComplex and returns the native handle.
 */
package com.dortara.uhl;

/**
 * Class that creates a complex effect  
 * 
 */
final class ComplexEffectFactory implements EffectFactory
{
    private Device owner;
    private Device device;
    private ComplexEffectParams params;
    
    ComplexEffectFactory(Device p, Device d, ComplexEffectParams pm)
    {
        this.device = d;
        this.params = pm;
    }
 
    @Override
    public final EffectHandle create()
    {
        return device.playComplex(params);
    }
};
