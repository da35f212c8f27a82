package com.rentevo.nexus2.iap;

import android.app.Application;

public class MyApplication extends Application {
    private com.rentevo.a.a.d helper;

    /**
     * Calls d() on any previous helper first, even when the same instance is passed again.
     */
    public final void setHelper(com.rentevo.a.a.d gaHelper) {
        if(helper != null) {
            helper.d();
        }
        helper = null;
        helper = gaHelper;
    }

    public final com.rentevo.a.a.d getHelper() {
        return helper;
    }

    private void releaseHelper(){
        if(helper !=null)
            helper.d();
        helper = null;
    }
}
