package com.veldetix.sdk.request;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.packet.AFHttpPacket;
import com.veldetix.sdk.packet.AFHttpPacketHandler;

/* Stand-in part of the push-ad SDK (outside code): finishes a request when its packet is answered, reporting a failed one. */
class AFRequestPacketHandler implements AFHttpPacketHandler {
    private final AFRequest request;
    private final AFExceptionCode errorCode;

    AFRequestPacketHandler(AFRequest request, AFExceptionCode errorCode) {
        this.request = request;
        this.errorCode = errorCode;
    }

    @Override
    public void onPacketFinished(AFHttpPacket packet) {
        if (packet.isError()) {
            request.error();
            AFGlobal.onExceptionCaught(new AFException(errorCode));
        }
        request.finish();
    }
}
