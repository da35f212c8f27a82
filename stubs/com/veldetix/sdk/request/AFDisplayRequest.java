package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.packet.AFHttpPacket;

/* Stand-in for the push-ad SDK's request (outside code) telling the server an impression was shown. */
public class AFDisplayRequest extends AFPacketRequest {
    public AFDisplayRequest(AFImpressionRequest request) {
        super(new AFHttpPacket("/displayed").put("impression_id", request.getAdInfo().impression.id),
                AFExceptionCode.INVALID_ADREQEST_DISPLAYED);
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.DISPLAY;
    }
}
