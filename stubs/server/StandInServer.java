/*
 * Stand-in for the servers the app talks to, on this machine only (127.0.0.1):
 *  - the backend that lists the VPN servers: HTTP on port 8080, GET /vpn/back_end/index.php
 *    (query side=android&method=GetVPS) answers the JSON of stubs/server/servers.json;
 *  - the speed-test server: HTTP on port 80, GET /speedtest/random4000x4000.jpg answers a large
 *    random body, POST /speedtest/upload.php reads the whole body and answers 200;
 *  - the VPN servers' port: TCP 1194 accepts, sends a little data each second and reads and
 *    discards whatever comes, until the client closes.
 * Run from the repo root: java stubs/server/StandInServer.java   (JDK 17, no dependencies)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class StandInServer {
    static final String HOST = "127.0.0.1";
    static final int MAX_VPN_CLIENTS = 32;
    static final byte[] RANDOM_BODY = new byte[8 * 1024 * 1024];
    static final int CHUNK = 128 * 1024;

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server/servers.json");
        new Random(4000).nextBytes(RANDOM_BODY);
        InetAddress host = InetAddress.getByName(HOST);

        HttpServer backend = HttpServer.create(new InetSocketAddress(host, 8080), 50);
        backend.createContext("/vpn/back_end/index.php", ex -> {
            if ("GET".equals(ex.getRequestMethod()) && "side=android&method=GetVPS".equals(ex.getRequestURI().getRawQuery())) {
                reply(ex, 200, "application/json", Files.readAllBytes(data));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        backend.setExecutor(Executors.newFixedThreadPool(8));
        backend.start();

        HttpServer speed = HttpServer.create(new InetSocketAddress(host, 80), 50);
        speed.createContext("/speedtest/random4000x4000.jpg", ex -> {
            if (!"GET".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain", new byte[0]);
                return;
            }
            // Paced at about 100 Mbit/s, as a server across a network would send it.
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, RANDOM_BODY.length);
            try (OutputStream out = ex.getResponseBody()) {
                for (int off = 0; off < RANDOM_BODY.length; off += CHUNK) {
                    out.write(RANDOM_BODY, off, CHUNK);
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        speed.createContext("/speedtest/upload.php", ex -> {
            if ("POST".equals(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    byte[] buf = new byte[64 * 1024];
                    while (in.read(buf) != -1) { }
                }
                reply(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 405, "text/plain", new byte[0]);
            }
        });
        speed.setExecutor(Executors.newFixedThreadPool(8));
        speed.start();

        ServerSocket vpn = new ServerSocket(1194, 50, host);
        Semaphore slots = new Semaphore(MAX_VPN_CLIENTS);
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = vpn.accept();
                    if (!slots.tryAcquire()) { socket.close(); continue; }
                    new Thread(() -> { try { serveVpn(socket); } finally { slots.release(); } }).start();
                } catch (IOException e) {
                    System.err.println("vpn accept: " + e);
                }
            }
        });
        acceptor.start();
        System.out.println("StandInServer on " + HOST + ": backend 8080 (" + data + "), speed test 80, vpn 1194");
    }

    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads and discards on its own thread; writes a few bytes each second until the peer goes. */
    static void serveVpn(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            Thread reader = new Thread(() -> {
                byte[] buf = new byte[8192];
                try { while (in.read(buf) != -1) { } } catch (IOException ignored) { }
                try { socket.close(); } catch (IOException ignored) { }
            });
            reader.start();
            OutputStream out = socket.getOutputStream();
            byte[] tick = "stand-in vpn\n".getBytes(StandardCharsets.US_ASCII);
            while (!socket.isClosed()) {
                out.write(tick);
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }
}
