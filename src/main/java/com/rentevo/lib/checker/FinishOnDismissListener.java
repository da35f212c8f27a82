package com.rentevo.lib.checker;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    private DataChecker owner;

    FinishOnDismissListener(DataChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ((Activity) owner.context).finish();
    }
}
