package standin;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.StandInServer.json;

/**
 * The messenger backend: its /user/ API (recovery details and one-time passwords for chat locks,
 * device tokens), the social API's app-update check, and the Socket.IO link that relays messages
 * between connected users and cancels scheduled messages.
 */
public class MessengerApi {

    /**
     * The newest app version code; an app whose version code is older is told to update.
     */
    public volatile int latestVersionCode = 10;
    /**
     * Per user id: recovery email and phone, the last one-time password, the device token.
     */
    public final Map<String, String[]> recovery = new HashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    public final Map<String, String> deviceTokens = new HashMap<>();
    /**
     * Scheduled messages not yet delivered: groupId, userId and deliverTime each.
     */
    public final List<Map<String, String>> schedules = new ArrayList<>();

    private final SocketIOServer sockets;
    private final Random random = new Random();

    MessengerApi(SocketIOServer sockets) {
        this.sockets = sockets;
        sockets.addConnectListener(client -> client.joinRoom(id(client)));
        sockets.addEventListener("sendMessage", Map.class, (client, data, ack) -> {
            Map<String, Object> message = new HashMap<>(data);
            message.put("from", id(client));
            sockets.getRoomOperations(String.valueOf(message.get("to"))).sendEvent("message", message);
        });
        sockets.addEventListener("deleteScheduleText", Map.class, (client, data, ack) -> {
            boolean removed;
            synchronized (schedules) {
                removed = schedules.removeIf(s -> s.get("groupId").equals(data.get("groupId")) && s.get("userId").equals(data.get("userId"))
                        && s.get("deliverTime").equals(String.valueOf(data.get("deliverTime"))));
            }
            ack.sendAckData(removed ? "cancelled" : "not found");
        });
    }

    /**
     * Sends a chat message from one user to another, as that user's app would (the start
     * command's message step).
     */
    public void send(String from, String to, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("from", from);
        message.put("to", to);
        message.put("msgId", java.util.UUID.randomUUID().toString());
        message.put("chatRoomType", "0");
        message.put("message", text);
        message.put("chatType", "TEXT");
        message.put("time", String.valueOf(System.currentTimeMillis()));
        sockets.getRoomOperations(to).sendEvent("message", message);
    }

    private static String id(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("id");
        return id == null ? "" : id;
    }

    synchronized Object answer(String path, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        switch (path) {
            case "/appupdate":
                boolean older = Integer.parseInt(p.getOrDefault("version_code", "0")) < latestVersionCode;
                return json("success", older, "message", older ? "A new version of CashChat is available" : "CashChat is up to date");
            case "/user/checkRecoveryDetails":
                return json("error", String.valueOf(!recovery.containsKey(id)));
            case "/user/updateRecoveryDetails":
                recovery.put(id, new String[]{p.get("email"), p.get("phone")});
                return json("error", "false", "message", "Recovery details saved");
            case "/user/requestOtp":
                if (!recovery.containsKey(id)) {
                    return json("error", "true", "message", "No recovery details");
                }
                String otp = String.format("%06d", random.nextInt(1000000));
                otps.put(id, otp);
                return json("error", "false", "otp", otp, "message", "OTP sent to " + recovery.get(id)[0]);
            case "/user/updateDeviceToken":
                deviceTokens.put(id, p.get("pushNotificationId"));
                return json("error", "false");
            default:
                return null;
        }
    }
}
