package com.rentevo.fishing.facebook;

import java.util.Arrays;
import java.util.List;

/**
 * Permission and field lists come from Arrays.asList, so they are fixed-size: add and remove
 * throw. The friend callbacks read uid, name and pic_square from each row.
 */
public final class FacebookPermissions 
{
    private static boolean sessionChecked;
	private static boolean sessionOpening;
    private static boolean loginPending;
    private static String FQL_PATH = "/fql";
    private static int MAX_RETRIES = 3;
    
	/**
	 * facebook request permissions list
	 */
	// read permissions
	public static final List<String> READ_PERMISSIONS = Arrays.asList("read_friendlists");
	// publish permissions
	public static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
	// field list to get the user's profile
	public static final List<String> PROFILE_FIELDS = Arrays.asList("name", "picture", "verified",  "installed", "username");
	// field list to get friend info
	public static final List<String> FRIEND_FIELDS = Arrays.asList("uid", "name", "pic_square", "is_app_user" );
}
