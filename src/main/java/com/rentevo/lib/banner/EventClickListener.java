/*
 * Click handler that sends message 18 with a null payload and a zero argument through
 * MessageSender on each tap.
 */
package com.rentevo.lib.banner;

import android.view.View;

import com.rentevo.lib.core.MessageSender;

final class EventClickListener implements View.OnClickListener {

	private TermsView host;
	EventClickListener(TermsView host) {

	}

	@Override
	public final void onClick(View arg0)
	{
		MessageSender.getInstance().sendMessage(
				18,
				null, 0);
	}
}
