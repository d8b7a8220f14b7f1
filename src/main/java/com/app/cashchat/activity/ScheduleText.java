/*
 * Shows the scheduled messages stored in the local database and lets the user view, cancel or
 * delete each one. onCreate applies the saved theme, builds the screen and wires the back and
 * new-schedule buttons. Each onResume reloads the list from DBHandler, reverses it and attaches a
 * fresh ScheduledMessagesRecycler. In each row, a tap opens a detail popup. A long press on a
 * "Pending" row goes through deletechat, which also cancels on the server; a long press on any
 * other row goes through deletechatfromDb. Both delete tasks replace scheduledMsgsList on a worker
 * thread and then swap in a new adapter on the UI thread.
 */
package com.app.cashchat.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.baseUtils.CustomDialog;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleText extends AppCompatActivity {
    public static List<JSONObject> scheduledMsgs;
    private static final String TAG = ScheduleText.class.getCanonicalName();
    int iSize = 1;
    private ScheduledMessagesRecycler scheduleMessage;
    /**
     * Holds the list last read from the database, in reversed order. onResume and both delete
     * tasks replace it; the tasks write it from the worker thread, then hand it to a new adapter
     * in onPostExecute.
     */
    private List<JSONObject> scheduledMsgsList;
    public RecyclerView scheduledMessages;
    Toolbar schedule_toolbar;
    /**
     * Holds the raw "theme_value" preference string. It is read in onCreate and read again on
     * every row tap.
     */
    String themevalue;

    /**
     * Maps the strings "1" to "12" to a style and then tints the toolbar. Any other string,
     * including an empty one, falls to the green style. A null value makes the String switch throw
     * a NullPointerException, which is caught here, so no style is set.
     */
    private void Setheme(String themeValue) {
        try {
            switch (themeValue) {
                case "1":
                    setTheme(R.style.AppThemeGreen);
                    setGradientColor(1);
                    break;
                case "2":
                    setTheme(R.style.AppThemeBlue);
                    setGradientColor(2);
                    break;
                case "3":
                    setTheme(R.style.AppThemeIndigo);
                    setGradientColor(3);
                    break;
                case "4":
                    setTheme(R.style.AppThemeGrey);
                    setGradientColor(4);
                    break;
                case "5":
                    setTheme(R.style.AppThemeYellow);
                    setGradientColor(5);
                    break;
                case "6":
                    setTheme(R.style.AppThemeOrange);
                    setGradientColor(6);
                    break;
                case "7":
                    setTheme(R.style.AppThemePurple);
                    setGradientColor(7);
                    break;
                case "8":
                    setTheme(R.style.AppThemePaleGreen);
                    setGradientColor(8);
                    break;
                case "9":
                    setTheme(R.style.AppThemelightBlue);
                    setGradientColor(9);
                    break;
                case "10":
                    setTheme(R.style.AppThemePink);
                    setGradientColor(10);
                    break;
                case "11":
                    setTheme(R.style.AppThemelightGreen);
                    setGradientColor(11);
                    break;
                case "12":
                    setTheme(R.style.AppThemelightRed);
                    setGradientColor(12);
                    break;
                default:
                    setTheme(R.style.AppThemeGreen);
                    setGradientColor(1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index is ignored. The colour comes from the current theme's colorPrimary, so whichever
     * style Setheme just applied decides it. During the first call in onCreate, schedule_toolbar
     * is still null; the resulting NullPointerException is caught and only printed.
     */
    private void setGradientColor(int i) {
        try {
            this.schedule_toolbar.setBackgroundColor(getPrimaryCOlor(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves colorPrimary from the given context's theme. Passing true follows attribute
     * references, so data ends up holding the final colour int rather than a reference id.
     */
    public static int getPrimaryCOlor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * The int parameter is ignored. SRC_IN keeps the drawable's alpha shape and fills it with the
     * theme's primary colour.
     */
    public void setIconColour(Drawable drawable, int i) {
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryCOlor(this), PorterDuff.Mode.SRC_IN));
    }

    /**
     * The order matters here. The first Setheme runs before setContentView so the inflated views
     * pick up the style. The list itself is not loaded here; onResume loads it.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.themevalue = SharedHelper.getKey(this, "theme_value");
        Setheme(this.themevalue);
        setContentView(R.layout.activity_schedule_text);
        Calligrapher calligrapher = new Calligrapher(this);
        calligrapher.setFont(this, "Helvetica-Normal.ttf", true);
        // Tints with the colorPrimary of the style set just above.
        setIconColour(((ImageView) findViewById(R.id.next_icon)).getDrawable(), getPrimaryCOlor(this));
        this.schedule_toolbar = findViewById(R.id.schedule_toolbar);
        this.scheduledMessages = findViewById(R.id.scheduledMessages);
        // Applied again now that the toolbar exists
        Setheme(this.themevalue);
        findViewById(R.id.backPressed).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleText.this.onBackPressed();
            }
        });
        // After the user returns from ScheduleChatActivity, onResume runs again and reloads the
        // list, so a newly created schedule shows up.
        findViewById(R.id.textschedule).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScheduleText.this.startActivity(new Intent(ScheduleText.this, ScheduleChatActivity.class));
            }
        });
    }

    protected void test() {
    }

    /**
     * Reads every scheduled message again each time the screen becomes visible. An adapter and
     * layout manager are created only when the result is non-empty.
     */
    protected void onResume() {
        try {
            this.scheduledMsgsList = new DBHandler(this).GetScheduledMessages();
            if (this.scheduledMsgsList.size() > 0) {
                Collections.reverse(this.scheduledMsgsList);
                try {
                    this.scheduleMessage = new ScheduledMessagesRecycler(this, this.scheduledMsgsList);
                    // The delete tasks later call only setAdapter. They rely on this layout
                    // manager having been attached by an earlier non-empty load.
                    this.scheduledMessages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    this.scheduledMessages.setFocusable(false);
                    this.scheduledMessages.setAdapter(this.scheduleMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.e(TAG, "onResume: " + this.scheduledMsgsList);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Any exception above is caught, so super.onResume is reached in every case.
        super.onResume();
    }

    // Cancels a pending schedule on the server and removes it locally
    private void deletechat(final String groupId, final String userId, final String deliverTime) {
        // Shows a progress dialog, does the network and database work on the AsyncTask worker
        // thread, then removes the dialog and rebuilds the adapter on the UI thread.
        new AsyncTask<String, String, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.showSimpleProgressDialog(ScheduleText.this, "Please wait...", false);
            }

            protected String doInBackground(String... params) {
                // The server call runs first, and its result is only logged. The local row is
                // deleted afterwards whatever the server answered.
                ScheduleText.this.deleteScheduleFromServer(groupId, userId, deliverTime);
                DBHandler dbHandler = new DBHandler(ScheduleText.this);
                // The row is matched by groupId, userId and deliverTime, as on the server.
                dbHandler.deleteScheduleText(groupId, userId, deliverTime);
                // The old adapter keeps its own reference to the previous list. Nothing on screen
                // changes until onPostExecute installs a new adapter over the reloaded list.
                ScheduleText.this.scheduledMsgsList = dbHandler.GetScheduledMessages();
                Collections.reverse(ScheduleText.this.scheduledMsgsList);
                dbHandler.close();
                return null;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Utils.removeProgressDialog();
                // onPostExecute already runs on the UI thread, so runOnUiThread executes this
                // Runnable at once.
                ScheduleText.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ScheduleText.this.scheduleMessage = new ScheduledMessagesRecycler(ScheduleText.this, ScheduleText.this.scheduledMsgsList);
                            ScheduleText.this.scheduledMessages.setAdapter(ScheduleText.this.scheduleMessage);
                        } catch (Exception unused) {
                        }
                    }
                });
            }
        }.execute(new String[0]);
    }

    // Removes an already processed schedule from the local database only
    private void deletechatfromDb(final String groupId, final String userId, final String deliverTime) {
        // Works like deletechat but skips the server, so only the local copy of the schedule is
        // removed.
        new AsyncTask<String, String, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.showSimpleProgressDialog(ScheduleText.this, "Please wait...", false);
            }

            protected String doInBackground(String... params) {
                DBHandler dbHandler = new DBHandler(ScheduleText.this);
                // Rows are matched by the same three values that the row's long-press handler read
                // from its JSON object.
                dbHandler.deleteScheduleText(groupId, userId, deliverTime);
                ScheduleText.this.scheduledMsgsList = dbHandler.GetScheduledMessages();
                Collections.reverse(ScheduleText.this.scheduledMsgsList);
                dbHandler.close();
                return null;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Utils.removeProgressDialog();
                ScheduleText.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ScheduleText.this.scheduleMessage = new ScheduledMessagesRecycler(ScheduleText.this, ScheduleText.this.scheduledMsgsList);
                            ScheduleText.this.scheduledMessages.setAdapter(ScheduleText.this.scheduleMessage);
                        } catch (Exception unused) {
                        }
                    }
                });
            }
        }.execute(new String[0]);
    }

    /**
     * Runs on the worker thread inside deletechat's doInBackground. The Emitters call's return
     * value is only written to the log.
     */
    private void deleteScheduleFromServer(String groupId, String userId, String deliverTime) {
        Log.e(TAG, "messageStatus: " + new ServiceClasss.Emitters(this).deleteScheduleTextFromServer(groupId, userId, deliverTime, this));
    }

    /**
     * Binds each JSONObject in the list to a scheduled_list row. Rows get different colours and
     * long-press actions depending on the "status" field.
     */
    private class ScheduledMessagesRecycler extends RecyclerView.Adapter<ScheduledMessagesRecycler.MyViewHolder> {
        Context context;
        /**
         * The date and times fields are shared by all rows. Each bind and each tap overwrites
         * them, so they only hold the current row's values right after they are assigned.
         */
        String date;
        List<JSONObject> scheduleMsg = new ArrayList<>();
        String times;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView lastMsgTime_text;
            TextView msg_date;
            TextView messages_status;
            RelativeLayout textmessage;
            TextView text_name_per;
            EmojiTextView user_status;
            TextView username;
            ImageView icon;

            public MyViewHolder(View view) {
                super(view);
                this.msg_date = view.findViewById(R.id.msg_date);
                this.lastMsgTime_text = view.findViewById(R.id.lastMsgTime_text);
                this.messages_status = view.findViewById(R.id.messages_status);
                this.user_status = view.findViewById(R.id.user_status);
                this.textmessage = view.findViewById(R.id.textmessage);
                this.text_name_per = view.findViewById(R.id.text_name_per);
                this.username = view.findViewById(R.id.username);
                this.icon = view.findViewById(R.id.icon_new);
                // Tints the row icon once, when the holder is created, using the theme of the
                // context given to the adapter; that context is the activity.
                ScheduledMessagesRecycler.this.setIconColour(this.icon.getDrawable(), ScheduledMessagesRecycler.this.getPrimaryCOlor(ScheduledMessagesRecycler.this.context));
            }
        }

        public ScheduledMessagesRecycler(Context context, List<JSONObject> list) {
            // Keeps the caller's list object itself. getItemCount reports that list's size.
            this.scheduleMsg = list;
            this.context = context;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.scheduled_list, viewGroup, false));
        }

        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Wraps the list in a new JSONArray on each bind. The listeners below capture this
            // array and the bind-time position. Every deletion installs a new adapter, so the rows
            // are bound again with fresh positions.
            final JSONArray jsonArray = new JSONArray(this.scheduleMsg);
            try {
                holder.user_status.setText(jsonArray.optJSONObject(position).optString("message"));
                // The status is compared ignoring case. A missing status reads as "" through
                // optString, so it takes the red, delete-locally branch.
                if (jsonArray.optJSONObject(position).optString("status").equalsIgnoreCase("Pending")) {
                    holder.messages_status.setTextColor(Color.parseColor("#00897b"));
                    holder.itemView.setClickable(true);
                    holder.itemView.setEnabled(true);
                    // setOnLongClickListener on the next line makes the view long-clickable again,
                    // so the long press still works.
                    holder.itemView.setLongClickable(false);
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ScheduledMessagesRecycler.this.context, R.style.AlertDialogCustom);
                            builder.setTitle("Alert");
                            builder.setMessage("Are you sure you want to cancel this schedule message?");
                            builder.setPositiveButton(Html.fromHtml("<font color='#00897b'>OK</font>"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Without a network the user only sees a toast, nothing is
                                    // deleted, and the dialog is dismissed either way.
                                    if (!Utils.isNetworkAvailable(ScheduledMessagesRecycler.this.context)) {
                                        Utils.showShortToast(ScheduleText.this.getResources().getString(R.string.no_internet), ScheduledMessagesRecycler.this.context);
                                    } else {
                                        // groupId, userId and deliverTime together identify the
                                        // schedule, both for the server call and for the local
                                        // delete.
                                        ScheduleText.this.deletechat(jsonArray.optJSONObject(position).optString("groupId"), jsonArray.optJSONObject(position).optString("userId"), jsonArray.optJSONObject(position).optString("deliverTime"));
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton(Html.fromHtml("<font color='#00897b'>Cancel</font>"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                            // Returning true consumes the long press, so the tap listener set
                            // below does not also fire.
                            return true;
                        }
                    });
                } else {
                    holder.messages_status.setTextColor(Color.parseColor("#ff0000"));
                    holder.itemView.setClickable(true);
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ScheduledMessagesRecycler.this.context, R.style.AlertDialogCustom);
                            builder.setTitle("");
                            builder.setMessage("Are you sure you want to delete this schedule message?");
                            builder.setPositiveButton(Html.fromHtml("<font color='#00897b'>OK</font>"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (!Utils.isNetworkAvailable(ScheduledMessagesRecycler.this.context)) {
                                        Utils.showShortToast(ScheduleText.this.getResources().getString(R.string.no_internet), ScheduledMessagesRecycler.this.context);
                                    } else {
                                        // This branch also requires a network, even though
                                        // deletechatfromDb touches only the local database.
                                        ScheduleText.this.deletechatfromDb(jsonArray.optJSONObject(position).optString("groupId"), jsonArray.optJSONObject(position).optString("userId"), jsonArray.optJSONObject(position).optString("deliverTime"));
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.setNegativeButton(Html.fromHtml("<font color='#00897b'>Cancel</font>"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                            return true;
                        }
                    });
                }
                holder.messages_status.setText(jsonArray.optJSONObject(position).optString("status"));
                // optLong returns 0 when "deliverTime" is missing or not numeric. The same value
                // is then formatted twice: once as a date and once as a 12-hour time with an AM/PM
                // marker.
                long deliverTime = jsonArray.optJSONObject(position).optLong("deliverTime");
                this.date = Utils.getDate(deliverTime, "dd-MM-yyyy");
                this.times = Utils.getDate(deliverTime, "hh:mm a");
                holder.msg_date.setText(String.valueOf(this.date));
                holder.username.setText(jsonArray.optJSONObject(position).optString("userName"));
                holder.lastMsgTime_text.setText(String.valueOf(this.times));
                // A tap opens a popup with the recipient's name, the scheduled date and time, and
                // the full message text.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        CustomDialog customDialog = new CustomDialog(ScheduledMessagesRecycler.this.context);
                        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The theme is read again on each click; unset, it counts as the first
                        // theme, as in Setheme.
                        ScheduleText.this.themevalue = SharedHelper.getKey(ScheduledMessagesRecycler.this.context, "theme_value");
                        long deliverTime = jsonArray.optJSONObject(position).optLong("deliverTime");
                        // Recomputed here because the shared date and times fields may hold
                        // another row's values from a later bind.
                        ScheduledMessagesRecycler.this.date = Utils.getDate(deliverTime, "dd-MM-yyyy");
                        ScheduledMessagesRecycler.this.times = Utils.getDate(deliverTime, "hh:mm a");
                        customDialog.setContentView(R.layout.popup_schedule);
                        // The dialog takes the full width and wraps its height, centered; the
                        // transparent background lets the layout's own shape show.
                        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customDialog.getWindow().setGravity(Gravity.CENTER);
                        customDialog.setCanceledOnTouchOutside(true);
                        customDialog.show();
                        customDialog.getWindow().getAttributes().windowAnimations = R.anim.media_in_animation;
                        // The name appears in two views of the popup, and both read from the same
                        // captured JSON object.
                        TextView textView = customDialog.findViewById(R.id.text_name_per);
                        textView.setText(jsonArray.optJSONObject(position).optString("userName"));
                        TextView textView2 = customDialog.findViewById(R.id.txt_title);
                        textView2.setText(jsonArray.optJSONObject(position).optString("userName"));
                        ((TextView) customDialog.findViewById(R.id.txt_scheduled_date)).setText("scheduled @ " + ScheduledMessagesRecycler.this.date + " " + ScheduledMessagesRecycler.this.times);
                        ((TextView) customDialog.findViewById(R.id.sender_message_text)).setText(jsonArray.optJSONObject(position).optString("message"));
                        // The computed index is passed along, but setToolbarBackGroound ignores
                        // it. The popup toolbar takes the activity theme's colorPrimary.
                        ScheduleText.this.setToolbarBackGroound(customDialog.findViewById(R.id.popup_toolbar), ScheduleText.this.themevalue.isEmpty() ? 1 : Integer.parseInt(ScheduleText.this.themevalue));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getItemCount() {
            return this.scheduleMsg.size();
        }

        /**
         * Does the same as the activity's static getPrimaryCOlor, but against the context given to
         * it.
         */
        public int getPrimaryCOlor(Context context) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            return typedValue.data;
        }

        /**
         * The int parameter is ignored. The colour is always the primary colour of the adapter's
         * context.
         */
        public void setIconColour(Drawable drawable, int i) {
            drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryCOlor(this.context), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * The int parameter is ignored. Any exception from setBackgroundColor, such as a null toolbar,
     * is caught and printed.
     */
    private void setToolbarBackGroound(Toolbar toolbar, int i) {
        try {
            toolbar.setBackgroundColor(getPrimaryCOlor(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
