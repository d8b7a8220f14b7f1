package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.AdvertisementActivity;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.models.AdsModel;
import com.app.cashchat.models.PublicUserAdModel;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import io.socket.client.Socket;
import standin.MessengerApi;

/**
 * Posting a paid ad, the ads strip and lists.
 */
public class AdsTest extends AppTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private MessengerApi.Account me, sarah;
    private MainActivity main;
    private DBHandler db;

    @Before
    public void openAdTab() {
        // accounts[0] is this device's signed-in account, and accounts[1] is a contact who has it
        // in their phone book and is in its own.
        MessengerApi.Account[] accounts = signedInWithContacts("Grace Wanjiru", "Sarah Nakato");
        me = accounts[0];
        sarah = accounts[1];
        // db opens the app's own database, so the tests read back what the app stored.
        db = new DBHandler(context);
        // The permissions are granted before the home screen opens, so the app finds them already
        // held.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // home(1) selects the Status tab and creates the realtime link service that MainActivity
        // started.
        main = home(1);
    }


    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Picks a picture for a new ad and goes through countries and validity to the payment choice.
     */
    private void newImageAd() throws Exception {
        click(main, R.id.fabAd);
        AlertDialog choice = (AlertDialog) dialog();
        // The first entry of the choice dialog leads to the image picker, which is started for a
        // result.
        choice.getListView().performItemClick(choice.getListView().getChildAt(0), 0, 0);
        idle();
        // The picker never runs; its result is handed straight back to MainActivity, as the system
        // would.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // A small real JPEG is written under a unique name, so the picked path names an actual
        // picture.
        File file = new File(context.getCacheDir(), "ad" + System.nanoTime() + ".jpg");
        java.nio.file.Files.write(file.toPath(), jpeg());
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file.getPath()));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        // The country dialog opens once the picker result is handled, so the test polls until it
        // is showing.
        waitFor("the country list", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.lstCountryCode) != null);
        RecyclerView countries = dialog().findViewById(R.id.lstCountryCode);
        // A list that is not laid out has no rows; 600 by 1000 pixels gives it rows to click.
        countries.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 600, 1000);
        countries.getChildAt(0).performClick();
        // a tick stays with its country when the list scrolls and reuses the row
        ((CheckBox) countries.getChildAt(0).findViewById(R.id.chCountryCode)).performClick();
        // With no view cache, rows that scroll off go straight to the recycled pool, so every row
        // coming back is rebound and a check left over from its last country would show.
        countries.setItemViewCacheSize(0);
        for (int step = 0; step < 10; step++) {
            // At 20 pixels high only about one row is laid out, and each step scrolls by one such
            // height.
            CheckBox shown = laidOut(countries, 20).getChildAt(0).findViewById(R.id.chCountryCode);
            // The shown row must be ticked exactly when its text starts with "Uganda"; the row's
            // text is the failure message.
            assertEquals(shown.getText() + "", shown.getText().toString().startsWith("Uganda"), shown.isChecked());
            countries.scrollBy(0, 20);
        }
        // Confirming the countries, captioning the picture and pressing done leads to the payment
        // choice.
        click(dialog().findViewById(R.id.txtDoneCountry));
        fill(dialog(), R.id.etImgCaption, "Fresh mangoes");
        click(dialog().findViewById(R.id.txtDone));
    }

    private void payByMobileMoney() throws InterruptedException {
        // Each dialog may be opened from other threads, so inDialog waits for every view before
        // using it; the number given is the device's own.
        click(inDialog(R.id.btnMobile));
        ((EditText) inDialog(R.id.etMobileMoneyNumber)).setText(me.phone);
        click(inDialog(R.id.btnSubmit));
    }

    @Test
    public void anAdPaidByMobileMoneyIsUploadedStoredPostedAndShownOnlyWhenPaid() throws Exception {
        // First round, unpaid: the app shows the refusal toast and stores no ad.
        newImageAd();
        payByMobileMoney();
        waitFor("the refusal", () -> "The mobile money payment was not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.getMyAdList(me.phone, null).isEmpty());

        server.cash.billing.markPaid(me.phone, "adpayfrommobile");
        newImageAd();
        payByMobileMoney();
        waitFor("the ad", () -> {
            // Once paid, the app starts the upload service; runStartedServices runs it, and the
            // loop keeps running any newly started services until the ad is stored.
            runStartedServices();
            return !db.getMyAdList(me.phone, null).isEmpty();
        });
        assertEquals("Fresh mangoes", db.getMyAdList(me.phone, null).get(0).getAdImageCaption());
        // The ad must also reach the messenger server's ad list.
        waitFor("the posted ad", () -> !server.messenger.ads.isEmpty());
        // imgAd on the home screen stays hidden after the device's own ad is posted.
        assertEquals(View.GONE, main.findViewById(R.id.imgAd).getVisibility());
    }

    @Test
    public void aContactsAdArrivesInTheStripAndOpensItsList() throws Exception {
        // Sarah's socket acts as her app. Both her socket and the device's link must be connected
        // before the emit, or nothing receives it.
        Socket contact = userSocket(sarah.id);
        waitFor("the links", () -> contact.connected() && ServiceClasss.socket.connected());
        contact.emit("postAd", new JSONObject().put("zoeChatID", sarah.phone).put("adId", "ad-s1").put("url", server.url() + "/x.jpg")
                .put("caption", "Shoes on sale").put("createdTime", String.valueOf(System.currentTimeMillis())).put("validity", "2").put("viewType", "1"));
        // The strip's container becomes visible once an ad is in it.
        waitFor("the contact's ad", () -> main.findViewById(R.id.llAdUpdate).getVisibility() == View.VISIBLE);
        RecyclerView strip = main.findViewById(R.id.rvAdUpdate);
        strip.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 600, 1000);
        // Tapping the first strip item starts AdvertisementActivity for Sarah's number; launching
        // it shows exactly her one ad.
        strip.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sarah.phone, open.getStringExtra("zoe_chat_id"));
        AdvertisementActivity list = launch(open);
        RecyclerView ads = list.findViewById(R.id.rvList);
        waitFor("the ad list", () -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 1);
        contact.disconnect();
    }

    @Test
    public void aVideoAdInTheStripShowsNoImageOfAnotherAd() throws Exception {
        String url = postSarahsAd("ad-i1", "1");
        server.storage.objects.put(url.substring(server.url().length()), jpeg());
        RecyclerView strip = main.findViewById(R.id.rvAdUpdate);
        // A tall layout creates the row, and the wait holds until the image ad's picture is drawn
        // in it.
        waitFor("the image", () -> ((ImageView) laidOut(strip, 1000).getChildAt(0).findViewById(R.id.circular_image)).getDrawable() != null);
        postSarahsAd("ad-v2", "2");
        waitFor("the video ad", () -> strip.getAdapter().getItemCount() == 2);
        // With the video ad added, the first row must have no drawable, so the picture loaded for
        // the image ad must not stay on it.
        assertEquals(null, ((ImageView) laidOut(strip, 1000).getChildAt(0).findViewById(R.id.circular_image)).getDrawable());
    }

    @Test
    public void aScrolledAdListShowsEachRowsOwnAd() throws Exception {
        // Four of the device's own ads are stored directly, with the captions "Ad 0" to "Ad 3" and
        // an expiry 86,400,000 ms, one day, ahead.
        for (int i = 0; i < 4; i++) {
            db.InsertMyAd(new PublicUserAdModel(me.id, "ad-l" + i, server.url() + "/l.jpg", "Ad " + i,
                    String.valueOf(System.currentTimeMillis()), "1", "", "", String.valueOf(System.currentTimeMillis() + 86400000L), true, "1"));
        }
        AdvertisementActivity list = launch(new Intent(context, AdvertisementActivity.class).putExtra("zoe_chat_id", me.id).putExtra("from_recent", false));
        RecyclerView ads = list.findViewById(R.id.rvList);
        waitFor("the ad list", () -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 4);
        // At 400 pixels high, scrolling 200 per step moves rows off and back, so they are recycled
        // and rebound.
        for (int step = 0; step < 8; step++) {
            laidOut(ads, 400).scrollBy(0, 200);
            for (int i = 0; i < ads.getChildCount(); i++) {
                View row = ads.getChildAt(i);
                // Each row on screen must carry the caption for its own adapter position, not the
                // one it showed before it was recycled.
                assertEquals("Ad " + ads.getChildAdapterPosition(row), ((TextView) row.findViewById(R.id.txtCaption)).getText().toString());
            }
        }
    }

    @Test
    public void anAdWithoutItsOwnersIdOpensItsDetailWithoutANumber() throws Exception {
        // Result is an inner class, so it is created through an AdsModel; this ad has a name but
        // no owner id and no number.
        AdsModel.Result ad = new AdsModel().new Result();
        ad.setAdId("ad-n1");
        ad.setUser_name("Shop");
        ad.setAdCreatedTime(String.valueOf(System.currentTimeMillis()));
        ad.setAdValidityPeriod("1");
        ArrayList<AdsModel.Result> ads = new ArrayList<>(java.util.Collections.singletonList(ad));
        com.app.cashchat.activity.DetailAdsonAdsActivity details = launch(new Intent(context, com.app.cashchat.activity.DetailAdsonAdsActivity.class)
                .putExtra("adsArray", ads).putExtra("counter", 0));
        // The detail row shows the name, and its number view is hidden.
        View row = laidOut(details.findViewById(R.id.rvAds)).getChildAt(0);
        assertEquals("Shop", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.txtMobileNumber).getVisibility());
    }

    private String postSarahsAd(String adId, String viewType) throws Exception {
        Socket contact = userSocket(sarah.id);
        waitFor("the links", () -> contact.connected() && ServiceClasss.socket.connected());
        // Video ads (viewType "2") get an .mp4 URL, and all others get a .jpg URL under
        // /cashchat-media/.
        String url = server.url() + "/cashchat-media/" + adId + (viewType.equals("2") ? ".mp4" : ".jpg");
        contact.emit("postAd", new JSONObject().put("zoeChatID", sarah.phone).put("adId", adId).put("url", url)
                .put("caption", "Shoes on sale").put("createdTime", String.valueOf(System.currentTimeMillis())).put("validity", "2").put("viewType", viewType));
        // The wait checks the database rather than the screen, so callers can post before any list
        // is open.
        waitFor("the contact's ad", () -> db.getAllAdList(me.phone).stream().anyMatch(ad -> adId.equals(ad.getAdID())));
        contact.disconnect();
        return url;
    }

    @Test
    public void zoomingAContactsAdRecordsAVisitThatTheOwnerSees() throws Exception {
        postSarahsAd("ad-z1", "1");
        // Opened with COME_FROM set, the list's zoom view must keep imgArrow hidden; the video
        // test opens Sarah's own list without it.
        AdvertisementActivity list = launch(new Intent(context, AdvertisementActivity.class).putExtra("zoe_chat_id", sarah.phone)
                .putExtra("from_recent", true).putExtra("COME_FROM", "OTHERE_USER"));
        RecyclerView ads = list.findViewById(R.id.rvList);
        waitFor("the ad list", () -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 1);
        laidOut(ads).getChildAt(0).findViewById(R.id.imgBanner).performClick();
        com.app.cashchat.activity.Zoomable zoom = next(list);
        assertEquals(View.GONE, zoom.findViewById(R.id.imgArrow).getVisibility());
        // The zoom must send a visit that the server records under "ad:ad-z1" for the device's id.
        waitForVisit("ad:ad-z1", me.id);

        // Sarah looks at who visited her ad
        SharedHelper.putKey(context, "id", sarah.id);
        com.app.cashchat.activity.AdVisitByUserActivity visitors = launch(new Intent(context, com.app.cashchat.activity.AdVisitByUserActivity.class)
                .putExtra("CURRENT_AD_ID", "ad-z1"));
        RecyclerView rows = visitors.findViewById(R.id.rViewUserAD);
        // Exactly one visitor is listed, with the name the device's account was created with.
        waitFor("the visitor list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Grace Wanjiru", ((android.widget.TextView) laidOut(rows).getChildAt(0).findViewById(R.id.txtNameforAd)).getText().toString());
    }

    private com.app.cashchat.activity.FullScreenVideo playVideoAd(Intent adList) throws Exception {
        AdvertisementActivity list = launch(adList);
        RecyclerView ads = list.findViewById(R.id.rvList);
        waitFor("the ad list", () -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 1);
        // Tapping the play icon of the only row starts FullScreenVideo, which next launches.
        laidOut(ads).getChildAt(0).findViewById(R.id.imgPlay).performClick();
        return next(list);
    }

    @Test
    public void aVideoAdPlaysItsUrlAndItsOwnerSeesWhoVisitedIt() throws Exception {
        String url = postSarahsAd("ad-v1", "2");
        com.app.cashchat.activity.FullScreenVideo player = playVideoAd(new Intent(context, AdvertisementActivity.class)
                .putExtra("zoe_chat_id", sarah.phone).putExtra("from_recent", true).putExtra("COME_FROM", "OTHERE_USER"));
        // The player is given the ad's own URL, read back through the VideoView shadow.
        assertEquals(url, shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals(View.GONE, player.findViewById(R.id.imgArrow).getVisibility());
        waitForVisit("ad:ad-v1", me.id);

        // Sarah plays her own video ad from her ads, and opens its visitors
        SharedHelper.putKey(context, "id", sarah.id);
        // With the stored id switched to Sarah and no COME_FROM, the same list opens as her own
        // ads, and its player offers imgArrow to reach the visitors.
        com.app.cashchat.activity.FullScreenVideo own = playVideoAd(new Intent(context, AdvertisementActivity.class)
                .putExtra("zoe_chat_id", sarah.phone).putExtra("from_recent", true));
        click(own, R.id.imgArrow);
        com.app.cashchat.activity.AdVisitByUserActivity visitors = next(own);
        RecyclerView rows = visitors.findViewById(R.id.rViewUserAD);
        waitFor("the visitor list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Grace Wanjiru", ((android.widget.TextView) laidOut(rows).getChildAt(0).findViewById(R.id.txtNameforAd)).getText().toString());
    }

    @Test
    public void aCardPaymentEndsOnTheCardPageAndPassesOnlyWhenPaid() throws Exception {
        // The same flow runs unpaid and then paid. On the paid round the card number is marked as
        // paid for "adpayfrombank".
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) {
                server.cash.billing.markPaid("4111111111111111", "adpayfrombank");
            }
            newImageAd();
            click(inDialog(R.id.btnBankTransfer));
            Dialog card = dialog();
            fill(card, R.id.etFullName, "Grace Wanjiru");
            fill(card, R.id.etCardNumber, "4111111111111111");
            fill(card, R.id.etCvv, "123");
            fill(card, R.id.etMonth, "12/2030");
            click(card.findViewById(R.id.txtMakePayment));
            // The card page is started for a result only after the payment request is answered, so
            // the test polls for it.
            waitFor("the card page", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
            Intent otp = shadowOf(main).getNextStartedActivityForResult().intent;
            String html = otp.getStringExtra("response");
            String callback = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">"));
            com.app.cashchat.activity.cash_chat.AdBankOTP page = launch(otp);
            android.webkit.WebView web = page.findViewById(R.id.mWebView);
            // Handing that URL to the page's WebViewClient stands for the bank page following the
            // link; the page then finishes with its result.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
            waitFor("the card page's end", page::isFinishing);
            // The page's result code and intent go back to MainActivity, as the system delivers
            // them.
            shadowOf(main).receiveResult(otp, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            if (!paid) {
                assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
                // The short sleep and idle leave time for any late storing to happen before the
                // check that nothing was stored.
                Thread.sleep(300);
                idle();
                assertTrue(db.getMyAdList(me.phone, null).isEmpty());
            }
        }
        // After both rounds exactly one ad is stored, the one from the paid round.
        waitFor("the paid ad", () -> {
            runStartedServices();
            return db.getMyAdList(me.phone, null).size() == 1;
        });
    }

    @Test
    public void buyTicketLeavesTheAdUnapprovedWhenUnpaid() throws Exception {
        // The ad is stored with false in the approval field, which isApprovedByAdmin reads back at
        // the end.
        db.InsertMyAd(new com.app.cashchat.models.PublicUserAdModel(me.id, "ad-own", server.url() + "/o.jpg", "Mine",
                String.valueOf(System.currentTimeMillis()), "1", "", "", String.valueOf(System.currentTimeMillis() + 86400000L), false, "1"));
        AdvertisementActivity list = launch(new Intent(context, AdvertisementActivity.class).putExtra("zoe_chat_id", me.id).putExtra("from_recent", false));
        RecyclerView ads = list.findViewById(R.id.rvList);
        waitFor("the ad list", () -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 1);
        View row = laidOut(ads).getChildAt(0);
        // An unapproved own ad shows the buy-ticket action.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtBuyTicket).getVisibility());
        click(row.findViewById(R.id.txtBuyTicket));
        payByMobileMoney();
        waitFor("the refusal", () -> "The mobile money payment was not completed".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused payment, the ad is still unapproved.
        assertEquals(false, db.getMyAdList(me.id, null).get(0).isApprovedByAdmin());
    }

    @Test
    public void thePlayerStepsThroughAdsPostsViewTimesAndOpensTheDetail() throws Exception {
        // The sign-in takes its number from the "cashchat.phone" property, and the wait holds
        // until the app has saved it as mobile_no.
        System.setProperty("cashchat.phone", me.phone);
        com.app.cashchat.signin.MessengerSignIn.signIn(context, profile -> { });
        waitFor("the sign-in", () -> me.phone.equals(SharedHelper.getKey(context, "mobile_no")));
        postSarahsAd("ad-p1", "1");
        postSarahsAd("ad-p2", "1");
        byte[] jpeg = jpeg();
        server.storage.objects.put("/cashchat-media/ad-p1.jpg", jpeg);
        server.storage.objects.put("/cashchat-media/ad-p2.jpg", jpeg);
        // A status of Sarah's is stored locally, pointing at a picture the storage serves, so the
        // status viewer has something to show.
        db.InsertMyStatus(new com.app.cashchat.models.PublicStatusModel(sarah.phone, "st1", server.url() + "/cashchat-media/ad-p1.jpg",
                String.valueOf(System.currentTimeMillis()), "image"));
        com.app.cashchat.activity.ViewStatus_Activity viewer = launch(new Intent(context, com.app.cashchat.activity.ViewStatus_Activity.class)
                .putExtra("zoe_chat_id", sarah.phone).putExtra("FROM", "OTHER_STATUS"));
        // Viewing the status starts the ads player, AdsOnAdsActivity.
        waitFor("the ads player", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        com.app.cashchat.activity.AdsOnAdsActivity player = launch(shadowOf(viewer).getNextStartedActivity());
        // The player reports view times to the server; the list is read under its own lock,
        // because server threads fill it.
        waitFor("the view times from my number", () -> {
            synchronized (server.messenger.adViews) {
                return server.messenger.adViews.stream().anyMatch(view -> me.phone.equals(view.get("zoechat_id")));
            }
        });
        // back one ad and forward again: the player is on the second ad
        View loading = player.findViewById(R.id.imageProgressBar);
        // The loading view hides once the current ad's picture has loaded.
        waitFor("the second ad", () -> loading.getVisibility() == View.GONE);
        click(player, R.id.reverse);
        waitFor("the first ad", () -> loading.getVisibility() == View.GONE);
        click(player, R.id.skip);
        // Tapping the middle starts the detail for the current ad.
        click(player, R.id.middle);
        Intent detail = shadowOf(player).getNextStartedActivity();
        // counter 1 is the second ad's index, and adsArray carries both ads, while the detail
        // screen lists one.
        assertEquals(1, detail.getIntExtra("counter", -1));
        com.app.cashchat.activity.DetailAdsonAdsActivity details = launch(detail);
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rvAds)).getAdapter().getItemCount());
        assertEquals(2, ((ArrayList<?>) detail.getSerializableExtra("adsArray")).size());
    }

    @Test
    public void contactsAdsAreUpdatedExpiredAndRemovedByTheAdminLive() throws Exception {
        Socket contact = userSocket(sarah.id);
        waitFor("the links", () -> contact.connected() && ServiceClasss.socket.connected());
        // 25 × 3600 × 1000 = 90,000,000 ms, so the ad was created 25 hours before the test.
        long dayAndAHourAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        JSONObject ad = new JSONObject().put("zoeChatID", sarah.phone).put("adId", "ad-u1").put("url", server.url() + "/u.jpg")
                .put("caption", "Old price").put("createdTime", String.valueOf(dayAndAHourAgo)).put("validity", "2").put("viewType", "1");
        contact.emit("postAd", ad);
        waitFor("the contact's ad", () -> main.findViewById(R.id.llAdUpdate).getVisibility() == View.VISIBLE);
        // The same JSONObject is changed in place and emitted again: the same adId with a new
        // caption and validity. The check reads the first stored ad.
        contact.emit("postAd", ad.put("caption", "New price").put("validity", "1"));
        waitFor("the update", () -> "New price".equals(db.getAllAdList(me.phone).get(0).getAdImageCaption()));

        // The server expires ads, and the strip must hide once it has none.
        server.messenger.expireAds();
        waitFor("the expiry", () -> main.findViewById(R.id.llAdUpdate).getVisibility() == View.GONE);

        db.InsertMyAd(new com.app.cashchat.models.PublicUserAdModel(me.phone, "ad-mine", server.url() + "/m.jpg", "Mine",
                String.valueOf(System.currentTimeMillis()), "1", "", "", String.valueOf(System.currentTimeMillis() + 86400000L), true, "1"));
        // singletonMap cannot be changed, so it is copied into a HashMap before zoeChatID is
        // added.
        server.messenger.ads.add(new java.util.HashMap<>(java.util.Collections.singletonMap("adId", "ad-mine")));
        server.messenger.ads.get(server.messenger.ads.size() - 1).put("zoeChatID", me.phone);
        // Deleting it by the admin must show the ad_blocked notice and remove the ad from the
        // app's own list.
        server.messenger.deleteAdByAdmin("ad-mine");
        waitFor("the admin's notice", () -> dialog() instanceof AlertDialog && dialog().isShowing()
                && context.getString(R.string.ad_blocked).equals(((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString()));
        assertTrue(db.getMyAdList(me.phone, null).isEmpty());
        contact.disconnect();
    }
}
