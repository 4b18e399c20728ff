package com.galdato.channel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Test helper: serves the files of one folder on http://localhost:8642/ with the JDK's HttpServer,
 * the address the app's feeds point at. A path with no file behind it answers 404.
 */
public final class FeedServer implements AutoCloseable {

    public static final String BASE_URL = "http://localhost:8642/";

    private final HttpServer server;

    public FeedServer(final File folder) throws IOException {
        // Backlog 0 takes the system default. A second server on 8642 fails to bind until the
        // first is stopped.
        server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
        server.createContext("/", exchange -> {
            // The request path is read under the folder: "/news.rss" maps to folder/news.rss. A
            // folder or a missing path is not a file and gets 404.
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                // The length is known up front, so the body goes out with a fixed Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            // Ends the exchange on both branches; the 200 branch has already closed its body
            // stream.
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        // Stops without waiting for exchanges in progress, freeing the port for the next test's
        // server.
        server.stop(0);
    }
}
