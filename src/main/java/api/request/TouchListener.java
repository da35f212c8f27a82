/*
 * Closes the featured-app dialog when a finger lifts below the visible end of the page content. On
 * the first such event it renders the web view's picture and scans the centre column to find where
 * the content ends. It caches that row in FeaturedApp.contentBottom until handleAction resets it.
 */
package api.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

final class TouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        int i;
        // Only action 1 is handled. The listener always returns false, so the web view still
        // receives every touch.
        if (motionevent.getAction() == 1) {
            // Dividing by the zoom scale turns screen y into page coordinates, matching the bitmap
            // rows.
            float f = motionevent.getY() / ((WebView) view).getScale();
            if (FeaturedApp.contentBottom == -1) {
                // Find the lowest row whose centre pixel has the same alpha as the top row
                Picture localPicture = ((WebView) view).capturePicture();
                // An empty picture leaves contentBottom at -1, so the next tap measures again.
                if (localPicture.getWidth() <= 0 || localPicture.getHeight() <= 0) {
                    return false;
                }
                Bitmap b = Bitmap.createBitmap(localPicture.getWidth(), localPicture.getHeight(), Bitmap.Config.ARGB_8888);
                localPicture.draw(new Canvas(b));
                int j = Color.alpha(b.getPixel(b.getWidth() / 2, 0));
                if (b.getHeight() > 0) {
                    // Example: a 500-row picture with an opaque top row and rows 420 to 499
                    // transparent. Scanning up from 499, row 419 is the first match, so a tap at
                    // page y 450 closes the dialog.
                    for (i = b.getHeight() - 1;
                         i >= 0; --i) {
                        if (Color.alpha(b.getPixel(b.getWidth() / 2, i)) == j) {
                            FeaturedApp.contentBottom = i;
                            break;
                        }
                    }

                }
            }

            // A tap below the content closes the dialog
            if ((FeaturedApp.contentBottom > 0) && (f > FeaturedApp.contentBottom)) {
                FeaturedApp.handleAction(2);
            }
        }
        return false;
    }

}
