package com.rentevo.lib.checker;

import android.content.DialogInterface;

final class RetryOnClickListener implements DialogInterface.OnClickListener {

	private DataChecker owner;

	RetryOnClickListener(DataChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.setDialogue(true);
		new DataChecker(owner.context).execute("froyo");
	}
}
