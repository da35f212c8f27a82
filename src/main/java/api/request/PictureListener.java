/*
 * Reveals the featured-app content once the web view draws it after loading. onPageFinished hides
 * the web view, so the first new picture in that state dismisses the spinner and shows the web
 * view and close image. It also dims the dialog background and makes taps on the overlay close the
 * dialog.
 */
package api.request;

import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

final class PictureListener implements WebView.PictureListener {

    private final ImageView closeButton;
    private final View overlay;

    PictureListener(ImageView imageview, View view) {
        this.closeButton = imageview;
        this.overlay = view;
    }

    @Override
    public final void onNewPicture(WebView webview, Picture picture) {
        int i;
        // The visibility check makes this run once per load; later pictures find the view visible
        // and do nothing.
        if ((i = webview.getVisibility()) == 4) {
            FeaturedApp.dismissProgress(FeaturedApp.currentActivity);
            closeButton.setVisibility(0);
            webview.setVisibility(0);
            ColorDrawable colordrawable;
            (colordrawable = new ColorDrawable(Color.BLACK)).setAlpha(100);

            FeaturedApp.dialog.getWindow().setBackgroundDrawable(colordrawable);
            overlay.setOnClickListener(new CloseClickListener(this));
        }
    }

}
