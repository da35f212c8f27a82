/*
 * Runnable that builds an AdCommand with the argument 101 when run, sets its text to the stored
 * string, then reads the owner's installReceiver into a local.
 */
package com.example.ads;

import com.platform.install.InstallReceiver;

final class DelayedTextSet implements Runnable {

    private AdManager owner;
    private String text;

    DelayedTextSet(AdManager owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        AdCommand cmd = new AdCommand(101);
        cmd.text = text;
        InstallReceiver receiver = owner.installReceiver;
    }

}
