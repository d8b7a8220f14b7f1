/*
 * Drives the home screen's chat list under Robolectric against a local database that setup seeds
 * with three users, three rooms and one pinned room. Setup also takes the service intent the
 * activity starts, creates that service by hand and runs queued work, so its socket can connect
 * before tests emit messages through the sockets and server state inherited from AppTest. Helpers
 * select rows by long click, fire toolbar actions by id and read which activity was started. Each
 * helper calls idle so main-looper work finishes before assertions, and the service is destroyed
 * after every test.
 */
package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.FCM.FCMMsgService;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.ChatActivity;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.NewBroadCast;
import com.app.cashchat.activity.NewGroup_activity;
import com.app.cashchat.activity.QRCodeActivity;
import com.app.cashchat.activity.ScheduleText;
import com.app.cashchat.activity.SettingsActivity;
import com.app.cashchat.activity.StarredMessages;
import com.app.cashchat.activity.cash_chat.AppContactActivity;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.fragment.ChatFragment;
import com.app.cashchat.util.NotificationUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.socket.client.Socket;

/**
 * The Chats tab on the local database, the realtime link, the chat menu and
 * actions, scheduled messages and pushes.
 */
public class ChatTest extends AppTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private DBHandler db;
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private ServiceController<ServiceClasss> service;
    /**
     * JUnit makes a new instance per test, so each test gets its own base time. Seeded messages
     * are offsets from it, which fixes their order however long the run takes.
     */
    private long now = System.currentTimeMillis();

    @Before
    public void openChats() throws Exception {
        // The local user's id. Messages sent by "me" and socket events addressed "to" "me" only
        // match because of this key.
        SharedHelper.putKey(context, "id", "me");
        db = new DBHandler(context);
        user("alice", "Alice Nakato");
        user("bob", "Bob Mugisha");
        user("carol", "Carol Achieng");
        // Arguments: message id, room id, room type, sender, text, type, status, time. The times
        // are 3 s, 2 s and 1 s before now. Without pins the group room would be newest, then the
        // second contact's room, then the first's.
        db.storeMessage("m1", "alice", "0", "alice", "Hi", "TEXT", "DELIVERED", String.valueOf(now - 3000));
        db.storeMessage("m2", "bob", "0", "bob", "Lunch?", "TEXT", "DELIVERED", String.valueOf(now - 2000));
        db.storeMessage("m3", "team", "1", "me", "Welcome", "TEXT", "DELIVERED", String.valueOf(now - 1000));
        ContentValues group = new ContentValues();
        group.put("groupName", "Team");
        // Gives the "team" room the title the list shows for it.
        db.getWritableDatabase().update("chats", group, "chatRoomId = 'team'", null);
        // Pinned rows come first, so the order becomes the pinned room, the group room, then the
        // oldest room, as the first test asserts.
        db.PinnedChatUpdate("bob");
        // setup runs create, start and resume. Robolectric only records the service start, so the
        // next lines fetch that intent and build the service from it.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(ServiceClasss.class.getName(), started.getComponent().getClassName());
        // Creating the service from the recorded intent is what opens ServiceClasss.socket, which
        // several tests wait on.
        service = Robolectric.buildService(ServiceClasss.class, started).create();
        idle();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /**
     * Inserts a minimal users row: an id and the display name that becomes the row title.
     */
    private void user(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("zoechatid", id);
        values.put("name", name);
        db.getWritableDatabase().insert("users", null, values);
    }

    /**
     * Laid out so getChildAt returns real row views; an unmeasured RecyclerView has no children.
     */
    private RecyclerView list() {
        return laidOut(main.findViewById(R.id.chats_list));
    }

    /**
     * Comma-joined row titles in list order, e.g. the pinned room, the group, then the oldest room
     * after setup.
     */
    private String names() {
        return rowTexts(main.findViewById(R.id.chats_list), R.id.txtName);
    }

    /**
     * A long click starts selection mode on the row at that child index, which the toolbar actions
     * then act on.
     */
    private void select(int position) {
        list().getChildAt(position).performLongClick();
        idle();
    }

    /**
     * performIdentifierAction returns false when no item with that id is present, so the assert
     * catches an action missing from the current menu.
     */
    private void act(int itemId) {
        assertTrue(MainActivity.toolbar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /**
     * Returns the class name of the next recorded started activity; it throws if the action
     * started none.
     */
    private String startedBy(Runnable action) {
        action.run();
        idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listShowsPinnedFirstThenNewestAndMessagesFromOthersLive() throws Exception {
        assertEquals("Bob Mugisha,Team,Alice Nakato", names());
        Socket alice = userSocket("alice");
        Socket zed = userSocket("zed");
        // All three links must be up first, or the emits could go out before the service is
        // listening.
        waitFor("the connections", () -> alice.connected() && zed.connected() && ServiceClasss.socket.connected());
        alice.emit("sendMessage", new JSONObject().put("to", "me").put("msgId", "m4").put("chatRoomType", "0")
                .put("message", "Are you coming?").put("chatType", "TEXT").put("time", String.valueOf(now)));
        waitFor("Alice's message", () -> names().startsWith("Bob Mugisha,Alice Nakato"));
        assertEquals("Are you coming?", ((android.widget.TextView) list().getChildAt(1).findViewById(R.id.txtLastMessage)).getText().toString());
        zed.emit("sendMessage", new JSONObject().put("to", "me").put("msgId", "m5").put("chatRoomType", "0")
                .put("message", "Hello from Zed").put("chatType", "TEXT").put("time", String.valueOf(now + 1)));
        waitFor("a new room", () -> names().equals("Bob Mugisha,zed,Alice Nakato,Team"));
        // Empty filter arguments count every stored message in the new room: the single one just
        // received.
        assertEquals(1, db.getTotalMessage("zed", "", ""));
        alice.disconnect();
        zed.disconnect();
    }

    @Test
    public void searchFiltersByNameFromTwoLetters() {
        SearchView search = (SearchView) MainActivity.toolbar.getMenu().findItem(R.id.contact_search).getActionView();
        search.setQuery("a", false);
        assertEquals(3, list().getAdapter().getItemCount());
        search.setQuery("AL", false);
        assertEquals("Alice Nakato", names());
        search.setQuery("", false);
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void menuItemsAndTheContactsButtonOpenTheirScreens() throws Exception {
        Map<Integer, Class<?>> targets = new HashMap<>();
        targets.put(R.id.new_group, NewGroup_activity.class);
        targets.put(R.id.new_channel, NewGroup_activity.class);
        targets.put(R.id.new_broadcast, NewBroadCast.class);
        targets.put(R.id.web, QRCodeActivity.class);
        targets.put(R.id.starred_msgs, StarredMessages.class);
        targets.put(R.id.schedule_text, ScheduleText.class);
        targets.put(R.id.settings, SettingsActivity.class);
        for (Map.Entry<Integer, Class<?>> target : targets.entrySet()) {
            assertEquals(target.getValue().getName(), startedBy(() -> act(target.getKey())));
        }
        assertEquals(AppContactActivity.class.getName(), startedBy(() -> click(main, R.id.contact_floating_button)));
        // Robolectric does not launch started activities, so the contacts screen is built directly
        // to test its group button.
        AppContactActivity contacts = Robolectric.buildActivity(AppContactActivity.class).setup().get();
        click(contacts, R.id.groupeLL);
        assertEquals(NewGroup_activity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // Child 2 is the oldest one-to-one room. The chat intent carries that room's id, and the
        // chat screen takes its title from the stored user name.
        list().getChildAt(2).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("alice", chat.getStringExtra("zoeChatID"));
        assertEquals("Alice Nakato", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getTitle().toString());
    }

    @Test
    public void pinAtMostThreeDeleteAndShortcut() throws Exception {
        select(1);
        assertEquals("1", MainActivity.counterTextView.getText().toString());
        act(R.id.action_pin_chat);
        waitForToast(context.getString(R.string.chat_pinned));
        assertEquals(2, db.getPinnedCount());
        db.storeMessage("m6", "carol", "0", "carol", "Hey", "TEXT", "DELIVERED", String.valueOf(now));
        db.PinnedChatUpdate("carol");
        user("dave", "Dave");
        db.storeMessage("m7", "dave", "0", "dave", "Yo", "TEXT", "DELIVERED", String.valueOf(now));
        // Pausing and resuming makes the list pick up rows written straight to the database.
        home.pause().resume();
        assertEquals("Carol Achieng,Team,Bob Mugisha,Dave,Alice Nakato", names());
        select(3);
        act(R.id.action_pin_chat);
        assertEquals(context.getString(R.string.only_3_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(3, db.getPinnedCount());

        act(R.id.action_shortcut);
        // Takes the most recent broadcast, the one the shortcut action just sent.
        Intent shortcut = shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("dave", opens.getStringExtra("zoeChatID"));
        assertEquals("Dave", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        select(4);
        act(R.id.action_delete);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> names().equals("Carol Achieng,Team,Bob Mugisha,Dave"));
        assertEquals(0, db.getTotalMessage("alice", "", ""));
        assertEquals(null, db.GetChatRoom("alice"));
    }

    /**
     * Fills both fields of the dialog currently showing and submits it. Lock and unlock both use
     * this form.
     */
    private void typePasswords(String password, String confirm) {
        ((EditText) dialog().findViewById(R.id.password)).setText(password);
        ((EditText) dialog().findViewById(R.id.confirm_password)).setText(confirm);
        click(dialog().findViewById(R.id.password_submit));
    }

    @Test
    public void lockWithRecoveryDetailsThenUnlockWithThePasswordOrTheOtp() throws Exception {
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        select(2);
        shadowOf(network).setActiveNetworkInfo(null);
        act(R.id.action_lock);
        assertEquals(context.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        act(R.id.action_lock);
        waitFor("the recovery form", () -> dialog().findViewById(R.id.recovery_email) != null);
        ((EditText) dialog().findViewById(R.id.recovery_email)).setText("me@mail.example");
        ((EditText) dialog().findViewById(R.id.recovery_phone)).setText("0772123456");
        click(dialog().findViewById(R.id.recovery_submit));
        waitFor("the password form", () -> dialog().findViewById(R.id.password) != null);
        assertEquals("me@mail.example", server.messenger.recovery.get("me")[0]);
        typePasswords("Secret1", "Secret1");
        assertEquals("1", db.GetChatRoom("alice").getString("isLocked"));
        assertEquals("Secret1", db.GetPassword("alice"));

        select(2);
        act(R.id.action_un_lock);
        typePasswords("wrong", "wrong");
        assertEquals(context.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals("1", db.GetChatRoom("alice").getString("isLocked"));
        typePasswords("Secret1", "Secret1");
        assertEquals("0", db.GetChatRoom("alice").getString("isLocked"));

        db.Updatelock("alice", "1");
        db.UpdatePassword("alice", "Other");
        select(2);
        act(R.id.action_un_lock);
        click(dialog().findViewById(R.id.pass_forgot));
        waitFor("the one-time password", () -> dialog().findViewById(R.id.otp_edit) != null);
        EditText otp = dialog().findViewById(R.id.otp_edit);
        assertEquals("", otp.getText().toString());
        click(dialog().findViewById(R.id.otp_submit));
        assertEquals("1", db.GetChatRoom("alice").getString("isLocked"));
        otp.setText(server.messenger.otps.get("me"));
        click(dialog().findViewById(R.id.otp_submit));
        assertEquals("0", db.GetChatRoom("alice").getString("isLocked"));

        server.messenger.recovery.remove("me");
        db.Updatelock("alice", "1");
        act(R.id.action_un_lock);
        click(dialog().findViewById(R.id.pass_forgot));
        waitFor("the refused request's progress to close", () -> !dialog().isShowing());
        assertEquals("1", db.GetChatRoom("alice").getString("isLocked"));
    }

    @Test
    public void updateCheckOffersANewerVersionAndSendsTheDeviceToken() throws Exception {
        SharedHelper.putKey(context, "token", "push-token-1");
        server.messenger.latestVersionCode = 11;
        try {
            home.pause().resume();
            main.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ChatFragment()).commitNow();
            waitFor("the update dialog", () -> dialog() instanceof AlertDialog && dialog().isShowing());
            assertEquals("A new version of CashChat is available", ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
            waitFor("the device token", () -> "push-token-1".equals(server.messenger.deviceTokens.get("me")));
        } finally {
            // Runs even when an assertion fails, so later code using the same server sees version
            // 10 again.
            server.messenger.latestVersionCode = 10;
        }
    }

    @Test
    public void scheduledMessagesAreListedOpenedAndCancelledOnTheServer() throws Exception {
        for (long later : new long[]{1800000, 3600000}) {
            Map<String, String> schedule = new HashMap<>();
            schedule.put("groupId", "alice");
            schedule.put("userId", "me");
            schedule.put("deliverTime", String.valueOf(now + later));
            server.messenger.schedules.add(schedule);
            ContentValues row = new ContentValues();
            row.put("groupId", "alice");
            row.put("userId", "me");
            row.put("userName", "Alice Nakato");
            row.put("message", later == 3600000 ? "Happy birthday!" : "See you soon");
            row.put("deliverTime", now + later);
            row.put("status", "Pending");
            db.getWritableDatabase().insert("scheduled", null, row);
        }
        waitFor("the link", () -> ServiceClasss.socket.connected());

        ScheduleText screen = Robolectric.buildActivity(ScheduleText.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.scheduledMessages);
        // Manual measure and layout create the row views that getChildAt reads.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1000);
        assertEquals("Alice Nakato", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.username)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals("Happy birthday!", ((android.widget.TextView) dialog().findViewById(R.id.sender_message_text)).getText().toString());
        dialog().dismiss();

        rows.getChildAt(0).performLongClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancellation", () -> server.messenger.schedules.size() == 1 && db.GetScheduledMessages().size() == 1);
        assertEquals("See you soon", db.GetScheduledMessages().get(0).optString("message"));
        assertEquals(String.valueOf(now + 1800000), server.messenger.schedules.get(0).get("deliverTime"));
    }

    @Test
    public void aPushShowsANotificationUnlessItsChatIsOpen() {
        FCMMsgService push = Robolectric.buildService(FCMMsgService.class).create().get();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);
        Map<String, String> data = new HashMap<>();
        data.put("id", "alice");
        data.put("title", "Alice Nakato");
        data.put("body", "Are you there?");
        new NotificationUtils().addSyncNotification(context, "Sync", "Contacts synced", new Intent());
        FCMMsgService.current_id = "alice";
        push.onMessageReceived(new RemoteMessage(data));
        assertEquals("Contacts synced", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        FCMMsgService.current_id = "";
        push.onMessageReceived(new RemoteMessage(data));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification alert = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("Are you there?", shadowOf(alert).getContentText());
        assertEquals("Alice Nakato", shadowOf(alert).getContentTitle());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(alert.getChannelId()).getImportance());
        assertNotNull(notifications.getNotificationChannel(alert.getChannelId()).getSound());
    }
}
