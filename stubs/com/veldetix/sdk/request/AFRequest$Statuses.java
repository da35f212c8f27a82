package com.veldetix.sdk.request;

/* Stand-in for the push-ad SDK's request status flags (outside code). */
class AFRequest$Statuses {
    private volatile boolean canceled, error;

    AFRequest$Statuses(AFRequest owner) {
    }

    void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    void error() {
        error = true;
    }

    boolean isError() {
        return error;
    }
}
