/*
 * Runnable that calls executeAsync on the given Request when run, letting the caller choose which
 * thread starts the request.
 */
package com.rentevo.fishing.facebook;

import com.facebook.Request;

final class ExecuteRequestTask implements Runnable
{
    private FacebookManager manager;
    
    private final Request request;
    
    ExecuteRequestTask(FacebookManager manager, final Request request)
    {
        this.request = request;
    }
    
    @Override
    public void run()
    {
        this.request.executeAsync();
    }
}
