package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.packet.AFHttpPacket;

/* Stand-in for the push-ad SDK's session request (outside code). */
public class AFSessionRequest extends AFPacketRequest {
    public AFSessionRequest() {
        super(new AFHttpPacket("/session"), AFExceptionCode.INVALID_SESSION_REQUEST);
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.SESSION;
    }
}
