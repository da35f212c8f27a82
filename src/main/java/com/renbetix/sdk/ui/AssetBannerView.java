/*
 * Shows one banner image, chosen by device orientation, over the background painted by
 * GradientLayout. load takes the "portrait" or "landscape" entry from the banner JSON's "assets"
 * object and hands its url and checksum to the shared ImageLoader, which fills assetView.
 * preferredHeight and setupContent use the same margin, so the image area plus a margin on each
 * side makes up the reported height.
 */
package com.renbetix.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renbetix.sdk.AppHolder;
import com.renbetix.sdk.util.DisplayUtils;
import com.app.image.ImageLoader;

import org.json.JSONObject;

public final class AssetBannerView extends GradientLayout implements BannerView {

    /*
     * Standard constants.
     */
    private static int margin = 5;
    /**
     * Both values are in dp; preferredHeight adds the margin twice, once for the top and once for
     * the bottom.
     */
    private static int baseHeight = 100;

    /*
     * Components.
     */
    private AssetImageView assetView;

    public AssetBannerView(Context context) {
        super(context);
        this.assetView = new AssetImageView(context);
        this.addView(this.assetView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public final void load(JSONObject json, int index) {
        // asset view
        boolean isPortrait = AppHolder.getInstance().getDisplayInfo().isPortrait();
        // If "assets" is missing or not an object, load does nothing and the view keeps its
        // current image.
        JSONObject assetsObject = json.optJSONObject("assets");
        if (assetsObject != null) {
            // Orientation is read only when load runs, so a later rotation does not switch the
            // asset by itself.
            JSONObject assetObject = assetsObject
                    .optJSONObject(isPortrait ? "portrait" : "landscape");
            if (assetObject != null) {
                // The banner's index is packed under "index" and sent to the loader along with the
                // target view.
                Bundle parameters = new Bundle();
                parameters.putInt("index", index);
                // org.json's optString yields an empty string, not null, when "url" or "checksum"
                // is absent.
                ImageLoader.getInstance().load(assetObject.optString("url"), assetObject.optString("checksum"),
                        null, this.assetView, parameters);
            }
        }
    }

    @Override
    public final int preferredHeight() {
        // Example: 100 + 5 * 2 = 110 dp, which DisplayUtils converts to pixels for this context.
        return DisplayUtils.dpToPx(baseHeight + (margin * 2),
                this.getContext());
    }

    @Override
    protected final void setupContent() {
        // set margins
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The same 5 dp margin goes on all four sides, which leaves 100 dp of the 110 dp height
        // for the image.
        int margin1 = DisplayUtils.dpToPx(margin, this.getContext());
        layoutParams.setMargins(margin1, margin1, margin1, margin1);
        this.assetView.setLayoutParams(layoutParams);
    }
}
