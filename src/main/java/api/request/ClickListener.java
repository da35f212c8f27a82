/*
 * Click handler on the close-button image. Any click closes the dialog through handleAction with
 * action 2.
 */
package api.request;

import android.view.View;

final class ClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        FeaturedApp.handleAction(2);
    }

}
