/*
 * Click listener that DownloadPopupView creates, with itself as owner, for its update button.
 */
package com.rentevo.lib.downloader;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener
{
	private DownloadPopupView owner;
	
	UpdateClickListener(DownloadPopupView owner)
	{
	}
	
	@Override
	public final void onClick(View v)
	{
	}
}
