package com.veldetix.sdk.packet;

/* Stand-in for the push-ad SDK's active packet (outside code): turns a cached impression active. */
public class AFActivePacket extends AFHttpPacket {
    public AFActivePacket(String accessToken, String impressionId, int eventIndex) {
        super("/active");
        put("access_token", accessToken).put("impression_id", impressionId).put("event_index", eventIndex);
    }
}
