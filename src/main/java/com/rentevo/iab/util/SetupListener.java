package com.rentevo.iab.util;

public interface SetupListener {
    void onSetupFinished(IabResult result);
}
