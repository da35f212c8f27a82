package com.veldetix.sdk.packet;

/* Stand-in for the push-ad SDK's ad image packet (outside code). */
public class AFImageDownloadPacket extends AFHttpPacket {
    AFImageDownloadPacket() {
        super("/image");
    }
}
