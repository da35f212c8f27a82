/*
 * Parses a friend-list response into ProfileData entries and adds them to the manager's
 * friendProfiles map, keyed by user id. It then calls manager.onFriendListFetched. That call is
 * made in every case: after an error response, after malformed JSON, or after a full parse, so the
 * manager moves on whatever the outcome.
 */
package com.rentevo.fishing.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendListCallback implements Request.Callback
{
    private FacebookManager manager;
    
    FriendListCallback(FacebookManager manager)
    {
        this.manager = manager;
    }

	@Override
	public void onCompleted(Response response)
	{
		FacebookRequestError error = response.getError();
		if( error  != null ) 
		{
			// the friend list is left unchanged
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
					// A missing uid, name or pic_square throws JSONException, and the catch then
					// ends the loop, keeping the friends parsed before that entry.
					long uid = info.getLong("uid");
					String name = info.getString("name");
					String picture = info.getString("pic_square");

                    ProfileData profile = new ProfileData();
                    profile.setId(uid);
                    profile.setName(name);
                    // setImageUrl stores an empty URL unless the picture ends in a short jpg or
                    // png file name.
                    profile.setImageUrl(picture);

                    // a friend that is already known keeps its first entry
                    if (!manager.friendProfiles.containsKey(profile.getId())) 
                    {
                        manager.friendProfiles.put(profile.getId(), profile);
                    }
				}
			}
			catch (JSONException e)
			{
				// malformed data ends the parsing
			}
		}		
		manager.onFriendListFetched();
	}
}
