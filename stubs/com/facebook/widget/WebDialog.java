package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/*
 * Stand-in for the Facebook SDK 3.x web dialog (outside sign-in service): a plain dialog that loads
 * no page. It holds the action and its parameters for the user to see; the user's answer is
 * complete(values, error), which a test calls in the user's place. Cancelling it answers
 * FacebookOperationCanceledException.
 */
public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final String action;
    private final Bundle parameters;
    private OnCompleteListener listener;

    WebDialog(Context context, String action, Bundle parameters) {
        super(context);
        this.action = action;
        this.parameters = parameters;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                complete(null, new FacebookOperationCanceledException("User canceled"));
            }
        });
    }

    public final void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public final void complete(Bundle values, FacebookException error) {
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }

    public final String getAction() {
        return action;
    }

    public final Bundle getParameters() {
        return parameters;
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final Bundle parameters;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.action = action;
            this.parameters = parameters;
        }

        public WebDialog build() {
            return new WebDialog(context, action, parameters);
        }
    }
}
