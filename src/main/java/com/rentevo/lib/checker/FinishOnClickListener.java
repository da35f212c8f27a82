package com.rentevo.lib.checker;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	private DataChecker owner;

	FinishOnClickListener(DataChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		((Activity) owner.context).finish();
	}
}
