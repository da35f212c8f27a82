/*
 * Batch callback that keeps a FacebookManager reference and does nothing when a batch completes.
 */
package com.rentevo.fishing.facebook;

import com.facebook.RequestBatch;

public final class BatchLogCallback implements RequestBatch.Callback
{
    private FacebookManager manager;
    
    public BatchLogCallback(FacebookManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public final void onBatchCompleted(RequestBatch batch)
    {
    }
}
