/*
 * Sends requests through CoreHttpClientConnection to a JDK HttpServer on the loopback address,
 * then checks both what the server saw and what the connection delivered to native code under its
 * handle. handle logs each request into seen as method, URI, X-Game header and body. It serves a
 * Basic-auth protected path, a redirect to it, a slow path and a 70000-byte body. finished waits
 * until "end" has been delivered and returns the whole list: status, header text, progress counts,
 * total length, body, then "end".
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends LaunchedGame {
    private HttpServer server;
    private String base;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * Larger than the 32768-byte first progress step asserted below, so the body arrives in more
     * than one step.
     */
    private final byte[] big = new byte[70000];

    @Before
    public void startServer() throws IOException {
        // Each byte holds i mod 256 once cast, so a misplaced chunk breaks the body comparison.
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        // Port 0 takes any free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Game") + " " + body);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (ex.getRequestURI().getPath().equals("/private")
                && !("Basic " + Base64.getEncoder().encodeToString("player:secret".getBytes())).equals(auth)) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"game\"");
            ex.sendResponseHeaders(401, -1);
            ex.close();
            return;
        }
        if (ex.getRequestURI().getPath().equals("/moved")) {
            // The redirect names the same server as localhost, a different host from 127.0.0.1.
            ex.getResponseHeaders().add("Location", base.replace("127.0.0.1", "localhost") + "/private");
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        if (ex.getRequestURI().getPath().equals("/slow")) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] reply = ex.getRequestURI().getPath().equals("/big") ? big : "ok".getBytes();
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static List<Object> finished(long handle) throws InterruptedException {
        waitFor(() -> ShadowGameJNILib.delivered(handle).contains("end"));
        return ShadowGameJNILib.delivered(handle);
    }

    @Test
    public void getWithQueryAndHeadersDeliversStatusHeadersProgressBodyAndEnd() throws Exception {
        CoreHttpClientConnection connection = new CoreHttpClientConnection(41L);
        // The query string is appended after '?', and the headers are newline-separated "Name:
        // value" lines; X-Game reaches the server.
        assertTrue(connection.sendRequest((byte) CoreHttpClientConnection.HTTP_REQ_MTD_GET, base + "/big", "level=3&name=a",
                "X-Game: kakotama\nAccept: */*", 5000, false));
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier() instanceof PlatformHostnameVerifier);
        List<Object> got = finished(41L);
        assertEquals("GET /big?level=3&name=a kakotama ", seen.get(0));
        assertEquals(200, got.get(0));
        // JDK HttpServer normalizes header names, hence "Content-type".
        assertTrue(((String) got.get(1)).contains("Content-type: application/octet-stream"));
        // Progress counts start at 32768, and the count just before the body is the full length.
        assertEquals(32768, got.get(2));
        assertEquals(big.length, got.get(got.size() - 3));
        assertArrayEquals(big, (byte[]) got.get(got.size() - 2));

        // Handle 0 and method 0 serve only to show that a request with the last argument true
        // leaves a default hostname verifier other than PlatformHostnameVerifier.
        new CoreHttpClientConnection(0L).sendRequest((byte) 0, base + "/", null, null, 5000, true);
        assertTrue(!(HttpsURLConnection.getDefaultHostnameVerifier() instanceof PlatformHostnameVerifier));
    }

    @Test
    public void postSendsTheBodyAndUserPasswordInTheUrlAnswersTheChallenge() throws Exception {
        new CoreHttpClientConnection(42L).sendRequest((byte) CoreHttpClientConnection.HTTP_REQ_MTD_POST, base + "/score", "points=12",
                null, 5000, true);
        assertEquals(200, finished(42L).get(0));
        // With no headers given, X-Game is logged as null.
        assertEquals("POST /score null points=12", seen.get(0));

        // Credentials in the URL answer the 401 challenge, so the retry gets 200 and "ok".
        new CoreHttpClientConnection(43L).sendRequest((byte) 0, base.replace("://", "://player:secret@") + "/private", null, null, 5000, true);
        List<Object> got = finished(43L);
        assertEquals(200, got.get(0));
        assertArrayEquals("ok".getBytes(), (byte[]) got.get(got.size() - 2));

        // The user and password go only to the host that the URL names, not to one it is moved to.
        new CoreHttpClientConnection(47L).sendRequest((byte) 0, base.replace("://", "://player:secret@") + "/moved", null, null, 5000, true);
        assertEquals(401, finished(47L).get(0));
    }

    @Test
    public void failuresReportStatusZeroAndAClearedConnectionGivesNoNotices() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket again leaves a port with no listener, so the
        // connect fails.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = free.getLocalPort();
        }
        new CoreHttpClientConnection(44L).sendRequest((byte) 0, "http://127.0.0.1:" + closedPort + "/", null, null, 5000, true);
        assertEquals(0, finished(44L).get(0));
        // A 300 ms timeout against a reply that takes 2 seconds also ends in status 0.
        new CoreHttpClientConnection(45L).sendRequest((byte) 0, base + "/slow", null, null, 300, true);
        assertEquals(0, finished(45L).get(0));

        CoreHttpClientConnection cleared = new CoreHttpClientConnection(46L);
        cleared.sendRequest((byte) 0, base + "/", null, null, 5000, true);
        // After clearParentConnection the connection field goes to null, and nothing is delivered
        // under handle 46, not even "end".
        cleared.clearParentConnection();
        waitFor(() -> cleared.connection == null);
        assertTrue(ShadowGameJNILib.delivered(46L).isEmpty());
    }
}
