package com.veldetix.sdk.packet;

/* Stand-in part of the push-ad SDK (outside code): told when a packet has its answer. */
public interface AFHttpPacketHandler {
    void onPacketFinished(AFHttpPacket packet);
}
