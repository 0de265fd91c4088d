// Stand-in for the game's data-transfer server: an HTTP server on this machine that keeps each
// upload (POST /register_user) under a new code and gives it back by code (GET /register_user?code=N).
// Start: java -cp target/classes transfer.TransferServer [port]   (the base_url setting points at 127.0.0.1:8765)

package transfer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TransferServer {
    private static final Map<String, String> saved = new ConcurrentHashMap<>();

    private TransferServer() {}

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register_user", TransferServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String answer;
        if ("POST".equals(ex.getRequestMethod())) {
            answer = String.valueOf(100000 + saved.size());
            saved.put(answer, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else {
            String query = ex.getRequestURI().getQuery();
            answer = query == null ? null : saved.get(query.replace("code=", ""));
        }
        byte[] body = (answer == null ? "unknown code" : answer).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length == 0 ? 8765 : Integer.parseInt(args[0]));
        System.out.println("transfer server on 127.0.0.1:" + (args.length == 0 ? 8765 : args[0]));
    }
}
