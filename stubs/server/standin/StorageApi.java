package standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.netty.handler.codec.http.HttpHeaders;

import static standin.StandInServer.json;

/**
 * Stand-in for the media storage behind statuses and ads, for tests and the start command; no
 * part of the app. It answers as the AWS SDK sees the storage: the Cognito identity
 * service (GetId, GetCredentialsForIdentity) that hands out upload credentials, and S3 path-style
 * objects (PUT stores a file, GET serves it back at the URL the app posts). Signatures are not
 * checked.
 */
public class StorageApi {

    /**
     * Stored files by path ("/bucket/key").
     */
    public final Map<String, byte[]> objects = new HashMap<>();

    /**
     * The answer to an AWS request, or null when the request is not one.
     */
    synchronized StandInServer.Reply answer(String method, String path, HttpHeaders headers, byte[] body) {
        String target = headers.get("X-Amz-Target");
        if (target != null) {
            return cognito(target, new Gson().fromJson(new String(body, StandardCharsets.UTF_8), Map.class));
        }
        if (method.equals("PUT") && path.indexOf('/', 1) > 0) {
            byte[] content = String.valueOf(headers.get("x-amz-content-sha256")).startsWith("STREAMING-") ? unchunk(body) : body;
            objects.put(path, content);
            StandInServer.Reply reply = new StandInServer.Reply(200, "application/xml", new byte[0]);
            reply.headers.put("ETag", "\"" + md5(content) + "\"");
            return reply;
        }
        if (method.equals("GET") && objects.containsKey(path)) {
            // Serves JPEG for every key not ending in .mp4, unlike S3, which answers with the
            // Content-Type given when the object was stored.
            return new StandInServer.Reply(200, path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", objects.get(path));
        }
        return null;
    }

    private static StandInServer.Reply cognito(String target, Map<?, ?> request) {
        Object answer;
        // Any pool id gets an identity here, unlike Cognito, which rejects a pool that does not
        // exist.
        if (target.endsWith(".GetId")) {
            answer = json("IdentityId", request.get("IdentityPoolId").toString().split(":")[0] + ":" + UUID.randomUUID());
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            answer = json("IdentityId", request.get("IdentityId"), "Credentials", json("AccessKeyId", "ASIA" + UUID.randomUUID().toString().substring(0, 16),
                    "SecretKey", UUID.randomUUID().toString(), "SessionToken", UUID.randomUUID().toString(),
                    "Expiration", System.currentTimeMillis() / 1000 + 3600));
        } else {
            return null;
        }
        return new StandInServer.Reply(200, "application/x-amz-json-1.1", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The payload of an "aws-chunked" body: chunks of "hex-size;chunk-signature=...\r\n" then the
     * bytes and "\r\n", ending with a chunk of size 0.
     */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = indexOf(body, at);
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] body, int from) {
        for (int i = from; i < body.length - 1; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') {
                return i;
            }
        }
        return body.length;
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The AWS SDK's regions file that sends its Cognito identity and S3 requests for us-east-1
     * to this server (the SDK's system property com.amazonaws.regions.RegionUtils.fileOverride
     * names it).
     */
    static String regions(String url) {
        StringBuilder xml = new StringBuilder("<XmlFile><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain>");
        for (String service : new String[]{"cognito-identity", "s3"}) {
            xml.append("<Endpoint><ServiceName>").append(service).append("</ServiceName><Http>true</Http><Https>true</Https><Hostname>")
                    .append(url).append("</Hostname></Endpoint>");
        }
        return xml.append("</Region></Regions></XmlFile>").toString();
    }
}
