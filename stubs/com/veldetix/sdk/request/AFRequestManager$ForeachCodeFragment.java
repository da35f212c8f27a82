package com.veldetix.sdk.request;

/* Stand-in for the push-ad SDK's callback (outside code) of AFRequestManager.foreach. */
public interface AFRequestManager$ForeachCodeFragment {
    void run(int eventIndex, AFRequest request);
}
