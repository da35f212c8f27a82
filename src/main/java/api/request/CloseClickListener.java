/*
 * Click handler that PictureListener puts on the overlay, so a tap outside the web view closes the
 * dialog through action 2.
 */
package api.request;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private PictureListener pictureListener;

    CloseClickListener(PictureListener pictureListener) {
    }

    @Override
    public final void onClick(View view) {
        FeaturedApp.handleAction(2);
    }

}
