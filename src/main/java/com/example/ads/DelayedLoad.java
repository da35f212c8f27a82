/*
 * Runnable that builds an AdCommand from the stored zip id when run, then reads the owner's
 * installReceiver into a local.
 */
package com.example.ads;

import com.platform.install.InstallReceiver;

final class DelayedLoad implements Runnable {

    private AdManager owner;
    private int zipId;

    DelayedLoad(AdManager owner, int zipId) {
        this.owner = owner;
        this.zipId = zipId;
    }

    public final void run() {
        new AdCommand(zipId);
        InstallReceiver receiver = owner.installReceiver;
    }

}
