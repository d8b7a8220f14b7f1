package com.app.cashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.activity.DownloadGoogleDriveFIle;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.cash_chat.AppContactActivity;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.MessengerApi;
import standin.PlayServices;

/**
 * First run, restore and skip: the launcher signs the messenger account in and offers its
 * Drive backup; restoring downloads it through the Play-services and Drive stand-ins, skipping
 * syncs the device contacts and rebuilds the account's groups.
 */
public class FirstRunTest extends AppTest {

    /**
     * The application context is the one whose shared preferences and database the assertions
     * read.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * me is this device's account; sarah is the second user, used as group member and device
     * contact.
     */
    private MessengerApi.Account me, sarah;

    @Before
    public void account() {
        // The number is 700000000 plus the nanosecond clock modulo 99999, so it varies between
        // runs. For example, a remainder of 12345 gives 700012345.
        String number = String.valueOf(700000000 + (int) (System.nanoTime() % 99999));
        me = server.messenger.addAccount("256", number, "Grace Wanjiru");
        // Sarah's number is always 100000 above me's, for example 700112345, so the two accounts
        // never share a number.
        sarah = server.messenger.addAccount("256", String.valueOf(Long.parseLong(number) + 100000), "Sarah Nakato");
        // The property names this device's messenger account for the run, so it is set before any
        // launch.
        System.setProperty("cashchat.phone", me.phone);
    }

    /**
     * Starts the app from its launcher intent and waits until the first screen finishes. It
     * returns the screen opened next, which callers treat as the restore screen.
     */
    private DownloadGoogleDriveFIle firstLaunch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = launch(launcher);
        waitFor("the sign-in", splash::isFinishing);
        return next(splash);
    }

    /**
     * Skip asks for confirmation, so the alert's positive button is pressed before idle() lets the
     * follow-up run.
     */
    private void skip(DownloadGoogleDriveFIle restore) {
        click(restore, R.id.skip);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void skipSyncsContactsRebuildsGroupsSavesTheSessionAndLaterLaunchesGoHome() throws Exception {
        // The group id carries the phone number, which makes it distinct for each account.
        me.addGroup("g-family" + me.phone, "Family", sarah.id);
        // Sarah's number is written with a plus and a space after its third digit. The later
        // contact list expects a single row, Sarah's.
        DeviceContacts.install("Sarah", "+" + sarah.phone.substring(0, 3) + " " + sarah.phone.substring(3), "Plumber", "0701 234567");
        DownloadGoogleDriveFIle restore = firstLaunch();
        // The restore screen shows the backup time: the account's driveLoginTime formatted by
        // Utils.getDateFormatted.
        assertEquals(Utils.getDateFormatted(Long.parseLong(me.driveLoginTime)), text(restore, R.id.timeAgo));
        // The messenger number is already saved under my_zoe_id before any skip or restore.
        assertEquals(me.phone, SharedHelper.getKey(context, "my_zoe_id"));

        skip(restore);
        waitFor("the home screen", restore::isFinishing);
        MainActivity main = next(restore);
        DBHandler db = new DBHandler(context);
        assertEquals("Sarah Nakato", db.GetUserName(sarah.id));
        assertEquals(2, db.GetAllUserFromDB().size());
        JSONObject family = db.GetChatRoom("g-family" + me.phone);
        assertEquals("Family", family.getString("Name"));
        // A rebuilt group gets a generated last message naming the group.
        assertEquals("You created group Family", family.getString("lastMessage"));
        assertEquals("true", SharedHelper.getKey(context, "sign"));
        assertEquals(me.id, SharedHelper.getKey(context, "id"));
        assertEquals("", me.driveId);
        assertEquals("false", me.isDriveLogin);
        // The chat list fills in later, so the test waits for exactly one row, the Family group.
        waitFor("the group in the chat list", () -> {
            RecyclerView list = main.findViewById(R.id.chats_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });

        click(main, R.id.contact_floating_button);
        AppContactActivity newChat = next(main);
        RecyclerView contacts = laidOut(newChat.findViewById(R.id.contactList));
        assertEquals(1, contacts.getAdapter().getItemCount());
        assertEquals("Sarah Nakato", ((TextView) contacts.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // Tapping the contact opens a chat whose title is the user's messenger name, not the
        // device contact name "Sarah".
        contacts.getChildAt(0).performClick();
        assertEquals("Sarah Nakato", next(newChat).getTitle().toString());

        // Once signed in, launching again must go straight to MainActivity instead of the restore
        // flow.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity again = launch(launcher);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipWithoutContactsOrGroupsStillGoesHomeSignedIn() throws Exception {
        // With no arguments, install() empties the contact list and still registers the provider.
        DeviceContacts.install();
        DownloadGoogleDriveFIle restore = firstLaunch();
        skip(restore);
        waitFor("the home screen", restore::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(restore).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", SharedHelper.getKey(context, "sign"));
        assertEquals(me.phone, SharedHelper.getKey(context, "my_zoe_id"));
        // a saved profile without the groups array, and none at all
        for (String profile : new String[]{"{}", ""}) {
            // Each pass stores the profile, reopens the restore screen with the same intent and
            // skips again. Both "{}" and "" must still lead home.
            SharedHelper.putKey(context, "responseProfile", profile);
            DownloadGoogleDriveFIle again = launch(restore.getIntent());
            skip(again);
            waitFor("the home screen", again::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aFailedSyncReplyClosesTheDialogWithTheServersMessage() throws Exception {
        DeviceContacts.install("Sarah", "+" + sarah.phone);
        DownloadGoogleDriveFIle restore = firstLaunch();
        server.messenger.accounts.remove(me.phone);
        skip(restore);
        waitFor("the refusal", () -> "Unknown account, sign in again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());
        assertFalse(restore.isFinishing());
        // A refused sync leaves the sign flag empty.
        assertEquals("", SharedHelper.getKey(context, "sign"));

        // Offline, the dialog closes as well, this time with the generic server_error toast.
        offline(true);
        skip(restore);
        waitForToast(context.getString(R.string.server_error));
        offline(false);
        assertFalse(dialog().isShowing());
        assertFalse(restore.isFinishing());
    }

    /**
     * Restore, the user answering Play services' screens with the device's Google account, and
     * letting the app see the device's accounts when it asks.
     */
    private DownloadGoogleDriveFIle restore(String googleAccount) throws Exception {
        DownloadGoogleDriveFIle restore = firstLaunch();
        click(restore, R.id.restore);
        // The restore button asks for a permission. The test grants it on the application, then
        // replays the result with an all-zero array, and zero is PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(restore).getLastRequestedPermission();
        shadowOf(context).grantPermissions(asked.requestedPermissions);
        restore.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // the account picker and the sign-in screen
        for (ShadowActivity.IntentForResult screen; (screen = shadowOf(restore).getNextStartedActivityForResult()) != null; ) {
            // Only Play-services screens are answered. String.valueOf turns a null action into
            // "null", which is skipped instead of throwing.
            if (String.valueOf(screen.intent.getAction()).startsWith("com.google.android.gms")) {
                shadowOf(restore).receiveResult(screen.intent, Activity.RESULT_OK, PlayServices.answer(screen.intent, googleAccount));
            }
        }
        return restore;
    }

    @Test
    public void restoreDownloadsTheDriveBackupAndItsChatsAreHomeAfterNext() throws Exception {
        // The assertions below expect this backup to restore three messages and a single chat with
        // Sarah.
        driveBackup("grace@mail.example", me, sarah);
        DownloadGoogleDriveFIle restore = restore("grace@mail.example");
        waitFor("the done screen", () -> restore.findViewById(R.id.doneLinear).getVisibility() == View.VISIBLE);
        assertEquals("3 messages restored", text(restore, R.id.restoredMessages));
        assertEquals("false", me.isDriveLogin);

        click(restore, R.id.nextScreen);
        MainActivity main = next(restore);
        RecyclerView chats = main.findViewById(R.id.chats_list);
        waitFor("the backup's chat", () -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1);
        assertEquals("Sarah Nakato", rowTexts(chats, R.id.txtName));
        assertEquals("true", SharedHelper.getKey(context, "sign"));
    }

    @Test
    public void restoreFromADriveWithoutTheBackupSaysSo() throws Exception {
        // The Google account exists on the device, but this test makes no driveBackup call for it.
        shadowOf(AccountManager.get(context)).addAccount(new Account("kato@mail.example", "com.google"));
        DownloadGoogleDriveFIle restore = restore("kato@mail.example");
        waitForToast("Backup Not Found");
        assertFalse(restore.isFinishing());
    }
}
