package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * Stand-in for the Facebook SDK 3.x graph request (outside sign-in service): sends the path, the
 * parameters and the session's access token over HTTP to the graph address, a setting: the system
 * property facebook.graph.url (default https://graph.facebook.com).
 */
public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** The signed-in user, handed to the callback as a GraphUser. */
    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphObject graphObject = response.getGraphObject();
                callback.onCompleted(graphObject == null ? null : new GraphUser(graphObject.getInnerJSONObject()), response);
            }
        });
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends on a thread of its own; the callback runs on the main thread. */
    public final void executeAsync() {
        new RequestBatch(this).executeAsync();
    }

    /** Sends the request on the calling thread. An HTTP error or an "error" object in the answer is the response's error. */
    Response execute() {
        Uri.Builder uri = Uri.parse(System.getProperty("facebook.graph.url", "https://graph.facebook.com")).buildUpon()
                .appendEncodedPath(graphPath.startsWith("/") ? graphPath.substring(1) : graphPath);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
        }
        String shown = uri.build().toString();
        if (session != null && session.isOpened()) {
            uri.appendQueryParameter("access_token", session.getAccessToken());
            if (Settings.loggingBehaviors.contains(LoggingBehavior.INCLUDE_ACCESS_TOKENS)) {
                shown = uri.build().toString();
            }
        }
        Log.d("Request", httpMethod + " " + shown);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
            connection.disconnect();
            Object value = body.trim().isEmpty() ? null : new JSONTokener(body).nextValue();
            JSONObject json = value instanceof JSONObject ? (JSONObject) value : null;
            if (code >= 400 || (json != null && json.has("error"))) {
                JSONObject error = json == null ? null : json.optJSONObject("error");
                return new Response(null, new FacebookRequestError(code, error == null ? body : error.optString("message")));
            }
            return new Response(json == null ? null : new GraphObject(json), null);
        } catch (IOException e) {
            return new Response(null, new FacebookRequestError(-1, e.toString()));
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(-1, e.toString()));
        }
    }
}
