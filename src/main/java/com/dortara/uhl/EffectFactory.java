package com.dortara.uhl;

/**
 * Class EffectFactory creates an effect
 *
 */
interface EffectFactory
{
    /**
     * Called on the shared device thread after the delay, or on the caller's thread when
     * scheduling fails.
     */
    EffectHandle create();
};
