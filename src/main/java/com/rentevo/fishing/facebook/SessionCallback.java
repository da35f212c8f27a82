/*
 * Follows Facebook session state changes for the manager. An error hides the loading indicator and
 * reports event 202 unless the user cancelled. Otherwise the current callback type is captured and
 * then used to react to the state. In the REQUEST_OPEN flow that type is reset to NORMAL once the
 * state has moved past OPENING. An open session stores its access token, and an OPENED state with
 * no profile yet requests profile and friends. A closed session clears the profile and reports
 * event 204.
 */
package com.rentevo.fishing.facebook;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.rentevo.nexus2.Natives;

public final class SessionCallback implements Session.StatusCallback
{
	private FacebookManager manager;
	private CallbackType callbackType;
	
	SessionCallback(FacebookManager manager)
	{
    	this.manager = manager;
    	this.callbackType = CallbackType.NORMAL;
	}
    
	/**
	 * Delegates to the one-argument constructor, so the callback type starts as NORMAL whatever b
	 * holds.
	 */
	SessionCallback(FacebookManager manager, byte b)
	{
		this(manager);
	}
	
    /**
     * REQUEST_OPEN set here lasts until the first state change other than OPENING, which resets it
     * to NORMAL.
     */
    public final void setCallbackType(CallbackType callbackType)
    {
        this.callbackType = callbackType;
    }
    
    private CallbackType getCallbackType()
    {
    	return this.callbackType;
    }
    
    @Override
    public void call(Session session, SessionState state, Exception exception)
    {
        if(exception != null)
        {
            this.manager.hideLoading();    
            
            if (exception instanceof FacebookOperationCanceledException)
            {
                // cancelled by the user: not reported
            }
            else
            {
                Natives.handleCletEvent(111, 202, 0, 0);
            }
            return;
        }

        // The type is read before it may be reset, so the state change that ends the REQUEST_OPEN
        // flow still passes REQUEST_OPEN on to onSessionStateChange.
        CallbackType cbt = this.callbackType;
        // OPENING is an intermediate state, so the flow type survives it; any later state in the
        // REQUEST_OPEN flow resets the type, limiting it to one completed open.
        if( (cbt == CallbackType.NORMAL) || state.equals(SessionState.OPENING))
        { 
        	// keep the current callback type
        }
        else{

            this.manager.hideLoading();
            
            this.callbackType = CallbackType.NORMAL;
        }	
        onSessionStateChange(session, state, cbt);
    }
    
    private void onSessionStateChange(Session session, SessionState state, CallbackType callbackType)
    {
        if (session != null) 
        {
            if(session.isOpened()) {
                // The token is refreshed on every open state, token updates included, before any
                // request is made.
                this.manager.accessToken = session.getAccessToken();
                if(state.equals(SessionState.OPENED)) { 
                    /**
                     * get user profile && friend list.
                     */
                    if(this.manager.myProfile == null) {
                        this.manager.callbackState = 0;	// reset the retry count
                        // Skipped when a profile already exists, so a session that opens again
                        // does not refetch it.
                        this.manager.requestFriendsAndMe(callbackType);
                    }
                }
                else if(state.equals(SessionState.OPENED_TOKEN_UPDATED)){
                    // nothing to do on a token update
                }
            }
            else if(session.isClosed()){
                // Clearing the profile makes the next OPENED state fetch it again.
                this.manager.myProfile = null;
                Natives.handleCletEvent(111, 204, 0, 0);
            }
        }
    }
}
