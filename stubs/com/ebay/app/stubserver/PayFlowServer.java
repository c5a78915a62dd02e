// Stand-in of PayFlow, the card payment service that PayFlowService posts a card to (https://<AppConfig's PayFlow
// host>/, form fields CARDNUM, EXPMONTH, EXPYEAR, CVV2, SECURETOKENID, SECURETOKEN). No payment is made: it declines
// every card (RESULT=12), as a payment stand-in must; only code among the tests may make it approve (setApproving).
// It answers as PayFlow's transparent redirect does, a 302 whose Location carries RESULT, RESPMSG and PNREF, and it
// keeps the approved transactions so that the classifieds stand-in can reconcile an order's payment.
// The JVM reaches it as its HTTPS proxy (useAsHttpsProxy: https.proxyHost/https.proxyPort and a trust store holding
// its certificate, payflow.p12, self-signed for the PayFlow host, made by keytool -genkeypair -alias payflow
// -keyalg EC -groupname secp256r1 -dname CN=payflowpro.paypal.com -ext SAN=dns:payflowpro.paypal.com
// -validity 36500 -storetype PKCS12 -keystore payflow.p12 -storepass standin -keypass standin).
package com.ebay.app.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class PayFlowServer implements Closeable {
    public static final Path KEY_STORE = Paths.get("stubs", "com", "ebay", "app", "stubserver", "payflow.p12");
    private static final String PASSWORD = "standin";
    private static final String[] SETTINGS = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"};
    /** Secure token id of each approved payment to its transaction id (PNREF). */
    private static final Map<String, String> approved = new ConcurrentHashMap<>();
    private static volatile boolean approving;

    private final ServerSocket server;
    private final SSLContext sslContext;

    public PayFlowServer() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS", "SunJSSE");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread serve = new Thread(() -> serve(socket), "payflow-stand-in");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    break;
                }
            }
        }, "payflow-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Test code only: whether cards are approved (false, declined, is the stand-in's own answer). */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    /** Whether PayFlow approved the payment of the secure token with this transaction id. */
    static boolean isApproved(String secureTokenId, String transactionId) {
        return transactionId != null && transactionId.equals(approved.get(secureTokenId));
    }

    /** The settings: the JVM's HTTPS proxy is this server, and its certificate is trusted. */
    public void useAsHttpsProxy() {
        String[] values = {"127.0.0.1", String.valueOf(server.getLocalPort()), KEY_STORE.toAbsolutePath().toString(), "PKCS12", PASSWORD};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
    }

    /** Stops the server and takes the settings back. */
    @Override
    public void close() throws IOException {
        server.close();
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            String[] connect = readHead(s.getInputStream())[0].split(" ");
            if (!connect[0].equals("CONNECT")) {
                return;
            }
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            s.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, connect[1].split(":")[0], 443, false);
            tls.setUseClientMode(false);
            String[] head = readHead(tls.getInputStream());
            int length = 0;
            for (String line : head) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            String body = new String(tls.getInputStream().readNBytes(length), StandardCharsets.UTF_8);
            String location = "https://" + connect[1].split(":")[0] + "/?" + answer(form(body));
            OutputStream out = tls.getOutputStream();
            out.write(("HTTP/1.1 302 Found\r\nLocation: " + location + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            tls.close();
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /** The result of a card payment: declined unless approving; a card with a field missing is refused. */
    private static String answer(Map<String, String> form) {
        String tokenId = form.getOrDefault("SECURETOKENID", "");
        for (String field : new String[]{"CARDNUM", "EXPMONTH", "EXPYEAR", "CVV2", "SECURETOKENID", "SECURETOKEN"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return "RESULT=7&RESPMSG=Field+format+error:+" + field + "&SECURETOKENID=" + tokenId;
            }
        }
        String pnref = UUID.randomUUID().toString().substring(0, 12).toUpperCase();
        if (!approving) {
            return "RESULT=12&RESPMSG=Declined&PNREF=" + pnref + "&SECURETOKENID=" + tokenId;
        }
        approved.put(tokenId, pnref);
        return "RESULT=0&RESPMSG=Approved&PNREF=" + pnref + "&SECURETOKENID=" + tokenId;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The request or header lines up to the blank line, read byte by byte so that no byte after it is taken. */
    private static String[] readHead(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (!bytes.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
            int b = input.read();
            if (b < 0) {
                break;
            }
            bytes.write(b);
        }
        return bytes.toString(StandardCharsets.US_ASCII).trim().split("\r\n");
    }
}
