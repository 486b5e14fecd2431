// Stand-in for the game's server, which can't be had here; the SDK reaches it through http.proxyHost/Port.
package com.zensatix.server;

import com.gdsdk.utils.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameServer {
    private final String secretKey;
    private final HttpServer server;
    private final Set<String> seen = new HashSet<>();

    public GameServer(String secretKey) throws IOException {
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gdt/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String reply = "{\"state\":0}";
        switch (exchange.getRequestURI().getPath()) {
            case "/gdt/activeCallback":
                if (signed(q, "cid dev gid imei pid refer time")) reply = "{\"state\":1}";
                break;
            case "/gdt/rlogsCallbackCheck":
                if (signed(q, "cid dev gid pid refer time uid")) reply = callback("user " + q.get("gid") + " " + q.get("uid"), "");
                break;
            case "/gdt/getCbkLimitState/":
                if (signed(q, "cid gid pid refer time uid")) reply = callback("order " + q.get("moid"), ",\"amount\":" + q.get("amount"));
                break;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private boolean signed(Map<String, String> q, String fields) {
        StringBuilder sb = new StringBuilder();
        for (String key : fields.split(" ")) {
            sb.append(key).append('=').append(q.get(key));
        }
        return Util.Md5(sb + secretKey).equals(q.get("sign"));
    }

    private String callback(String what, String extra) {
        return "{\"state\":1,\"data\":{\"is_callback\":" + (seen.add(what) ? 1 : 0) + extra + "}}";
    }
}
