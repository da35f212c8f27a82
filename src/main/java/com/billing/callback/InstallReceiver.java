package com.billing.callback;

import java.util.List;

/**
 * Told once a consume of several purchases has finished: the purchases and, at the same index,
 * each one's IabResult.
 */
public interface InstallReceiver {
    void onConsumeFinished(List purchases, List results);
}
