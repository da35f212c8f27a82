package com.rentevo.nexus2.iap.skt;

import com.google.gson.Gson;

/**
 * GSON를 이용한 변환
 *
 */
public class GsonConverter implements Converter 
{
    /**
     * One Gson is built per converter and reused for every call. The factory holds a single shared
     * instance of this class.
     */
    private final Gson mGson;
    
    public GsonConverter()
    {
        mGson = new Gson();
    }
    
    /**
     * @CommandRequest를 Json String형식으로 변환
     * @param request
     * @return Json String format
     */
    @Override
    public String toJson(CommandRequest request) 
    {
        return mGson.toJson(request);
    }
    
    
    /**
     * Json String형태의 데이터를 @Response 객체로 변환
     * @param response Json string 형태
     * @return
     */
    @Override
    public Response fromJson( String response ) 
    {
        return mGson.fromJson( response, Response.class );
    }
    
    @Override
    public VerifyReceipt fromJson2VerifyReceipt ( String response ) 
    {
        // Same parse as fromJson, but into VerifyReceipt instead of Response.
        return mGson.fromJson( response, VerifyReceipt.class );
    }
}
