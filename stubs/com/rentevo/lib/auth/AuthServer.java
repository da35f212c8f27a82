/*
 * Stand-in for the auth server that AuthTask asks (a DRM/licence check). It runs on this
 * machine, on a port of its own, points ConfigKeys.authUrl at itself, and refuses every request
 * the way the server refuses a copy it does not license: "1|<message>".
 */
package com.rentevo.lib.auth;

import com.rentevo.lib.config.ConfigKeys;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuthServer implements HttpHandler {

    public static final String REFUSAL = "This copy of the game is not licensed.";

    /** The request bodies received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    private AuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static AuthServer start() throws IOException {
        AuthServer auth = new AuthServer();
        ConfigKeys.authUrl = "http://127.0.0.1:" + auth.server.getAddress().getPort() + "/auth";
        return auth;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        StringBuilder body = new StringBuilder();
        for (int c; (c = in.read()) >= 0; ) {
            body.append((char) c);
        }
        requests.add(body.toString());
        byte[] reply = ("1|" + REFUSAL).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
