/*
 * Click listener that DownloadPopupView creates, with itself as owner, for its cancel button.
 */
package com.rentevo.lib.downloader;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private DownloadPopupView owner;
	
	CancelClickListener(DownloadPopupView owner)
	{
	}
	
	@Override
	public final void onClick(View v)
	{
	}
}
