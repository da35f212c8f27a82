/*
 * Runnable that hides the progress bar found under the id android.R.attr.theme; INVISIBLE keeps
 * its layout space reserved.
 */
package com.rentevo.nexus2;

import android.view.View;
import android.widget.ProgressBar;

final class HideProgressRunnable implements Runnable
{
    @Override
    public final void run()
    {
        ProgressBar progressBar = (ProgressBar)GameActivity.myActivity.findViewById(android.R.attr.theme);
        progressBar.setVisibility(View.INVISIBLE);
    }
}
