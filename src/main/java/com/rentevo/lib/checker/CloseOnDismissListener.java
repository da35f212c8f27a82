package com.rentevo.lib.checker;

import android.app.Activity;
import android.content.DialogInterface;

final class CloseOnDismissListener implements DialogInterface.OnDismissListener {

	private DataChecker owner;

	CloseOnDismissListener(DataChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		((Activity) owner.context).finish();
	}
}
