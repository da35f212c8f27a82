package com.veldetix.sdk.request;

import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.packet.AFHttpPacket;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;

/* Stand-in part of the push-ad SDK (outside code): a request that sends one packet to the ad server. */
abstract class AFPacketRequest extends AFRequest {
    private final AFHttpPacket packet;
    private final AFExceptionCode errorCode;

    AFPacketRequest(AFHttpPacket packet, AFExceptionCode errorCode) {
        this.packet = packet;
        this.errorCode = errorCode;
    }

    @Override
    public void start() {
        super.start();
        packet.setHttpPacketHandler(new AFRequestPacketHandler(this, errorCode));
        packet.setTimeout(getTimeout());
        AFHttpPacketProcessor.getInstance().addPacket(packet);
    }

    @Override
    public void cancel() {
        super.cancel();
        packet.cancel();
    }
}
