/*
 * Helper that calls View.setLayerType by reflection, so it also runs where that method is absent;
 * any exception is swallowed and the layer stays unchanged.
 */
package api.request;

import android.graphics.Paint;
import android.view.View;

final class ViewUtils {

    private ViewUtils() {
    }

    protected static void setSoftwareLayer(View view, int layerType) {
        try {
            View.class.getMethod("setLayerType", int.class, Paint.class).invoke(
                    view, 1, null);
        } catch (Exception e) {
        }
    }

}
