/*
 * Builds the manager's myProfile from the current user's Graph data: the id, the name and the
 * picture URL found under picture.data.url. Nothing changes when the response has an error or the
 * user is null. The picture URL falls back to an empty string when the nested JSON is missing.
 * setImageUrl may still reduce it to empty if it is not a short jpg or png link.
 */
package com.rentevo.fishing.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileCallback implements Request.GraphUserCallback
{
    private FacebookManager manager;
    
    ProfileCallback(FacebookManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void onCompleted(GraphUser user, Response response)
    {
        FacebookRequestError error = response.getError();
        if( error  != null )
        {
            // the profile is left unchanged
        }
        else
        {
            if(user != null)
            {
                // Assigning myProfile is what RequestOpenCallback checks to stop its retries, and
                // what SessionCallback checks before requesting the profile again.
                manager.myProfile = new ProfileData();
                // setIdFromString leaves the id at 0 if the Graph id is not a number.
                manager.myProfile.setIdFromString(user.getId());
                manager.myProfile.setName(user.getName());
                
                String imageUrl = "";
                JSONObject picObj = (JSONObject)user.getProperty("picture");
                try
                {
                    // The picture is expected as {"data":{"url":...}}; a missing data or url key
                    // lands in the catch below.
                    JSONObject dataObj = picObj.getJSONObject("data");
                    imageUrl = dataObj.getString("url");
                }
                catch (JSONException e)
                {
                    imageUrl = "";
                }
                manager.myProfile.setImageUrl(imageUrl);
                StringBuffer sb = new StringBuffer();
                sb.append("[Facebook] requestMyProfile");
                sb.append("\nuser.getName() : " + user.getName());
                sb.append("\nuser.getId() : ");
                sb.append(user.getId());
                sb.append("\nuser.getUsername() : ");
                sb.append(user.getUsername());
                sb.append("\nuser.getLink() : ");
                sb.append(user.getLink());
                sb.append("\nuser.getPicture : ");
                sb.append(imageUrl);
            }
        }
    }
}
