/*
 * Stand-in for the developer's ad server, which can't be had here. An HTTP server on localhost
 * that answers a POST or GET for /NAME with the file NAME from the folder it is given (the JSON
 * documents and the images alike), and 404 when there is no such file. It makes up no answers.
 * Run: java -cp target/classes adserver.AdServer FOLDER [PORT]   (port 8765 by default)
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {

    public static final int PORT = 8765;

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("Ad server on http://localhost:" + (args.length > 1 ? args[1] : PORT) + "/ serving " + args[0]);
    }
}
