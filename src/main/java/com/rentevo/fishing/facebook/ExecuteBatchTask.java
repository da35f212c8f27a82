/*
 * Runnable that calls executeAsync on the given RequestBatch when run, letting the caller choose
 * which thread starts the batch.
 */
package com.rentevo.fishing.facebook;

import com.facebook.RequestBatch;

final class ExecuteBatchTask implements Runnable
{
    private FacebookManager manager;
    
    private final RequestBatch batch;
    
    ExecuteBatchTask(FacebookManager manager, final RequestBatch batch)
    {
        this.batch = batch;
    }
    
    @Override
    public void run()
    {
        this.batch.executeAsync();
    }
}
