/*
 * Click handler that passes every click to the banner's postFlipRefresh, whichever view was
 * clicked.
 */
package com.rentevo.lib.banner;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
	private NewsAddressView banner;

	ToggleClickListener(NewsAddressView banner)
	{
		this.banner = banner;
	}

	@Override
	public final void onClick(View view)
	{
		banner.postFlipRefresh();

	}

}
