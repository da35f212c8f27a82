package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.packet.AFHttpPacket;
import com.veldetix.sdk.push.AFPushManager$AFPushToken;

/* Stand-in for the push-ad SDK's request (outside code) telling the server a push notification was opened. */
public class AFPushRunRequest extends AFPacketRequest {
    public AFPushRunRequest(AFPushManager$AFPushToken token) {
        super(new AFHttpPacket("/push_notification").put("push_token", token),
                AFExceptionCode.INVALID_PUSH_RUN_REQUEST);
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.PUSH_RUN;
    }
}
