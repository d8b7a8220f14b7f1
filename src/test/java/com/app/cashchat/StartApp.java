package com.app.cashchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.baseUtils.SharedHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;

import standin.MessengerApi;
import standin.PlayServices;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stand-in
 * backend (unless -Dcashchat.phone names another, with this device's messenger account, its groups
 * and contacts). It starts the launcher activity from its MAIN/LAUNCHER intent (or -Dactivity=class),
 * follows the screens it opens, plays the -Dsteps a user would take, then prints the visible
 * screen and saves it as target/screen.png. Not a test: surefire runs it only when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * The screen that steps act on, and the one printed and saved at the end.
     */
    private Activity current;
    /**
     * The screens opened for a result: who asked, with what, and the screen opened.
     */
    private final ArrayDeque<Object[]> asked = new ArrayDeque<>();
    /**
     * The last intent for another app's screen, answered later by "pick" or "google".
     */
    private Intent outside;
    /**
     * Set by "status". A "comment" before any status uses null.
     */
    private String lastStatusId;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // -Dactivity names an activity class; otherwise the launcher intent is used.
        String activity = System.getProperty("activity", "");
        Intent intent = activity.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, activity);
        System.out.println("Stand-in backend at " + server.url());
        // the user allows storage and account access when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.GET_ACCOUNTS);
        // Seeds only when no phone is given, so a named account is used as it is.
        if (System.getProperty("cashchat.phone") == null) {
            // this device's messenger account, with two groups, a contact who is a user too, and a
            // Drive backup in the device's Google account
            MessengerApi.Account me = server.messenger.addAccount("256", "700000001", "New User");
            MessengerApi.Account sarah = server.messenger.addAccount("256", "700000002", "Sarah Nakato");
            me.addGroup("g-family", "Family", sarah.id);
            me.addGroup("g-work", "Work team", sarah.id);
            // Sarah's number written as the device would store it, matching her 700000002 account.
            DeviceContacts.install("Sarah", "+256 700 000002", "Plumber", "0701 234567");
            driveBackup("new.user@mail.example", me, sarah);
            System.setProperty("cashchat.phone", me.phone);
        }
        show(launch(intent));
        System.out.println("Screen: " + current.getClass().getName());
        // Steps are separated by ';' and trimmed. Empty steps are skipped, so a trailing ';' does
        // no harm.
        for (String step : System.getProperty("steps", "").split(";")) {
            step(step.trim());
        }
        print(current.getWindow().getDecorView(), "");
        if (openDialog() != null) {
            System.out.println("Dialog:");
            print(openDialog().getWindow().getDecorView(), "  ");
        }
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        View root = current.getWindow().getDecorView();
        // The decor view must have been laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (openDialog() != null) {
            View window = openDialog().getWindow().getDecorView();
            // Dims the screen behind the dialog with black at alpha 128 out of 255.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog: a 1080-wide root with an 800-wide dialog shifts it by 140.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Relative to the working directory, so target/ must exist or the stream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value does not change it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Makes the activity the current screen, and follows the screens it opens from there; a
     * screen that closes with a result hands it to the one that asked for it.
     */
    private void show(Activity activity) throws Exception {
        current = activity;
        while (true) {
            ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
            // An intent without a component is another app's screen; it is kept for a step to
            // answer, not launched.
            if (forResult != null && forResult.intent.getComponent() == null) {
                // another app's screen, such as the gallery: a step answers it
                outside = forResult.intent;
                break;
            } else if (forResult != null) {
                Activity opened = launch(forResult.intent);
                // Each entry holds who asked, the intent, and the screen it opened, used when that
                // screen closes.
                asked.push(new Object[]{current, forResult.intent, opened});
                current = opened;
            } else if (current.isFinishing() && !asked.isEmpty() && asked.peek()[2] == current) {
                Object[] request = asked.pop();
                Activity parent = (Activity) request[0];
                shadowOf(parent).receiveResult((Intent) request[1], shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                // Lets the parent handle the result before following it further.
                idle();
                current = parent;
            } else {
                break;
            }
            System.out.println("Screen: " + current.getClass().getName());
        }
        runStartedServices();
    }

    /**
     * One step: drawer, row:N (the drawer's row N) or row:id=N (row N of that list), click:id, type:id=text (in the open dialog if
     * it has that view), ok (the open alert's positive button), account:email=password (an account
     * in the stand-in for signing in), pin:email=pin (that account's wallet PIN), me:id (this
     * device's messenger id), message:from=text (a chat message to this device from that user),
     * hold:N (a long press on the chat list's row N) or hold:id=N, menu:id (a toolbar action), search:text, tab:N
     * (the home screen's tab N) or tab:id=N, item:N (the open dialog's list item N), pick (the gallery picks a
     * photo for the open picker), wait:ms (time passes), ad:number=caption (that contact posts an
     * ad), status:number (that contact posts a status), comment:number=text (that user comments on
     * it), google:email (the user chooses that Google account in Play services' screens).
     */
    private void step(String step) throws Exception {
        if (step.isEmpty()) {
            return;
        }
        // A limit of 2 lets the value itself hold ':' and '='.
        String[] parts = step.split(":", 2);
        String argument = parts.length > 1 ? parts[1] : "";
        String[] pair = argument.split("=", 2);
        switch (parts[0]) {
            case "tab":
                TabLayout tabs = pair.length > 1 ? (TabLayout) view(pair[0]) : current.findViewById(R.id.tabs);
                // The index is the last part in both the "tab:N" and "tab:id=N" forms.
                tabs.getTabAt(Integer.parseInt(pair[pair.length - 1])).select();
                break;
            case "drawer":
                ((DrawerLayout) current.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
                break;
            case "row":
                if (pair.length > 1) {
                    ((RecyclerView) view(pair[0])).getLayoutManager().findViewByPosition(Integer.parseInt(pair[1])).performClick();
                } else {
                    tapRow(current.findViewById(R.id.rvDrawer), Integer.parseInt(argument));
                }
                break;
            case "click":
                click(view(argument));
                break;
            case "type":
                ((TextView) view(pair[0])).setText(pair[1]);
                break;
            case "account":
                server.cash.addAccount("Try", "User", pair[0], "Uganda", "0772000000", pair[1]);
                break;
            case "pin":
                server.cash.setWalletPin(pair[0], pair[1]);
                break;
            case "me":
                // MainActivity reads the id when it starts, so it is finished and launched again.
                SharedHelper.putKey(current, "id", argument);
                current.finish();
                show(launch(new Intent(current, MainActivity.class)));
                break;
            case "message":
                // Sent to the id this device has saved.
                server.messenger.send(pair[0], SharedHelper.getKey(current, "id"), pair[1]);
                break;
            case "hold":
                RecyclerView held = pair.length > 1 ? (RecyclerView) view(pair[0]) : current.findViewById(R.id.chats_list);
                held.getLayoutManager().findViewByPosition(Integer.parseInt(pair[pair.length - 1])).performLongClick();
                break;
            case "menu":
                MainActivity.toolbar.getMenu().performIdentifierAction(id(argument), 0);
                break;
            case "search":
                ((SearchView) MainActivity.toolbar.getMenu().findItem(R.id.contact_search).getActionView()).setQuery(argument, false);
                break;
            case "wait":
                // Real time and the looper clock advance together in 50 ms slices: wait:500 runs
                // about 10 slices.
                for (long end = System.currentTimeMillis() + Long.parseLong(argument); System.currentTimeMillis() < end; ) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                break;
            case "ad":
                server.messenger.postAd(server.storage, server.url(), pair[0], pair[1], picture(0xFFEF6C00));
                break;
            case "status":
                lastStatusId = server.messenger.postStatus(server.storage, server.url(), argument, picture(0xFF6A1B9A));
                break;
            case "comment":
                server.messenger.addComment(pair[0], lastStatusId, pair[1]);
                break;
            case "item":
                ListView items = ((AlertDialog) openDialog()).getListView();
                // getChildAt counts only the rows laid out, so N must be a row on screen.
                items.performItemClick(items.getChildAt(Integer.parseInt(argument)), Integer.parseInt(argument), 0);
                break;
            case "pick":
                // the device's gallery answers the picker with a photo
                File photo = new File(current.getCacheDir(), "gallery.jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(0xFF1565C0);
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Answers the picker that show() kept in outside.
                shadowOf(current).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                break;
            case "google":
                // Play services' account picker, which show() left open, and its sign-in screen
                Intent signIn = shadowOf(current).getNextStartedActivityForResult().intent;
                for (Intent screen : new Intent[]{outside, signIn}) {
                    shadowOf(current).receiveResult(screen, Activity.RESULT_OK, PlayServices.answer(screen, argument));
                }
                break;
            case "ok":
                ((AlertDialog) openDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        // answers from the stand-in arrive on other threads; animations run on the clock
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Follows any screens the step opened or closed.
        show(current);
    }

    /**
     * A solid 320x240 JPEG at quality 90, so posts from different steps can be told apart by
     * colour.
     */
    private static byte[] picture(int color) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View view(String name) {
        // The open dialog is searched first, so an id present in both resolves to the dialog's
        // view.
        View view = openDialog() == null ? null : openDialog().findViewById(id(name));
        return view != null ? view : current.findViewById(id(name));
    }

    private int id(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        // getIdentifier returns 0 for an unknown name.
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Generated ids have no entry name, so the lookup throws and the number is printed
        // instead.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            append(line, "text", text.getText());
            append(line, "hint", text.getHint());
            append(line, "error", text.getError());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void append(StringBuilder line, String name, CharSequence value) {
        // Null and empty values are left off the line.
        if (value != null && value.length() > 0) {
            line.append(' ').append(name).append("=\"").append(value).append('"');
        }
    }
}
