/*
 * Shows the chat list screen by reading chat rooms from the local DBHandler, putting pinned rooms
 * ahead of normal ones, and handing the merged list to a ChatsAdapter on a RecyclerView. Toolbar
 * actions work on the rooms held in ChatsAdapter.selectRemoveItem. They write changes to the
 * database on an AsyncTask, mirror them into the adapter through the ChatListeners methods, and
 * then call resetToolbarAndCount to clear the selection. Locking a chat first asks the server
 * whether recovery details exist, then moves through recovery, password and OTP dialogs whose
 * network callbacks return through a Handler. Much of the state is static and shared, including
 * the lists, the database handle, the RecyclerView and the registered listener. The listener
 * methods skip their work while chatsAdapter is null, and loadFirstTime creates the adapter on
 * each resume.
 */
package com.app.cashchat.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.activity.NewBroadCast;
import com.app.cashchat.activity.NewGroup_activity;
import com.app.cashchat.activity.QRCodeActivity;
import com.app.cashchat.activity.ScheduleText;
import com.app.cashchat.activity.SettingsActivity;
import com.app.cashchat.activity.Splash_activity;
import com.app.cashchat.activity.StarredMessages;
import com.app.cashchat.activity.cash_chat.AppContactActivity;
import com.app.cashchat.adapter.ChatsAdapter;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.AppController;
import com.app.cashchat.baseUtils.AsyncTaskCompleteListener;
import com.app.cashchat.baseUtils.PostHelper;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.listeners.ChatListeners;
import com.app.cashchat.listeners.registerOnLoginFoundListener;
import com.app.cashchat.models.AppUpdate;
import com.app.cashchat.models.GetAllChats;
import com.github.clans.fab.FloatingActionMenu;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.app.cashchat.adapter.ChatsAdapter.chatShortCutPos;
import static com.app.cashchat.adapter.ChatsAdapter.clearall;
import static com.app.cashchat.adapter.ChatsAdapter.selectRemoveItem;

/**
 * Implements ChatListeners so ServiceClasss can push room changes into the visible list,
 * OnQueryTextListener for the toolbar search field, and OnClickListener for the floating contact
 * button.
 */
public class ChatFragment extends Fragment implements SearchView.OnQueryTextListener, ChatListeners, View.OnClickListener {

    /**
     * Set by each constructor call, so it points at the most recently built fragment; refreshLay
     * reaches the host activity through it.
     */
    public static ChatFragment instance;
    public static RelativeLayout errorLayout;
    public static Boolean channel_enabled = false;
    /**
     * Reset to 0 each time the selection is cleared by resetToolbarAndCount, loadFirstTime or
     * Refreshfrommain.
     */
    public static int counter = 0;
    public static RecyclerView recyclerView;
    /**
     * Set to "false" or "Channel" just before the group, channel or broadcast screens are started
     * from the menu.
     */
    public static String isGroup = "true";
    public static String isSchedule = "false";
    /**
     * Lists from the last database read; search and the pin limit read them, and each reload
     * replaces both.
     */
    public static List<JSONObject> pinnedchatsList = new ArrayList<>(), normalchatsList = new ArrayList<>();
    public static String groupId_loc = "", localChatRoomType = "";
    public static List<JSONObject> chatsList;
    /**
     * Shared handle created in onCreateView; the background tasks for pin, unpin and delete open
     * their own DBHandler instead of using this one.
     */
    public static DBHandler dbHandler;
    /**
     * Static pointer to the current listener, reassigned in onCreate, onAttach and onResume.
     */
    public static ChatListeners mChatListeners;
    public static registerOnLoginFoundListener mRegisterOnLoginFoundListener;
    boolean isLoaded = false;
    View viewSeperator;
    FloatingActionMenu actionButton;
    public ChatsAdapter chatsAdapter;
    /**
     * Connectivity flag set by checkstatus or hitapiforotp and read later by the request classes
     * in doInBackground to decide whether to post at all.
     */
    private boolean internet;
    private com.github.clans.fab.FloatingActionButton new_group, new_chat;
    private FloatingActionButton contactFB;
    /**
     * Host cast in onAttach; the OTP and recovery flows show their progress dialogs on it.
     */
    private MainActivity main_activity;
    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Last search result, rebuilt on each query longer than one character.
     */
    private List<JSONObject> s_chatslist = new ArrayList<>();
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment;
     * runOnUiThread sends network callbacks through it.
     */
    private Handler handler = new Handler();
    private int myCount = 6;

    static ChatFragment mChatFragment;
    private String TAG = ChatFragment.class.getSimpleName();

    /**
     * Registers for options-menu callbacks so onCreateOptionsMenu runs when the host builds its
     * menu.
     */
    public ChatFragment(){
        instance = this;
        setHasOptionsMenu(true);
    }

    /**
     * Rebuilds the list from the database on the activity's UI thread and refreshes the adapter.
     * If the fragment is detached, getActivity returns null, and the exception from calling
     * runOnUiThread on it is swallowed by the surrounding catch.
     */
    public void refreshLay() {
        try {
            instance.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GetAllChats getAllChats = dbHandler.GetCompleteChats();
                    normalchatsList = getAllChats.getNormalChatList();
                    // Drops one-to-one rooms that have no messages; the pinned list is taken as
                    // read, without this filter.
                    normalchatsList = getFilterList(normalchatsList);
                    pinnedchatsList = getAllChats.getPinnedChatList();
                    List<JSONObject> new_list = new ArrayList<>();
                    // Pinned rooms go in first, so they head the list the adapter shows.
                    new_list.addAll(pinnedchatsList);
                    new_list.addAll(normalchatsList);
                    changeValues(new_list);
                    chatsAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Returns mChatFragment when it is set, otherwise a new fragment whose constructor also
     * updates instance.
     */
    public static ChatFragment getInstanceOfChatFragment(){
        if (mChatFragment == null){
            return new ChatFragment();
        }
        return mChatFragment;
    }

    /**
     * Resolves the theme's colorPrimary attribute, following references; typedValue.data holds the
     * packed colour when it resolves to a colour value.
     */
    public static int getPrimaryCOlor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue,
                true);
        return typedValue.data;
    }

    /**
     * Same lookup as getPrimaryCOlor, for colorPrimaryDark.
     */
    public static int getPrimaryDark(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue,
                true);
        return typedValue.data;
    }

    /**
     * Null or empty input is rejected before the platform email pattern is applied.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and again in onAttach and onResume, so whichever runs last
        // leaves this fragment as the listener that ServiceClasss calls.
        mChatListeners = this;
        ServiceClasss.registerChatListeners(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Lets vector drawables referenced from resources load in the views inflated after this
        // call.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        Log.d("onCreateView: ", "came_home");
        errorLayout = view.findViewById(R.id.error_layout);
        contactFB = view.findViewById(R.id.contact_floating_button);
        contactFB.setOnClickListener(this);
        // Stays hidden until loadFirstTime finds the combined chat list empty, or addNewJsonObject
        // adds a row.
        errorLayout.setVisibility(View.GONE);
        // Created each time the view is built; loadFirstTime, refreshLay, Refreshfrommain and the
        // filter rules all query through this shared handle.
        dbHandler = new DBHandler(getActivity());
        recyclerView = view.findViewById(R.id.chats_list);
        try {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // Draws a light grey divider between rows, inset by the left and right margin
            // dimensions.
            recyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getActivity())
                            .color(Color.parseColor("#dfdfdf")).sizeResId(R.dimen.divider)
                            .marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
            recyclerView.setLayoutManager(layoutManager);
            new LinearLayoutManager(getActivity());
            dbHandler.close();
            // Runs after the first layout pass. When more than ten rooms exist, loadRemainginDatas
            // appends the rest, and the listener then removes itself so later layouts don't load
            // the same rooms again.
            recyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Log.d(TAG, "onGlobalLayout: Loaded");
                            if (dbHandler.getChatRoomCount() > 10){
                                loadRemainginDatas();
                            }
                            recyclerView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Appends the rooms returned by GetRemainingChatRoom to the adapter's existing rows instead of
     * replacing them, using the same empty-room filter and pinned-first order. It also overwrites
     * the static pinned and normal lists with just this remaining batch.
     */
    private void loadRemainginDatas() {
        GetAllChats getAllChats = dbHandler.GetRemainingChatRoom();
        normalchatsList = getAllChats.getNormalChatList();
        normalchatsList = getFilterList(normalchatsList);
        pinnedchatsList = getAllChats.getPinnedChatList();
        List<JSONObject> new_list = new ArrayList<>();
        new_list.addAll(pinnedchatsList);
        new_list.addAll(normalchatsList);
        // If no adapter exists yet when the layout listener fires, the batch is discarded.
        if (chatsAdapter != null) {
            chatsAdapter.addDatas(new_list);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the adapter from the database and clears any selection, so a
        // selection does not survive leaving and returning to the screen.
        loadFirstTime();
        mChatListeners = this;
        ServiceClasss.registerChatListeners(this);
        // Guarded because chatsAdapter is still null when loadFirstTime failed before creating it.
        try {
            chatsAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Sets isSelected to "false" on each row the adapter holds, without touching the toolbar.
     */
    public void resetSelection() {
        updateAllKeyAndValue("isSelected", "false");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so attaching to any activity other than MainActivity throws
        // ClassCastException.
        main_activity = (MainActivity) activity;
        mChatListeners = this;
        ServiceClasss.registerChatListeners(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu:Chat ");
        // Clears and retitles the shared MainActivity toolbar before inflating the chat menu, so
        // items and the navigation icon left by action mode don't remain.
        MainActivity.toolbar.getMenu().clear();
        MainActivity.toolbar.setNavigationIcon(null);
        // The counter text view doubles as the title; outside action mode it shows the app name.
        MainActivity.counterTextView.setText(R.string.app_name);
        inflater.inflate(R.menu.chat_main, menu);
        // If the menu is rebuilt while rows are selected, the selection is dropped rather than
        // carried over.
        if (ChatsAdapter.is_in_action_mode) {
            resetToolbarAndCount();
            updateAllKeyAndValue("isSelected", "false");
        }

        for (int i = 0; i < menu.size(); i++) {
            final Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the white tint does not spread
                // to other users of the same icon resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        final MenuItem search = menu.findItem(R.id.contact_search);
        // Styles the search field white and routes typed text to onQueryTextChange; the expand and
        // collapse hooks accept both events and do nothing else. Any exception here is swallowed,
        // so the menu still shows without a styled search.
        try {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
            EditText searchPlate = searchView.findViewById(R.id.search_src_text);
            searchPlate.setHintTextColor(getActivity().getResources().getColor(R.color.white));
            searchPlate.setTextColor(Color.WHITE);
            searchView.setOnQueryTextListener(this);
            MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the shortcut action fills these; they stay empty strings when a database lookup
        // throws.
        String chatRoomType = "", userName = "", userImage = "", createBy = "", groupImage = "", chatRoomId = "";
        switch (item.getItemId()) {
            case R.id.new_group:
                Intent intent = new Intent(getActivity(), NewGroup_activity.class);
                // new_group and schedule_text use request code 1, which onActivityResult watches
                // so it can restore the toolbar when the screen is cancelled.
                isGroup = "false";
                isSchedule = "false";
                intent.putExtra("forward_msg", "false");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                return true;
            case R.id.new_channel:
                Intent intent1 = new Intent(getActivity(), NewGroup_activity.class);
                // Channels open the same screen as groups and are told apart only by isGroup; this
                // start has no request code, so a cancel does not reach onActivityResult.
                isGroup = "Channel";
                intent1.putExtra("forward_msg", "false");
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                return true;
            case R.id.new_broadcast:
                Intent intent2 = new Intent(getActivity(), NewBroadCast.class);
                isGroup = "false";
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                return true;
            case R.id.web:
                Intent intent5 = new Intent(getActivity(), QRCodeActivity.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent5);
                return true;
            case R.id.starred_msgs:
                Intent intent6 = new Intent(getActivity(), StarredMessages.class);
                intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent6);
                return true;
            case R.id.schedule_text:
                Intent intent7 = new Intent(getActivity(), ScheduleText.class);
                intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent7, 1);
                return true;
            case R.id.settings:
                Intent intent3 = new Intent(getActivity(), SettingsActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                return true;
            // Deletion happens only after the user confirms; OK runs deletechat on the current
            // selection, and Cancel just closes the dialog.
            case R.id.action_delete:
                Log.e("Hello", "World");
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                builder1.setTitle("");
                builder1.setMessage(R.string.delete_chats);

                builder1.setPositiveButton(
                        Html.fromHtml("<font color='#00897b'>OK</font>"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletechat();
                                dialog.dismiss();
                            }
                        });
                builder1.setNegativeButton(
                        Html.fromHtml("<font color='#00897b'>Cancel</font>"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder1.show();
                return true;
            case R.id.action_shortcut:
                // Single chats carry a user image, groups carry creator and group image
                try {
                    // Uses only the first selected room; chatRoomType "0" marks a one-to-one chat,
                    // and any other value takes the group branch.
                    chatRoomType = dbHandler.getChatRoomTypeFromChats(selectRemoveItem.get(0));
                    chatRoomId = selectRemoveItem.get(0);
                    if (chatRoomType.equalsIgnoreCase("0")) {
                        userName = dbHandler.GetUserName(selectRemoveItem.get(0));
                        userImage = dbHandler.GetUserImage(selectRemoveItem.get(0));
                    } else {
                        userName = dbHandler.GetGroupName(selectRemoveItem.get(0));
                        createBy = dbHandler.getCreateby(selectRemoveItem.get(0));
                        groupImage = dbHandler.GetGroupImage(selectRemoveItem.get(0));
                    }

                    Log.e("unPinShort", "action_shortcut:" + userName + "$$$$" + userImage + "$$$$" + chatRoomType + "$$$$" +
                            chatRoomId + "$$$" + createBy + "&&&&" + groupImage);
                    Log.e("unPinShort", "userName:" + userName + "$$$$");
                    Log.e("unPinShort", "userImage:" + userImage + "$$$$");
                    Log.e("unPinShort", "chatRoomType:" + chatRoomType + "$$$$");
                    Log.e("unPinShort", "createBy:" + createBy + "$$$$");
                    Log.e("unPinShort", "groupImage:" + groupImage + "$$$$");
                    Log.e("unPinShort", "ChatRoomId:" + chatRoomId + "$$$$");
                } catch (Exception e) {

                }

                // A shortcut is made only when the selection came from the recycler numbered 1,
                // with the row view at chatShortCutPos supplying the icon. If that row is off
                // screen, findViewByPosition returns null, createShortCut's catch absorbs the
                // failure, and no shortcut is made. The toolbar resets either way.
                if (AppController.whichRecylerSelected == 1) {
                    createShortCut(userName, userImage, chatRoomType, chatRoomId, recyclerView.getLayoutManager().findViewByPosition(chatShortCutPos), createBy, groupImage);
                }
                resetToolbarAndCount();
                return true;
            case R.id.action_lock:
                // The progress dialog opened here is closed by checkstatus when offline or by the
                // checkmail callback.
                Utils.showSimpleProgressDialog(getActivity(), getString(R.string.please_wait), false);
                checkstatus();
                return true;
            case R.id.action_un_lock:
                // Unlocking asks for the stored password in a dialog that also offers an OTP path.
                showalertpassunlock();
                return true;
            case R.id.action_pin_chat:
                Log.e("size", "totalSize:" + AppController.numOfItemsSelected);
                Log.e("size", "selectRemoveItem:" + ChatsAdapter.selectRemoveItem);
                // Caps pinned chats at three. With 2 pinned and 2 selected the sum is 4, so only
                // the toast shows. With 2 pinned and 1 selected the sum is 3, so the database
                // pinned count is checked too before pinning.
                if (ChatsAdapter.selectRemoveItem.size() + pinnedchatsList.size() >= 4) {
                    Utils.showShortToast(getString(R.string.only_3_pin), getActivity());
                } else {
                    if (dbHandler.getPinnedCount() < 3) {
                        pinChat();
                    } else {
                        Utils.showShortToast(getString(R.string.only_3_pin), getActivity());
                    }
                }
                return true;
            case R.id.action_unpin_chat:
                unPinChat();
                return true;
            default:
                return true;


        }

    }

    /**
     * Unpins each selected room in the database off the UI thread, then updates the same rows in
     * the adapter and resets the toolbar. selectRemoveItem must keep its contents until
     * onPostExecute, because resetToolbarAndCount is what empties it.
     */
    private void unPinChat() {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.showSimpleProgressDialog(getActivity(), "Please wait...", false);
            }

            @Override
            protected String doInBackground(String... params) {
                // A separate handle is opened for the background thread and closed once the loop
                // ends.
                DBHandler dbHandler = new DBHandler(getActivity());
                if (selectRemoveItem.size() > 0) {
                    for (int i = 0; i < selectRemoveItem.size(); i++) {
                        Log.e("chat", "unpinItem:" + selectRemoveItem.get(i));
                        dbHandler.UnPinnedChatUpdate(selectRemoveItem.get(i));
                    }
                }
                dbHandler.close();
                return null;
            }

            @Override
            protected void onPostExecute(String statusCode) {
                super.onPostExecute(statusCode);
                Utils.removeProgressDialog();
                // Adapter rows change here, after the background loop, because views may only be
                // touched on the UI thread where onPostExecute runs.
                if (selectRemoveItem.size() > 0) {
                    for (int i = 0; i < selectRemoveItem.size(); i++) {
                        Log.e("chat", "selectRemoveItem:" + selectRemoveItem.get(i));
                        updateChatPinned(selectRemoveItem.get(i), "false");
                    }
                }

                // Zeroes the shared selection count before the toolbar reset.
                AppController.numOfItemsSelected = 0;
                Utils.showShortToast(getString(R.string.chat_unpinned), getActivity());
                resetToolbarAndCount();
            }
        }.execute();
    }

    /**
     * Mirror of unPinChat: marks the selected rooms pinned in the database, then sets their
     * adapter rows to "true" on the UI thread.
     */
    private void pinChat() {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.showSimpleProgressDialog(getActivity(), getString(R.string.please_wait), false);
            }

            @Override
            protected String doInBackground(String... params) {
                DBHandler dbHandler = new DBHandler(getActivity());
                if (selectRemoveItem.size() > 0) {
                    for (int i = 0; i < selectRemoveItem.size(); i++) {
                        Log.e("chat", "selectRemoveItem:" + selectRemoveItem.get(i));
                        dbHandler.PinnedChatUpdate(selectRemoveItem.get(i));
                    }
                }
                dbHandler.close();
                return null;
            }

            @Override
            protected void onPostExecute(String statusCode) {
                super.onPostExecute(statusCode);
                Utils.removeProgressDialog();
                if (selectRemoveItem.size() > 0) {
                    for (int i = 0; i < selectRemoveItem.size(); i++) {
                        Log.e("chat", "selectRemoveItem:" + selectRemoveItem.get(i));
                        updateChatPinned(selectRemoveItem.get(i), "true");
                    }
                }

                AppController.numOfItemsSelected = 0;
                resetToolbarAndCount();
                Utils.showShortToast(getString(R.string.chat_pinned), getActivity());
            }
        }.execute();
    }

    /**
     * Removes each selected room from the database on a background thread, then removes its row
     * from the adapter on the UI thread. The header_time preference for each room is reset to "0".
     */
    private void deletechat() {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.showSimpleProgressDialog(getActivity(), getString(R.string.please_wait), false);
            }

            @Override
            protected String doInBackground(String... params) {
                DBHandler dbHandler = new DBHandler(getActivity());
                if (selectRemoveItem.size() > 0) {
                    for (int i = 0; i < selectRemoveItem.size(); i++) {
                        // For each room, the group row is flagged with "1" first, then its chat,
                        // group message and complete-chat records are removed.
                        dbHandler.GroupDeleteUpdate("1", selectRemoveItem.get(i));
                        dbHandler.DeleteChats(selectRemoveItem.get(i));
                        dbHandler.DeleteGrpMsg(selectRemoveItem.get(i));
                        dbHandler.DeleteChatsComplete(selectRemoveItem.get(i));
                        SharedHelper.putHeader(getActivity(), "header_time"+selectRemoveItem.get(i), "0");
                    }
                }
                dbHandler.close();
                return null;
            }

            @Override
            protected void onPostExecute(String statusCode) {
                super.onPostExecute(statusCode);
                Utils.removeProgressDialog();
                AppController.numOfItemsSelected = 0;
                // Rows leave the adapter only after all database deletions have finished.
                if (selectRemoveItem.size() > 0) {
                    for (int i = 0; i < selectRemoveItem.size(); i++) {
                        Log.d(TAG, "onPostExecute: "+selectRemoveItem.get(i));
                        deleteChatRoom(String.valueOf(selectRemoveItem.get(i)));
                        SharedHelper.putHeader(getActivity(), "header_time"+selectRemoveItem.get(i), "0");
                    }
                }
                resetToolbarAndCount();
            }
        }.execute();

    }

    /**
     * Unlock dialog. The entered password must be non-empty, equal the confirmation, and match the
     * one stored for the first selected room; then the lock flag and stored password are cleared
     * in both the database and the adapter row. The forgot link instead requests an OTP with
     * action "unlock".
     */
    private void showalertpassunlock() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.password_layout_forgot);
        // A transparent window background lets the layout's own shape show; the window spans the
        // screen width and is centred.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText password = dialog.findViewById(R.id.password);
        final EditText confirm_password = dialog.findViewById(R.id.confirm_password);
        // Rejects any inserted text that contains a space character: returning "" drops the whole
        // insertion, and returning null keeps it unchanged. Pasting "ab c" therefore inserts
        // nothing, while "abc" goes in as typed.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        password.setFilters(new InputFilter[]{filter});
        confirm_password.setFilters(new InputFilter[]{filter});
        Button submit = dialog.findViewById(R.id.password_submit);
        TextView pass_Forgot = dialog.findViewById(R.id.pass_forgot);
        pass_Forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This progress dialog is closed by hitapiforotp's callback, or by its
                // onPostExecute when offline.
                new hitapiforotp("unlock").execute();
                Utils.showSimpleProgressDialog(main_activity, "Please Wait . . . .", false);
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!password.getText().toString().equalsIgnoreCase("")) {
                    if (password.getText().toString().equalsIgnoreCase(confirm_password.getText().toString())) {
                        // Only the first selected room's stored password is compared and cleared.
                        String chat_pass = dbHandler.GetPassword(selectRemoveItem.get(0));
                        if (chat_pass.equalsIgnoreCase(password.getText().toString())) {
                            dbHandler.Updatelock(selectRemoveItem.get(0), "0");
                            dbHandler.UpdatePassword(selectRemoveItem.get(0), "");
                            try {
                                // The adapter updates mirror the database writes, so the row shows
                                // as unlocked without a reload.
                                updateKeyAndValue(selectRemoveItem.get(0), "Password", "");
                                updateKeyAndValue(selectRemoveItem.get(0), "isLocked", "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppController.numOfItemsSelected = 0;
                            resetToolbarAndCount();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.password_mismatch, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), R.string.password_mismatch, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.password_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    private void checkstatus() {
        // Stores connectivity in internet, which checkmail's doInBackground reads; when offline,
        // the progress dialog opened by action_lock is closed here.
        internet = Utils.isNetworkAvailable(getActivity());
        if (internet) {
            new checkmail().execute();
        } else {
            Utils.removeProgressDialog();
            Toast.makeText(getContext(), R.string.check_connection, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        List<JSONObject> allChats = new ArrayList<>();
        allChats.addAll(pinnedchatsList);
        allChats.addAll(normalchatsList);
        try {
            if (newText.length() > 1) {
                s_chatslist = new ArrayList<>();
                Log.d("onQueryTextChange: ", "new_text_val:" + newText);
                s_chatslist = filter(allChats, newText);
                changeValues(s_chatslist);
            } else {
                changeValues(allChats);
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Keeps chats whose Name contains the text, ignoring case. A chat without Name becomes "" and
     * is dropped for any non-empty query. Input order is kept, so pinned matches stay first.
     */
    private List<JSONObject> filter(List<JSONObject> chatslist, String text) {
        List<JSONObject> s_chatslist = new ArrayList<>();
        for (JSONObject chat : chatslist) {
            String text_val = chat.optString("Name").toLowerCase();
            text = text.toLowerCase();
            Log.d("filter: ", "values:" + text_val + "," + text);
            // if the existing elements contains the search input
            if (text_val.contains(text)) {
                // adding the element to filtered list
                Log.d("filter: ", "addedvalues:" + chat);
                s_chatslist.add(chat);
            }
        }
        return s_chatslist;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Leaves action mode. It clears the mode flags in ChatsAdapter and AppController, rebuilds the
     * toolbar menu and search listener, empties selectRemoveItem, and clears adapter selection
     * state. Callers run it last, after they finish reading the selection.
     */
    public void resetToolbarAndCount() {

        ChatsAdapter.is_in_action_mode = false;
        AppController.isPinnedInActionMode = false;
        AppController.isNormalChatInActionMode = false;
        AppController.whichRecylerSelected = 0;
        MainActivity.toolbar.getMenu().clear();
        MainActivity.toolbar.inflateMenu(R.menu.chat_main);
        MainActivity.toolbar.setNavigationIcon(null);
        MainActivity.counterTextView.setText(R.string.app_name);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(MainActivity.toolbar.getMenu().findItem(R.id.contact_search));
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        searchPlate.setHintTextColor(getActivity().getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
        if (selectRemoveItem != null) {
            selectRemoveItem.clear();
        }
        // Adapter selection is cleared only when the adapter's static array exists; chatsAdapter
        // must not be null on this path.
        if (ChatsAdapter.jsonArray != null) {
            try {
                clearall();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chatsAdapter.notifyDataSetChanged();
            counter = 0;
        }
    }

    /**
     * Runs on every resume. It resets action mode and the toolbar as resetToolbarAndCount does,
     * reads all rooms, builds a new ChatsAdapter with pinned rooms first, and shows errorLayout
     * only when that list is empty. Any exception, for example while dbHandler is still unset, is
     * printed and the screen keeps its previous state.
     */
    public void loadFirstTime() {
        try {
            ChatsAdapter.is_in_action_mode = false;
            AppController.isPinnedInActionMode = false;
            AppController.isNormalChatInActionMode = false;
            AppController.whichRecylerSelected = 0;
            MainActivity.toolbar.getMenu().clear();
            MainActivity.toolbar.inflateMenu(R.menu.chat_main);
            MainActivity.toolbar.setNavigationIcon(null);

            MainActivity.counterTextView.setText(R.string.app_name);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(MainActivity.toolbar.getMenu().findItem(R.id.contact_search));
            EditText searchPlate = searchView.findViewById(R.id.search_src_text);
            searchPlate.setHintTextColor(getActivity().getResources().getColor(R.color.white));
            searchView.setOnQueryTextListener(this);
            GetAllChats getAllChats = dbHandler.GetCompleteChats();
            normalchatsList = getAllChats.getNormalChatList();
            normalchatsList = getFilterList(normalchatsList);
            pinnedchatsList = getAllChats.getPinnedChatList();
            List<JSONObject> new_list = new ArrayList<>();
            new_list.addAll(pinnedchatsList);
            new_list.addAll(normalchatsList);
            chatsAdapter = new ChatsAdapter(getActivity(), new_list);
            Log.e(TAG, "loadFirstTime: "+new_list);
            recyclerView.setAdapter(chatsAdapter);
            errorLayout.setVisibility(new_list.isEmpty() ? View.VISIBLE : View.GONE);
            // The selection list is emptied directly, since this path does not call
            // resetToolbarAndCount.
            selectRemoveItem.clear();
            try {
                clearall();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chatsAdapter.notifyDataSetChanged();
            counter = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one-to-one rooms (type "0") that have no messages, in place, and returns the same
     * list. After a removal, i steps back because later elements shift left. With A and B both
     * empty type-0 rooms followed by C, index 0 removes A, i returns to 0, B is checked and
     * removed, and only C remains. A row missing either key is kept.
     */
    private List<JSONObject> getFilterList(List<JSONObject> filterList) {
        for (int i = 0; i < filterList.size(); i++) {
            try {
                if (dbHandler.getTotalMessage(filterList.get(i).getString("chatRoomId"), "", "") == 0 && filterList.get(i).getString("chatRoomType").contentEquals("0")) {
                    filterList.remove(i);
                    i--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filterList;
    }

    /**
     * Reloads from the database and replaces the adapter's rows without rebuilding the toolbar,
     * then drops any selection; failures are silently ignored.
     */
    public void Refreshfrommain() {
        try {
            ChatsAdapter.is_in_action_mode = false;
            AppController.isPinnedInActionMode = false;
            AppController.isNormalChatInActionMode = false;
            AppController.whichRecylerSelected = 0;
            GetAllChats getAllChats = dbHandler.GetCompleteChats();
            normalchatsList = getAllChats.getNormalChatList();
            normalchatsList = getFilterList(normalchatsList);
            pinnedchatsList = getAllChats.getPinnedChatList();
            List<JSONObject> new_list = new ArrayList<>();
            new_list.addAll(pinnedchatsList);
            new_list.addAll(normalchatsList);
            changeValues(new_list);
            selectRemoveItem.clear();
            try {
                clearall();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            counter = 0;
        } catch (Exception e) {

        }

    }

    /**
     * Sends the recovery email and phone along with the stored user id. The reply arrives in
     * onTaskCompleted; success dismisses the recovery dialog and opens the password dialog in mode
     * 0, so the lock flow continues.
     */
    private class updateemail extends AsyncTask<String, String, String> implements AsyncTaskCompleteListener {
        String result = "";
        String email = "";
        String phone = "";
        Dialog dialogView;

        public updateemail(String email, String phone, Dialog dialogView) {
            this.email = email;
            this.phone = phone;
            this.dialogView = dialogView;

        }

        protected String doInBackground(String... args) {

            JSONObject head = new JSONObject();
            try {
                head.put("id", SharedHelper.getKey(getActivity(), "id"));
                head.put("email", email);
                head.put("phone", phone);
                // Reads the flag set by checkstatus; offline, the result becomes "yes" instead of
                // a request being posted.
                if (internet) {
                    new PostHelper("https://service.messenger.example/user/updateRecoveryDetails", head.toString(), 7, getActivity(), this);
                } else {
                    result = "yes";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * A null reply, or any error value other than "false", only closes the progress dialog and
         * leaves the recovery form open for another try.
         */
        public void onTaskCompleted(final JSONObject response, int code) {
            Log.d("onTaskCompleted: ", response + "");
            if (response != null && response.optString("error").equalsIgnoreCase("false")) {
                dialogView.dismiss();
                // Dialogs are opened through the Handler rather than directly from this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.removeProgressDialog();
                        showalertpass(0);
                    }
                });
            } else {
                runOnUiThread(Utils::removeProgressDialog);
            }


        }

        @Override
        protected void onPostExecute(String result) {
            // Offline nothing was sent, so no answer will close the progress dialog.
            if (result.equals("yes")) {
                Utils.removeProgressDialog();
            }
        }
    }

    /**
     * Asks the server whether this user has recovery details. An error value of "true" leads to
     * the recovery form, any other value goes straight to setting a lock password, and a null
     * reply only closes the progress dialog.
     */
    private class checkmail extends AsyncTask<String, String, String> implements AsyncTaskCompleteListener {
        String result = "";


        protected String doInBackground(String... args) {

            JSONObject head = new JSONObject();
            try {
                head.put("id", SharedHelper.getKey(getActivity(), "id"));
                Log.d("doInBackground:", "posting_values:" + head);
                if (internet) {
                    new PostHelper("https://service.messenger.example/user/checkRecoveryDetails", head.toString(), 7, getActivity(), this);
                } else {
                    result = "yes";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onTaskCompleted(JSONObject response, int code) {

            if (response == null) {
                runOnUiThread(Utils::removeProgressDialog);
            } else if (!response.optString("error").equalsIgnoreCase("true")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.removeProgressDialog();
                        showalertpass(0);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.removeProgressDialog();
                        showalert();
                    }
                });
            }

        }
    }

    /**
     * Recovery form: the email must match the platform email pattern and the phone must be
     * non-blank before updateemail starts with this dialog, which it dismisses on success.
     */
    private void showalert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.recovery_email);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText recovery_email = dialog.findViewById(R.id.recovery_email);
        final EditText recovery_phone = dialog.findViewById(R.id.recovery_phone);
        Button submit = dialog.findViewById(R.id.recovery_submit);
        submit.setOnClickListener(view -> {
            if (isValidEmail(recovery_email.getText().toString())) {
                // The email is already known to be non-empty here, so this branch fires on a blank
                // phone or an email of only spaces.
                if (recovery_email.getText().toString().trim().equalsIgnoreCase("") || recovery_phone.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), R.string.fields_are_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Utils.showSimpleProgressDialog(main_activity, getString(R.string.please_wait), false);
                    new updateemail(recovery_email.getText().toString(), recovery_phone.getText().toString(), dialog).execute();
                }


            } else {
                Toast.makeText(main_activity, R.string.valid_email, Toast.LENGTH_SHORT).show();
            }
        });


        dialog.show();
    }

    /**
     * Password dialog whose mode picks the outcome. Mode 0 locks the first selected room with the
     * entered password, and every other mode clears that room's lock and password. Mode 1 also
     * uses the layout with a forgot link, which requests an OTP with action "normal".
     */
    private void showalertpass(int mode) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (mode == 1) {
            dialog.setContentView(R.layout.password_layout_forgot);
        } else {
            dialog.setContentView(R.layout.password_layout);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText password = dialog.findViewById(R.id.password);
        final EditText confirm_password = dialog.findViewById(R.id.confirm_password);
        Button submit = dialog.findViewById(R.id.password_submit);
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        password.setFilters(new InputFilter[]{filter});
        confirm_password.setFilters(new InputFilter[]{filter});

        if (mode == 1) {
            final TextView pass_Forgot = dialog.findViewById(R.id.pass_forgot);
            pass_Forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new hitapiforotp("normal").execute();
                    Utils.showSimpleProgressDialog(main_activity, getString(R.string.please_wait), false);
                    dialog.dismiss();
                }
            });
        }

        submit.setOnClickListener(view -> {
            if (!password.getText().toString().equalsIgnoreCase("")) {
                if (password.getText().toString().equalsIgnoreCase(confirm_password.getText().toString())) {
                    // Mode 0 writes lock flag "1" and the password to the database, then mirrors
                    // both into the adapter row.
                    if (mode == 0) {
                        try {
                            dbHandler.Updatelock(selectRemoveItem.get(0), "1");
                            dbHandler.UpdatePassword(selectRemoveItem.get(0), password.getText().toString());
                            updateKeyAndValue(selectRemoveItem.get(0), "Password", password.getText().toString());
                            updateKeyAndValue(selectRemoveItem.get(0), "isLocked", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The toolbar reset and dismissal sit in their own try, so a failure in
                        // the writes above still lets the dialog close.
                        try {
                            resetToolbarAndCount();
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                    } else if (mode == 3) {
                        try {
                            dbHandler.Updatelock(selectRemoveItem.get(0), "0");
                            dbHandler.UpdatePassword(selectRemoveItem.get(0), "");
                            updateKeyAndValue(selectRemoveItem.get(0), "Password", "");
                            updateKeyAndValue(selectRemoveItem.get(0), "isLocked", "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            resetToolbarAndCount();
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                    } else {

                        try {
                            dbHandler.Updatelock(selectRemoveItem.get(0), "0");
                            dbHandler.UpdatePassword(selectRemoveItem.get(0), "");
                            updateKeyAndValue(selectRemoveItem.get(0), "Password", "");
                            updateKeyAndValue(selectRemoveItem.get(0), "isLocked", "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            resetToolbarAndCount();
                            dialog.dismiss();
                        } catch (Exception e) {

                        }

                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
            }

        });
        if (!dialog.isShowing()) {
            dialog.show();
        }


    }

    /**
     * Requests an OTP for the current user. On a reply whose error is not "true", action "unlock"
     * leads to showunlockotp and any other action to showOTP, each given the otp value from the
     * reply.
     */
    private class hitapiforotp extends AsyncTask<String, String, String> implements AsyncTaskCompleteListener {
        String result = "";
        String action = "";

        public hitapiforotp(String action) {
            this.action = action;
        }

        protected String doInBackground(String... args) {

            JSONObject head = new JSONObject();
            try {
                head.put("id", SharedHelper.getKey(getActivity(), "id"));
                Log.d("doInBackground: ", "posting_values:" + head);
                // Checks connectivity again here, because the unlock dialog can start this without
                // checkstatus having run.
                internet = Utils.isNetworkAvailable(getActivity());
                if (internet) {
                    new PostHelper("https://service.messenger.example/user/requestOtp", head.toString(), 7, getActivity(), this);
                } else {
                    result = "yes";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onTaskCompleted(JSONObject response, int code) {

            // A null reply or an error of "true" only closes the progress dialog, and no OTP
            // dialog follows.
            if (response == null || response.optString("error").equalsIgnoreCase("true")) {
                runOnUiThread(Utils::removeProgressDialog);
            } else {
                Log.d("OTP_REQUEST:", "error:" + response.optString("error"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (action.equalsIgnoreCase("unlock")) {

                            Utils.removeProgressDialog();
                            showunlockotp(response.optString("otp"));
                        } else {
                            Utils.removeProgressDialog();
                            showOTP(response.optString("otp"));
                        }
                    }
                });

            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Offline nothing was sent, so no answer will close the progress dialog.
            if (result.equals("yes")) {
                Utils.removeProgressDialog();
            }
        }
    }

    /**
     * Compares the typed code with the received one, ignoring case; a match opens the password
     * dialog in mode 3, which clears the lock. The OTP dialog closes on every submit, whether or
     * not the code matched.
     */
    private void showOTP(final String otp_val) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.otp_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText otp = dialog.findViewById(R.id.otp_edit);
        final Button submit = dialog.findViewById(R.id.otp_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp_getval = otp.getText().toString();
                if (otp_val.equalsIgnoreCase(otp_getval)) {
                    showalertpass(3);

                }
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }


    }

    /**
     * On a matching code, clears the lock and password of the first selected room in the database
     * and the adapter, then closes the dialog. A wrong code leaves it open. The selection and
     * toolbar are not reset here.
     */
    private void showunlockotp(final String otp_val) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.otp_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText otp = dialog.findViewById(R.id.otp_edit);
        final Button submit = dialog.findViewById(R.id.otp_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp_getval = otp.getText().toString();
                Log.d("onClick: ", "otp submitted");
                if (otp_val.equalsIgnoreCase(otp_getval)) {
                    dbHandler.Updatelock(selectRemoveItem.get(0), "0");
                    dbHandler.UpdatePassword(selectRemoveItem.get(0), "");
                    try {
                        updateKeyAndValue(selectRemoveItem.get(0), "Password", "");
                        updateKeyAndValue(selectRemoveItem.get(0), "isLocked", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }


    }

    /**
     * Once both entries are non-empty and equal, clears the database lock flag and password of the
     * first selected room; the dialog stays open afterwards.
     */
    private void showalertunlock() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.password_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText password = dialog.findViewById(R.id.password);
        final EditText confirm_password = dialog.findViewById(R.id.confirm_password);
        Button submit = dialog.findViewById(R.id.password_submit);
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        password.setFilters(new InputFilter[]{filter});
        confirm_password.setFilters(new InputFilter[]{filter});
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!password.getText().toString().equalsIgnoreCase("")) {
                    if (password.getText().toString().equalsIgnoreCase(confirm_password.getText().toString())) {
                        dbHandler.Updatelock(ChatsAdapter.selectRemoveItem.get(0), "0");
                        dbHandler.UpdatePassword(selectRemoveItem.get(0), "");
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.password_mismatch), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
                }

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Asks the launcher to install a home-screen shortcut named after the chat, using the row's
     * contact image scaled to 128 by 128 pixels as its icon. The shortcut opens Splash_activity
     * with appShortcut "true", the room id as both zoeChatID and groupId, and the type, name,
     * creator and images. A null view or a non-bitmap drawable ends in the catch, and no toast
     * shows.
     */
    public void createShortCut(String name, String userImage, String chatRoomType, String chatRoomId, View view, String create_by, String groupImage) {

        try {
            ImageView contact_image = view.findViewById(R.id.contact_image);
            Intent shortcutIntent = new Intent(getActivity(), Splash_activity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);

            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            Bitmap bm = convertImageViewToBitmap(contact_image);
            bm = Bitmap.createScaledBitmap(bm, 128, 128, true);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bm);
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("appShortcut", "true");
            shortcutIntent.putExtra("zoeChatID", chatRoomId);
            shortcutIntent.putExtra("groupId", chatRoomId);
            shortcutIntent.putExtra("create_by", create_by);
            shortcutIntent.putExtra("chatRoomType", chatRoomType);
            shortcutIntent.putExtra("user_name", name);
            shortcutIntent.putExtra("image", userImage);
            shortcutIntent.putExtra("grp_image", groupImage);
            // The request goes out as a broadcast, so no confirmation comes back; the toast shows
            // as soon as it is sent.
            getActivity().sendBroadcast(intent);
            Utils.showShortToast(getString(R.string.caht_shortcut), getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checks for an app update each time the view is created.
        checkVersionUpdate();
    }

    // APP_UPDATE
    private void checkVersionUpdate() {
        // Sends the version name with dots removed, so "2.4.1" becomes "241". The request runs on
        // the io scheduler and its result arrives on the main thread; errors are ignored.
        APIClient.getInstance().checkVersionUpdate(Utils.getVersionName(getActivity()).replaceAll("[.]", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<AppUpdate>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(com.app.cashchat.models.AppUpdate update) {
                        // The device token is refreshed on a background thread after any update
                        // reply, whether or not an update is offered.
                        AsyncTask.execute(() -> updateDeviceToken());
                        if (update.getSuccess()) {
                            Utils.updateApp(getActivity(), update.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Posts the stored user id and push token with os_type "android"; the reply is only logged.
     */
    private void updateDeviceToken() {
        try {
            JSONObject object = new JSONObject();
            object.put("id", SharedHelper.getKey(getActivity(), "id"));
            object.put("pushNotificationId", SharedHelper.getKey(getActivity(), "token"));
            object.put("os_type", "android");
            Log.e("getting_ph", "updating device token");
            new PostHelper("https://service.messenger.example/user/updateDeviceToken", object.toString(), 2, getActivity(), new AsyncTaskCompleteListener() {
                @Override
                public void onTaskCompleted(JSONObject response, int code) {
                    Log.d("====>", "task complete");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.removeProgressDialog();
        }
    }


    /**
     * Works only when the ImageView holds a BitmapDrawable; any other drawable throws
     * ClassCastException, which createShortCut catches.
     */
    private Bitmap convertImageViewToBitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    public void changecolour(MenuItem item) {

    }

    /**
     * Shares the Activity method's name but posts to this fragment's Handler, so the runnable runs
     * later from the Handler's queue rather than at once.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code 1 leaves action mode and restores the plain toolbar,
        // but selectRemoveItem and the AppController flags are left as they are.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_CANCELED) {
                ChatsAdapter.is_in_action_mode = false;
                MainActivity.toolbar.getMenu().clear();
                MainActivity.toolbar.inflateMenu(R.menu.chat_main);
                MainActivity.toolbar.setNavigationIcon(null);
                MainActivity.counterTextView.setText(R.string.app_name);
            }

        }
    }

    public interface test {
        void onTestAds(JSONObject object);
    }

    public interface count {
        void getCount(final int count);
    }

    /**
     * Each ChatListeners method below forwards to chatsAdapter and skips the call while it is
     * null; JSON errors from the adapter are printed, not thrown.
     */
    @Override
    public void updateLastMessage(String chatRoomId, String lastMessage, String lastMessageTime, String messageType, boolean changeOthers, String messageId) {
        try {
            if (chatsAdapter != null) {
                chatsAdapter.updateLastMessage(chatRoomId, lastMessage, lastMessageTime, messageType, changeOthers, messageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateChatPinned(String chatRoomId, String pinned) {
        try {
            if (chatsAdapter != null) {
                chatsAdapter.updateChatPinned(chatRoomId, pinned);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteChatRoom(String chatRoomId) {
        if (chatsAdapter != null) {
            chatsAdapter.deleteChatRoom(chatRoomId);
        }
    }

    @Override
    public void updateGroupName(String chatRoomId, String groupName) {
        try {
            if (chatsAdapter != null) {
                chatsAdapter.updateGroupName(chatRoomId, groupName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateUserName(String chatRoomId, String userName) {
        try {
            if (chatsAdapter != null) {
                chatsAdapter.updateUserName(chatRoomId, userName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateKeyAndValue(String chatRoomId, String key, String value) {
        try {
            if (chatsAdapter != null) {
                chatsAdapter.updateKeyAndValue(chatRoomId, key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGroupImage(String chatRoomId, String imageUrl) {

    }

    @Override
    public void updateAllKeyAndValue(String key, String value) {
        try {
            if (chatsAdapter != null) {
                chatsAdapter.updateAllKeyAndValue(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addNewJsonObject(JSONObject object) {
        if (chatsAdapter != null) {
            try {
                // Applies the getFilterList rule in reverse: a room is added only if it has
                // messages or is not type "0". Adding one hides the empty-state layout.
                if (dbHandler.getTotalMessage(object.getString("chatRoomId"), "", "") != 0 || !object.getString("chatRoomType").contentEquals("0")) {
                    chatsAdapter.addNewJsonObject(object);
                    errorLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeValues(List<JSONObject> datas) {
        if (chatsAdapter != null) {
            chatsAdapter.changeValues(datas);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the contact button is handled, opening the app contacts screen; clicks from other
        // views are ignored.
        int id = v.getId();
        if (id == R.id.contact_floating_button) {
            startActivity(new Intent(getActivity(), AppContactActivity.class));
        }
    }
}
