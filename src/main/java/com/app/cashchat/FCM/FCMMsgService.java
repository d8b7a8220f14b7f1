package com.app.cashchat.FCM;

import android.content.Intent;

import com.app.cashchat.activity.ChatActivity;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Push messages: each arriving one ("id" of its chat, "title", "body") is shown as a
 * notification that opens the chat, unless that chat is the one open (current_id).
 */
public class FCMMsgService extends FirebaseMessagingService {

    /**
     * The id of the chat or status on screen, whose pushes need no notification.
     */
    public static String current_id = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A push without "id" gives null, which never equals current_id, so its notification is
        // always shown.
        if (current_id.equals(data.get("id"))) {
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class)
                .putExtra("zoeChatID", data.get("id"))
                .putExtra("user_name", data.get("title"));
        new NotificationUtils().addNotification(this, data.get("title"), data.get("body"), intent);
    }

    @Override
    public void onNewToken(String token) {
        // Each new token overwrites the one stored under "token".
        SharedHelper.putKey(this, "token", token);
    }
}
