package com.dortara.uhl;

/**
 * Object for an effect being played on an actuator.
 *
 */
public interface EffectHandle
{
	
    /**
     * Play the effect.
     */
    void play();
    
    /**
     *Play Regular Effects
     *@param param
     *    the regular effect parameters
     */
    void playRegular(RegularEffectParams param);
    
    /**
     *Play Special Effects
     *@param param
     *    the special effect parameters
     */
    void playSpecial(SpecialEffectParams param);
    
    /**
     *Play Complex Effects
     *@param param
     *    the complex effect parameters
     */
    void playComplex(ComplexEffectParams param);
      
    /**
     * Play the given bytes.
     */
     void playBytes(byte[] buffer, int replicates);
     
     /**
      * Play a range of the given bytes.
      */
     void playBytesRange(byte[] buffer, int start, int end);
    
    
    /**
     * @return Returns the status of the effect.
     */
    int getStatus();
   
    /**
     * @return Returns whether the effect is playing
     */
    boolean isPlaying();
    
    /**
     * @return Returns whether the effect is paused
     */
    boolean isPaused();

    /**
     * Pause the effect.
     */
    void pause();
   
    /**
     * Resume the effect.
     */
    void resume();
   
    /**
     * Cancel a delayed effect or stop an actuator if it is currently playing.
     */
    void cancel();    
   
};
