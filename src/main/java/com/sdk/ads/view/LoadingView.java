/*
 * Shows a "Loading..." label beside a progress spinner and arranges the two by the app's current
 * rotation. The label sits inside a RotatableContainer stored in the spinner field, while
 * progressSpinner holds the ProgressSpinner. updateLayout chooses the orientation, child order and
 * sizes for each rotation; construction calls it once, and it runs again through OrientationAware
 * when the rotation changes.
 */
package com.sdk.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.ads.AppHolder;
import com.app.image.Rotation;

public final class LoadingView extends LinearLayout implements OrientationAware {
    private static int[] rotationCache;
    private TextView textView;
    private RotatableContainer spinner;
    private ProgressSpinner progressSpinner;

    // Maps each rotation to its switch case in updateLayout().
    private static int[] getRotationIndex() {
        int[] cache = rotationCache;
        if (cache == null) {
            // Built once and kept in a static field; a rotation constant missing at run time
            // leaves its slot at 0, which reaches the default branch, as does ANGLE_0's value 1
            // since there is no case 1.
            cache = new int[Rotation.values().length];
            try {
                cache[Rotation.ANGLE_0.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                cache[Rotation.ANGLE_180.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                cache[Rotation.ANGLE_270.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                cache[Rotation.ANGLE_90.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            rotationCache = cache;
        }
        return cache;
    }

    public LoadingView(Context context) {
        super(context);
        initViews(context);
    }

    private LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // 17 is Gravity.CENTER; the text is white (-1), 16 sp (unit 2) and bold (style 1).
        setGravity(17);
        textView = new TextView(getContext());
        textView.setTextColor(-1);
        textView.setTextSize(2, 16.0f);
        textView.setTypeface(null, 1);
        textView.setText("Loading...");
        textView.setGravity(17);
        spinner = new RotatableContainer(context, textView);
        progressSpinner = new ProgressSpinner(getContext());
        addView(spinner);
        addView(progressSpinner);
        updateLayout();
    }

    @Override
    public final void updateLayout() {
        LayoutParams spinnerParams;
        // Both children are detached first because adding a view that still has a parent throws
        // IllegalStateException.
        removeView(spinner);
        removeView(progressSpinner);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Margins and the spinner's thickness scale with density: at density 2.0 the margin is 40
        // px and the spinner strip 64 px.
        int round = Math.round(20.0f * density);
        Rotation rotation = AppHolder.getInstance().getRotation();
        switch (getRotationIndex()[rotation.ordinal()]) {
            // ANGLE_90 gives a horizontal row with the spinner strip first, then the label.
            case 2:
                setOrientation(0);
                spinnerParams = new LayoutParams(Math.round(32.0f * density), -1);
                spinnerParams.setMargins(round, round, 0, round);
                addView(progressSpinner, spinnerParams);
                spinnerParams = new LinearLayout.LayoutParams(-2, -1);
                spinnerParams.setMargins(round, round, round, round);
                addView(spinner, spinnerParams);
                break;
            // ANGLE_180 gives a vertical column with the spinner strip above the label.
            case 3:
                setOrientation(1);
                spinnerParams = new LayoutParams(-1, Math.round(32.0f * density));
                spinnerParams.setMargins(round, round, round, 0);
                addView(progressSpinner, spinnerParams);
                spinnerParams = new LinearLayout.LayoutParams(-1, -2);
                spinnerParams.setMargins(round, round, round, round);
                addView(spinner, spinnerParams);
                break;
            // ANGLE_270 gives a horizontal row with the label first, then the spinner strip.
            case 4:
                setOrientation(0);
                spinnerParams = new LayoutParams(-2, -1);
                spinnerParams.setMargins(round, round, 0, round);
                addView(spinner, spinnerParams);
                spinnerParams = new LinearLayout.LayoutParams(Math.round(32.0f * density), -1);
                spinnerParams.setMargins(round, round, round, round);
                addView(progressSpinner, spinnerParams);
                break;
            // ANGLE_0 and any unmapped rotation give a vertical column with the label above the
            // spinner strip.
            default:
                setOrientation(1);
                spinnerParams = new LayoutParams(-1, -2);
                spinnerParams.setMargins(round, round, round, 0);
                addView(spinner, spinnerParams);
                spinnerParams = new LinearLayout.LayoutParams(-1, Math.round(32.0f * density));
                spinnerParams.setMargins(round, round, round, round);
                addView(progressSpinner, spinnerParams);
                break;
        }
    }
}
