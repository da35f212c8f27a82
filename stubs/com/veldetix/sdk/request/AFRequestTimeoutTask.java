package com.veldetix.sdk.request;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;

import java.util.TimerTask;

/* Stand-in for the push-ad SDK's request timeout (outside code): a request still running is cancelled as an error. */
class AFRequestTimeoutTask extends TimerTask {
    private final AFRequest request;

    AFRequestTimeoutTask(AFRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (request.isInProgress()) {
            request.error();
            request.cancel();
            request.finish();
            AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.AD_TIMEOUT.getType(),
                    AFExceptionCode.AD_TIMEOUT.getMessage(request.getTimeout())));
        }
    }
}
