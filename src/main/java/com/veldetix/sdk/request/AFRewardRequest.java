/*
 * Reward request that does all its network work inside start on the calling thread. start builds
 * an AFRewardPacket from the impression id and reward token, has the shared processor process it
 * directly, marks the request as errored if the packet failed, and then finishes. getAdInfo
 * exposes the packet's ad info and returns null until start has created the packet.
 */
package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFRewardPacket;
import com.veldetix.sdk.reward.AFRewardManager$RewardImpression;

/**
 * リワードリクエストクラス
 * 
 */
public class AFRewardRequest extends AFRequest {

    private AFRewardManager$RewardImpression impression = null;
    private AFRewardPacket rewardPacket = null;


    public AFRewardRequest(AFRewardManager$RewardImpression imp) {
        impression = imp;
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.REWARD;
    }

    public AdInfo getAdInfo() {
        return (rewardPacket == null ? null : rewardPacket.getAdInfo());
    }

    /**
     * リクエスト開始(同期)
     */
    @Override
    public void start() {

        // The superclass start moves the phase to started and arms the timeout timer before the
        // packet runs.
        super.start();

        /*
         * パケット生成
         */
        rewardPacket = new AFRewardPacket(impression.adImpressionId, impression.rewardToken);
        rewardPacket.setTimeout(getTimeout());

        /*
         * リクエストを発行する。
         */
        AFHttpPacketProcessor packetProcessor
            = AFHttpPacketProcessor.getInstance();
        // Unlike the queued addPacket used by the other requests, processPacket is followed at
        // once by a read of the packet's error state, so the outcome is expected to be known when
        // this call returns.
        packetProcessor.processPacket(rewardPacket);

        /*
         * 要求結果からエラーなら、エラー状態に遷移しリクエストを終了させる。
         */
        if (rewardPacket.isError()) {
            // The error flag is set before finish, so anyone who sees the request finished also
            // sees its error state.
            error();
        }

        finish();
    }
}
