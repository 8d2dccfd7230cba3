// Stand-in for the two outside HTTP services the app calls: the calendar API (GET of CALENDAR_PATH
// serves a JSON file) and the report webhook (each POST to WEBHOOK_PATH is kept and printed). It
// runs on the JDK's own HTTP server and listens on this machine's loopback address only.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServer {
    public static final String CALENDAR_PATH = "/api/calendrier_data";
    public static final String WEBHOOK_PATH = "/webhook";

    /** The bodies posted to the webhook, oldest first. */
    public final List<String> posts = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer(Path calendarFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(CALENDAR_PATH, exchange -> {
            if (exchange.getRequestMethod().equals("GET")) {
                respond(exchange, 200, Files.readAllBytes(calendarFile));
            } else {
                respond(exchange, 405, new byte[0]);
            }
        });
        server.createContext(WEBHOOK_PATH, exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                posts.add(body);
                System.out.println("webhook received: " + body);
                respond(exchange, 204, null);
            } else {
                respond(exchange, 405, new byte[0]);
            }
        });
        server.start();
    }

    /** The full URL of a path on this server. */
    public String url(String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
