/*
 * Tracking server stand-in. The ad-tracking server is not rebuilt: this plain HTTP server (the
 * JDK's com.sun.net.httpserver) listens on the loopback address and port that the app's settings
 * name, records each request's path and query, answers /qsdk_cp with the target campaign that a
 * test sets (empty when unset) and 200 to the rest.
 */
package jp.co.talmefen.request;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TrackingServerStandIn {
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    public volatile String targetCampaign = "";

    /** hostAndPort as the settings give it, "host:port". */
    public TrackingServerStandIn(String hostAndPort) throws IOException {
        int colon = hostAndPort.lastIndexOf(':');
        server = HttpServer.create(new InetSocketAddress(hostAndPort.substring(0, colon),
                Integer.parseInt(hostAndPort.substring(colon + 1))), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
            notifyAll();
        }
        byte[] body = (path.equals("/qsdk_cp") ? targetCampaign : "").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Waits for the first request whose path starts with pathPrefix; null when the time runs out. */
    public synchronized String await(String pathPrefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (String r : requests) {
                if (r.startsWith(pathPrefix)) return r;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }
}
