package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFPhase;

/* Stand-in for the push-ad SDK's request phase (outside code): ready, in progress, finished. */
class AFRequest$Phase extends AFPhase<AFRequest, AFRequest$Phase.State> {
    enum State { READY, IN_PROGRESS, FINISHED }

    AFRequest$Phase(AFRequest owner) {
        super(owner, State.READY);
    }

    synchronized void start() {
        setPhase(State.IN_PROGRESS);
    }

    synchronized void finish() {
        setPhase(State.FINISHED);
    }

    synchronized boolean isInProgress() {
        return isPhase(State.IN_PROGRESS);
    }

    synchronized boolean isFinished() {
        return isPhase(State.FINISHED);
    }
}
