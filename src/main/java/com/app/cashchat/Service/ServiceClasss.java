/*
 * Holds one Socket.IO connection to the messenger server for the life of this started service and
 * handles the events the server pushes. Each handler runs on the socket's own thread and writes
 * the change through DBHandler. It then posts to the main looper, where it calls whichever chat,
 * status or visit listener a screen last registered, or drops the call when none is set. Emitters
 * sends the app's events over the same static socket, so the service must have created it before
 * any Emitters method runs. Viewer lists answered by the server are kept in static fields that
 * Emitters' getters read.
 */
package com.app.cashchat.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.AppController;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.listeners.ChatListeners;
import com.app.cashchat.listeners.StatusListeners;
import com.app.cashchat.listeners.VisitListener;
import com.app.cashchat.models.BeanAdListing;
import com.app.cashchat.models.BeanUserStatusListing;
import com.app.cashchat.models.PublicStatusModel;
import com.app.cashchat.models.PublicUserAdModel;

import org.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;
import okhttp3.HttpUrl;

/**
 * The messenger's realtime link: keeps the Socket.IO connection to the messenger server, stores
 * what it pushes through DBHandler, and tells the registered listeners on the main thread.
 */
public class ServiceClasss extends Service {

    /**
     * Base address handed to APIClient.backend, whose result is the URL the socket connects to.
     */
    static final String SOCKET_URL = "https://service.messenger.example/";

    /**
     * Static, so Emitters and other code reach it without a service reference; it stays assigned
     * after onDestroy.
     */
    public static Socket socket;
    /**
     * One listener of each kind: registering replaces the previous one, and null stops delivery,
     * since every main-thread call checks for null first.
     */
    private static ChatListeners chatListeners;
    private static StatusListeners statusListeners;
    private static VisitListener visitListener;
    /**
     * The viewers of a status and the visitors of an ad, as the server last listed them.
     */
    private static ArrayList<BeanUserStatusListing> statusViewers = new ArrayList<>();
    private static ArrayList<BeanAdListing> adVisitors = new ArrayList<>();
    /**
     * Listener calls are posted here because socket handlers run on the socket's thread, not the
     * main one.
     */
    private static final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * Ad validity codes "1" to "6": a day, a week, a month, three months, six months, a year.
     */
    private static final int[] AD_DAYS = {1, 7, 30, 90, 180, 365};

    public static void registerChatListeners(ChatListeners listeners) {
        chatListeners = listeners;
    }

    public static void registerStatusListeners(StatusListeners listeners) {
        statusListeners = listeners;
    }

    public static void registerVisitStatusListeners(VisitListener listener) {
        visitListener = listener;
    }

    /**
     * When an ad created at that time (ms) with that validity code expires (ms).
     */
    public static String getAdExpiryTimeStamp(String createdTime, String durationId) {
        // Example: createdTime "1000" and code "2" give AD_DAYS[1] = 7, and 7 × 86,400,000 =
        // 604,800,000, so the result is "604801000". The 1000L makes the last product a long, so a
        // year (31,536,000,000 ms) does not overflow. A code outside "1".."6" throws
        // ArrayIndexOutOfBoundsException, and non-numeric input throws NumberFormatException.
        return String.valueOf(Long.parseLong(createdTime) + AD_DAYS[Integer.parseInt(durationId) - 1] * 24 * 60 * 60 * 1000L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // socket is static and outlives a service instance, so a socket from an earlier creation
        // is disconnected before it is replaced.
        if (socket != null) {
            socket.disconnect();
        }
        try {
            IO.Options options = new IO.Options();
            // The server learns which user this is from the id query parameter, read once here. A
            // user id saved later takes effect only when the service is created again.
            options.query = "id=" + SharedHelper.getKey(this, "id");
            // forceNew makes the client open a new connection instead of reusing a cached manager
            // for the same URL.
            options.forceNew = true;
            // polling, and the upgrade from it, now and then lose what the app emits
            options.transports = new String[]{WebSocket.NAME};
            socket = IO.socket(APIClient.backend(HttpUrl.get(SOCKET_URL)).toString(), options);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // One DBHandler shared by all the handlers below.
        final DBHandler db = new DBHandler(this);
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onMessage(db, (JSONObject) args[0]);
            }
        });
        socket.on("newStatus", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject status = (JSONObject) args[0];
                final PublicStatusModel model = new PublicStatusModel(status.optString("zoeChatID"), status.optString("statusId"),
                        status.optString("url"), status.optString("createdTime"), status.optString("viewType"));
                // Checked before the insert: whether the poster already has a live status decides
                // between update and add, and after the insert the list would never be empty.
                final boolean shown = !db.getMyStatusList(model.getZoeChatID(), SharedHelper.getServerTime(ServiceClasss.this)).isEmpty();
                db.InsertMyStatus(model);
                onMain(() -> {
                    if (shown) {
                        statusListeners.updateStatusOfOtherContact(model);
                    } else {
                        statusListeners.addNewStatusOfOtherContact(model);
                    }
                });
            }
        });
        // A status that has lived its day, with the server's time, which the Status tab's lists count from.
        socket.on("statusExpired", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Stored before posting, so anything that reads SharedHelper.getServerTime from
                // the listener sees the new value.
                SharedHelper.putKey(ServiceClasss.this, SharedHelper.SERVER_CURRENT_TIME, ((JSONObject) args[0]).optString("serverTime"));
                onMain(() -> statusListeners.expireStatusOfOtherContact());
            }
        });
        socket.on("statusDeleted", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject status = (JSONObject) args[0];
                // Only the two ids are known here, so the other fields are empty.
                final PublicStatusModel model = new PublicStatusModel(status.optString("zoeChatID"), status.optString("statusId"), "", "", "");
                db.deleteStatus(model.getStatusID());
                onMain(() -> statusListeners.deleteStatusOfOtherContact(model));
            }
        });
        socket.on("comment", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject comment = (JSONObject) args[0];
                Map<String, String> event = new HashMap<>();
                // Each value is copied with optString, so numbers and nested objects arrive as
                // their string form.
                for (Iterator<String> keys = comment.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, comment.optString(key));
                }
                ((AppController) getApplication()).bus().send(event);
            }
        });
        // Shared by newAd and adUpdated; the payload's updated flag, not the event name, decides
        // between update and add. A payload whose createdTime or validity is not a usable number
        // makes getAdExpiryTimeStamp throw before anything is stored.
        Emitter.Listener ads = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject ad = (JSONObject) args[0];
                // Built as approved, with no transaction id or user image, and with an expiry
                // computed from createdTime and validity.
                final PublicUserAdModel model = new PublicUserAdModel(ad.optString("zoeChatID"), ad.optString("adId"), ad.optString("url"),
                        ad.optString("caption"), ad.optString("createdTime"), ad.optString("validity"), "", "",
                        getAdExpiryTimeStamp(ad.optString("createdTime"), ad.optString("validity")), true, ad.optString("viewType"));
                db.InsertMyAd(model);
                final boolean updated = ad.optBoolean("updated");
                onMain(() -> {
                    if (updated) {
                        statusListeners.updateAdOfOtherContact(model);
                    } else {
                        statusListeners.addNewAdOfOtherContact(model);
                    }
                });
            }
        };
        socket.on("newAd", ads);
        socket.on("adUpdated", ads);
        socket.on("adExpired", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Nothing is removed from the database here; the listener is only told.
                onMain(() -> statusListeners.expireAdOfOtherContact());
            }
        });
        // An ad the admin removed: category 1 when it is this user's own ad.
        socket.on("adDeleted", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject ad = (JSONObject) args[0];
                db.deleteAd(ad.optString("adId"));
                // The ad's owner is compared with the stored my_zoe_id.
                final int category = ad.optString("zoeChatID").equals(SharedHelper.getKey(ServiceClasss.this, "my_zoe_id")) ? 1 : 0;
                onMain(() -> statusListeners.adDeleteByAdmin(category));
            }
        });
        socket.connect();
    }

    /**
     * A message from another user: {msgId, from, to, chatRoomType, message, chatType, time}. A
     * single chat's room is the sender; a group's room is the group id in "to".
     */
    private static void onMessage(DBHandler db, JSONObject message) {
        // A missing chatRoomType counts as "0", a single chat.
        String type = message.optString("chatRoomType", "0");
        // Example: {from:"a1", to:"me", chatRoomType:"0"} lands in room "a1". {from:"a1", to:"g5",
        // chatRoomType:"2"} lands in room "g5", with "a1" still saved as the sender.
        final String room = type.equals("0") ? message.optString("from") : message.optString("to");
        final String msgId = message.optString("msgId");
        final String text = message.optString("message");
        final String chatType = message.optString("chatType");
        final String time = message.optString("time");
        // The status is always "DELIVERED"; storeMessage's result says whether the room was just
        // created.
        final boolean newRoom = db.storeMessage(msgId, room, type, message.optString("from"), text, chatType, "DELIVERED", time);
        // Read here on the socket thread so the main thread gets a finished row with the same keys
        // as the chat list.
        final JSONObject row = db.GetChatRoom(room);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (chatListeners == null) {
                    return;
                }
                if (newRoom) {
                    chatListeners.addNewJsonObject(row);
                } else {
                    // An existing room only needs its preview and order refreshed.
                    chatListeners.updateLastMessage(room, text, time, chatType, true, msgId);
                }
            }
        });
    }

    private static void onMain(final Runnable work) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when it was made, so a listener unregistered in
                // between is not called; the database change has already happened.
                if (statusListeners != null) {
                    work.run();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // socket stays assigned after the disconnect until onCreate replaces it.
        socket.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so no binder is offered.
        return null;
    }

    /**
     * What the app sends to the messenger server.
     */
    public static class Emitters {

        /**
         * Used only by emitForServerCurrentTime; the other methods are static or take their own
         * context.
         */
        private final Context context;

        public Emitters(Context context) {
            this.context = context;
        }

        /**
         * pairs alternate key and value, so ("a", 1, "b", 2) becomes {"a":1,"b":2}. An odd count
         * throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
         */
        private static void emit(String event, Object... pairs) {
            try {
                JSONObject data = new JSONObject();
                for (int i = 0; i < pairs.length; i += 2) {
                    data.put((String) pairs[i], pairs[i + 1]);
                }
                socket.emit(event, data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Asks the server for its time, which SharedHelper.getServerTime then gives.
         */
        public void emitForServerCurrentTime() {
            socket.emit("serverTime", new JSONObject(), new Ack() {
                @Override
                public void call(Object... args) {
                    // The first ack argument is stored as text, whatever its type.
                    SharedHelper.putKey(context, SharedHelper.SERVER_CURRENT_TIME, String.valueOf(args[0]));
                }
            });
        }

        /**
         * Tells the server of a new status, which it passes on to the poster's contacts.
         */
        public void postStatus(String zoeChatID, String statusId, String url, String createdTime, boolean isText, boolean isUpdate, boolean isFromVideo) {
            // Video statuses go as viewType "2", all others as "image".
            emit("postStatus", "zoeChatID", zoeChatID, "statusId", statusId, "url", url, "createdTime", createdTime,
                    "viewType", isFromVideo ? "2" : "image", "isText", isText, "isUpdate", isUpdate);
        }

        /**
         * Tells the server that I deleted one of my statuses, which it passes on to my contacts.
         */
        public void deleteStatus(String zoeChatID, String statusId) {
            emit("deleteStatus", "zoeChatID", zoeChatID, "statusId", statusId);
        }

        /**
         * Records that this user viewed another user's status.
         */
        public void statusVisitedByUser(String statusId, String ownerZoeChatID, String viewerId) {
            emit("visit", "kind", "status", "id", statusId, "owner", ownerZoeChatID, "viewer", viewerId);
        }

        /**
         * Asks who viewed one of my statuses; the registered VisitListener hears when
         * getUserArrayList has the answer.
         */
        public void statusVisitedUserListing(String statusId) {
            viewers("status", statusId);
        }

        /**
         * Asks who visited one of my ads; the registered VisitListener hears when
         * getUserAdArrayList has the answer.
         */
        public void adVisitedUserListing(String adId) {
            viewers("ad", adId);
        }

        private static void viewers(final String kind, String id) {
            // The ack carries an array of {userName, imgUrl, visitTime}. Both list types are built
            // from it, and kind decides which one is kept.
            socket.emit("viewers", kind(kind, id), new Ack() {
                @Override
                public void call(Object... args) {
                    final ArrayList<BeanUserStatusListing> viewers = new ArrayList<>();
                    final ArrayList<BeanAdListing> visitors = new ArrayList<>();
                    JSONArray list = (JSONArray) args[0];
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject viewer = list.optJSONObject(i);
                        viewers.add(new BeanUserStatusListing(viewer.optString("userName"), viewer.optString("imgUrl"), viewer.optString("visitTime")));
                        visitors.add(new BeanAdListing(viewer.optString("userName"), viewer.optString("imgUrl"), viewer.optString("visitTime")));
                    }
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (kind.equals("status")) {
                                // Swapped in on the main thread before the listener is told, so
                                // the getters return the new list from inside the callback.
                                statusViewers = viewers;
                                if (visitListener != null) {
                                    visitListener.getStatusUserList();
                                }
                            } else {
                                adVisitors = visitors;
                                if (visitListener != null) {
                                    visitListener.getAdUserList();
                                }
                            }
                        }
                    });
                }
            });
        }

        /**
         * Records that this user visited another user's ad.
         */
        public void adVisitedByUser(String ownerZoeChatID, String adId, String viewerId) {
            emit("visit", "kind", "ad", "id", adId, "owner", ownerZoeChatID, "viewer", viewerId);
        }

        public ArrayList<BeanAdListing> getUserAdArrayList() {
            return adVisitors;
        }

        /**
         * Tells the server of a new paid ad, which it passes on to the poster's contacts in the
         * given countries.
         */
        public void postUserAd(String zoeChatID, String adId, String url, String caption, String createdTime, String durationId,
                               String contact, boolean isText, boolean isUpdate, String countries, boolean isFromVideo) {
            // Video ads go as viewType "2", others as "1".
            emit("postAd", "zoeChatID", zoeChatID, "adId", adId, "url", url, "caption", caption, "createdTime", createdTime,
                    "validity", durationId, "contact", contact, "countries", countries, "viewType", isFromVideo ? "2" : "1");
        }

        /**
         * Tells the server that the ad's ticket was bought with this phone.
         */
        public void sendOnBuyTicket(String adId, String contact) {
            emit("buyTicket", "adId", adId, "contact", contact);
        }

        public ArrayList<BeanUserStatusListing> getUserArrayList() {
            return statusViewers;
        }

        private static JSONObject kind(String kind, String id) {
            try {
                return new JSONObject().put("kind", kind).put("id", id);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Asks the server to cancel a scheduled message and waits (off the main thread) for its
         * answer, which it returns; "no answer" when none came.
         */
        public String deleteScheduleTextFromServer(String groupId, String userId, String deliverTime, Context context) {
            // The one-element array lets the ack, which runs on the socket thread, hand back the
            // answer, and the latch makes the caller wait for it.
            final String[] answer = {"no answer"};
            final CountDownLatch done = new CountDownLatch(1);
            try {
                JSONObject data = new JSONObject().put("groupId", groupId).put("userId", userId)
                        .put("deliverTime", deliverTime).put("from", SharedHelper.getKey(context, "id"));
                socket.emit("deleteScheduleText", data, new Ack() {
                    @Override
                    public void call(Object... args) {
                        answer[0] = String.valueOf(args[0]);
                        done.countDown();
                    }
                });
                // Waits at most 10 s; on timeout the result stays "no answer".
                done.await(10, TimeUnit.SECONDS);
            } catch (JSONException | InterruptedException e) {
                // An interrupt ends the wait early and is logged, and whatever answer has arrived
                // by then is returned.
                LogUtils.LOGE("deleteScheduleTextFromServer", e.getMessage());
            }
            return answer[0];
        }
    }
}
