/*
 * Runs a small HTTP server on one background thread. It answers /playlist.m3u8, with or without a
 * query, with the playlist text of its MediaInfo, and any other path with 404. start binds the
 * socket and launches the accept loop; stop closes the server socket, which ends the loop. Clients
 * are served one after another on that thread, and each connection is closed after one response.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The app's local stream proxy: serves an opened playlist as /playlist.m3u8 to the downloader or
 * the TV caster on this device's network, one request per connection.
 */
public final class LocalHttpServer {
    /** The port to serve on; 0 takes any free one. */
    public static volatile int port = 0;

    private final MediaInfo info;
    private final boolean daemon;
    /**
     * Set by start before the thread runs, so stop can close it; the port actually bound, even
     * when port is 0, is read from here.
     */
    public volatile ServerSocket serverSocket;

    public LocalHttpServer(MediaInfo info, boolean daemon) {
        this.info = info;
        this.daemon = daemon;
    }

    /** Binds {@link #port} on all interfaces and serves until stopped; each read waits {@code timeout} ms. */
    public void start(int timeout) throws IOException {
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("0.0.0.0"));
        serverSocket = socket;
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                // try-with-resources closes each client after one answer, matching the Connection:
                // close header.
                try (Socket client = socket.accept()) {
                    client.setSoTimeout(timeout);
                    serve(client);
                } catch (IOException e) {
                    // a dropped client or the closed socket; the loop checks which
                }
            }
        }, "LocalHttpServer");
        thread.setDaemon(daemon);
        thread.start();
    }

    public void stop() throws IOException {
        ServerSocket socket = serverSocket;
        if (socket != null) {
            socket.close();
        }
    }

    private void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        int b;
        // Reads byte by byte up to the blank line after the headers, or until the client closes.
        while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) != -1) {
            head.append((char) b);
        }
        String[] request = head.toString().split(" ");
        // "GET /playlist.m3u8?x=1 HTTP/1.1" splits to request[1] "/playlist.m3u8?x=1", whose path
        // before the ? matches.
        boolean found = request.length > 1 && request[1].split("\\?")[0].equals("/playlist.m3u8");
        // Content-Length counts the UTF-8 bytes, not the characters.
        byte[] body = (found ? info.playlist : "Not Found").getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: "
                + (found ? "application/vnd.apple.mpegurl" : "text/plain") + "\r\nContent-Length: " + body.length
                + "\r\nAccess-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        // A HEAD request gets the same headers and length but no body.
        if (!request[0].equals("HEAD")) {
            out.write(body);
        }
        out.flush();
    }
}
