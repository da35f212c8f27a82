package com.veldetix.sdk.reward;

/* Stand-in for the push-ad SDK's rewarded impression (outside code). */
public class AFRewardManager$RewardImpression {
    public String adImpressionId;
    public String rewardToken;
}
