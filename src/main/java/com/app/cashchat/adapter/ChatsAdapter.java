/*
 * Renders chat rooms from a static JSONArray of row objects, which, like the selection state,
 * stays reachable from outside through static fields. The update methods find a room by chatRoomId
 * with a linear scan, edit its JSON fields and call moveToTop, which puts a pinned room at
 * position 0 and a normal one just after the pinned block. Selection keeps each row's isSelected
 * field in step with the selectRemoveItem id list. toggle also copies the count and the toggled
 * room's pinned and locked state into AppController and MainActivity's toolbar.
 */
package com.app.cashchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.activity.ChatActivity;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.baseUtils.AppController;
import com.app.cashchat.baseUtils.Utils;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: one row per room (DBHandler's chat-list rows), pinned rooms first. A tap opens
 * the room; a long press starts the action mode in which taps select rooms for ChatFragment's
 * toolbar actions (delete, pin, lock, shortcut).
 */
public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.ChatHolder> {

    /**
     * The adapter position of the last room selected, for the home-screen shortcut.
     */
    public static int chatShortCutPos;
    /**
     * The ids of the selected rooms.
     */
    public static List<String> selectRemoveItem = new ArrayList<>();
    /**
     * True from the first long press until the last selected room is unselected; while true, a tap
     * toggles selection instead of opening the room.
     */
    public static boolean is_in_action_mode = false;
    /**
     * The rows shown, in order.
     */
    public static JSONArray jsonArray;

    private final Context context;

    public ChatsAdapter(Context context, List<JSONObject> chats) {
        this.context = context;
        // Each new adapter replaces the shared static array, so every holder of the old reference
        // now sees this adapter's rows.
        jsonArray = new JSONArray();
        addDatas(chats);
    }

    /**
     * Unselects every row.
     */
    public static void clearall() throws JSONException {
        // Only the isSelected fields change here; selectRemoveItem and the drawn rows are left as
        // they are.
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonArray.getJSONObject(i).put("isSelected", "false");
        }
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.row_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChatHolder holder, int position) {
        JSONObject chat = jsonArray.optJSONObject(position);
        holder.txtName.setText(chat.optString("Name"));
        holder.txtLastMessage.setText(chat.optString("lastMessage"));
        String time = chat.optString("lastMessageTime");
        // A value of only digits is parsed as a long and formatted as hh:mm a through
        // Utils.getDate; any other text is shown as stored.
        holder.txtTime.setText(time.matches("\\d+") ? Utils.getDate(Long.parseLong(time), "hh:mm a") : time);
        // Pinned is marked by the string true and locked by 1, and both labels can appear
        // together, joined by a middle dot.
        List<String> flags = new ArrayList<>();
        if (chat.optString("isPinned").equals("true")) {
            flags.add(context.getString(R.string.pinned));
        }
        if (chat.optString("isLocked").equals("1")) {
            flags.add(context.getString(R.string.locked));
        }
        holder.txtFlags.setText(android.text.TextUtils.join(" · ", flags));
        // The selection flag is the string true, not a boolean; selected rows get a light green
        // background.
        holder.itemView.setBackgroundColor(chat.optString("isSelected").equals("true") ? Color.parseColor("#C8E6C9") : Color.TRANSPARENT);
        showPicture(context, chat.optString("image"), holder.contact_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_in_action_mode) {
                    toggle(holder.getAdapterPosition());
                } else {
                    open(jsonArray.optJSONObject(holder.getAdapterPosition()));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always enters action mode and toggles the row, so long-pressing a
                // selected row unselects it.
                is_in_action_mode = true;
                toggle(holder.getAdapterPosition());
                return true;
            }
        });
    }

    private void open(JSONObject chat) {
        openChat(context, chat.optString("chatRoomId"), chat.optString("chatRoomType"), chat.optString("createdBy"),
                chat.optString("Name"), chat.optString("image"));
    }

    /**
     * Opens a room: a single chat (type "0") with a user, or a group.
     */
    public static void openChat(Context context, String chatRoomId, String chatRoomType, String createdBy, String name, String image) {
        // Type 0 is a single chat; every other type is treated as a group.
        boolean single = chatRoomType.equals("0");
        // The room id goes under both zoeChatID and groupId, and the picture under image or
        // grp_image with the other left empty.
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("zoeChatID", chatRoomId)
                .putExtra("groupId", chatRoomId)
                .putExtra("chatRoomType", chatRoomType)
                .putExtra("create_by", createdBy)
                .putExtra("user_name", name)
                .putExtra("image", single ? image : "")
                .putExtra("grp_image", single ? "" : image));
    }

    /**
     * Shows a room's or contact's picture, or the contact icon when there is none.
     */
    public static void showPicture(Context context, String image, ImageView view) {
        // Null or empty skips Glide and shows the contact icon; otherwise the same icon is Glide's
        // placeholder while the picture loads.
        if (image == null || image.isEmpty()) {
            view.setImageResource(R.drawable.ic_contact);
        } else {
            Glide.with(context).load(image).asBitmap().placeholder(R.drawable.ic_contact).into(view);
        }
    }

    /**
     * Selects or unselects a room and shows the actions that fit the selection on MainActivity's
     * toolbar, with the count as its title; the last room unselected ends the action mode.
     */
    private void toggle(int position) {
        JSONObject chat = jsonArray.optJSONObject(position);
        String id = chat.optString("chatRoomId");
        // Whether to select comes from the id list, not from the row's isSelected field.
        boolean select = !selectRemoveItem.contains(id);
        try {
            chat.put("isSelected", String.valueOf(select));
        } catch (JSONException e) {
            // put fails only on a null key or a non-finite number, neither of which occurs here,
            // so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        if (select) {
            selectRemoveItem.add(id);
            // Only a selection moves this position, so it keeps the last room selected even after
            // others are unselected.
            chatShortCutPos = position;
        } else {
            selectRemoveItem.remove(id);
        }
        notifyItemChanged(position);
        AppController.numOfItemsSelected = selectRemoveItem.size();
        // 1 marks the chat list as the source of the action mode; it goes back to 0 when the mode
        // ends.
        AppController.whichRecylerSelected = 1;
        // The pin flags follow the room just toggled, not the whole selection: selecting a pinned
        // room and then a normal one shows Pin, not Unpin.
        boolean pinned = chat.optString("isPinned").equals("true");
        AppController.isPinnedInActionMode = pinned;
        AppController.isNormalChatInActionMode = !pinned;
        if (selectRemoveItem.isEmpty()) {
            // The last unselection restores the normal menu and the app name, and returns before
            // the action-mode menu is built.
            is_in_action_mode = false;
            AppController.whichRecylerSelected = 0;
            MainActivity.toolbar.getMenu().clear();
            MainActivity.toolbar.inflateMenu(R.menu.chat_main);
            MainActivity.counterTextView.setText(R.string.app_name);
            return;
        }
        // inflateMenu fills this same Menu instance, so findItem below finds the freshly inflated
        // items.
        Menu menu = MainActivity.toolbar.getMenu();
        menu.clear();
        MainActivity.toolbar.inflateMenu(R.menu.chat_action_mode);
        // Shortcut, lock and unlock need exactly one room; with two or more, they are hidden and
        // only pin or unpin among these five items stays shown.
        boolean one = selectRemoveItem.size() == 1;
        boolean locked = chat.optString("isLocked").equals("1");
        menu.findItem(R.id.action_shortcut).setVisible(one);
        menu.findItem(R.id.action_lock).setVisible(one && !locked);
        menu.findItem(R.id.action_un_lock).setVisible(one && locked);
        menu.findItem(R.id.action_pin_chat).setVisible(!pinned);
        menu.findItem(R.id.action_unpin_chat).setVisible(pinned);
        // The title becomes the selection count, for example 3 with three rooms selected.
        MainActivity.counterTextView.setText(String.valueOf(selectRemoveItem.size()));
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /**
     * Linear scan by chatRoomId, returning -1 when absent; each caller below checks for that
     * before indexing.
     */
    private int indexOf(String chatRoomId) {
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i).optString("chatRoomId").equals(chatRoomId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts every pinned row; moveToTop uses the count as the first position of the normal rooms.
     */
    private int pinnedCount() {
        int count = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i).optString("isPinned").equals("true")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Moves a room to the top of its part of the list: the pinned part or the normal part.
     */
    private void moveToTop(int from) throws JSONException {
        JSONObject chat = jsonArray.getJSONObject(from);
        // Removed first, so neither pinnedCount nor the shift below counts the room being moved.
        jsonArray.remove(from);
        // With rows P1, P2, N1, N2 where P is pinned, moving N2 gives to = 2 and P1, P2, N2, N1;
        // moving P2 gives to = 0 and P2, P1, N1, N2.
        int to = chat.optString("isPinned").equals("true") ? 0 : pinnedCount();
        // Shifts each row from to onward up by one, starting at the end, where put grows the array
        // by one slot.
        for (int i = jsonArray.length(); i > to; i--) {
            jsonArray.put(i, jsonArray.get(i - 1));
        }
        jsonArray.put(to, chat);
    }

    public void addDatas(List<JSONObject> chats) {
        for (JSONObject chat : chats) {
            jsonArray.put(chat);
        }
        notifyDataSetChanged();
    }

    public void changeValues(List<JSONObject> chats) {
        // A fresh array drops every old row, including its isSelected flag.
        jsonArray = new JSONArray();
        addDatas(chats);
    }

    /**
     * A new room, shown at the top of the normal rooms (or in place of a room with its id).
     */
    public void addNewJsonObject(JSONObject chat) {
        int at = indexOf(chat.optString("chatRoomId"));
        try {
            // A known id is overwritten in place, losing the old row's fields such as isSelected,
            // then moved; an unknown id is appended and moved from the end.
            if (at >= 0) {
                jsonArray.put(at, chat);
                moveToTop(at);
            } else {
                jsonArray.put(chat);
                // The new room lands at 0 if its isPinned is true, otherwise just after the pinned
                // rooms.
                moveToTop(jsonArray.length() - 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        notifyDataSetChanged();
    }

    public void updateLastMessage(String chatRoomId, String lastMessage, String lastMessageTime, String messageType, boolean changeOthers, String messageId) throws JSONException {
        int at = indexOf(chatRoomId);
        // Messages for rooms not in the list are ignored.
        if (at < 0) {
            return;
        }
        JSONObject chat = jsonArray.getJSONObject(at);
        chat.put("lastMessage", lastMessage);
        chat.put("lastMessageTime", lastMessageTime);
        chat.put("lastMessageType", messageType);
        chat.put("lastMessageId", messageId);
        // changeOthers decides whether the room also moves up; without it only the fields change.
        if (changeOthers) {
            moveToTop(at);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks a room pinned ("true") or not and moves it to the top of its part of the list.
     */
    public void updateChatPinned(String chatRoomId, String pinned) throws JSONException {
        int at = indexOf(chatRoomId);
        if (at < 0) {
            return;
        }
        jsonArray.getJSONObject(at).put("isPinned", pinned);
        // Runs after the flag changes, so a newly pinned room goes to 0 and a newly unpinned one
        // goes just below the remaining pinned rooms.
        moveToTop(at);
        notifyDataSetChanged();
    }

    public void updateGroupName(String chatRoomId, String name) throws JSONException {
        // Group and user names share the Name field.
        updateKeyAndValue(chatRoomId, "Name", name);
    }

    public void updateUserName(String chatRoomId, String name) throws JSONException {
        updateKeyAndValue(chatRoomId, "Name", name);
    }

    public void updateKeyAndValue(String chatRoomId, String key, String value) throws JSONException {
        int at = indexOf(chatRoomId);
        if (at >= 0) {
            jsonArray.getJSONObject(at).put(key, value);
            // Only this row redraws, since its position does not change.
            notifyItemChanged(at);
        }
    }

    public void updateAllKeyAndValue(String key, String value) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            // Sets the key on every row and redraws all; selectRemoveItem is not touched.
            jsonArray.getJSONObject(i).put(key, value);
        }
        notifyDataSetChanged();
    }

    public void deleteChatRoom(String chatRoomId) {
        int at = indexOf(chatRoomId);
        if (at >= 0) {
            jsonArray.remove(at);
            // Lets the list redraw just the removed row, with later rows moving up by one.
            notifyItemRemoved(at);
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated, so binding does not search the
     * layout again.
     */
    static class ChatHolder extends RecyclerView.ViewHolder {
        final ImageView contact_image;
        final TextView txtName, txtLastMessage, txtTime, txtFlags;

        ChatHolder(View itemView) {
            super(itemView);
            contact_image = itemView.findViewById(R.id.contact_image);
            txtName = itemView.findViewById(R.id.txtName);
            txtLastMessage = itemView.findViewById(R.id.txtLastMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtFlags = itemView.findViewById(R.id.txtFlags);
        }
    }
}
