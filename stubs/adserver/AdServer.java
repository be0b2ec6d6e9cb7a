/*
 * Stand-in for the ad wall's ad server (an ad service, not to be had here). It takes the reports
 * that com.prirenia posts under /api/v2/ (status/..., traffic, adclick), keeps each as
 * "METHOD path body" and acknowledges it with the path and body size it received; anything
 * else gets a 404. Point ApiConfig.server at getAddress().
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
    private final HttpServer server;
    /** The reports received, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    /** Port 0 takes a free port. */
    public AdServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/api/v2/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = read(exchange.getRequestBody());
                boolean known = path.startsWith("/api/v2/status/") || path.equals("/api/v2/traffic")
                        || path.equals("/api/v2/adclick");
                if (known) {
                    reports.add(exchange.getRequestMethod() + " " + path + " " + body);
                }
                byte[] answer = ("{\"path\":\"" + path + "\",\"received\":" + body.length() + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(known ? 200 : 404, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    public String getAddress() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }
}
