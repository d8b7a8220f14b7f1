package standin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.netty.handler.codec.http.HttpHeaders;

import static standin.StandInServer.json;

/**
 * Stand-in for Google Drive's REST API (v3), for tests and the start command; no part of the app.
 * It keeps the files of each Google account in the account's appDataFolder space, the account
 * being the one that the request's bearer token names (the Play-services stand-in's tokens do),
 * and answers what the restore screen asks: files.list in that space and files.get with
 * alt=media, the download, in the byte ranges that the client asks for.
 */
public class DriveApi {

    private static final String FILES = "/drive/v3/files";

    /**
     * Each account's files, by id: name, MIME type and content.
     */
    private final Map<String, Map<String, Object[]>> accounts = new HashMap<>();

    /**
     * Stores a file in the account's appDataFolder and returns its id.
     */
    public synchronized String put(String account, String name, String mimeType, byte[] content) {
        String id = UUID.randomUUID().toString().replace("-", "");
        accounts.computeIfAbsent(account, a -> new LinkedHashMap<>()).put(id, new Object[]{name, mimeType, content});
        return id;
    }

    /**
     * The answer to a Drive request, or null when the request is not one.
     */
    synchronized StandInServer.Reply answer(String method, String path, Map<String, List<String>> params, HttpHeaders headers) {
        if (!method.equals("GET") || !path.startsWith(FILES)) {
            return null;
        }
        String token = String.valueOf(headers.get("Authorization"));
        if (!token.startsWith("Bearer ")) {
            return error(401, "Login Required");
        }
        // An unknown token gives an empty file set here, where Drive answers 401.
        Map<String, Object[]> files = accounts.getOrDefault(token.substring("Bearer ".length()), new HashMap<>());
        if (path.equals(FILES)) {
            List<Object> listed = new ArrayList<>();
            // Only spaces is read; Drive's q, fields and page tokens are ignored.
            if (params.getOrDefault("spaces", List.of("drive")).get(0).equals("appDataFolder")) {
                files.forEach((id, file) -> listed.add(json("kind", "drive#file", "id", id, "name", file[0], "mimeType", file[1])));
            }
            return reply(200, json("kind", "drive#fileList", "files", listed));
        }
        Object[] file = files.get(path.substring(FILES.length() + 1));
        // Without alt=media this answers 404, where Drive returns the file's metadata.
        if (file == null || !params.getOrDefault("alt", List.of("json")).get(0).equals("media")) {
            return error(404, "File not found");
        }
        byte[] content = (byte[]) file[2];
        String range = headers.get("Range");
        if (range == null || content.length == 0) {
            return new StandInServer.Reply(200, (String) file[1], content);
        }
        // "bytes=first-last", the last byte clipped to the file's end
        String[] bounds = range.substring("bytes=".length()).split("-");
        int first = Integer.parseInt(bounds[0]);
        int last = (int) Math.min(content.length - 1, bounds.length > 1 ? Long.parseLong(bounds[1]) : Long.MAX_VALUE);
        StandInServer.Reply part = new StandInServer.Reply(206, (String) file[1], Arrays.copyOfRange(content, first, last + 1));
        part.headers.put("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
        return part;
    }

    private static StandInServer.Reply error(int code, String message) {
        return reply(code, json("error", json("code", code, "message", message)));
    }

    private static StandInServer.Reply reply(int status, Object answer) {
        return new StandInServer.Reply(status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
