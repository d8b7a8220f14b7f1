package com.app.cashchat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.models.ContactsModel;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import standin.MessengerApi;
import standin.PlayServices;
import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in backend on loopback (stubs/server), which
 * the app's "cashchat.backend" setting points at, with the stand-in for Play services
 * (stubs/playservices). Every test class has this one configuration, so they share a sandbox and
 * with it the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServices.Availability.class, PlayServices.Tokens.class, AppTest.DeviceDataFolder.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.auth"})
public abstract class AppTest {

    protected static StandInServer server;
    private static ServiceController<ServiceClasss> link;

    @Before
    public void startServer() throws Exception {
        // The field is static, so the first test creates the server and every later one in the
        // sandbox reuses it.
        if (server == null) {
            server = new StandInServer(0);
            System.setProperty("cashchat.backend", server.url());
        }
    }

    /**
     * Opens the home screen and runs the realtime link it starts; tab 1 shows the Status tab.
     */
    protected static MainActivity home(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity only starts the realtime service, so it is built here from the started
        // intent and created. onStartCommand is not run.
        link = Robolectric.buildService(ServiceClasss.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        return main;
    }

    @After
    public void stopLink() {
        // The link is destroyed so the next home() makes a fresh one. The backend goes back online
        // for the next test.
        if (link != null) {
            link.destroy();
            link = null;
        }
        offline(false);
    }

    /**
     * A small JPEG picture, as the gallery or the media storage holds one.
     */
    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty 40×30 bitmap at JPEG quality 90.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Points the app at a port where nothing listens, so that its requests fail, or back at the
     * stand-in.
     */
    protected static void offline(boolean off) {
        // Nothing listens on loopback port 1, so every request fails to connect.
        System.setProperty("cashchat.backend", off ? "http://127.0.0.1:1" : server.url());
    }

    /**
     * Creates, starts and resumes the activity that the intent names, as the system does.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit intent has none and fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The activity that the given one started last, launched.
     */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // This takes the intent off the activity's record, so a second call finds the next one or
        // none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        return launch(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds; network
     * answers arrive on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round runs 20 ms of looper time and sleeps 20 ms of real time, so timers and
        // network answers both get through. The wait gives up after 15 s.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        // ButterKnife's debouncing re-arms clicks from a runnable on the main looper
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for the open dialog that has this view, which work on another thread may open, and
     * returns the view.
     */
    protected static <T extends View> T inDialog(int id) throws InterruptedException {
        waitFor("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
                () -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog().findViewById(id);
    }

    /**
     * Waits until the messenger server has recorded the viewer's visit ("status:id" or "ad:id"),
     * which the app sends on its realtime link.
     */
    protected static void waitForVisit(String key, String viewer) throws InterruptedException {
        waitFor("the visit to " + key, () -> {
            // Server threads write visits, so it is read under its lock.
            synchronized (server.messenger.visits) {
                return server.messenger.visits.containsKey(key) && server.messenger.visits.get(key).containsKey(viewer);
            }
        });
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lays a list out at 600 pixels wide, so that its rows exist.
     */
    protected static RecyclerView laidOut(RecyclerView list, int height) {
        // Exact sizes make the layout create the rows that fit into the given height.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, height);
        return list;
    }

    protected static RecyclerView laidOut(RecyclerView list) {
        return laidOut(list, 2000);
    }

    /**
     * The texts of the view with this id in each row of a list, joined with commas.
     */
    protected static String rowTexts(RecyclerView list, int id) {
        laidOut(list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every item needs a row within the 2000 pixels; a row outside them is null here.
            texts.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * Runs the services the app started, as the system does: the realtime link, and the AWS
     * TransferService that uploads statuses and ads.
     */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() {
        Intent intent;
        // A service may start others, so the loop runs until none is left. Each gets create and
        // then onStartCommand with start id 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Messenger accounts in the stand-in, with numbers of their own: the first is this device's,
     * signed in, and the others are in its phone book and have it in theirs.
     */
    protected static MessengerApi.Account[] signedInWithContacts(String... names) {
        // Numbers run from 700,000,000 to 708,999,999, and each further account adds 100,000. A
        // first number of 703,456,789 gives 703,556,789 for the second.
        long number = 700000000L + System.nanoTime() % 9000000L;
        MessengerApi.Account[] accounts = new MessengerApi.Account[names.length];
        for (int i = 0; i < names.length; i++) {
            accounts[i] = server.messenger.addAccount("256", String.valueOf(number + i * 100000L), names[i]);
            if (i > 0) {
                // Only the first account is linked to each other account, both ways; the others
                // are not linked among themselves.
                accounts[0].contacts.add(accounts[i].phone);
                accounts[i].contacts.add(accounts[0].phone);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // These keys make the app start signed in as the first account.
        SharedHelper.putKey(context, "sign", "true");
        SharedHelper.putKey(context, "id", accounts[0].id);
        SharedHelper.putKey(context, "my_zoe_id", accounts[0].phone);
        return accounts;
    }

    /**
     * A Socket.IO client of the messenger server, as another user's app.
     */
    protected static Socket userSocket(String id) throws Exception {
        IO.Options options = new IO.Options();
        options.query = "id=" + id;
        options.forceNew = true;
        // as the app's own link: polling now and then loses what is emitted
        options.transports = new String[]{WebSocket.NAME};
        Socket socket = IO.socket(server.url(), options);
        socket.connect();
        return socket;
    }

    /**
     * This device's Google account, and in its Drive the backup that an earlier install of the app
     * made: the app's database with a chat of three messages from the contact. The messenger
     * account's Drive entry names it; the database itself is gone, as on a new install.
     */
    protected static void driveBackup(String googleAccount, MessengerApi.Account me, MessengerApi.Account contact) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(context)).addAccount(new Account(googleAccount, "com.google"));
        DBHandler earlier = new DBHandler(context);
        earlier.InsertUser(new ContactsModel(contact.phone, contact.name, "", "", "", 1, "", contact.id, false, 1));
        String[] texts = {"Hi!", "Are we still on for Friday?", "See you at noon"};
        for (int i = 0; i < texts.length; i++) {
            // Messages are a day old, one millisecond apart in the order written.
            earlier.storeMessage("backup-" + i, contact.id, "0", contact.id, texts[i], "TEXT", "DELIVERED", String.valueOf(System.currentTimeMillis() - 86400000L + i));
        }
        earlier.close();
        // The raw database file is stored in Drive as "Zeochat", and the account's driveId points
        // at it.
        me.driveId = server.drive.put(googleAccount, "Zeochat", "application/x-sqlite3",
                Files.readAllBytes(context.getDatabasePath(DBHandler.DATABASE_NAME).toPath()));
        me.messageCount = String.valueOf(texts.length);
        // Deleting the database leaves the device as on a new install, with only Drive holding the
        // chat.
        context.deleteDatabase(DBHandler.DATABASE_NAME);
    }

    /**
     * The device's data folder, "/data" on a device, where data/PACKAGE/databases holds the app's
     * database (the restore writes the backup there): a folder of the test's own, linked to the
     * app's folder.
     */
    @Implements(Environment.class)
    public static class DeviceDataFolder extends ShadowEnvironment {

        @Implementation
        protected static File getDataDirectory() throws IOException {
            Context context = RuntimeEnvironment.getApplication();
            Path device = RuntimeEnvironment.getTempDirectory().createIfNotExists("device-data");
            Path app = device.resolve("data").resolve(context.getPackageName());
            // NOFOLLOW_LINKS checks the link itself, so the link is made only once per temp
            // folder.
            if (!Files.exists(app, LinkOption.NOFOLLOW_LINKS)) {
                Files.createDirectories(app.getParent());
                // The link makes writes to data/PACKAGE land in the folder the app really reads
                // its database from.
                Files.createSymbolicLink(app, context.getDataDir().toPath());
            }
            return device.toFile();
        }
    }

    /**
     * Taps a row of a list the way a finger does, after laying the list out.
     */
    protected static void tapRow(RecyclerView rows, int position) {
        laidOut(rows);
        View row = rows.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        // Down and up at one point 10 pixels inside the row, 50 ms apart, well under the
        // long-press timeout. The list's touch listeners take this as a tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 10, row.getTop() + 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 10, row.getTop() + 10, 0));
        idle();
    }
}
