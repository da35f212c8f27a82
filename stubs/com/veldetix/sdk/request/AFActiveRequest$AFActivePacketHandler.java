package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFExceptionCode;

/* Stand-in for the push-ad SDK's active packet handler (outside code). */
class AFActiveRequest$AFActivePacketHandler extends AFRequestPacketHandler {
    AFActiveRequest$AFActivePacketHandler(AFActiveRequest request) {
        super(request, AFExceptionCode.INVALID_ADREQEST_ACTIVE);
    }
}
