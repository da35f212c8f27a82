package com.talmetec.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

/**
 * The main entry point for event tracking in the application. The class
 * offers a set of static helper methods to initialize, configure, and track user events.
 */
public final class EventTracker {

    private static String TAG = "EventTracking";

    /**
     * Initializes automatic event tracking for the specified {@link Application}.
     */
    public static void initialize(Application p_application)
    {
        // The config and session singletons are initialized before the observer and install
        // receiver are created with the application.
        TrackerConfig.getInstance().initialize(p_application);
        SessionManager.getInstance().initialize(p_application);
        new AppLifecycleObserver(p_application, new EventSender(p_application));
        InstallReceiver.register(p_application);
    }
    
    /**
     * Stores the specified user name in the session.
     *
     * @param p_context The activity that invokes this static method.
     * @param p_username The code defined by the user to identify the user.
     */
    public static void setUsername(Context p_context ,String p_username)
    {
    	SessionManager.getInstance().setUsername(p_context, p_username);
    }

    /**
     * Fetches the registered user name that is in the session.
     * @return The registered user name used to identify the user as sent by the app (registered username)
     */
    public static String getUsername()
    {
        return SessionManager.getInstance().getUsername();
    }

    /**
     * Tracks a user purchase.
     *
     * @param p_context The activity that invokes this static method.
     * @param p_purchaseValue The first value of the purchase event.
     * @param p_usd The purchase value in U.S. dollars.
     * @param p_transactionId The unique transaction identifier that is defined by the user.
     */
    public static void trackPurchase(Context p_context, String p_purchaseValue, double p_usd, String p_transactionId)
    {
        //Tracking purchase
    	new EventSender(p_context, p_purchaseValue, p_usd, p_transactionId).send(); 
    }

    /**
     * Tracks a user registration.
     *
     * @param p_context The activity that invokes this static method.
     * @param p_features The value sent with the registration under the username key.
     */
    public static void trackRegistration(Context p_context, String p_features)
    {
        //Tracking registration
        new RegistrationEvent(p_context, p_features).send();
    }

    /**
     * Enables or disables logging.
     * 
     * @param p_enabled Enable or disable logs
     */
    public static void setLoggingEnabled(boolean p_enabled)
    {
    	TrackerConfig.getInstance().setLoggingEnabled(p_enabled);
    }
    
    /**
     * Sends the events that are still pending.
     * 
     * @param p_context The Application or Activity that invokes this static method
     */
    public static void sendPendingEvents(Context p_context)
    {
    	BaseEvent.sendPendingEvents(p_context);
    }

    /**
     * Prompts the user to rate the app. The prompt is only shown when the device is connected, the user has not
     * rated the app yet, the app has been launched at least five times and the first launch was more than five days ago.
     */
    public static void promptForRating(Activity p_activity)
    {
    	boolean result = false;
		RatingDialogHelper helper = new RatingDialogHelper(p_activity);

		String storeName = "Google Play";

		int NUMBER_OF_LAUNCHES_REQUIRED = 5;
		// Five days in milliseconds: 5*24*60*60*1000 = 432,000,000. This fits in an int before it
		// is widened to long.
		long DAYS_REQUIRED_FOR_PROMPT = 5 * 24 * 60 * 60 * 1000;

		// These preference keys and the file name are persisted. Renaming any of them loses the
		// stored counts, dates and rated flag.
		String RATING_NUMBER_OF_LAUNCHES = "Fiksu.numberOfLaunches";
		String RATING_ALREADY_RATED = "Fiksu.alreadyRated";
		String RATING_FIRST_LAUNCHED_AT = "Fiksu.firstLaunchedAt";

		// no prompt without an application name
		if (helper.appName != null) {

		    // verify if a valid mobile network exists
		    ConnectivityManager connManager = (ConnectivityManager) helper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when no network is active. Without a connection
		    // nothing is counted or stored.
		    boolean hasConnection = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()  );
		  
		    if (hasConnection) { 

			String preferenceFile = "Fiksu.ratingsDictionary";
		    SharedPreferences preferences = helper.context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
		    
			//Check if user has already rated
			if (!preferences.getBoolean(RATING_ALREADY_RATED, false) )
			{
				SharedPreferences.Editor editor = preferences.edit();				
		        // This counts calls made while connected and not yet rated, not every app start.
		        int numberOfLaunches = preferences.getInt(RATING_NUMBER_OF_LAUNCHES , 0) + 1;
		        editor.putInt(RATING_NUMBER_OF_LAUNCHES, numberOfLaunches);
		
		        Date today = new Date();
		        
		        //Without a stored first launch date the first launch is today
		        long firstLaunchedAt = preferences.getLong(RATING_FIRST_LAUNCHED_AT, today.getTime());
		        
		        // On the first call firstLaunchedAt defaults to now, so the difference is 0 and
		        // this is false.
		        boolean hasEnughInstallTime = today.getTime() - firstLaunchedAt > DAYS_REQUIRED_FOR_PROMPT;
		        				
				//Save the date of first launch, when it is equal to today
				if (today.getTime() == firstLaunchedAt)
				{
					// The date is written only when none was stored (or the stored one equals
					// now), so a first date is never moved forward.
					editor.putLong(RATING_FIRST_LAUNCHED_AT, today.getTime());
				}
				
				// commit writes synchronously, so the counter and date are saved before any dialog
				// is built.
				editor.commit();
				
		        //It does not create the alert dialog if fewer than 5 launches have occurred or
		        //it has been less than the number of days required for prompt
		        if (numberOfLaunches >= NUMBER_OF_LAUNCHES_REQUIRED && hasEnughInstallTime) result = true;

			}
		    }
		}
		
		// The dialog shows only when every gate passed. For example, the fifth connected call six
		// days after the first one shows it.
		if (result) {
		    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( helper.context );
		    alertDialogBuilder.setTitle("Enjoying " + helper.appName + "?");
		    alertDialogBuilder.setMessage("If so, please rate it in "+storeName+".  It takes less than a minute and we appreciate your support!");
		
		    // The outcome of each button is handled by the matching listener held in the helper.
		    alertDialogBuilder.setPositiveButton("Rate " + helper.appName, helper.rateListener);
		    alertDialogBuilder.setNegativeButton("No thanks", helper.declineListener);
		    alertDialogBuilder.setNeutralButton("Remind me later", helper.remindLaterListener);
		
		    alertDialogBuilder.show();
		 }
    }
    
}
