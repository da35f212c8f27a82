package com.facebook.model;

import org.json.JSONObject;

/* Stand-in for the Facebook SDK 3.x graph object (outside sign-in service): one JSON object of an answer. */
public class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public final JSONObject getInnerJSONObject() {
        return json;
    }

    public final Object getProperty(String name) {
        return json.opt(name);
    }
}
