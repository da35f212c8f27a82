/*
 * Follow-up request sent for an impression that has already loaded. start reads the access token,
 * impression id and event index from that impression request and builds an AFActivePacket from
 * them. It hands the packet to the shared packet processor, and replies go to an
 * AFActiveRequest$AFActivePacketHandler bound to this request.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFActivePacket;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;

/**
 * 
 *         Ad Fresca アクティブリクエスト
 */
public class AFActiveRequest extends AFRequest {


    private AFActivePacket activePacket = null;
    
    private AFImpressionRequest impressionRequest = null;
    
    public AFActiveRequest(AFImpressionRequest request) {
        impressionRequest = request;
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.ACTIVE;
    }

    /**
     * リクエスト開始(非同期)
     */
    @Override
    public void start() {
        // The superclass start moves the phase and arms the timeout timer before any packet is
        // created.
        super.start();

        // Precondition: the wrapped impression request must have been started and must hold ad
        // info, because getAdInfo dereferences its impression packet.
        String impScriptPath = impressionRequest.getAdInfo().impression.accessToken;
        String adImpressionID = impressionRequest.getAdInfo().impression.id;
        int eventIndex = impressionRequest.getEventIndex();

        activePacket = new AFActivePacket(impScriptPath, adImpressionID, eventIndex);
        activePacket.setHttpPacketHandler(new AFActiveRequest$AFActivePacketHandler(this));
        activePacket.setTimeout(getTimeout());
        
        AFHttpPacketProcessor processor = AFHttpPacketProcessor.getInstance();
        processor.addPacket(activePacket);
    }

    public AFImpressionRequest getImpressionRequest() {
        return impressionRequest;
    }


}
