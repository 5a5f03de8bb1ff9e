/*
 * Stand-in for the management server's WebSocket gateway (part of StandInServer): the
 * command-prompt console (/dcWebSocket/RCP_WEBCLIENT) answers each command with output lines that
 * carry the command; chat (/dcWebSocket/CHAT_WEBCLIENT) relays each message back as the other
 * side's; call signalling (/dcWebSocket/CALL_CLIENT) hands out TURN credentials, reports the other
 * side ready and keeps what the app signals (no peer answers it). Chat always uses wss, so
 * one instance serves TLS with a self-signed certificate made by the JDK's keytool at first use.
 */
package standin.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class SocketServer extends WebSocketServer {

    private static final String PROMPT = ">";
    private static SSLContext tls;
    private static Path trustStore;

    private final CountDownLatch started = new CountDownLatch(1);
    final List<String> callSignals = new CopyOnWriteArrayList<>();
    private volatile Exception failure;

    /** Per-connection state: the path, the query parameters and the Linux terminal's typed line. */
    private static final class Session {
        final String path;
        final Map<String, String> params = new HashMap<>();
        boolean terminal;
        final StringBuilder line = new StringBuilder();

        Session(String descriptor) {
            int q = descriptor.indexOf('?');
            path = q < 0 ? descriptor : descriptor.substring(0, q);
            if (q < 0) return;
            for (String pair : descriptor.substring(q + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? kv[1] : "";
                try {
                    value = URLDecoder.decode(value, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException notEncoded) {
                    // the client sends some values as they are
                }
                params.put(kv[0], value);
            }
        }
    }

    private SocketServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    static SocketServer start(boolean secure) throws IOException {
        SocketServer server = new SocketServer();
        if (secure) server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tlsContext()));
        server.setReuseAddr(true);
        server.setDaemon(true);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (server.failure != null) throw new IOException(server.failure);
        return server;
    }

    int boundPort() { return getPort(); }

    void shut() {
        try {
            stop(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Session session = new Session(handshake.getResourceDescriptor());
        conn.setAttachment(session);
        if (session.path.endsWith("/CHAT_WEBCLIENT")) {
            String other = session.params.getOrDefault("clientName", "user");
            conn.send(chatMessage("Chat started with " + other, "", other, "INITIAL_TEXT", 0));
        } else if (session.path.endsWith("/CALL_CLIENT")) {
            conn.send("{\"gwSignal\":{\"event\":\"GW_SUCCESS\",\"eventdata\":{\"turnUser\":\"standin\",\"turnCred\":\"standin\"}}}");
            conn.send("{\"gwSignal\":{\"event\":\"REMOTE_PEER_READY\"}}");
        } else {
            conn.send(consoleOutput(0, "Stand-in console, session " + session.params.getOrDefault("sessionId", "") + "\n\n" + PROMPT));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        System.out.println("stand-in server: ws " + session.path + " " + message);
        if (session.path.endsWith("/CHAT_WEBCLIENT")) {
            String text = StandInServer.jsonString(message, "rawMessage");
            if (text == null) return;
            String style = "{\"bold\":" + flag(message, "bold") + ",\"italic\":" + flag(message, "italic")
                    + ",\"underline\":" + flag(message, "underline") + "}";
            // the sender's own copy, then the other side's a second later (the app drops a repeat of the same text and time)
            conn.send(chatMessage(text, style, session.params.getOrDefault("senderName", ""), "TEXT", 0));
            conn.send(chatMessage(text, style, session.params.getOrDefault("clientName", "user"), "TEXT", 1));
        } else if (session.path.endsWith("/CALL_CLIENT")) {
            callSignals.add(message);
        } else {
            conn.send(console(session, message));
        }
    }

    /** The console's answer to one request: Windows gets whole command lines, the Linux terminal one character at a time. */
    private static String console(Session session, String request) {
        int id = 0;
        try {
            id = Integer.parseInt(request.replaceAll("(?s).*\"requestId\"\\s*:\\s*\"?(\\d+).*", "$1"));
        } catch (NumberFormatException noId) {
            // answered with id 0
        }
        String user = StandInServer.jsonString(request, "userName");
        if (user != null) {
            if ("true".equals(StandInServer.jsonString(request, "isFirstCommand"))) session.terminal = true;
            return consoleOutput(id, "Signed in as " + user + "\n" + PROMPT);
        }
        String command = StandInServer.jsonString(request, "command");
        if (command == null) command = "";
        if (!session.terminal) {
            if (command.equalsIgnoreCase("break")) return consoleOutput(id, "^C\n\n" + PROMPT);
            return consoleOutput(id, command + "\nStand-in ran: " + command + "\n\n" + PROMPT);
        }
        // Typed characters only build up the line, which Enter reports as run and then clears.
        // Escape sequences such as arrow keys get a backspace back and are dropped, so there is
        // none of the cursor movement or history recall that a real shell gives.
        switch (command) {
            case "\r" -> {
                String line = session.line.toString();
                session.line.setLength(0);
                return consoleOutput(id, "Stand-in ran: " + line + "\n" + PROMPT);
            }
            case "\u007f" -> {
                if (session.line.length() > 0) session.line.setLength(session.line.length() - 1);
                return consoleOutput(id, "\b");
            }
            case "break" -> {
                session.line.setLength(0);
                return consoleOutput(id, "^C\n" + PROMPT);
            }
            default -> {
                if (command.startsWith("\u001b")) return consoleOutput(id, "\b");
                session.line.append(command);
                return consoleOutput(id, command);
            }
        }
    }

    private static String consoleOutput(int requestId, String output) {
        return "{\"requestId\":" + requestId + ",\"responseCode\":200,\"commandOutput\":" + StandInServer.quote(output) + "}";
    }

    private static String chatMessage(String text, String style, String sender, String type, int secondsLater) {
        String time = LocalTime.now().plusSeconds(secondsLater).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        return "{\"rawMessage\":" + StandInServer.quote(text) + ",\"messageStyle\":" + (style.isEmpty() ? "null" : style)
                + ",\"messageProperty\":{\"messageTime\":\"" + time + "\",\"senderName\":" + StandInServer.quote(sender)
                + ",\"messageType\":\"" + type + "\"}}";
    }

    private static boolean flag(String json, String key) {
        return json.matches("(?s).*\"" + key + "\"\\s*:\\s*(true|1).*");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {}

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        } else {
            System.out.println("stand-in server: ws error " + ex);
        }
    }

    /** A PKCS12 trust store (password "standin") holding the certificate of the TLS context. */
    static synchronized Path trustStore() throws IOException {
        tlsContext();
        return trustStore;
    }

    /** A TLS context with a self-signed certificate for 127.0.0.1, made once per process. */
    private static synchronized SSLContext tlsContext() throws IOException {
        if (tls != null) return tls;
        Path dir = Files.createTempDirectory("standin-tls");
        Path store = dir.resolve("standin.p12");
        char[] pass = "standin".toCharArray();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        try (InputStream out = keytool.getInputStream()) {
            String log = new String(out.readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + log);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keyStore.load(in, pass);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", keyStore.getCertificate("standin"));
            trustStore = Files.createTempFile("standin-trust", ".p12");
            trustStore.toFile().deleteOnExit();
            try (OutputStream file = Files.newOutputStream(trustStore)) {
                trust.store(file, pass);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            tls = context;
            return tls;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.deleteIfExists(dir);
        }
    }
}
