/*
 * Callback interface for game view events: reset, controller id change, range change with a shoot
 * flag, item selection and finish.
 */
package com.rentevo.nexus2;

public interface GameViewListener
{
    public void onReset();
    public void onIdChanged(int controllerID);
    public void onRangeChanged(int min, int max, boolean isShoot);
    public void onItemSelected(int item);
    public void onFinish();
}
