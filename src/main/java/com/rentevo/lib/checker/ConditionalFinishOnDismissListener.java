package com.rentevo.lib.checker;

import android.app.Activity;
import android.content.DialogInterface;

final class ConditionalFinishOnDismissListener implements DialogInterface.OnDismissListener {

	private DataChecker owner;

	ConditionalFinishOnDismissListener(DataChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		if (!owner.dialogue)
			((Activity) owner.context).finish();
	}
}
