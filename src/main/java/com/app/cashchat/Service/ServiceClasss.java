package com.app.cashchat.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.listeners.ChatListeners;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import okhttp3.HttpUrl;

/**
 * The messenger's realtime link: keeps the Socket.IO connection to the messenger server, stores
 * what it pushes through DBHandler, and tells the registered listeners on the main thread.
 */
public class ServiceClasss extends Service {

    static final String SOCKET_URL = "https://service.messenger.example/";

    public static Socket socket;
    private static ChatListeners chatListeners;
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    public static void registerChatListeners(ChatListeners listeners) {
        chatListeners = listeners;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (socket != null) {
            socket.disconnect();
        }
        try {
            IO.Options options = new IO.Options();
            options.query = "id=" + SharedHelper.getKey(this, "id");
            options.forceNew = true;
            socket = IO.socket(APIClient.backend(HttpUrl.get(SOCKET_URL)).toString(), options);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        final DBHandler db = new DBHandler(this);
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onMessage(db, (JSONObject) args[0]);
            }
        });
        socket.connect();
    }

    /**
     * A message from another user: {msgId, from, to, chatRoomType, message, chatType, time}. A
     * single chat's room is the sender; a group's room is the group id in "to".
     */
    private static void onMessage(DBHandler db, JSONObject message) {
        String type = message.optString("chatRoomType", "0");
        final String room = type.equals("0") ? message.optString("from") : message.optString("to");
        final String msgId = message.optString("msgId");
        final String text = message.optString("message");
        final String chatType = message.optString("chatType");
        final String time = message.optString("time");
        final boolean newRoom = db.storeMessage(msgId, room, type, message.optString("from"), text, chatType, "DELIVERED", time);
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
                    chatListeners.updateLastMessage(room, text, time, chatType, true, msgId);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        socket.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * What the app sends to the messenger server.
     */
    public static class Emitters {

        private final Context context;

        public Emitters(Context context) {
            this.context = context;
        }

        /**
         * Asks the server to cancel a scheduled message and waits (off the main thread) for its
         * answer, which it returns; "no answer" when none came.
         */
        public String deleteScheduleTextFromServer(String groupId, String userId, String deliverTime, Context context) {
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
                done.await(10, TimeUnit.SECONDS);
            } catch (JSONException | InterruptedException e) {
                LogUtils.LOGE("deleteScheduleTextFromServer", e.getMessage());
            }
            return answer[0];
        }
    }
}
