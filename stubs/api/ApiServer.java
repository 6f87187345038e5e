/*
 * Stand-in for the app's API, the server behind REACT_APP_API_URL: a small HTTP server on loopback
 * with its state in memory. A request needs "Authorization: Bearer <ID token>" with a token that the
 * Firebase Auth stand-in gave out, else it gets 401.
 *   GET /profile  -> {"isPremium": false}, true once setPremium named the user
 *   PUT /token    {"token": "..."} keeps that push token for the user
 */
package api;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {

    private final HttpServer server;
    private final Set<String> premiumUsers = ConcurrentHashMap.newKeySet();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for the app's "API_URL" setting */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void setPremium(String email) {
        premiumUsers.add(email);
    }

    public String getPushToken(String email) {
        return pushTokens.get(email);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String email = authorization == null || !authorization.startsWith("Bearer ") ? null
                : FirebaseAuth.getInstance().getEmailOfIdToken(authorization.substring("Bearer ".length()));
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (email == null) {
                answer(exchange, 401, "{\"error\": \"unauthorized\"}");
            } else if (route.equals("GET /profile")) {
                answer(exchange, 200, new JSONObject().put("isPremium", premiumUsers.contains(email)).toString());
            } else if (route.equals("PUT /token")) {
                pushTokens.put(email, new JSONObject(body).getString("token"));
                answer(exchange, 200, "{}");
            } else {
                answer(exchange, 404, "{\"error\": \"not found\"}");
            }
        } catch (JSONException e) {
            answer(exchange, 400, "{\"error\": \"bad request\"}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
