/*
 * Parses a response whose entries carry uid, name and pic_square, and appends each profile to the
 * manager's friendProfileList and friendProfileMap. It then reports the event code given at
 * construction, or 1 when that code is -1. An error response reports that code with -2 as the
 * third argument, and a full parse reports it with 0. Malformed JSON reports nothing, while the
 * profiles parsed before the bad entry stay added.
 */
package com.rentevo.fishing.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.rentevo.nexus2.Natives;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TargetedProfilesCallback implements Request.Callback
{
    private FacebookManager manager;
    private final int eventCode;
    
    public TargetedProfilesCallback(FacebookManager manager, int eventCode)
    {
        this.manager = manager;
        this.eventCode = eventCode;
    }
    
    @Override
    public final void onCompleted(Response response)
    {
        FacebookRequestError error = response.getError();
        if(error != null)
        {
            Natives.handleCletEvent(111, this.eventCode != -1 ? this.eventCode : 1, -2, 0);
        }
        else
        {
            JSONObject obj = response.getGraphObject().getInnerJSONObject();
            try
            {   
                JSONArray array = obj.getJSONArray("data");
                for( int i=0; i<array.length(); i++) 
                {
                    JSONObject info = array.getJSONObject(i);
                    long uid = info.getLong("uid");
                    String name = info.getString("name");
                    String picture = info.getString("pic_square");

                    ProfileData profile = new ProfileData();
                    profile.setId(uid);
                    profile.setName(name);
                    profile.setImageUrl(picture);

                    // No duplicate check is made: a uid seen twice is appended to the list twice,
                    // while the map keeps the later profile.
                    manager.friendProfileList.add(profile);
                    manager.friendProfileMap.put(profile.getId(), profile);
                }
                Natives.handleCletEvent(111, this.eventCode != -1 ? this.eventCode : 1, 0, 0);
            }
            catch(JSONException e)
            {
                // malformed data: no event is sent
            }
        }
    }
}
