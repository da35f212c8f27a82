/*
 * Switches the TextView given at construction between a LabelPair's focusedText and unfocusedText
 * as focus changes on the view this listener is attached to. That view need not be the TextView.
 */
package com.example.ads;

import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

final class FocusListener implements View.OnFocusChangeListener {

    private TextView view;
    private LabelPair pair;

    FocusListener(LabelPair pair, TextView tv) {
        this.pair = pair;
        this.view = tv;
    }

    @Override
    public final void onFocusChange(View v, boolean focusStatus) {
        SpannedString s = null;
        if (focusStatus == true) {
            s = pair.focusedText;
        } else {
            s = pair.unfocusedText;
        }
        // The pair's fields are read at each event, so later changes to the pair show on the next
        // focus change.
        view.setText(s);
    }

}
