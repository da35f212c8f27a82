package com.veldetix.sdk.packet;

/*
 * Stand-in for the push-ad SDK's packet processor (outside code). The ad server's address is a
 * setting: the system property veldetix.server (default http://localhost).
 */
public class AFHttpPacketProcessor {
    private static final AFHttpPacketProcessor instance = new AFHttpPacketProcessor();

    public static AFHttpPacketProcessor getInstance() {
        return instance;
    }

    /** Sends the packet on a thread of its own. */
    public void addPacket(final AFHttpPacket packet) {
        packet.initiated = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                processPacket(packet);
            }
        }, "AFHttpPacket").start();
    }

    /** Sends the packet on the calling thread. */
    public void processPacket(AFHttpPacket packet) {
        packet.initiated = true;
        if (!packet.isCanceled()) {
            packet.process(System.getProperty("veldetix.server", "http://localhost"));
        }
    }
}
