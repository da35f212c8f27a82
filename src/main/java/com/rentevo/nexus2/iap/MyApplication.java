package com.rentevo.nexus2.iap;

import android.app.Application;

import com.rentevo.iab.util.IabHelper;

public class MyApplication extends Application {
    private IabHelper helper;

    /**
     * Calls dispose() on any previous helper first, even when the same instance is passed again.
     */
    public final void setHelper(IabHelper gaHelper) {
        if(helper != null) {
            helper.dispose();
        }
        helper = null;
        helper = gaHelper;
    }

    public final IabHelper getHelper() {
        return helper;
    }

    private void releaseHelper(){
        if(helper !=null)
            helper.dispose();
        helper = null;
    }
}
