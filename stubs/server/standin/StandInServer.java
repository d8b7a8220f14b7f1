/*
 * Runs one loopback server whose Netty pipeline first detects optional TLS, then lets Socket.IO
 * handle /socket.io while PlainHttp answers every other full HTTP request. PlainHttp asks storage,
 * then drive, and otherwise merges query and body parameters and routes by path to cash, a fixed
 * help page or messenger. Strings go back as HTML, other answers go back as Gson JSON, and each
 * reply closes its connection.
 */
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.ssl.OptionalSslHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

/**
 * Stand-in for the app's backends, for tests and the start command; no part of the app. One
 * server on the loopback address answers every host that the app names (the app's
 * "cashchat.backend" setting sends their requests here, with their paths): plain HTTP for the
 * APIs, and Socket.IO under /socket.io for the messenger's realtime link; HTTPS too on the same
 * port, for the AWS SDK's Cognito calls. It keeps its state in
 * memory: see CashApi for the wallet backend, MessengerApi for the messenger, StorageApi for the
 * media storage and DriveApi for Google Drive.
 */
public class StandInServer {

    private final SocketIOServer socketServer;
    private final int port;
    private final AtomicInteger requests = new AtomicInteger();
    public final CashApi cash = new CashApi(this);
    public final MessengerApi messenger;
    public final StorageApi storage = new StorageApi();
    public final DriveApi drive = new DriveApi();

    public StandInServer(int port) throws IOException {
        // Port 0 takes a free port from a probe socket, which is closed before Socket.IO binds
        // that port.
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxHttpContentLength(64 * 1024 * 1024);
        config.setMaxFramePayloadLength(1024 * 1024);
        socketServer = new SocketIOServer(config);
        final SslContext tls = tls();
        socketServer.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addAfter(HTTP_ENCODER, "plainHttp", new PlainHttp());
                // the AWS SDK reaches Cognito over HTTPS only: the same port speaks both
                pipeline.addFirst("optionalTls", new OptionalSslHandler(tls));
            }
        });
        messenger = new MessengerApi(socketServer);
        socketServer.start();
        File regions = File.createTempFile("aws-regions", ".xml");
        regions.deleteOnExit();
        Files.write(regions.toPath(), StorageApi.regions(url()).getBytes(StandardCharsets.UTF_8));
        // The AWS SDK then reads its region endpoints from this temporary file, so its Cognito and
        // S3 calls reach url().
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getPath());
    }

    /**
     * A TLS context with a certificate for 127.0.0.1 made for this run (by the JDK's keytool),
     * which this JVM's HTTPS clients are told to trust.
     */
    private static SslContext tls() throws IOException {
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File store = new File(dir, "standin.p12");
        char[] password = "standin".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                    .redirectErrorStream(true).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            // This sets the JVM-wide default for HttpsURLConnection. Its trust store holds only
            // this certificate, so later default HTTPS connections trust no other server.
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            return SslContextBuilder.forServer(keyManagers).build();
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * An HTTP answer: status, content type, body and extra headers.
     */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Where the app reaches this server: the value of the app's "cashchat.backend" setting.
     */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * How many HTTP requests the app has sent here.
     */
    public int requestCount() {
        return requests.get();
    }

    private Object answer(String path, Map<String, String> params) {
        if (path.startsWith("/api/v1/")) {
            return cash.answer(path.substring("/api/v1/".length()), params);
        } else if (path.equals("/api/live/v1/visausercallback")) {
            // the card gateway's callback, which the app fetches once the card page ends there
            return json("status", params.get("Status"));
        } else if (path.equals("/help")) {
            return "<html><body><h1>CashChat help</h1></body></html>";
        }
        return messenger.answer(path, params);
    }

    /**
     * Answers the HTTP requests that are not Socket.IO's.
     */
    private class PlainHttp extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            requests.incrementAndGet();
            QueryStringDecoder uri = new QueryStringDecoder(request.uri());
            byte[] raw = new byte[request.content().readableBytes()];
            request.content().readBytes(raw);
            request.release();
            Reply reply;
            try {
                reply = storage.answer(request.method().name(), uri.path(), request.headers(), raw);
                if (reply == null) {
                    reply = drive.answer(request.method().name(), uri.path(), uri.parameters(), request.headers());
                }
                if (reply == null) {
                    String body = new String(raw, StandardCharsets.UTF_8);
                    Map<String, String> params = new HashMap<>();
                    // Only the first value of a repeated query key is kept, and body parameters
                    // replace query ones: ?a=1&a=2 with body a=3 gives a=3.
                    uri.parameters().forEach((key, values) -> params.put(key, values.get(0)));
                    params.putAll(body.trim().startsWith("{") ? jsonParams(body) : formParams(body));
                    Object answer = answer(uri.path(), params);
                    reply = answer == null ? new Reply(404, "text/plain", new byte[0])
                            : new Reply(200, (answer instanceof String ? "text/html" : "application/json") + "; charset=utf-8",
                            (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", new byte[0]);
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(reply.status),
                    Unpooled.wrappedBuffer(reply.body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type);
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, reply.body.length);
            response.headers().set(HttpHeaderNames.CONNECTION, "close");
            reply.headers.forEach((name, value) -> response.headers().set(name, value));
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private static Map<String, String> jsonParams(String body) {
        Map<String, Object> values = new Gson().fromJson(body, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, String> map = new HashMap<>();
        // Gson reads JSON numbers into a Map<String, Object> as Double, so {"n":5} gives "5.0".
        values.forEach((key, value) -> map.put(key, value == null ? null : String.valueOf(value)));
        return map;
    }

    private static Map<String, String> formParams(String form) {
        Map<String, String> map = new HashMap<>();
        if (form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * A JSON object answer, built from key/value pairs.
     */
    static Map<String, Object> json(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Runs the stand-in on its own: java standin.StandInServer [port].
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in backend at " + server.url());
    }
}
