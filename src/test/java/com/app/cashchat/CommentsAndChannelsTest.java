/*
 * Tests the Status tab's comment screen and the TV channel screens. Setup signs in with three
 * accounts through the inherited helper, stores the two contacts as local users with phone and
 * image, stores one status from the first contact and opens the home screen at tab index 1. The
 * comment test pages server comments ten at a time, retries a failed page on the next scroll, and
 * takes socket-pushed comments only while its screen is alive. It reads the screen's private list
 * by reflection. The channel tests walk from categories to a live stream and check the
 * empty-category layout.
 */
package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.channel.ChannelCategaryListActivity;
import com.app.cashchat.channel.ChannelListActivity;
import com.app.cashchat.channel.ChannelLiveStreamActivity;
import com.app.cashchat.comment.CommentActivity;
import com.app.cashchat.comment.model.CommentListResponse;
import com.app.cashchat.models.PublicStatusModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import standin.MessengerApi;

/**
 * Status comments and TV channels, reached from the Status tab.
 */
public class CommentsAndChannelsTest extends AppTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private MessengerApi.Account me, sarah, bob;
    private MainActivity main;

    @Before
    public void openStatusTab() {
        // The first account is the signed-in user; the other two are contacts.
        MessengerApi.Account[] accounts = signedInWithContacts("Grace Wanjiru", "Sarah Nakato", "Bob Mugisha");
        me = accounts[0];
        sarah = accounts[1];
        bob = accounts[2];
        // A server-hosted avatar, so a pushed comment's user image can be compared with it.
        bob.image = server.url() + "/cashchat-media/bob.jpg";
        DBHandler db = new DBHandler(context);
        for (MessengerApi.Account a : new MessengerApi.Account[]{sarah, bob}) {
            ContentValues user = new ContentValues();
            user.put("zoechatid", a.id);
            user.put("mobile", a.phone);
            user.put("name", a.name);
            user.put("image", a.image);
            db.getWritableDatabase().insert("users", null, user);
        }
        // The status id is "st-" plus the phone, the same id the comment test builds.
        db.InsertMyStatus(new PublicStatusModel(sarah.phone, "st-" + sarah.phone, server.url() + "/s.jpg", String.valueOf(System.currentTimeMillis()), "image"));
        main = home(1);
    }


    /**
     * Returns the live list object the screen holds, so later calls see comments added after it
     * was read.
     */
    @SuppressWarnings("unchecked")
    private static List<CommentListResponse.Response> comments(CommentActivity screen) throws Exception {
        Field list = CommentActivity.class.getDeclaredField("addComentResponseslist");
        list.setAccessible(true);
        return (List<CommentListResponse.Response>) list.get(screen);
    }

    @Test
    public void aStatusRowsCommentsLoadPageByPageAndShowAPushedOneWithItsWritersAvatar() throws Exception {
        String statusId = "st-" + sarah.phone;
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 14);
        afternoon.set(Calendar.MINUTE, 30);
        for (int i = 1; i <= 12; i++) {
            server.messenger.addComment(sarah.id, statusId, "Comment " + i).put("created_date", afternoon.getTimeInMillis());
        }
        RecyclerView recent = laidOut(main.findViewById(R.id.rvRecentUpdates), 1000);
        recent.getChildAt(0).findViewById(R.id.ivChat).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<CommentActivity> opened = Robolectric.buildActivity(CommentActivity.class, open).setup();
        CommentActivity screen = opened.get();
        RecyclerView list = screen.findViewById(R.id.commonRV);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("Comment 12", comments(screen).get(0).getComment());
        assertEquals("Today 02:30 PM", ((TextView) laidOut(list, 300).getChildAt(0).findViewById(R.id.sender_time_text)).getText().toString());
        // the next page's request fails, and the next scroll to the end asks again
        offline(true);
        // A tall layout then a 5 px scroll reaches the list end and requests the next page while
        // offline, so the request fails and its loader closes.
        laidOut(list, 20000).scrollBy(0, 5);
        waitFor("the loader closed", () -> !dialog().isShowing());
        offline(false);
        // Back online, a short layout and a long scroll reach the end again, and page 2 is
        // requested once more.
        laidOut(list, 300).scrollBy(0, 20000);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Comment 1", comments(screen).get(11).getComment());

        // The pushed comment travels over the service socket, so the link must be up first.
        waitFor("the link", () -> ServiceClasss.socket.connected());
        server.messenger.addComment(bob.id, statusId, "Nice one!");
        waitFor("the pushed comment", () -> list.getAdapter().getItemCount() == 13);
        assertEquals("Nice one!", comments(screen).get(0).getComment());
        assertEquals(bob.image, comments(screen).get(0).getUserImage());

        // a closed screen takes no more pushed comments
        opened.destroy();
        // After the first screen is destroyed, a new comment reaches only the reopened screen (10
        // to 11), while the old list stays at 13.
        RecyclerView reopened = ((CommentActivity) launch(open)).findViewById(R.id.commonRV);
        waitFor("the reopened screen", () -> reopened.getAdapter() != null && reopened.getAdapter().getItemCount() == 10);
        server.messenger.addComment(bob.id, statusId, "Thanks");
        waitFor("the comment on the open screen", () -> reopened.getAdapter().getItemCount() == 11);
        assertEquals(13, comments(screen).size());
    }

    @Test
    public void tvChannelsListACategorysChannelsAndLoadTheChosenOne() throws Exception {
        click(main, R.id.fabTvChannel);
        ChannelCategaryListActivity categories = next(main);
        RecyclerView grid = laidOut(categories.findViewById(R.id.channelListGV), 2000);
        grid.getChildAt(0).findViewById(R.id.cahnnelCardView).performClick();
        ChannelListActivity channels = next(categories);
        RecyclerView list = laidOut(channels.findViewById(R.id.channelListREC), 2000);
        assertEquals(7, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.listLL).performClick();
        Intent live = shadowOf(channels).getNextStartedActivity();
        ChannelLiveStreamActivity stream = launch(live);
        assertEquals(live.getStringExtra("URL"), shadowOf((WebView) stream.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aCategoryWithoutChannelsShowsComingSoon() throws Exception {
        ChannelListActivity sports = launch(new Intent(context, ChannelListActivity.class).putExtra("Category", "Sports"));
        assertEquals(View.VISIBLE, sports.findViewById(R.id.comingSoonLL).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.mainLL).getVisibility());
    }
}
