package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFExceptionCode;

/* Stand-in for the push-ad SDK's impression packet handler (outside code). */
class AFImpressionRequest$ImpressionPacketHandler extends AFRequestPacketHandler {
    AFImpressionRequest$ImpressionPacketHandler(AFImpressionRequest request) {
        super(request, AFExceptionCode.INVALID_ADREQEST_IMPRESSION);
    }
}
