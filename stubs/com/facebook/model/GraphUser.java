package com.facebook.model;

import org.json.JSONObject;

/* Stand-in for the Facebook SDK 3.x graph user (outside sign-in service): the "me" answer. */
public class GraphUser extends GraphObject {
    public GraphUser(JSONObject json) {
        super(json);
    }

    public final String getId() {
        return getInnerJSONObject().optString("id", null);
    }

    public final String getName() {
        return getInnerJSONObject().optString("name", null);
    }

    public final String getUsername() {
        return getInnerJSONObject().optString("username", null);
    }

    public final String getLink() {
        return getInnerJSONObject().optString("link", null);
    }
}
