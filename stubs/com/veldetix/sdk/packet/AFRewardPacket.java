package com.veldetix.sdk.packet;

/* Stand-in for the push-ad SDK's reward packet (outside code): claims the reward of an impression. */
public class AFRewardPacket extends AFHttpPacket {
    public AFRewardPacket(String impressionId, String rewardToken) {
        super("/rewarded");
        put("impression_id", impressionId).put("reward_token", rewardToken);
    }
}
