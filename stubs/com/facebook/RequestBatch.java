package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Stand-in for the Facebook SDK 3.x request batch (outside sign-in service): sends its requests one
 * after the other on a thread of its own, then runs each request's callback and the batch's callbacks,
 * in order, on the main thread.
 */
public class RequestBatch {
    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    private final List<Request> requests = new ArrayList<Request>();
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public RequestBatch(Request... requests) {
        this.requests.addAll(Arrays.asList(requests));
    }

    public final boolean add(Request request) {
        return requests.add(request);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public final void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Response> responses = new ArrayList<Response>();
                for (Request request : requests) {
                    responses.add(request.execute());
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < requests.size(); i++) {
                            requests.get(i).callback.onCompleted(responses.get(i));
                        }
                        for (Callback callback : callbacks) {
                            callback.onBatchCompleted(RequestBatch.this);
                        }
                    }
                });
            }
        }, "RequestBatch").start();
    }
}
