/*
 * Stand-in servers: the base that every stand-in server under stubs/ uses. It is not a copy of
 * any real server; it listens on the loopback address only (127.0.0.1, a free port) and hands
 * each request to the stand-in's handle method.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class StubServer {

    /** One request as the stand-in sees it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, List<String>> headers;
        public byte[] body;

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type and body. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private HttpServer server;

    protected abstract Response handle(Request request) throws Exception;

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:40123 */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                Response response;
                try {
                    Request request = new Request();
                    request.method = exchange.getRequestMethod();
                    request.path = exchange.getRequestURI().getPath();
                    String raw = exchange.getRequestURI().getRawQuery();
                    if (raw != null) {
                        for (String pair : raw.split("&")) {
                            int eq = pair.indexOf('=');
                            String k = eq < 0 ? pair : pair.substring(0, eq);
                            String v = eq < 0 ? "" : pair.substring(eq + 1);
                            request.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                        }
                    }
                    request.headers = exchange.getRequestHeaders();
                    request.body = readAll(exchange.getRequestBody());
                    response = handle(request);
                } catch (Exception e) {
                    response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
                exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            });
            server.start();
        }
        return baseUrl();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
