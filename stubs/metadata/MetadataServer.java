/*
 * Stand-in for a cloud instance-metadata service (AWS IMDS or Azure IMDS), which only a cloud
 * instance can reach. Single-file program on the JDK's HTTP server, listening on 127.0.0.1:
 *
 *   java stubs/metadata/MetadataServer.java aws|azure <instance id> <port>
 *
 * aws:   PUT /latest/api/token with X-aws-ec2-metadata-token-ttl-seconds 1..21600 issues a token
 *        (400 without a valid TTL); GET /latest/meta-data/instance-id answers the id with an
 *        issued token or with none, and 401 with an unknown token.
 * azure: GET /metadata/instance/compute/vmId answers the id with the header "Metadata: true" and
 *        an api-version parameter, else 400.
 * Anything else: 404.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataServer {

    public static void main(String[] args) throws IOException {
        String platform = args[0];
        String instanceId = args[1];
        int port = Integer.parseInt(args[2]);
        Set<String> tokens = ConcurrentHashMap.newKeySet();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Headers headers = exchange.getRequestHeaders();
            if (platform.equals("aws") && request.equals("PUT /latest/api/token")) {
                int ttl = parseTtl(headers.getFirst("X-aws-ec2-metadata-token-ttl-seconds"));
                if (ttl < 1 || ttl > 21600) {
                    reply(exchange, 400, "invalid TTL");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                reply(exchange, 200, token);
            } else if (platform.equals("aws") && request.equals("GET /latest/meta-data/instance-id")) {
                String token = headers.getFirst("X-aws-ec2-metadata-token");
                if (token == null || tokens.contains(token)) {
                    reply(exchange, 200, instanceId);
                } else {
                    reply(exchange, 401, "unknown token");
                }
            } else if (platform.equals("azure") && request.equals("GET /metadata/instance/compute/vmId")) {
                String query = exchange.getRequestURI().getQuery();
                boolean apiVersion = query != null && query.matches("(.*&)?api-version=[^&]+(&.*)?");
                if ("true".equals(headers.getFirst("Metadata")) && apiVersion) {
                    reply(exchange, 200, instanceId);
                } else {
                    reply(exchange, 400, "Metadata header and api-version required");
                }
            } else {
                reply(exchange, 404, "not found");
            }
        });
        server.start();
        System.out.println("Metadata stand-in (" + platform + ") on http://127.0.0.1:" + port);
    }

    private static int parseTtl(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
