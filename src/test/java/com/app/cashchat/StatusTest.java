/*
 * Exercises the status tab of MainActivity, where statuses are listed, posted, watched and
 * deleted, against a test server whose storage map and socket endpoint the tests read directly.
 * Setup signs in one account with two contacts, writes both contacts into the local DBHandler and
 * grants storage permissions. Each test then seeds status rows, opens the tab through
 * showStatusTab and drives the choice dialogs, pickers and viewer activities. Posting is confirmed
 * by polling the signed-in user's local status list while started services are run, and socket
 * traffic is watched through extra client sockets opened as contacts, which must connect together
 * with ServiceClasss.socket before any event is sent.
 */
package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.MyStatusDetailActivity;
import com.app.cashchat.activity.StatusViewByUserActivity;
import com.app.cashchat.activity.TextStatusActivity;
import com.app.cashchat.activity.ViewStatus_Activity;
import com.app.cashchat.baseUtils.AutoFitEditText;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.models.ContactsModel;
import com.app.cashchat.models.PublicStatusModel;
import com.app.cashchat.video_trimmer.VideoTrimActivity;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import io.socket.client.Socket;
import standin.MessengerApi;

/**
 * The Status tab, posting image, text and video statuses through the storage
 * stand-in, a contact's status arriving live, the story viewer, who viewed, and my statuses.
 */
public class StatusTest extends AppTest {

    /**
     * The Robolectric application, shared by the database handle, the file writes and the
     * permission grant.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Filled in the order signedInWithContacts returns them: the signed-in user first, then the
     * two contacts.
     */
    private MessengerApi.Account me, sarah, bob;
    private MainActivity main;
    private DBHandler db;
    /**
     * Captured once per test instance, since JUnit builds a new instance for each test, so every
     * seeded createdTime is an offset from one instant; for example, now - 600000 is ten minutes
     * before it.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void openStatusTab() throws Exception {
        MessengerApi.Account[] accounts = signedInWithContacts("Grace Wanjiru", "Sarah Nakato", "Bob Mugisha");
        me = accounts[0];
        sarah = accounts[1];
        bob = accounts[2];
        // Rows written through this handle are the ones the screens under test are expected to
        // list.
        db = new DBHandler(context);
        for (MessengerApi.Account contact : new MessengerApi.Account[]{sarah, bob}) {
            // Storing the contacts locally lets a status row carrying their phone number be shown
            // under the stored name, which the tests assert on.
            db.InsertUser(new ContactsModel(contact.phone, contact.name, "", "", "", 1, "", contact.phone, false, 1));
        }
        // The storage permissions are granted before any tab opens, so the picker and file steps
        // get them without a prompt.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showStatusTab() {
        // Tab index 1 is the status tab; opening it is kept out of setup so each test can seed
        // database rows first.
        main = home(1);
    }


    @Test
    public void tabShowsMyNewestStatusAndContactsStatusesOncePerContact() throws Exception {
        // The seeds are one own status ten minutes old, two from the first contact, and one from
        // that contact that passed STATUS_LIFETIME one second ago; the expected result is a "10
        // minutes ago" line and a single recent row, since one contact's statuses share a row and
        // the expired one is left out.
        db.InsertMyStatus(new PublicStatusModel(me.phone, "s1", server.url() + "/a.jpg", String.valueOf(now - 600000), "image"));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "s2", server.url() + "/b.jpg", String.valueOf(now - 300000), "image"));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "s3", server.url() + "/c.jpg", String.valueOf(now - 200000), "image"));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "old", server.url() + "/d.jpg", String.valueOf(now - DBHandler.STATUS_LIFETIME - 1000), "image"));
        showStatusTab();
        // The more button appears once the user has at least one status of their own.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgMore).getVisibility());
        assertEquals("10 minutes ago", text(main, R.id.txtMyStatusDes));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llRecentUpdate).getVisibility());
        RecyclerView recent = laidOut(main.findViewById(R.id.rvRecentUpdates));
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals("Sarah Nakato", ((TextView) recent.getChildAt(0).findViewById(R.id.contactName)).getText().toString());

        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabAdStatus)).getTabAt(1).select();
        assertEquals(View.GONE, main.findViewById(R.id.llStatus).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAd).getVisibility());
    }
    /**
     * Started services are run on every poll because Robolectric does not run a started service by
     * itself; the wait ends when the user's own list holds exactly the given count.
     */
    private void waitForPosted(int statuses) throws Exception {
        waitFor("the upload", () -> {
            runStartedServices();
            return db.getMyStatusList(me.phone, null).size() == statuses;
        });
    }

    /**
     * Connects as the first contact, records each "newStatus" payload in received, and returns
     * only once both that socket and the app's static ServiceClasss.socket are connected, so an
     * event sent afterwards has both ends to reach.
     */
    private Socket contactSocket(ArrayList<JSONObject> received) throws Exception {
        Socket socket = userSocket(sarah.id);
        socket.on("newStatus", args -> received.add((JSONObject) args[0]));
        waitFor("the contact's link", () -> socket.connected() && ServiceClasss.socket.connected());
        return socket;
    }

    /**
     * By their use in these tests, item 0 opens the image picker, 1 the text editor and 2 the
     * video picker.
     */
    private void chooseInStatusDialog(int item) {
        chooseInDialog(R.id.fabStatus, item);
    }

    private void chooseInDialog(int fab, int item) {
        click(main, fab);
        AlertDialog choice = (AlertDialog) dialog();
        // The item's child view is clicked with both position and id set to the item index, then
        // idle() lets the chosen action record its activity start.
        choice.getListView().performItemClick(choice.getListView().getChildAt(item), item, item);
        idle();
    }

    /**
     * Writes the jpeg() bytes to a fixed cache file, replacing any earlier one, so the picker
     * result can carry a real path.
     */
    private File picture() throws Exception {
        File file = new File(context.getCacheDir(), "picked.jpg");
        java.nio.file.Files.write(file.toPath(), jpeg());
        return file;
    }

    @Test
    public void postingAnImageStatusUploadsStoresAndTellsTheContacts() throws Exception {
        showStatusTab();
        ArrayList<JSONObject> received = new ArrayList<>();
        Socket contact = contactSocket(received);
        chooseInStatusDialog(0);
        // The picker is never run; its intent is captured and answered with receiveResult, so the
        // activity gets RESULT_OK with the "selectedImages" list.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(picture().getPath()));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        idle();
        waitForPosted(1);

        String url = db.getMyStatusList(me.phone, null).get(0).getImg();
        // The uploaded URL must start with the server URL and the media prefix; with the server
        // part cut off, the rest is the storage key, so a URL ending in "/cashchat-media/x.jpg"
        // gives the key "/cashchat-media/x.jpg".
        assertTrue(url, url.startsWith(server.url() + "/cashchat-media/"));
        assertNotNull(server.storage.objects.get(url.substring(server.url().length())));
        assertEquals(context.getString(R.string.sending_status_update), ShadowToast.getTextOfLatestToast());
        // The contact's "newStatus" payload must carry the same URL that was stored locally.
        waitFor("the contact's copy", () -> !received.isEmpty());
        assertEquals(url, received.get(0).getString("url"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgMore).getVisibility());
        contact.disconnect();
    }

    @Test
    public void aFailedCountryListRequestForAnAdClosesTheLoaderWithTheError() throws Exception {
        showStatusTab();
        // The ad button's choice dialog is used here, and offline(true) is set before the picked
        // image comes back, so the country list request that follows fails.
        chooseInDialog(R.id.fabAd, 0);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(picture().getPath()));
        offline(true);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        waitFor("the loader closed", () -> !dialog().isShowing());
        // Connectivity comes back as soon as the loader closes; the toast is only checked to
        // exist, not for its text.
        offline(false);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextStatusIsCapturedAsAnImageAndAnEmptyOneIsRefused() throws Exception {
        showStatusTab();
        chooseInStatusDialog(1);
        Intent textIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        TextStatusActivity text = launch(textIntent);
        // The first press with an empty field must be refused with a toast, and the status is only
        // written afterwards.
        click(text, R.id.done_btn);
        assertEquals("Please write some text", ShadowToast.getTextOfLatestToast());
        ((AutoFitEditText) text.findViewById(R.id.statusET)).setText("Good morning!");
        click(text, R.id.done_btn);
        // The editor finishes with a result whose EXTRA_EDITED_PATH names a non-empty file, the
        // text captured as an image, which is handed back to main and posted like a picture.
        waitFor("the captured status", text::isFinishing);
        Intent result = shadowOf(text).getResultIntent();
        assertTrue(new File(result.getStringExtra("EXTRA_EDITED_PATH")).length() > 0);
        shadowOf(main).receiveResult(textIntent, Activity.RESULT_OK, result);
        waitForPosted(1);
    }

    @Test
    public void aVideoStatusGoesThroughTheTrimmer() throws Exception {
        showStatusTab();
        chooseInStatusDialog(2);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File video = new File(context.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The clip holds only 2048 bytes; the flow needs a file URI for the picker result, not
            // playable video.
            out.write(new byte[2048]);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
        // After the pick, main starts VideoTrimActivity for result; its intent is launched
        // directly so the trim button can be pressed.
        Intent trimIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        VideoTrimActivity trimmer = launch(trimIntent);
        click(trimmer, R.id.trimBtn);
        Intent trimmed = shadowOf(trimmer).getResultIntent();
        assertEquals("1", trimmed.getStringExtra("COMES_FROM"));
        shadowOf(main).receiveResult(trimIntent, Activity.RESULT_OK, trimmed);
        waitForPosted(1);
        // A video status is stored with view type "2", while the seeded images use "image".
        assertEquals("2", db.getMyStatusList(me.phone, null).get(0).getView_type());
    }

    @Test
    public void aContactsStatusArrivesLiveUnderRecentUpdates() throws Exception {
        showStatusTab();
        Socket contact = contactSocket(new ArrayList<>());
        // A live post from the contact's socket carries zoeChatID, statusId, url, createdTime and
        // viewType.
        contact.emit("postStatus", new JSONObject().put("zoeChatID", sarah.phone).put("statusId", "live1")
                .put("url", server.url() + "/x.jpg").put("createdTime", String.valueOf(now)).put("viewType", "image"));
        // Both the row block's visibility and a set adapter are awaited, since either may come
        // first.
        waitFor("the contact's status", () -> main.findViewById(R.id.llRecentUpdate).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.rvRecentUpdates)).getAdapter() != null);
        RecyclerView recent = laidOut(main.findViewById(R.id.rvRecentUpdates));
        assertEquals("Sarah Nakato", ((TextView) recent.getChildAt(0).findViewById(R.id.contactName)).getText().toString());
        // The live status is also kept in the local database as the only status row.
        assertEquals(1, db.getAllStatusList(me.phone, null).size());
        contact.disconnect();
    }

    /**
     * Names of the recent rows in display order joined with commas, e.g. two rows give
     * "first,second".
     */
    private String recentNames() {
        return rowTexts(main.findViewById(R.id.rvRecentUpdates), R.id.contactName);
    }

    private static JSONObject status(MessengerApi.Account poster, String statusId, long createdTime) throws Exception {
        // The URL is built from the id, so "b2" gives the server URL followed by "/b2.jpg".
        return new JSONObject().put("zoeChatID", poster.phone).put("statusId", statusId).put("url", server.url() + "/" + statusId + ".jpg")
                .put("createdTime", String.valueOf(createdTime)).put("viewType", "image");
    }

    @Test
    public void aContactsNextStatusMovesTheirRowAndADeletedOrExpiredOneLeavesIt() throws Exception {
        // Seeded oldest first: the first contact's two statuses, then one from the second contact,
        // and the rows are expected in that order.
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "a0", server.url() + "/a0.jpg", String.valueOf(now - 6000), "image"));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "a1", server.url() + "/a1.jpg", String.valueOf(now - 5000), "image"));
        db.InsertMyStatus(new PublicStatusModel(bob.phone, "b1", server.url() + "/b1.jpg", String.valueOf(now - 4000), "image"));
        showStatusTab();
        assertEquals("Sarah Nakato,Bob Mugisha", recentNames());
        Socket sarahsApp = userSocket(sarah.id);
        Socket bobsApp = userSocket(bob.id);
        waitFor("the links", () -> sarahsApp.connected() && bobsApp.connected() && ServiceClasss.socket.connected());

        bobsApp.emit("postStatus", status(bob, "b2", now));
        // A live post from the second contact moves that row to the top.
        waitFor("Bob's row on top", () -> recentNames().equals("Bob Mugisha,Sarah Nakato"));

        // Sarah deletes one of her two statuses, then the other: her row stays, then goes
        sarahsApp.emit("deleteStatus", new JSONObject().put("zoeChatID", sarah.phone).put("statusId", "a1"));
        // After a deletion the rows come back in the database's order instead of the live order.
        waitFor("the rows in the database's order", () -> recentNames().equals("Sarah Nakato,Bob Mugisha"));
        RecyclerView recent = main.findViewById(R.id.rvRecentUpdates);
        recent.getChildAt(0).performClick();
        // Each row opens the viewer with that contact's phone as "zoe_chat_id".
        assertEquals(sarah.phone, shadowOf(main).getNextStartedActivity().getStringExtra("zoe_chat_id"));
        recent.getChildAt(1).performClick();
        assertEquals(bob.phone, shadowOf(main).getNextStartedActivity().getStringExtra("zoe_chat_id"));
        sarahsApp.emit("deleteStatus", new JSONObject().put("zoeChatID", sarah.phone).put("statusId", "a0"));
        waitFor("Sarah's row gone", () -> recentNames().equals("Bob Mugisha"));
        // With both statuses deleted, the contact's row and local rows are gone.
        assertTrue(db.getMyStatusList(sarah.phone, null).isEmpty());

        // a status with five seconds of its day left
        sarahsApp.emit("postStatus", status(sarah, "a2", System.currentTimeMillis() - DBHandler.STATUS_LIFETIME + 5000));
        waitFor("Sarah's new row", () -> recentNames().equals("Bob Mugisha,Sarah Nakato"));
        // The new row has to leave again on its own once its remaining five seconds run out.
        waitFor("the expiry", () -> recentNames().equals("Bob Mugisha"));
        sarahsApp.disconnect();
        bobsApp.disconnect();
    }

    @Test
    public void viewerShowsStoriesInOrderMarksThemSeenAndTellsWhoViewed() throws Exception {
        // Both image keys hold the same picture bytes; the third status is a video (view type "2")
        // whose file is never stored.
        byte[] jpeg = java.nio.file.Files.readAllBytes(picture().toPath());
        server.storage.objects.put("/cashchat-media/one.jpg", jpeg);
        server.storage.objects.put("/cashchat-media/two.jpg", jpeg);
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "v1", server.url() + "/cashchat-media/one.jpg", String.valueOf(now - 2000), "image"));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "v2", server.url() + "/cashchat-media/two.jpg", String.valueOf(now - 1000), "image"));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "v3", server.url() + "/cashchat-media/three.mp4", String.valueOf(now - 500), "2"));
        showStatusTab();
        waitFor("the link", () -> ServiceClasss.socket.connected());
        ViewStatus_Activity viewer = launch(new Intent(context, ViewStatus_Activity.class)
                .putExtra("zoe_chat_id", sarah.phone).putExtra("FROM", "OTHER_STATUS"));
        // Opening the viewer marks the first story seen; the viewer must still be open after it.
        waitFor("the first story seen", () -> db.getSeenCount(sarah.phone) >= 1);
        assertTrue(!viewer.isFinishing());

        click(viewer, R.id.skip);
        waitFor("the second story seen", () -> db.getSeenCount(sarah.phone) == 2);
        // Skipping marks the second story, and the server must record a visit to "status:v1" by
        // the signed-in user.
        waitForVisit("status:v1", me.id);
        android.widget.VideoView player = (android.widget.VideoView) ((ViewGroup) viewer.findViewById(R.id.mSurfaceView)).getChildAt(0);
        waitFor("the video", () -> shadowOf(player).getVideoURIString() != null);
        // Robolectric plays no video, so the prepared callback is invoked by hand, and that marks
        // the third story seen.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertEquals(3, db.getSeenCount(sarah.phone));

        // Sarah, the owner, opens who viewed her first status
        SharedHelper.putKey(context, "id", sarah.id);
        // With "id" switched to the owner's id, the viewer list for v1 must hold one entry named
        // after the signed-in user.
        StatusViewByUserActivity viewers = launch(new Intent(context, StatusViewByUserActivity.class).putExtra("CURRENT_STATUS_ID", "v1"));
        waitFor("the viewer list", () -> ((RecyclerView) viewers.findViewById(R.id.rViewUser)).getAdapter() != null
                && ((RecyclerView) viewers.findViewById(R.id.rViewUser)).getAdapter().getItemCount() == 1);
        RecyclerView list = laidOut(viewers.findViewById(R.id.rViewUser));
        assertEquals("Grace Wanjiru", ((TextView) list.getChildAt(0).findViewById(R.id.txtNameforstatus)).getText().toString());
    }

    @Test
    public void closingAViewerStopsOnlyItsOwnStoriesEvenInItsFirstTwoSeconds() throws Exception {
        server.storage.objects.put("/cashchat-media/own.jpg", java.nio.file.Files.readAllBytes(picture().toPath()));
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "w1", server.url() + "/cashchat-media/own.jpg", String.valueOf(now), "image"));
        Intent open = new Intent(context, ViewStatus_Activity.class).putExtra("zoe_chat_id", sarah.phone).putExtra("FROM", "OTHER_STATUS");
        // The first viewer is built through an ActivityController so the test can destroy it
        // later; both viewers show the same story.
        ActivityController<ViewStatus_Activity> first = Robolectric.buildActivity(ViewStatus_Activity.class, open).setup();
        ViewStatus_Activity second = launch(open);
        // A hidden progress bar in each viewer means its image has loaded.
        waitFor("both viewers' story", () -> first.get().findViewById(R.id.imageProgressBar).getVisibility() == View.GONE
                && second.findViewById(R.id.imageProgressBar).getVisibility() == View.GONE);
        first.destroy();
        // Destroying the first viewer must not stop the second, which ends only on its own.
        waitFor("the second viewer's end", second::isFinishing);
        // A third viewer is destroyed right after setup, within its first two seconds, and the
        // main looper is then run three seconds on, so any work that viewer queued runs out before
        // the test ends.
        Robolectric.buildActivity(ViewStatus_Activity.class, open).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void myStatusDetailListsMyStatusesAndALongPressDeletesOneHereAndForMyContacts() throws Exception {
        db.InsertMyStatus(new PublicStatusModel(me.phone, "m1", server.url() + "/m1.jpg", String.valueOf(now - 5000), "image"));
        db.InsertMyStatus(new PublicStatusModel(me.phone, "m2", server.url() + "/m2.jpg", String.valueOf(now - 4000), "image"));
        showStatusTab();
        click(main, R.id.imgMore);
        MyStatusDetailActivity detail = next(main);
        RecyclerView list = laidOut(detail.findViewById(R.id.rvMyStatus));
        assertEquals(2, list.getAdapter().getItemCount());
        // The rows run oldest first, so child 1 is m2 and opens with its URL as "MESSAGE_CONTENT".
        list.getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(server.url() + "/m2.jpg", open.getStringExtra("MESSAGE_CONTENT"));

        ArrayList<JSONObject> deleted = new ArrayList<>();
        Socket contact = userSocket(sarah.id);
        contact.on("statusDeleted", args -> deleted.add((JSONObject) args[0]));
        waitFor("the links", () -> contact.connected() && ServiceClasss.socket.connected());
        // A long press on m1 followed by the positive button must remove it from the list and the
        // database and send "statusDeleted" with its id to the contact's socket.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals("m2", db.getMyStatusList(me.phone, null).get(0).getId());
        assertEquals(1, db.getMyStatusList(me.phone, null).size());
        waitFor("the contact told", () -> !deleted.isEmpty());
        assertEquals("m1", deleted.get(0).getString("statusId"));
        contact.disconnect();
    }
}
