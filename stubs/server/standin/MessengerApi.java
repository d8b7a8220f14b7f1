package standin;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static standin.StandInServer.json;

/**
 * Stand-in for the messenger backend, for tests and the start command; no part of the app. It
 * keeps its accounts and their /user/ API (sign-in profile with groups and Drive backup entry,
 * Drive updates, contact sync, recovery details and one-time passwords for chat locks, device
 * tokens), the social API (app-update check, country list, random ads, ads analytics), status
 * comments, and the Socket.IO link that relays messages between connected users, passes statuses
 * (with their expiry and deletion) and paid ads on to the poster's contacts with who viewed or
 * visited them, and cancels scheduled messages.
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

    /**
     * A messenger account: its user id, phone number (with country code), profile, groups, and
     * the Drive backup entry that the first run offers to restore.
     */
    public static class Account {
        public String id, phone, countryCode, name, status = "Hey there! I am using CashChat", image = "";
        public String driveId = "", driveLoginTime, messageCount = "0", isDriveLogin = "true";
        public final List<Map<String, Object>> groups = new ArrayList<>();
        /**
         * The numbers in this account's phone book (what it synced): it sees their statuses.
         */
        public final java.util.Set<String> contacts = new java.util.HashSet<>();

        /**
         * Adds a group this account created, with these members (user ids) besides itself.
         */
        public void addGroup(String groupId, String name, String... members) {
            Map<String, Object> group = new HashMap<>();
            group.put("_id", json("groupId", groupId, "name", name, "createdBy", id,
                    "createdAt", String.valueOf(System.currentTimeMillis()), "image", ""));
            List<Object> participants = new ArrayList<>();
            participants.add(participant(groupId, id, "true"));
            for (String member : members) {
                participants.add(participant(groupId, member, "false"));
            }
            group.put("participants", participants);
            groups.add(group);
        }

        private Map<String, Object> participant(String groupId, String user, String isAdmin) {
            return json("participant", json("_id", groupId + ":" + user, "groupId", groupId, "joinedAt",
                    String.valueOf(System.currentTimeMillis()), "addedBy", id, "participantId", user, "isAdmin", isAdmin));
        }
    }

    /**
     * Accounts by phone number.
     */
    public final Map<String, Account> accounts = new HashMap<>();

    /**
     * Status comments by status id, oldest first.
     */
    public final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    static final int COMMENT_PAGE = 10;

    /**
     * The ads posted through the socket, as sent.
     */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /**
     * The ad view times the ads player posted (zoechat_id, ad_id, ad_view_time...).
     */
    public final List<Map<String, String>> adViews = new ArrayList<>();

    /**
     * The statuses posted and neither expired nor deleted, by status id; each expires a day after
     * it was posted, as the app counts.
     */
    private final Map<String, Map<String, Object>> statuses = new HashMap<>();
    static final long STATUS_LIFETIME = TimeUnit.DAYS.toMillis(1);
    private final ScheduledExecutorService expiries = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "status-expiry");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Who viewed which status or ad ("status:id" or "ad:id"), with when (ms).
     */
    public final Map<String, Map<String, String>> visits = new HashMap<>();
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
        sockets.addEventListener("serverTime", Map.class, (client, data, ack) -> ack.sendAckData(String.valueOf(System.currentTimeMillis())));
        sockets.addEventListener("postStatus", Map.class, (client, data, ack) -> post(new HashMap<String, Object>(data)));
        sockets.addEventListener("deleteStatus", Map.class, (client, data, ack) -> {
            synchronized (statuses) {
                statuses.remove(String.valueOf(data.get("statusId")));
            }
            toContacts(String.valueOf(data.get("zoeChatID")), "statusDeleted", json("zoeChatID", data.get("zoeChatID"), "statusId", data.get("statusId")));
        });
        sockets.addEventListener("postAd", Map.class, (client, data, ack) -> {
            Map<String, Object> ad = new HashMap<>(data);
            boolean updated;
            synchronized (ads) {
                updated = ads.removeIf(old -> old.get("adId").equals(ad.get("adId")));
                ads.add(ad);
            }
            toContacts(String.valueOf(data.get("zoeChatID")), updated ? "adUpdated" : "newAd", ad);
        });
        sockets.addEventListener("visit", Map.class, (client, data, ack) -> {
            synchronized (visits) {
                visits.computeIfAbsent(data.get("kind") + ":" + data.get("id"), k -> new java.util.LinkedHashMap<>())
                        .put(String.valueOf(data.get("viewer")), String.valueOf(System.currentTimeMillis()));
            }
        });
        sockets.addEventListener("viewers", Map.class, (client, data, ack) -> {
            List<Object> viewers = new ArrayList<>();
            synchronized (visits) {
                visits.getOrDefault(data.get("kind") + ":" + data.get("id"), new HashMap<>()).forEach((viewer, time) -> {
                    Account a = byId(viewer);
                    viewers.add(json("userName", a == null ? viewer : a.name, "imgUrl", a == null ? "" : a.image, "visitTime", time));
                });
            }
            ack.sendAckData(new Object[]{viewers});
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

    /**
     * Passes a status on to the poster's contacts, and tells them when it expires: a day after it
     * was posted, unless it was deleted before.
     */
    private void post(Map<String, Object> status) {
        String statusId = String.valueOf(status.get("statusId"));
        String poster = String.valueOf(status.get("zoeChatID"));
        synchronized (statuses) {
            statuses.put(statusId, status);
        }
        toContacts(poster, "newStatus", status);
        long expiry = Long.parseLong(String.valueOf(status.get("createdTime"))) + STATUS_LIFETIME - System.currentTimeMillis();
        expiries.schedule(() -> {
            boolean live;
            synchronized (statuses) {
                live = statuses.remove(statusId, status);
            }
            if (live) {
                toContacts(poster, "statusExpired", json("zoeChatID", poster, "statusId", statusId, "serverTime", String.valueOf(System.currentTimeMillis())));
            }
        }, Math.max(0, expiry), TimeUnit.MILLISECONDS);
    }

    private void toContacts(String poster, String event, Object data) {
        for (Account a : accountsWithContact(poster)) {
            sockets.getRoomOperations(a.id).sendEvent(event, data);
        }
    }

    private synchronized List<Account> accountsWithContact(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.contacts.contains(phone)) {
                list.add(a);
            }
        }
        return list;
    }

    private synchronized Account byId(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> profile(Account a) {
        return json("_id", a.id, "zoechatid", a.phone, "countryCode", a.countryCode, "name", a.name, "status", a.status,
                "image", a.image, "driveId", a.driveId, "driveLoginTime", a.driveLoginTime, "isDriveLogin", a.isDriveLogin,
                "messageCount", a.messageCount, "groups", a.groups);
    }

    /**
     * For each number sent ({mobileNumber, contactName}), whether it is an account's, with that
     * account's name, picture, status and ids.
     */
    private Object syncContacts(String from, String contacts) {
        if (from == null || !accounts.containsKey(from)) {
            return json("error", "true", "message", "Unknown account, sign in again");
        }
        List<Object> answer = new ArrayList<>();
        for (Map<?, ?> contact : new Gson().fromJson(contacts, Map[].class)) {
            String number = String.valueOf(contact.get("mobileNumber"));
            accounts.get(from).contacts.add(number);
            Account a = accounts.get(number);
            answer.add(a == null
                    ? json("mobileNumber", number, "showInContactsPage", "false", "name", contact.get("contactName"), "image", "",
                    "status", "", "contactid", "", "zoechatid", "")
                    : json("mobileNumber", number, "showInContactsPage", "true", "name", a.name, "image", a.image,
                    "status", a.status, "contactid", a.id, "zoechatid", a.id));
        }
        return json("error", "false", "contacts", answer);
    }

    /**
     * Posts a picture status of one user to their contacts, as that user's app would (the start
     * command's status step); returns its id.
     */
    public String postStatus(StorageApi storage, String url, String from, byte[] picture) {
        String statusId = java.util.UUID.randomUUID().toString();
        storage.objects.put("/cashchat-media/" + statusId + ".jpg", picture);
        Map<String, Object> status = new HashMap<>();
        status.put("zoeChatID", from);
        status.put("statusId", statusId);
        status.put("url", url + "/cashchat-media/" + statusId + ".jpg");
        status.put("createdTime", String.valueOf(System.currentTimeMillis()));
        status.put("viewType", "image");
        post(status);
        return statusId;
    }

    /**
     * Posts a paid picture ad of one user to their contacts, as that user's app would (the start
     * command's ad step); the picture is a copy of the given file's bytes in storage.
     */
    public void postAd(StorageApi storage, String url, String from, String caption, byte[] picture) {
        String adId = java.util.UUID.randomUUID().toString();
        storage.objects.put("/cashchat-media/" + adId + ".jpg", picture);
        Map<String, Object> ad = new HashMap<>();
        ad.put("zoeChatID", from);
        ad.put("adId", adId);
        ad.put("url", url + "/cashchat-media/" + adId + ".jpg");
        ad.put("caption", caption);
        ad.put("createdTime", String.valueOf(System.currentTimeMillis()));
        ad.put("validity", "2");
        ad.put("viewType", "1");
        synchronized (ads) {
            ads.add(ad);
        }
        toContacts(from, "newAd", ad);
    }

    /**
     * Stores a user's comment on a status and pushes it to the connected apps, as
     * user/addcomments does.
     */
    public synchronized Map<String, Object> addComment(String userId, String statusId, String text) {
        Account writer = byId(userId);
        Map<String, Object> comment = json("_id", java.util.UUID.randomUUID().toString(), "comment", text, "status_id", statusId,
                "user_id", userId, "user_name", writer == null ? userId : writer.name, "user_image", writer == null ? "" : writer.image,
                "created_date", System.currentTimeMillis());
        comments.computeIfAbsent(statusId, k -> new ArrayList<>()).add(comment);
        Map<String, Object> pushed = new HashMap<>(comment);
        pushed.put("created_date", String.valueOf(comment.get("created_date")));
        sockets.getBroadcastOperations().sendEvent("comment", pushed);
        return comment;
    }

    /**
     * Page N (from 0) of a status's comments, newest first.
     */
    private synchronized List<Map<String, Object>> commentPage(String statusId, int page) {
        List<Map<String, Object>> all = new ArrayList<>(comments.getOrDefault(statusId, new ArrayList<>()));
        java.util.Collections.reverse(all);
        int from = Math.min(all.size(), page * COMMENT_PAGE);
        return all.subList(from, Math.min(all.size(), from + COMMENT_PAGE));
    }

    /**
     * The admin removes an ad: its owner and the owner's contacts are told.
     */
    public void deleteAdByAdmin(String adId) {
        Map<String, Object> removed = null;
        synchronized (ads) {
            for (Map<String, Object> ad : ads) {
                if (ad.get("adId").equals(adId)) {
                    removed = ad;
                }
            }
            ads.remove(removed);
        }
        if (removed != null) {
            sockets.getBroadcastOperations().sendEvent("adDeleted", json("adId", adId, "zoeChatID", removed.get("zoeChatID")));
        }
    }

    /**
     * Tells the apps that ads have expired, so they drop the ones past their validity.
     */
    public void expireAds() {
        synchronized (ads) {
            ads.removeIf(ad -> Long.parseLong(String.valueOf(ad.get("createdTime")))
                    + java.util.concurrent.TimeUnit.DAYS.toMillis(new int[]{1, 7, 30, 90, 180, 365}[Integer.parseInt(String.valueOf(ad.get("validity"))) - 1])
                    < System.currentTimeMillis());
        }
        sockets.getBroadcastOperations().sendEvent("adExpired", json());
    }

    private static String id(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("id");
        return id == null ? "" : id;
    }

    /**
     * Opens a messenger account; its user id (zoechat id) is its number.
     */
    public synchronized Account addAccount(String countryCode, String number, String name) {
        Account a = new Account();
        a.countryCode = countryCode;
        a.phone = countryCode + number;
        a.id = a.phone;
        a.name = name;
        a.driveLoginTime = String.valueOf(System.currentTimeMillis() - 86400000L);
        accounts.put(a.phone, a);
        return a;
    }

    synchronized Object answer(String path, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        switch (path) {
            case "/user/addcomments":
                return json("data", addComment(p.get("user_id"), p.get("status_id"), p.get("comment")));
            case "/getcomments":
                return json("data", commentPage(p.get("status_id"), Integer.parseInt(p.getOrDefault("page", "0"))));
            case "/user/signIn":
                Account me = accounts.get(p.getOrDefault("mobileNumber", ""));
                return me == null ? json("error", "true", "message", "No account for this number") : json("error", "false", "profile", profile(me));
            case "/user/driveUpdate":
                Account drive = accounts.get(p.getOrDefault("zoechatid", ""));
                if (drive == null) {
                    return json("error", "true", "message", "Unknown account");
                }
                drive.isDriveLogin = p.getOrDefault("isDriveLogin", "");
                drive.driveId = p.getOrDefault("driveId", "");
                drive.driveLoginTime = p.getOrDefault("time", "");
                drive.messageCount = p.getOrDefault("messageCount", "0");
                return json("error", "false", "message", "Drive details saved");
            case "/user/syncContacts":
                return syncContacts(p.get("from"), p.getOrDefault("contacts", "[]"));
            case "/appupdate":
                boolean older = Integer.parseInt(p.getOrDefault("version_code", "0")) < latestVersionCode;
                return json("success", older, "message", older ? "A new version of CashChat is available" : "CashChat is up to date");
            case "/user/countrylist":
                return json("result", java.util.Arrays.asList(json("countrycode", "UG", "countryname", "Uganda"),
                        json("countrycode", "KE", "countryname", "Kenya"), json("countrycode", "TZ", "countryname", "Tanzania"),
                        json("countrycode", "RW", "countryname", "Rwanda")));
            case "/user/randomadlist":
                List<Object> result = new ArrayList<>();
                synchronized (ads) {
                    for (Map<String, Object> ad : ads) {
                        Account owner = accounts.get(String.valueOf(ad.get("zoeChatID")));
                        result.add(json("_id", ad.get("adId"), "zoechat_id", ad.get("zoeChatID"), "ad_id", ad.get("adId"), "ad_image", ad.get("url"),
                                "ad_image_caption", ad.get("caption"), "ad_validity_period", ad.get("validity"), "ad_created_time", ad.get("createdTime"),
                                "view_type", ad.get("viewType"), "user_name", owner == null ? "" : owner.name));
                    }
                }
                return json("code", "200", "message", "OK", "result", result, "server_current_time", String.valueOf(System.currentTimeMillis()));
            case "/useradsanalytics":
                synchronized (adViews) {
                    adViews.add(new HashMap<>(p));
                }
                return json("success", "true", "message", "View recorded");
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
