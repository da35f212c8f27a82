package com.veldetix.sdk.push;

import java.util.HashMap;

/* Stand-in for the push-ad SDK's push token (outside code): the fields of the token's JSON. */
public class AFPushManager$AFPushToken extends HashMap<String, Object> {
}
