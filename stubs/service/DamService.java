/*
 * Replacement of the dam-level web service, for this machine: serves GET /dams as
 * {"dams": [...]} with the readings held in the data file, read afresh on each request.
 * Run with plain java, no build step: java stubs/service/DamService.java [port] [data file]
 * (defaults: 8080 and stubs/service/dams.json). It listens on the loopback address only.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DamService {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/service/dams.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dams", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = ("{\"dams\":" + Files.readString(data) + "}").getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                body = ("cannot read " + data + ": " + e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Dam-level service on http://localhost:" + port + "/dams, readings from " + data);
    }
}
