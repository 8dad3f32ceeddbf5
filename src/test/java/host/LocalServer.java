package host;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test scaffolding (not the stand-in server): a JDK HTTP server on the loopback port that the
 * goodcoin.server setting names. It records the requests and gives back a fixed answer, or the
 * one set for the request's file name (e.g. "login_process.php").
 */
public final class LocalServer {
    /** The goodcoin.server value: the one already set (it is JVM-wide), else a free loopback port. */
    public static final String URL;

    static {
        String server = System.getProperty("goodcoin.server");
        if (server == null) {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                server = "http://127.0.0.1:" + s.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("goodcoin.server", server);
        }
        URL = server;
    }

    private final HttpServer server;
    public volatile String request, contentType, body;
    public volatile int status = 200;
    public volatile byte[] answer = new byte[0];
    public final Map<String, String> answers = new ConcurrentHashMap<>(), bodies = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(URL).getPort()), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                body = buf.toString(StandardCharsets.ISO_8859_1.name());
            }
            String name = request.substring(request.lastIndexOf('/') + 1);
            bodies.put(name, body);
            requests.add(name);
            byte[] out = answers.containsKey(name) ? answers.get(name).getBytes(StandardCharsets.UTF_8) : answer;
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public void answer(String text) {
        answer = text.getBytes(StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop(0);
    }
}
