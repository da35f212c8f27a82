package com.facebook;

import com.facebook.model.GraphObject;

/* Stand-in for the Facebook SDK 3.x graph answer (outside sign-in service): the answer's JSON object, or an error. */
public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public final GraphObject getGraphObject() {
        return graphObject;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
