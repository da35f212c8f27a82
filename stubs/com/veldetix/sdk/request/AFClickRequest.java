package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.packet.AFHttpPacket;

/* Stand-in for the push-ad SDK's request (outside code) telling the server an ad was clicked. */
public class AFClickRequest extends AFPacketRequest {
    public AFClickRequest(AdInfo adInfo) {
        super(new AFHttpPacket("/clicked").put("impression_id", adInfo.impression.id),
                AFExceptionCode.INVALID_ADREQEST_CLICKED);
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.CLICK;
    }
}
