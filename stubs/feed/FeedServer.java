// Stand-in for the station-feed server (not available): serves the stations list and beach images from a folder.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small HTTP server on 127.0.0.1 that serves files from a folder. In .json files the text
 * {base} is replaced by the server's own base address, so a list can name its image addresses.
 */
public class FeedServer {

    private final int requestedPort;
    private final File folder;
    private HttpServer server;

    /** Creates a server for the folder; port 0 picks any free port on start. */
    public FeedServer(int port, File folder) {
        this.requestedPort = port;
        this.folder = folder.getAbsoluteFile();
    }

    /** Binds to 127.0.0.1 and starts serving. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops serving at once. */
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Returns the bound port (the requested one before start). */
    public int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    /** Returns "http://127.0.0.1:" + port. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Answers GET /path with the file, or 404 when it is missing or outside the folder. */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = resolve(exchange.getRequestURI());
            if (file == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String name = file.getName();
            String type = "application/octet-stream";
            if (name.endsWith(".json")) {
                type = "application/json; charset=utf-8";
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            } else if (name.endsWith(".png")) {
                type = "image/png";
            }
            send(exchange, 200, type, body);
        } finally {
            exchange.close();
        }
    }

    /** Maps a request address to a file inside the folder, or null when missing or outside it. */
    private File resolve(URI uri) throws IOException {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        File file = new File(folder, path).getCanonicalFile();
        boolean inside = file.toPath().startsWith(folder.getCanonicalFile().toPath());
        return inside && file.isFile() ? file : null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server: args are the port (default 8080) and optionally the folder (default stubs/feed/data). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/feed/data");
        FeedServer feed = new FeedServer(port, dir);
        feed.start();
        System.out.println("Stations list: " + feed.getBaseUrl() + "/stations.json (serving " + dir.getAbsolutePath() + ")");
    }
}
