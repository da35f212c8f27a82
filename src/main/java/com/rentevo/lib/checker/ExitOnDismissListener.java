package com.rentevo.lib.checker;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnDismissListener {

	private DataChecker owner;

	ExitOnDismissListener(DataChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		((Activity) owner.context).finish();
	}
}
