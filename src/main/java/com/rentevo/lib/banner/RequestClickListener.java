/*
 * Click handler that builds a new AuthTask on every tap, gives it the stored context, and executes
 * it with the argument "1".
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.view.View;

import com.rentevo.lib.auth.AuthTask;

final class RequestClickListener implements View.OnClickListener {
	private TermsView host;
	private final Context context;
	RequestClickListener(TermsView host, Context context)
	{
		this.context = context;
	}
	@Override
	public final void onClick(View v)
	{
		AuthTask task = new AuthTask();
		task.setContext(context);
		task.execute("1");
	}
}
