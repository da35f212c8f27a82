package org.rentevo.CCGXNative;

import android.app.Activity;
import android.widget.Toast;

/**
 * The bridge's shared state: the running engine activity and the toast it reuses.
 */
public final class CCGXNative {

    public static Activity myActivity;
    public static Toast myToast;

    private CCGXNative() {
    }
}
