/*
 * Runnable that removes the last element of host.stack; on an empty stack the index would be -1.
 */
package com.example.ads;

final class TrimTask implements Runnable {

    private AdController host;

    TrimTask(AdController host) {
        this.host = host;
    }

    public final void run() {
        host.stack.remove(host.stack.size() - 1);
    }

}
