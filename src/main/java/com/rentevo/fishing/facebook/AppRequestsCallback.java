/*
 * Handles the response to a Graph request that lists the user's app requests. On success it
 * collects the "request_id" of each entry in the response's "data" array. It then hands all of
 * them to the FacebookManager, which builds one delete batch carrying the two stored callbacks and
 * runs it. An error response or malformed JSON leads to no deletion at all.
 */
package com.rentevo.fishing.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppRequestsCallback implements Request.Callback
{
    /**
     * Manager that builds and runs the delete batch; the two callbacks below are passed through
     * unchanged to that batch.
     */
    private FacebookManager manager;
    private final Request.Callback requestCallback;
    private final RequestBatch.Callback batchCallback;
    
    public AppRequestsCallback(FacebookManager manager, 
            final Request.Callback requestCallback,
            final RequestBatch.Callback batchCallback)
    {
        this.manager = manager;
        this.requestCallback = requestCallback;
        this.batchCallback = batchCallback;
    }
    
    @Override
    public final void onCompleted(Response response)
    {
        FacebookRequestError error = response.getError();
        if(error != null )
        {
            // nothing to delete
        }
        else
        {
            ArrayList<String> requestIds = new ArrayList<String>();
            
            // getGraphObject is only reached when there is no error, and the inner object is
            // expected to carry a "data" array.
            JSONObject obj = response.getGraphObject().getInnerJSONObject();
            try
            {
                // A missing "data" or "request_id" key throws JSONException, which skips the whole
                // batch even for ids already collected.
                JSONArray array = obj.getJSONArray("data");
                
                for(int i=0; i<array.length(); i++) 
                {
                    JSONObject item = array.getJSONObject(i);
                    String requestId = item.getString("request_id");
                    requestIds.add(requestId);
                }
                
                // delete all received app requests in one batch
                if(requestIds.size() > 0)
                {
                    // An empty "data" array yields no batch, so no request is sent for zero ids.
                    RequestBatch batch = manager.createDeleteBatch(requestIds, 
                            this.requestCallback, this.batchCallback); 
                    manager.runBatch(batch);
                }
            }
            catch(JSONException e)
            {
                // malformed data: no requests are deleted
            }
        }
    }
}
