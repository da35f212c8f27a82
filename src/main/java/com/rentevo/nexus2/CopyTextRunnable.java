/*
 * Runnable that puts a given string on the system clipboard and then shows that same string in a
 * long toast, choosing the clipboard API by platform level.
 */
package com.rentevo.nexus2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

final class CopyTextRunnable implements Runnable
{
    private final String text;

    CopyTextRunnable(String text)
    {
        this.text = text;
    }

    @Override
    public final void run()
    {
        final Object clipboard = GameActivity.myActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Below API 11 the service is the older text-only android.text.ClipboardManager; from 11
        // on it takes a ClipData labelled "Text".
        if(android.os.Build.VERSION.SDK_INT < 11)
        {
            ((android.text.ClipboardManager)clipboard).setText(text);
        }
        else
        {
            ((ClipboardManager)clipboard).setPrimaryClip(ClipData.newPlainText("Text", text));
        }
        Toast.makeText(GameActivity.myActivity, text, Toast.LENGTH_LONG).show();
    }
}
