/*
 * Restores the local chat database from a Google Drive app-data backup, or skips that step, and
 * then opens MainActivity. Restoring runs through signIn, the account and Play services checks in
 * getResultsFromApi, and MakeRequestTask, which lists the appDataFolder and writes the Drive file
 * over the local Zoechat.db. When the download completes, a driveUpdate request is posted, and its
 * reply (service code 10) shows the done view. Skipping posts the same update with service code
 * 11, whose reply starts a chain: readAllContacts copies phone contacts into the database,
 * getContacts syncs them with the server in batches, and dismiss() then either rebuilds groups
 * through getGrpdetails or goes straight to MainActivity. One dialog shows the skip chain's
 * progress, spread by setpercentage over three 30-point bands.
 */
package com.app.cashchat.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.baseUtils.AsyncTaskCompleteListener;
import com.app.cashchat.baseUtils.PostHelper;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.models.ChatType;
import com.app.cashchat.models.ChatsMessagesModel;
import com.app.cashchat.models.ChatsModel;
import com.app.cashchat.models.ContactRequestModel;
import com.app.cashchat.models.ContactsModel;
import com.app.cashchat.models.GetUserFromDBModel;
import com.app.cashchat.models.GroupParticiapntsModel;
import com.app.cashchat.models.Status;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements AsyncTaskCompleteListener so PostHelper replies reach onTaskCompleted, keyed by the
 * service code sent with each request: 10 after a finished download and 11 after a skip. The
 * GoogleApiClient connection callbacks are implemented with empty bodies. Of the EasyPermissions
 * callbacks, only onRequestPermissionsResult does anything, and it forwards the result.
 */
public class DownloadGoogleDriveFIle extends AppCompatActivity implements AsyncTaskCompleteListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, EasyPermissions.PermissionCallbacks {

    /**
     * Legacy Drive Android API client. onResume builds it the first time and connects it on every
     * resume, and onPause disconnects it. open() and driveContentsCallback use it to read and
     * discard file contents.
     */
    GoogleApiClient mGoogleApiClient;
    private static final String KEY_TEXT_REPLY = "key_text_reply";
    private static final int REQUEST_CODE_SIGN_IN = 111;
    /**
     * Taken as text from the intent and only placed in the "messages restored" line; it is never
     * parsed as a number.
     */
    String messageCount;
    ProgressBar pbProcessing;
    AppCompatButton nextScreen;
    Button savebtn, getbtn;
    TextView restoreContent, restoredMessages, restoringText;
    /**
     * Users read from the local database by getContacts, with the user's own number removed and
     * sorted by name; lists is cut from this list.
     */
    private List<GetUserFromDBModel> contact_list;
    /**
     * Last value computed by setpercentage. showdialog prints it when the dialog opens, so the
     * dialog starts at the previous value rather than at 0.
     */
    private long final_percentage;
    /**
     * Profile JSON from the "responseProfile" key, parsed once in onCreate; it stays null when the
     * saved text is missing or not a JSON object. skipRestore reads its "groups" array to set
     * doGroupSync, and getGrpdetails rebuilds group chats from it.
     */
    private JSONObject responseObj;
    private String responseStr;
    /**
     * dialog shows the contact-sync percentage, and its showing state gates the hand-off in
     * dismiss(). dialogGroup is a separate dialog with no percentage, shown while groups are
     * rebuilt.
     */
    private Dialog dialog, dialogGroup;
    private TextView percentage_text;
    private ImageView progressGif;
    /**
     * Drive file id from the "driveId" extra. downloadFile always fetches this id, whatever files
     * the app-data listing returns.
     */
    String driveIdVar;
    String isDriveLogin;
    String driveLoginTime;
    LinearLayout  doneLinear;
    RelativeLayout progressGifLinear;
    LinearLayout restoreLinear;
    TextView timeAgo;
    /**
     * Copy of responseObj made on getGrpdetails' worker thread; both passes of the group rebuild
     * read their "groups" array from it.
     */
    JSONObject jsonObjectWhole;
    /**
     * Contact batches built by getContacts. Each element is sent as one syncContacts request, and
     * the number of elements is how many successful replies must arrive before dismiss() runs.
     */
    List<List<ContactRequestModel>> lists;
    private TextView title;


    /**
     * Set from the picker result in onActivityResult, used once by open(), then cleared.
     */
    DriveId driveId;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    String accountName;
    private DriveClient mDriveClient;
    private GoogleSignInClient mGoogleSignInClient;
    private DriveResourceClient mDriveResourceClient;
    protected static final int REQUEST_CODE_OPEN_ITEM = 1;
    private static final int COMPLETE_AUTHORIZATION_REQUEST_CODE = 1231;
    /**
     * One-based counter of the next expected sync reply. It is reset to 1 when the skip update
     * returns, and each successful batch reply increments it; once it passes lists.size(), the
     * dialog closes. Example: three batches move it 1→2→3→4, and 4 > 3 calls dismiss().
     */
    private int currentNumber = 1;
    public static final String LIVE_PATH = "rtsp://203.0.113.10:554/user=test&password=PASSWORD&channel=01&stream=0.sdp";

    /**
     * Receives the contents opened by open(). A failed status logs and returns without touching
     * any contents. readLine drops line terminators, so the lines are joined with no separator.
     * The text is only logged, and the contents are then discarded through mGoogleApiClient, which
     * releases them without saving changes.
     */
    private final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new
            ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(@NonNull DriveApi.DriveContentsResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.e(TAG, "Error while opening the file contents");
                        return;
                    }
                    Log.e(TAG, "File contents opened");

                    DriveContents driveContents = result.getDriveContents();
                    InputStream is = driveContents.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String contentsAsString = builder.toString();

                    Log.e(TAG, contentsAsString);

                    driveContents.discard(mGoogleApiClient);
                }
            };

    /**
     * Session values from the intent. Every path that starts MainActivity first writes id, status,
     * name, image and my_zoe_id into SharedHelper, along with sign set to "true".
     */
    private String sign = "", id = "", status = "", name = "", image = "", my_zoe_id = "";
    /**
     * Set by skipRestore when the profile has at least one group. movetomain reads it once and
     * clears it right after starting the group rebuild.
     */
    private boolean doGroupSync = false;

        /**
         * Binds the views, starts the progress animation, reads the session extras and saved
         * profile, and wires three buttons. The restore button calls signIn() and
         * getResultsFromApi() back to back, so the Drive Android sign-in and the REST credential
         * flow run side by side. The listing and download go through mCredential only.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_download_google_drive_file);
            pbProcessing = findViewById(R.id.pbProcessing);
            restoringText = findViewById(R.id.restoringText);
            timeAgo = findViewById(R.id.timeAgo);
            nextScreen = findViewById(R.id.nextScreen);
            restoredMessages = findViewById(R.id.restoredMessages);
            restoreContent = findViewById(R.id.restoreContent);
            restoreLinear = findViewById(R.id.restoreLinear);
            doneLinear = findViewById(R.id.doneLinear);
            progressGifLinear = findViewById(R.id.progressGifLinear);
            // A range of 0–100 matches the 50 and 100 values that the upload progress listeners
            // set.
            pbProcessing.setMax(100);
            progressGif = findViewById(R.id.progressGif);
            GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(progressGif);

            // Glide plays the progress drawable into a target that wraps progressGif, which lets
            // an animated drawable keep running in the ImageView.
            Glide.with(DownloadGoogleDriveFIle.this)
                    .load(R.drawable.progress)
                    .into(gifImage);
            Intent intent = getIntent();
            Calligrapher calligrapher = new Calligrapher(this);
            calligrapher.setFont(DownloadGoogleDriveFIle.this, "Helvetica-Normal.ttf", true);
            // Extras are read only when an intent is present; getStringExtra gives null for any
            // key that was not sent.
            if (intent != null) {
                driveIdVar = intent.getStringExtra("driveId");
                driveLoginTime = intent.getStringExtra("driveLoginTime");
                isDriveLogin = intent.getStringExtra("isDriveLogin");
                messageCount = intent.getStringExtra("messageCount");
                id = intent.getStringExtra("id");
                status = intent.getStringExtra("status");
                name = intent.getStringExtra("name");
                image = intent.getStringExtra("image");
                my_zoe_id = intent.getStringExtra("my_zoe_id");

                responseStr = SharedHelper.getKey(DownloadGoogleDriveFIle.this, "responseProfile");
                // An unreadable saved profile leaves responseObj null, and skipping then rebuilds
                // no groups.
                try {
                    responseObj = new JSONObject(responseStr);
                } catch (JSONException e) {
                }
                // driveLoginTime must parse as a long: a missing extra or non-numeric text makes
                // Long.parseLong throw NumberFormatException, and onCreate stops here.
                String date = Utils.getDateFormatted(Long.parseLong(driveLoginTime));
                timeAgo.setText(date);
            }

            findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn();
                    getResultsFromApi();
                }
            });
            // Shown after a successful restore. It saves the session keys and starts MainActivity
            // in a fresh task. setFlags replaces the CLEAR_TOP flag added one line earlier with
            // NEW_TASK|CLEAR_TASK, and finish() removes this screen.
            nextScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("checkDownload", "completed:Cancel");
                    SharedHelper.putKey(DownloadGoogleDriveFIle.this, "sign", "true");
                    SharedHelper.putKey(DownloadGoogleDriveFIle.this, "id", id);
                    SharedHelper.putKey(DownloadGoogleDriveFIle.this, "status", status);
                    SharedHelper.putKey(DownloadGoogleDriveFIle.this, "name", name);
                    SharedHelper.putKey(DownloadGoogleDriveFIle.this, "image", image);
                    SharedHelper.putKey(DownloadGoogleDriveFIle.this, "my_zoe_id", my_zoe_id);
                    Intent mainActivity = new Intent(DownloadGoogleDriveFIle.this, MainActivity.class);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainActivity.setFlags
                            (Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            });

            mGoogleSignInClient = buildGoogleSignInClient();
            //Build Google Drive Credential and initialise it.
            mCredential = GoogleAccountCredential.usingOAuth2(
                    getApplicationContext(), Arrays.asList(SCOPES))
                    .setBackOff(new ExponentialBackOff());

            // Asks for confirmation first. Only the positive button calls skipRestore; both
            // buttons close the alert.
            findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(DownloadGoogleDriveFIle.this, R.style.AlertDialogCustom);
                    alert.setTitle("");
                    alert.setMessage("Skip restoring your messages? You won't be able to restore it later.");
                    alert.setPositiveButton(Html.fromHtml("<font color='#00897b'>Skip Restore</font>"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            skipRestore();
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton(Html.fromHtml("<font color='#00897b'>Cancel</font>"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            });
        }

    /**
     * Both branches post the same driveUpdate body: Drive login off, empty account and time,
     * message count 0, and the stored googleDriveFileId. Both use service code 11 and differ only
     * in doGroupSync, which decides whether groups are rebuilt after the contact sync. The reply
     * arrives in onTaskCompleted case 11.
     */
    private void skipRestore() {
        try {
            // The profile parsed in onCreate; a missing or unreadable one, like a profile without a
            // "groups" array, has no groups to rebuild.
            JSONObject profile = responseObj != null ? responseObj : new JSONObject();
            // optJSONArray returns null when "groups" is missing or not an array, and the check
            // below treats that the same as an empty array.
            JSONArray groupsArray = profile.optJSONArray("groups");//get Groups array
            if (groupsArray != null && groupsArray.length() > 0) {
                doGroupSync = true;
                JSONObject object = new JSONObject();
                object.put("zoechatid", SharedHelper.getKey(this, "my_zoe_id"));
                object.put("accountName", "");
                object.put("isDriveLogin", "false");
                object.put("time", "");
                object.put("driveId", SharedHelper.getKey(this, "googleDriveFileId"));
                object.put("messageCount", "0");
                new PostHelper("https://web.messenger.example/user/driveUpdate", object.toString(), 11, this, this);
            } else {

                doGroupSync = false;
                JSONObject object = new JSONObject();
                object.put("zoechatid", SharedHelper.getKey(this, "my_zoe_id"));
                object.put("accountName", "");
                object.put("isDriveLogin", "false");
                object.put("time", "");
                object.put("driveId", SharedHelper.getKey(this, "googleDriveFileId"));
                object.put("messageCount", "0");
                new PostHelper("https://web.messenger.example/user/driveUpdate", object.toString(), 11, this, this);
            }
        } catch (JSONException e) {

        }
    }


    /**
     * Non-cancelable dialog shown by getGrpdetails while group chats are rebuilt. It points
     * percentage_text and title at views inside this dialog and hides the percentage, since the
     * rebuild reports no progress.
     */
    public void showdialogGroup(String msg) {
        dialogGroup = new Dialog(DownloadGoogleDriveFIle.this);
        dialogGroup.setCancelable(false);
        dialogGroup.setCanceledOnTouchOutside(false);
        dialogGroup.setContentView(R.layout.syncing_dialog);
        percentage_text = dialogGroup.findViewById(R.id.percentage);
        title = dialogGroup.findViewById(R.id.title);
        title.setText("Fetching Messages");
        percentage_text.setVisibility(View.GONE);
        dialogGroup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialogGroup.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogGroup.show();
    }

    /**
     * Request codes for activity results and permission requests. onActivityResult switches on
     * them, so each must differ from the others and from REQUEST_CODE_OPEN_ITEM (1),
     * REQUEST_CODE_SIGN_IN (111) and COMPLETE_AUTHORIZATION_REQUEST_CODE (1231).
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * OAuth2 credential for the Drive REST calls, created again with SCOPES in every onCreate. The
     * account is set later from saved preferences or from the account picker.
     */
    static GoogleAccountCredential mCredential;

    private static final String TAG = DownloadGoogleDriveFIle.class.getSimpleName();
    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Passed together to GoogleAccountCredential.usingOAuth2 in onCreate, so every token request
     * covers this whole set.
     */
    private static final String[] SCOPES = {
            "https://www.googleapis.com/auth/drive.metadata.readonly",
            "https://www.googleapis.com/auth/drive",
            "https://www.googleapis.com/auth/drive.file",
            "https://www.googleapis.com/auth/drive.appdata",
            "https://www.googleapis.com/auth/drive.metadata",
            "https://www.googleapis.com/auth/drive.readonly",
            "https://www.googleapis.com/auth/drive.scripts",
            "https://www.googleapis.com/auth/drive.photos.readonly"};
    private static final String BACKUP_FOLDER_KEY = "";
    /**
     * Drive REST client that uploadFile builds with a Gson parser; downloads use
     * MakeRequestTask.mService instead.
     */
    Drive service;

    /**
     * Attempt to get a set of data from the Drive API to display. If the
     * email address isn't known yet, then call chooseAccount() method so the
     * user can pick an account.
     */


    private void getResultsFromApi() {
        // The checks run in order, and the first failing one ends this call. Its follow-up
        // re-enters here: onActivityResult calls again after Play services, account picking or
        // authorization succeed, and chooseAccount calls again once a saved account is set. When
        // the device is offline, only a log line is written and nothing retries.
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (!isDeviceOnline()) {
            Log.e(TAG, "getResultsFromApi: No network connection available.");
        } else {
            new MakeRequestTask(mCredential).execute();
        }
    }

    /**
     * showdialogGroup must have run first, because dialogGroup is null until then.
     */
    public void dismissDialog() {
        if (dialogGroup.isShowing()) {
            dialogGroup.dismiss();
        }
    }

    /**
     * Starts the group rebuild on a background thread; movetomain calls this only while
     * doGroupSync is set.
     */
    private void insertGroupMessages(JSONObject jsonObject) {
        new getGrpdetails().execute();
    }


    /**
     * Rebuilds group chats from the saved profile in two passes, then opens MainActivity. Pass one
     * adds a "created group" message and a chat row for each group; pass two adds each group's
     * participants. Each pass has its own try, so a JSON failure in pass one still lets pass two
     * run.
     */
    private class getGrpdetails extends AsyncTask<String, Integer, String> {
        String s = "";
        DBHandler handler;
        private JSONArray particpants_array = new JSONArray();
        private JSONObject group_details = new JSONObject();

        /**
         * onPreExecute already runs on the main thread, so runOnUiThread shows the dialog at once.
         */
        protected void onPreExecute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showdialogGroup("");
                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected String doInBackground(String... voids) {
            try {

                // Re-parses the profile from its string form. String.valueOf(null) gives the text
                // "null", which is not a JSON object, so a missing profile throws JSONException
                // and skips pass one.
                jsonObjectWhole = new JSONObject(String.valueOf(responseObj));
                handler = new DBHandler(DownloadGoogleDriveFIle.this);
                Log.e("jsonObject", "responseData:" + jsonObjectWhole);

                JSONArray groupsArray = jsonObjectWhole.optJSONArray("groups");
                for (int i = 0; i < groupsArray.length(); i++) {

                    // A new random id for each group gives every inserted message a distinct id.
                    String Msg_Id = (UUID.randomUUID().toString());
                    JSONObject group = groupsArray.optJSONObject(i).optJSONObject("_id");
                    Log.e("_idObj", "_idObj:" + group);
                    // The creator is compared, ignoring case, with the stored "id" key, not with
                    // "my_zoe_id", to choose the wording. Example: if createdBy equals the stored
                    // id and the name is "Team", the text is "You created group Team"; otherwise
                    // the creator's name from GetUserName is placed before " created group Team".
                    if (group.optString("createdBy").equalsIgnoreCase(SharedHelper.getKey(DownloadGoogleDriveFIle.this, "id"))) {
                        String notify_msg = "You created group " + group.optString("name");
                        // Both branches insert the same message and chat rows; only notify_msg
                        // differs. The chat row is built from the group's groupId, createdAt,
                        // name, createdBy and image.
                        handler.InsertChatMsg(new ChatsMessagesModel(Msg_Id.trim(), SharedHelper.getKey(DownloadGoogleDriveFIle.this, "id"), notify_msg, ChatType.createGroup.toString(), com.app.cashchat.models.Status.SENDING.toString(), "13", group.optString("groupId"), "", "0", "0", 0, 0, 0, "0.0", "0.0", "", "", "1", "false", "", "", 0, "", "", "", ""));
                        handler.InsertChats(new ChatsModel(group.optString("groupId"), "1", "10", notify_msg, com.app.cashchat.models.Status.SENDING.toString(), group.optString("createdAt"), "", 0, group.optString("name"), group.optString("createdBy"), "", group.optString("image"), "0", "0", "", "", "", "", "", "", "true", "1", "", "", "", false, "", ""));
                    } else {
                        String notify_msg = handler.GetUserName(group.optString("createdBy")) + " created group " + group.optString("name");
                        handler.InsertChatMsg(new ChatsMessagesModel(Msg_Id.trim(), SharedHelper.getKey(DownloadGoogleDriveFIle.this, "id"), notify_msg, ChatType.createGroup.toString(), com.app.cashchat.models.Status.SENDING.toString(), "13", group.optString("groupId"), "", "0", "0", 0, 0, 0, "0.0", "0.0", "", "", "1", "false", "", "", 0, "", "", "", ""));
                        handler.InsertChats(new ChatsModel(group.optString("groupId"), "1", "10", notify_msg, com.app.cashchat.models.Status.SENDING.toString(), group.optString("createdAt"), "", 0, group.optString("name"), group.optString("createdBy"), "", group.optString("image"), "0", "0", "", "", "", "", "", "", "true", "1", "", "", "", false, "", ""));
                    }
                }

            } catch (JSONException e) {
            }


            try {
                DBHandler dbHandler = new DBHandler(DownloadGoogleDriveFIle.this);
                JSONArray groupsArray = jsonObjectWhole.optJSONArray("groups");

                for (int i = 0; i < groupsArray.length(); i++) {
                    // Each entry of a group's "participants" array wraps its data in a
                    // "participant" object; the row is built from its _id, groupId, joinedAt,
                    // addedBy and isAdmin.
                    JSONArray participantsObj = groupsArray.optJSONObject(i).optJSONArray("participants");
                    for (int j = 0; j < participantsObj.length(); j++) {
                        Log.e("participantsObj", "participantsObj:" + participantsObj);
                        JSONObject participant = participantsObj.optJSONObject(j).optJSONObject("participant");
                        Log.e("jsonObject1", "jsonObject1:" + participant);
                        String id = participant.optString("_id");
                        String grp_id = participant.optString("groupId");
                        String joinedAt = participant.optString("joinedAt");
                        String addedBy = participant.optString("addedBy");
                        String participantId = participant.optString("participantId");
                        String isAdmin = participant.optString("isAdmin");

                        Log.e("data", "id:" + id);
                        Log.e("data", "grp_id:" + grp_id);
                        Log.e("data", "joinedAt:" + joinedAt);
                        Log.e("data", "participantId:" + participantId);
                        Log.e("data", "isAdmin:" + isAdmin);
                        dbHandler.AddGroupParticipants(new GroupParticiapntsModel(id, grp_id, joinedAt, addedBy, isAdmin));
                    }
                }

            } catch (Exception e) {
                // Because every Exception is caught here, input such as a group without a
                // participants array ends the second pass at that point, and onPostExecute still
                // runs.
                e.printStackTrace();
            }
            return s;

        }

        @Override
        protected void onPostExecute(String s) {
            // Closes the group dialog, saves the session keys and starts MainActivity. This is
            // where the skip path ends when the profile has groups.
            dismissDialog();

            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "sign", "true");
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "id", id);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "status", status);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "name", name);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "image", image);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "my_zoe_id", my_zoe_id);

            Intent mainActivity = new Intent(DownloadGoogleDriveFIle.this, MainActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivity.setFlags
                    (Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK));

            finish();
        }
    }

    /**
     * The media downloader calls this on MakeRequestTask's worker thread, so each label change
     * goes through runOnUiThread. Progress reports set the label to 70%. On completion the label
     * shows 90% and the driveUpdate is posted with service code 10, whose reply finishes the
     * restore in onTaskCompleted.
     */
    class DownloadProgressListener implements MediaHttpDownloaderProgressListener {
        public DownloadProgressListener() {
        }

        @Override
        public void progressChanged(MediaHttpDownloader downloader) throws IOException {
            Log.e("downloader", "dxs" + downloader.getProgress());
            switch (downloader.getDownloadState()) {
                case MEDIA_IN_PROGRESS:
                    Log.e("checkDownload", "InProgress:Cancel");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            restoringText.setText("Restoring messages(70%)");
                        }
                    });
                    break;
                // This case has no break, so control falls into NOT_STARTED, which only breaks.
                case MEDIA_COMPLETE:
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            restoringText.setText("Restoring messages(90%)");
                            JSONObject object = new JSONObject();
                            try {
                                object.put("zoechatid", SharedHelper.getKey(DownloadGoogleDriveFIle.this, "my_zoe_id"));
                                object.put("accountName", "");
                                object.put("isDriveLogin", "false");
                                object.put("time", "");
                                object.put("driveId", SharedHelper.getKey(DownloadGoogleDriveFIle.this, "googleDriveFileId"));
                                object.put("messageCount", "0");
                            } catch (JSONException e) {
                            }
                            Log.e("getting_ph", object.toString());
                            new PostHelper("https://web.messenger.example/user/driveUpdate", object.toString(), 10, DownloadGoogleDriveFIle.this, DownloadGoogleDriveFIle.this);
                        }
                    });
                case NOT_STARTED:
                    break;
            }
        }
    }

    /**
     * Runs the Drive REST restore off the main thread. doInBackground returns summary lines for
     * the app-data files. On an error it stores the exception and cancels instead, so onCancelled
     * handles the error and onPostExecute does not run.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        private Exception mLastError = null;
        Drive mService = null;
        GoogleAccountCredential credential;
        /**
         * Builds the download client once per task from the given credential with Jackson parsing.
         * Its root URL is whatever APIClient.backend returns for Drive's default root, so every
         * request made through mService goes there.
         */
        MakeRequestTask(GoogleAccountCredential credential) {
            this.credential = credential;
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory,credential)
                    .setRootUrl(com.app.cashchat.api.APIClient.backend(okhttp3.HttpUrl.get(Drive.DEFAULT_ROOT_URL)).toString())
                    .setApplicationName("Zoi Files")
                    .build();

        }

        /**
         * Maps upload progress 0 to a half-full bar and 1 to a full bar, then hides the bar;
         * values in between leave it unchanged.
         */
        public class FileUploadProgressListener implements MediaHttpUploaderProgressListener {

            @Override
            public void progressChanged(MediaHttpUploader uploader) throws IOException {
                double value = uploader.getProgress();
                Log.e(TAG, "valuesis:" + value);
                if (value == 0) {
                    pbProcessing.setProgress(50);
                    Log.e(TAG, "progressChanged:0to20");
                } else if (value == 1) {
                    pbProcessing.setMax(100);
                    pbProcessing.setProgress(100);
                    pbProcessing.setVisibility(View.GONE);
                    Log.e(TAG, "progressChanged:20to40");

                }
            }
        }

        /**
         * Uploads the local database file as "Zeochat" into the app-data folder through a new
         * Gson-based client stored in service, and returns the created file's metadata.
         */
        private com.google.api.services.drive.model.File uploadFile(boolean useDirectUpload) throws IOException {
                service = new com.google.api.services.drive.Drive.Builder(
                        AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                        .setApplicationName("ZoeFile")
                        .build();


                com.google.api.services.drive.model.File fileMetaData = new com.google.api.services.drive.model.File();

                fileMetaData.setName("Zeochat");
                fileMetaData.setMimeType("application/x-sqlite3");
                fileMetaData.setDescription("This is a sample pdf file");
                fileMetaData.setParents(Collections.singletonList("appDataFolder"));

                // Makes a "Spector" folder on external storage if it is missing; the upload below
                // reads from internal storage.
                String externalDirectoryPath = Environment.getExternalStorageDirectory() + "/Spector";
                java.io.File file = new java.io.File(externalDirectoryPath);
                if (!file.exists())
                    file.mkdirs();

                Environment.getExternalStorageDirectory();

                // java.io.File collapses the repeated slashes, so this resolves to
                // /data/data/<package>/databases/Zoechat.db.
                String currentDBPath = "//data////data//" + getPackageName() + "//databases//Zoechat.db";

                Log.e(TAG, "currentDBPath:" + currentDBPath);

                java.io.File databaseFile = new java.io.File(currentDBPath);

                FileContent mediaContent = new FileContent("application/x-sqlite3", databaseFile);

                Drive.Files.Create create = service.files().create(fileMetaData, mediaContent);

                MediaHttpUploader uploader = create.getMediaHttpUploader();
                // Turning direct upload off makes this a resumable upload sent in
                // MINIMUM_CHUNK_SIZE pieces, so a file larger than one chunk fires the progress
                // listener more than once.
                uploader.setDirectUploadEnabled(false);
                uploader.setChunkSize(MediaHttpUploader.MINIMUM_CHUNK_SIZE);
                uploader.setProgressListener(new MediaHttpUploaderProgressListener() {
                    @Override
                    public void progressChanged(MediaHttpUploader uploader) throws IOException {
                        Log.e(TAG, "progressValue:" + uploader.getProgress());
                        if (uploader.getProgress() == 0) {
                            pbProcessing.setProgress(50);
                        } else if (uploader.getProgress() == 1) {
                            pbProcessing.setProgress(100);
                        }
                    }
                });
                return create.execute();

        }
        /**
         * Writes the Drive file named by driveIdVar over the local Zoechat.db. Missing parent
         * folders and the file itself are created first. FileOutputStream truncates an existing
         * file, so the old database is replaced, not appended to. uploadedFile only supplies the
         * MIME type for the export request built after the download; when it has none,
         * application/x-sqlite3 is used.
         */
        private void downloadFile(boolean useDirectDownload, com.google.api.services.drive.model.File uploadedFile) throws IOException {
            // Create a new file output stream
            String currentDBPath = "//data//" + getPackageName() + "//databases//Zoechat.db";
            File sd = Environment.getDataDirectory();
            File currentDB = new File(sd, currentDBPath);

            if (!currentDB.exists()) {
                //create new file for write
                currentDB.getParentFile().mkdirs();
                currentDB.createNewFile();
            }

            Log.e(TAG, "currentDB:" + currentDB);

            FileOutputStream outputStream = new FileOutputStream(currentDB);

                Drive.Files.Get get = mService.files().get(driveIdVar);
                    // Set download progress listener
                MediaHttpDownloader downloader = get.getMediaHttpDownloader();
                // DownloadProgressListener updates the on-screen percentage and, on completion,
                // posts the server update.
                downloader.setProgressListener(new DownloadProgressListener());
                // Execute the media download request
                get.executeMediaAndDownloadTo(outputStream);
                outputStream.close();

                Drive.Files.Export export = mService.files().export(driveIdVar,
                        uploadedFile.getMimeType() == null ? "application/x-sqlite3" : uploadedFile.getMimeType());

                Log.e(TAG, "downloadFile: " + export.toString() +"  "+ export.getLastResponseHeaders() + "\n" + export.getDisableGZipContent() + "\n" +export.getFields());

                MediaHttpDownloader downloader1 = new MediaHttpDownloader(new NetHttpTransport(), mService.getRequestFactory().getInitializer());

                downloader1.setDirectDownloadEnabled(false);

                downloader1.setProgressListener(new MediaHttpDownloaderProgressListener() {
                    @Override
                    public void progressChanged(MediaHttpDownloader downloader) throws IOException {
                        // Print the progress
                        Log.e(TAG, "downProgress:" + downloader.getProgress());
                    }
                });
                Log.e(TAG, "downloadFile: " + outputStream +"\n"+ uploadedFile.getThumbnailLink() +"\n"+  mService.files().export(driveIdVar, uploadedFile.getMimeType()) +"\n"+downloader1.getTransport().createRequestFactory().getInitializer());
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Any exception, including IOException from Drive and recoverable auth errors, is kept
            // in mLastError and the task is cancelled, so onCancelled handles it.
            try {

                // Switches the screen to the progress view before any network work, from the
                // worker thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        restoreContent.setVisibility(View.GONE);
                        progressGifLinear.setVisibility(View.VISIBLE);
                        restoreLinear.setVisibility(View.GONE);
                    }
                });

                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }
        /**
         * Downloads the backup files of the app data folder and lists
         * their names and IDs.
         *
         * @return List of Strings describing files, or an empty list if no files
         * found.
         * @throws IOException
         */

        private List<String> getDataFromApi() throws IOException {

            // Sets the label to 40% before the listing. The download listener later moves it to
            // 70% and 90%, and the service-code-10 reply moves it to 100%.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    restoringText.setText("Restoring messages (40%)");
                }
            });
            List<String> fileInfo = new ArrayList<String>();


            // Lists the hidden app-data space with default fields and downloads once for each file
            // listed. An empty listing downloads nothing and leads to the "Backup Not Found"
            // toast.
            FileList result = mService.files().list()
                    .setSpaces("appDataFolder")
                    .execute();

            List<com.google.api.services.drive.model.File> files = result.getFiles();
            if (result != null) {

                for (com.google.api.services.drive.model.File file : files) {

                    Log.e(TAG, "listOfFilesAre: " + file + "\n"+ file.getId().getBytes() +"\n"+file.getTeamDriveId());

                    downloadFile(false, file);
                }
            }

                // A second listing, limited to id, name and mimeType, builds the summary lines as
                // "name (id)" plus a newline each. Only the first page is read.
                FileList summary = mService.files().list()
                        .setSpaces("appDataFolder")
                        .setFields("nextPageToken, files(id, name, mimeType)")
                        .execute();
                List<com.google.api.services.drive.model.File> summaryFiles = summary.getFiles();
                if (summaryFiles != null) {
                    for (com.google.api.services.drive.model.File file : summaryFiles) {
                        fileInfo.add(String.format("%s (%s)\n", file.getName(), file.getId()));
                    }
                }
            return fileInfo;
        }

        @Override
        protected void onPostExecute(List<String> output) {
            // An empty list means the app-data folder had no files, so nothing was downloaded and
            // no server update was posted.
            if (output == null || output.size() == 0) {
                Log.e(TAG, "onPostExecute: No Result Returned");
                Toast.makeText(DownloadGoogleDriveFIle.this,"Backup Not Found",Toast.LENGTH_SHORT).show();
            } else {
                output.add(0, "Data retrieved using" +
                        " the Drive API:");
                Log.e(TAG, "onPostExecute: " + TextUtils.join("\n", output));
            }
        }

        @Override
        protected void onCancelled() {
            // A Play services error shows the resolution dialog. An auth error the user can fix
            // launches the consent screen under REQUEST_AUTHORIZATION, and an OK result there
            // reruns getResultsFromApi. Other errors are only logged.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            DownloadGoogleDriveFIle.REQUEST_AUTHORIZATION);
                } else {

                    Log.e(TAG, "onCancelled: " , mLastError);
                    Log.e(TAG, "onCancelled: " + mLastError.getMessage());
                }
            } else {
                Log.e(TAG, "onCancelled: Cancel");
            }
        }
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     *
     * @return true if Google Play Services is available and up to
     * date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, invalid or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // A status the user cannot resolve shows nothing, so getResultsFromApi just returns
        // without a request.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }


    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     *
     * @param connectionStatusCode code describing the presence (or lack of)
     *                             Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                DownloadGoogleDriveFIle.this,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        // The dialog's result returns under REQUEST_GOOGLE_PLAY_SERVICES, and onActivityResult
        // retries getResultsFromApi when it is OK.
        dialog.show();
    }

    /**
     * Checks whether the device currently has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            String accountName = getPreferences(Context.MODE_PRIVATE)
                    .getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                // Now that an account is selected, getResultsFromApi passes the account check and
                // goes on to the network check.
                getResultsFromApi();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(
                        mCredential.newChooseAccountIntent(),
                        REQUEST_ACCOUNT_PICKER);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs to access your Google account (via Contacts).",
                    REQUEST_PERMISSION_GET_ACCOUNTS,
                    Manifest.permission.GET_ACCOUNTS,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * Callback for when a permission is granted using the EasyPermissions
     * library.
     *
     * @param requestCode The request code associated with the requested
     *                    permission
     * @param list        The requested permission list. Never null.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Do nothing.
    }

    /**
     * Callback for when a permission is denied using the EasyPermissions
     * library.
     *
     * @param requestCode The request code associated with the requested
     *                    permission
     * @param list        The requested permission list. Never null.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Do nothing.
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked by the EasyPermissions library.
     *
     * @param requestCode  The request code passed in
     *                     requestPermissions(android.app.Activity, String, int, String[])
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwarding the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied, and run the @AfterPermissionGranted method when everything is
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onPause() {
        // Disconnecting on every pause pairs with the connect() in onResume.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The client is built once with the Drive API and file scope, then reused; connect() runs
        // on every resume.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(com.google.android.gms.drive.Drive.API)
                    .addScope(com.google.android.gms.drive.Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        }
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    private void inlineReply() {
        String currentDBPath = Environment.getExternalStorageDirectory()
                .getPath() + "/Spector/zoechattest.pdf";
        File yourFile = new File(currentDBPath);
    }

    /**
     * Opens the picked file read-only through the legacy client, and the contents arrive in
     * driveContentsCallback. The listener logs whole percents: 512 of 2048 bytes gives
     * 512*100/2048 = 25.
     */
    private void open() {
        DriveFile.DownloadProgressListener listener = new DriveFile.DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long bytesExpected) {
                int progress = (int) (bytesDownloaded * 100 / bytesExpected);
                Log.d(TAG, String.format("Loading progress: %d percent", progress));
            }
        };

        DriveFile file = driveId.asDriveFile();
        file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, listener)
                .setResultCallback(driveContentsCallback);

        // Cleared right after the open request is issued, so each pick is opened once.
        driveId = null;


    }

    /**
     * Limits the picker to text/plain files; the result comes back through onActivityResult under
     * REQUEST_CODE_OPEN_ITEM.
     */
    private Task<DriveId> pickTextFile() {
        OpenFileActivityOptions openFileActivityOptions =
                new OpenFileActivityOptions.Builder()
                        .setSelectionFilter(Filters.eq(SearchableField.MIME_TYPE, "text/plain"))
                        .setActivityTitle(getString(R.string.select_file))
                        .build();
        return pickItem(openFileActivityOptions);
    }

    /**
     * Prompts the user to select a file using OpenFileActivity.
     *
     * @param openOptions Filter that specifies which files to show
     * @return Task that resolves with the selected item's ID.
     */
    private Task<DriveId> pickItem(OpenFileActivityOptions openOptions) {
        TaskCompletionSource<DriveId> mOpenItemTaskSource = new TaskCompletionSource<>();
        // mDriveClient must already be set by initializeDriveClient; the picker launches once the
        // intent sender is ready.
        mDriveClient.newOpenFileActivityIntentSender(openOptions).continueWith(new Continuation<IntentSender, Void>() {
            @Override
            public Void then(@NonNull Task<IntentSender> task) throws Exception {

                // The picked file is handled in onActivityResult. The returned task is never
                // completed here.
                startIntentSenderForResult(task.getResult(), REQUEST_CODE_OPEN_ITEM, null, 0, 0, 0);
                return null;
            }
        });
        return mOpenItemTaskSource.getTask();
    }


    /**
     * Queries text/plain files through mDriveResourceClient, which a completed sign-in must have
     * set. Success logs the count; failure logs the error and closes the activity.
     */
    private void listFiles() {
        /*
         * Retrieving a list of files. This retrieves only text files.
         */
        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, "text/plain"))
                .build();

        mDriveResourceClient.query(query)
                .addOnSuccessListener(this, new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffer) {
                        Log.e(TAG, "onSuccess: " + metadataBuffer.getCount());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        /*
                         * Handling when retrieving a list of files fails.
                         */
                        Log.e(TAG, "Error retrieving files", e);
                        finish();
                    }
                });
    }


    /**
     * Creates/builds an instance of GoogleSignInClient which is required for signing user into the application
     *
     * @return GoogleSignInClient instance
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(com.google.android.gms.drive.Drive.SCOPE_FILE)
                        .build();
        return GoogleSignIn.getClient(this, signInOptions);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Reuses the last signed-in account when it already holds both the file and the app-folder
     * scopes. Otherwise it opens the sign-in screen asking for both, and the result reaches
     * onActivityResult under REQUEST_CODE_SIGN_IN.
     */
    protected void signIn() {
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(com.google.android.gms.drive.Drive.SCOPE_FILE);
        requiredScopes.add(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            initializeDriveClient(signInAccount);
        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(com.google.android.gms.drive.Drive.SCOPE_FILE)
                            .requestScopes(com.google.android.gms.drive.Drive.SCOPE_APPFOLDER)
                            .build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
            // Launch sign in intent
            startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }

    /**
     * Continues the sign-in process, initializing the Drive clients with the current
     * user's account.
     */
    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        mDriveClient = com.google.android.gms.drive.Drive.getDriveClient(getApplicationContext(), signInAccount);
        mDriveResourceClient = com.google.android.gms.drive.Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by request code. The sign-in case closes the activity on any failure.
        // Failed picker, authorization-completion and Play services results only log, and a
        // cancelled account pick or authorization does nothing.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_ITEM:
                if (resultCode == RESULT_OK) {
                    driveId = data.getParcelableExtra("response_drive_id");
                    Log.e(TAG, "onActivityResult: " + driveId);
                    open();
                } else {
                    Log.e(TAG, "onActivityResult: unable to open ");
                }
                break;

            case COMPLETE_AUTHORIZATION_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Log.e(TAG, "onActivityResult: auth");
                } else
                    Log.e(TAG, "onActivityResult: denied");
                break;

            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode != RESULT_OK) {
                    Log.e(TAG, "onActivityResult: require google play");
                } else {
                    getResultsFromApi();
                }
                break;
            case REQUEST_CODE_SIGN_IN:
                // Result of the Google sign-in intent.
                if (resultCode == RESULT_OK) {
                    // Handle the result in the returned Task object.
                    Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (getAccountTask.isSuccessful()) {
                        initializeDriveClient(getAccountTask.getResult());
                    } else {
                        Log.e(TAG, "Sign-in failed.");
                        finish();
                    }
                } else {
                    Log.e(TAG, "Sign-in failed.");
                    finish();
                    return;
                }
                break;
            // A picked account is saved under accountName in this activity's private preferences,
            // so chooseAccount can reuse it without the picker; the request is then retried.
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        DBHandler dbHandler = new DBHandler(this);
                        dbHandler.CreateTables();
                        SharedPreferences settings =
                                getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onTaskCompleted(JSONObject responses, int serviceCode) {
        switch (serviceCode) {
            case 11:
                currentNumber = 1;
                DBHandler dbHandler = new DBHandler(DownloadGoogleDriveFIle.this);
                dbHandler.CreateTables();
                new DownloadGoogleDriveFIle.readAllContacts().execute();
                break;

            case 10:
                Log.e("response", responses + "");
                if (responses != null) {
                    // Only an error field equal to the text "false", ignoring case, counts as
                    // success; any other value leaves the screen unchanged and shows no message.
                    if (responses.optString("error").equalsIgnoreCase("false")) {

                        SharedHelper.putKey(DownloadGoogleDriveFIle.this, "sign", "true");
                        SharedHelper.putKey(DownloadGoogleDriveFIle.this, "id", id);
                        SharedHelper.putKey(DownloadGoogleDriveFIle.this, "status", status);
                        SharedHelper.putKey(DownloadGoogleDriveFIle.this, "name", name);
                        SharedHelper.putKey(DownloadGoogleDriveFIle.this, "image", image);
                        SharedHelper.putKey(DownloadGoogleDriveFIle.this, "my_zoe_id", my_zoe_id);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restoringText.setText("Restoring messages (100%)");
                                restoredMessages.setText(messageCount + " " + "messages restored");
                                progressGifLinear.setVisibility(View.GONE);
                                doneLinear.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    }
                }
                else {
                    Utils.showLongToast(getResources().getString(R.string.server_error), getApplicationContext());
                }
                break;
        }
    }

    /**
     * Sends the stored contacts to the server in batches and writes the replies back into the
     * database. This task is also the reply listener for its requests (service code 3), so their
     * replies reach its own onTaskCompleted, not the activity's.
     */
    private class getContacts extends AsyncTask<String, Integer, String> implements AsyncTaskCompleteListener {
        String result = "";

        @Override
        protected String doInBackground(String... strings) {
            JSONArray array = new JSONArray();
            DBHandler dbHandler = new DBHandler(DownloadGoogleDriveFIle.this);
            try {
                contact_list = dbHandler.GetAllUserFromDB();
                for (int i = 0; i < contact_list.size(); i++) {
                    // Uses the 31 band while the batches are being prepared.
                    publishProgress(i + 1, contact_list.size());
                    JSONObject object = new JSONObject();
                    /* Skip the user's own number. */
                    try {
                        // Entries whose mobile equals my_zoe_id, ignoring case, are dropped.
                        // remove(i--) steps the index back so the element that slides into slot i
                        // is not skipped. Example: in [A, own, B], own is removed at i=1, i
                        // becomes 0 and the loop moves it back to 1, which now holds B.
                        if (!contact_list.get(i).getMobile().equalsIgnoreCase(SharedHelper.getKey(DownloadGoogleDriveFIle.this, "my_zoe_id"))) {
                            object.put("mobileNumber", contact_list.get(i).getMobile());
                            object.put("contactName", contact_list.get(i).getName());
                            array.put(object);
                        } else {
                            contact_list.remove(i--);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Comparing lower-cased names gives a case-insensitive order before batching.
                Collections.sort(contact_list, new Comparator<GetUserFromDBModel>() {
                    @Override
                    public int compare(GetUserFromDBModel o1, GetUserFromDBModel o2) {
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                });
            } catch (NullPointerException e) {
                // A NullPointerException, such as from a contact with a null mobile or name, ends
                // this block early; batching below still runs on contact_list as it stands.
                e.printStackTrace();
            }

            // Utils.chopped is called with a size of 20, and each resulting batch becomes one
            // request.
            lists = Utils.chopped(contact_list, 20);
            for (int m = 0; m < lists.size(); m++) {
                try {
                    JSONObject object = new JSONObject();
                    // Gson serializes the batch and the array's toString is stored, so "contacts"
                    // holds JSON text as a string value, sent next to "from" (the user's
                    // my_zoe_id).
                    object.put("contacts", new GsonBuilder().create().toJsonTree(lists.get(m)).getAsJsonArray().toString());
                    object.put("from", SharedHelper.getKey(DownloadGoogleDriveFIle.this, "my_zoe_id"));
                    Log.d("doInBackground: ", "input:" + object);
                    Log.d("synch=======>", "synch1");
                    new PostHelper("https://web.messenger.example/user/syncContacts", object.toString(), 3, DownloadGoogleDriveFIle.this, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            int total = values[1];
            setpercentage(progress, total, 31);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // With no contacts nothing was sent, so no reply will move on.
            if (lists.isEmpty()) {
                dismiss();
            }
        }

        @Override
        public void onTaskCompleted(JSONObject response, int serviceCode) {
            switch (serviceCode) {
                case 3:
                    Log.d("synch=======>", "synch2");
                    DBHandler dbHandler;
                    if (response != null) {
                        if (response.optString("error").equalsIgnoreCase("false")) {
                            JSONArray array = response.optJSONArray("contacts");
                            for (int j = 0; j < array.length(); j++) {
                                setpercentage(j + 1, array.length(), 61);
                                JSONObject contact = array.optJSONObject(j);
                                String phone = contact.optString("mobileNumber");
                                dbHandler = new DBHandler(DownloadGoogleDriveFIle.this);
                                try {
                                    if (!dbHandler.CheckIsDataAlreadyInDBorNot(phone)) {
                                        if (contact.optString("showInContactsPage").equalsIgnoreCase("true")) {
                                            String username = contact.optString("name");
                                            String userprofileimage = contact.optString("image");
                                            String status = contact.optString("status");
                                            String userzoechatid = contact.optString("contactid");
                                            Boolean isStarred = false;
                                            dbHandler.InsertUser(new ContactsModel(phone, username, userprofileimage, "", status, 1, "", userzoechatid, isStarred, 1));
                                        } else {
                                            if (dbHandler.UserUpdate(phone, contact.optString("name"), contact.optString("image"), "1", contact.optString("zoechatid"), contact.optString("status"), 1) <= 0) {
                                                String username = contact.optString("name");
                                                String status = contact.optString("status");
                                                String userzoechatid = contact.optString("contactid");

                                                Boolean isStarred = false;
                                                dbHandler.InsertUser(new ContactsModel(phone, username, "", "", status, 0, "", userzoechatid, isStarred, 1));
                                            }
                                        }
                                    } else {
                                        if (contact.optString("showInContactsPage").equalsIgnoreCase("true")) {
                                            dbHandler.UserUpdate(phone, contact.optString("name"), contact.optString("image"), "1", contact.optString("zoechatid"), contact.optString("status"), 1);
                                        }
                                    }
                                    dbHandler.close();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Only successful replies advance the counter. The reply that takes it
                            // above lists.size() closes the dialog and moves on.
                            currentNumber++;
                            if (currentNumber > lists.size()) {
                                dismiss();
                            }
                        } else {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Toast.makeText(DownloadGoogleDriveFIle.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (NullPointerException e) {

                            }


                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(DownloadGoogleDriveFIle.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Copies the device's phone contacts into the local user table while the dialog is open, then
     * starts getContacts. Each number is normalized and filtered before it is stored.
     */
    private class readAllContacts extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showdialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            DBHandler dbHandler;
            Cursor cursor;
            try {
                dbHandler = new DBHandler(DownloadGoogleDriveFIle.this);

                ContentResolver contentResolver = getContentResolver();
                // If the provider returns a null cursor, the getCount call throws; the exception
                // is caught below, and onPostExecute still starts getContacts.
                cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        if (hasPhoneNumber > 0) {
                            // Progress is reported for each contact that has a phone number, using
                            // the 0-based cursor position, so the first row reports 0 of the
                            // total.
                            publishProgress(cursor.getPosition(), cursor.getCount());
                            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id}, null);

                            while (phoneCursor.moveToNext()) {

                                String phone_number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String formmatedNumber = "";

                                // A number containing a plus only loses punctuation; any other
                                // number first gets the stored default country code in front. The
                                // pattern removes - + . ^ : , whitespace ( ) # and *. Example: "12
                                // 345-678" with a default code of "99" becomes "9912345678".
                                if (phone_number.contains("+")) {
                                    formmatedNumber = phone_number.replaceAll("[\\-\\+\\.\\^:,\\s+\\(\\)\\#\\*]", "");
                                } else {
                                    formmatedNumber = SharedHelper.getKey(DownloadGoogleDriveFIle.this, "country_code_default") + phone_number;
                                    formmatedNumber = formmatedNumber.replaceAll("[\\-\\+\\.\\^:,\\s+\\(\\)\\#\\*]", "");
                                }

                                // Only results of 4 to 13 characters are kept; shorter or longer
                                // ones are skipped without notice.
                                if (formmatedNumber.length() < 14) {
                                    if (formmatedNumber.length() > 3) {
                                        try {
                                            String filterNumber = formmatedNumber;
                                            String mobile = SharedHelper.getKey(DownloadGoogleDriveFIle.this, "my_zoe_id");
                                            // The last 10 characters of my_zoe_id identify the
                                            // user's own number, and any number ending with them
                                            // is skipped.
                                            mobile = mobile.substring(mobile.length() - 10);
                                            if (!filterNumber.endsWith(mobile)) {

                                                // A new number is inserted with the device contact
                                                // id and flag 0; a number already stored only has
                                                // its name replaced.
                                                if (!dbHandler.CheckIsDataAlreadyInDBorNot(filterNumber)) {
                                                    Boolean isStarred = false;
                                                    dbHandler.InsertUser(new ContactsModel(filterNumber, name, "", "", "", 0, "", contact_id, isStarred, 0));
                                                } else if (filterNumber.length() > 3) {
                                                    dbHandler.UserNameUpdate(name, filterNumber);
                                                }

                                            }
                                        } catch (NullPointerException e) {

                                        }
                                    }
                                }

                            }

                            phoneCursor.close();
                        }
                    }

                }
                cursor.close();
                dbHandler.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            int total = values[1];
            setpercentage(progress, total, 1);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Starting getContacts here means it reads the table only after every device contact
            // has been stored.
            new DownloadGoogleDriveFIle.getContacts().execute();
        }
    }

    /**
     * Maps one stage's progress onto a 30-point band that starts at bandStart. The first argument
     * is the items done and the second is the total. Example: 5 of 10 with bandStart 31 gives
     * 5/10*100 = 50, then 50/100*30 = 15, so 31 + 15 = 46%. Callers use 1, 31 and 61, so the
     * dialog moves through 1–31, 31–61 and 61–91.
     */
    private void setpercentage(int done, int total, int bandStart) {
        // The inner cast truncates the percentage before it is scaled, and the outer cast
        // truncates again. Example: 1 of 3 with bandStart 1 gives 33.33 → 33 → 0.33*30 = 9.9 → 9,
        // so 1 + 9 = 10%.
        final_percentage = bandStart + (long) ((long) (((float) done / (float) total) * 100) / 100f * 30f);
        try {
            // The try absorbs calls made before showdialog has created the dialog.
            if (dialog.isShowing()) {
                percentage_text.setText(final_percentage + "%");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Non-cancelable, and touches outside are ignored, so the user cannot leave the sync partway;
     * it opens showing the last final_percentage.
     */
    public void showdialog() {
        dialog = new Dialog(DownloadGoogleDriveFIle.this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.syncing_dialog);
        percentage_text = dialog.findViewById(R.id.percentage);
        percentage_text.setText(final_percentage + "%");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Acts only while the dialog is showing, and closes it before moving on. movetomain therefore
     * runs at most once per dialog, even when several callers reach this method.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            movetomain();
        }
    }

    /**
     * With groups pending, it hands off to getGrpdetails, which saves the session and starts
     * MainActivity itself; otherwise it does both here and finishes.
     */
    private void movetomain() {
        if (doGroupSync) {
            insertGroupMessages(responseObj);
            doGroupSync = false;
        } else {
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "sign", "true");
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "id", id);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "status", status);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "name", name);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "image", image);
            SharedHelper.putKey(DownloadGoogleDriveFIle.this, "my_zoe_id", my_zoe_id);
            Intent mainActivity = new Intent(DownloadGoogleDriveFIle.this, MainActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivity.setFlags
                    (Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    protected void test() {
    }


}
