package com.rentevo.lib.checker;

import android.app.Activity;
import android.content.DialogInterface;

final class CloseOnClickListener implements DialogInterface.OnClickListener {

	private DataChecker owner;

	CloseOnClickListener(DataChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((Activity) owner.context).finish();
	}

}
