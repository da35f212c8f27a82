package com.veldetix.sdk.packet;

/* Stand-in for the push-ad SDK's impression packet (outside code): asks the ad server for an ad. */
public class AFImpressionPacket extends AFHttpPacket {
    public AFImpressionPacket(int eventIndex, boolean isCache) {
        super("/impression");
        put("event_index", eventIndex).put("is_cache", isCache);
    }
}
