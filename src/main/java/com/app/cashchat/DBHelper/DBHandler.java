/*
 * Keeps the messenger's data in one SQLite file and converts it to and from the app's models and
 * JSON rows. Writes go through small ContentValues helpers. Chat-list reads all go through
 * CHAT_ROWS and rows(), which add a display name, an image and two extra keys to each room.
 * storeMessage is the one path that keeps a room's last-message columns in step with new messages,
 * and it creates the room on its first message. Status and ad reads filter by a cut-off time taken
 * from the server's time when one is given, and from the device clock otherwise.
 */
package com.app.cashchat.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.cashchat.models.ChatsMessagesModel;
import com.app.cashchat.models.ChatsModel;
import com.app.cashchat.models.ContactsModel;
import com.app.cashchat.models.GetAllChats;
import com.app.cashchat.models.GetUserFromDBModel;
import com.app.cashchat.models.GroupParticiapntsModel;
import com.app.cashchat.models.MyStatusModel;
import com.app.cashchat.models.PublicStatusModel;
import com.app.cashchat.models.PublicUserAdModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messenger's local database "Zoechat.db": chat rooms (the chat list), their messages, the
 * contacts, group members, statuses, ads and scheduled messages.
 */
public class DBHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Zoechat.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * How many normal chat rooms GetCompleteChats gives; GetRemainingChatRoom gives the rest.
     */
    private static final int FIRST_PAGE = 10;

    /**
     * Nothing is opened here: SQLiteOpenHelper creates or opens the file on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs for a new file, and again through CreateTables. Every statement uses IF NOT EXISTS, so
     * a second run adds only missing tables and leaves existing rows alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // chatRoomType "0" is a single chat, whose chatRoomId is the other user's id; any other
        // type is a group. isPinned is "true"/"false", isLocked "0"/"1".
        db.execSQL("CREATE TABLE IF NOT EXISTS chats (chatRoomId TEXT PRIMARY KEY, chatRoomType TEXT, groupName TEXT, "
                + "groupImage TEXT, createdBy TEXT, lastMessage TEXT, lastMessageType TEXT, lastMessageTime TEXT, "
                + "lastMessageId TEXT, isPinned TEXT DEFAULT 'false', pinnedTime INTEGER DEFAULT 0, "
                + "isLocked TEXT DEFAULT '0', password TEXT DEFAULT '', isDeleted TEXT DEFAULT '0')");
        // msgId is the key, so storeMessage's REPLACE keeps a message that arrives twice as one
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (msgId TEXT PRIMARY KEY, chatRoomId TEXT, senderId TEXT, "
                + "message TEXT, chatType TEXT, status TEXT, time TEXT)");
        // Contacts: flag 1 for a number that is an app user, whose id is zoechatid.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (zoechatid TEXT, mobile TEXT, name TEXT, image TEXT, status TEXT, flag INTEGER DEFAULT 1)");
        // participants has no key, so AddGroupParticipants adds a row on every call, even for a
        // member already listed.
        db.execSQL("CREATE TABLE IF NOT EXISTS participants (id TEXT, groupId TEXT, joinedAt TEXT, addedBy TEXT, isAdmin TEXT)");
        // Statuses (mine and contacts', for a day) and ads (for their validity); times in ms.
        db.execSQL("CREATE TABLE IF NOT EXISTS statuses (statusId TEXT PRIMARY KEY, zoeChatID TEXT, url TEXT, createdTime TEXT, "
                + "viewType TEXT, seen INTEGER DEFAULT 0)");
        // expiryTime is filled in by the caller (pushed ads get it from
        // ServiceClasss.getAdExpiryTimeStamp), and the ad reads compare it as an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS ads (adId TEXT PRIMARY KEY, zoeChatID TEXT, url TEXT, caption TEXT, createdTime TEXT, "
                + "validity TEXT, paymentTransactionId TEXT, userImage TEXT, expiryTime TEXT, approved INTEGER DEFAULT 0, viewType TEXT)");
        // deliverTime is INTEGER, so the text that deleteScheduleText binds is compared as a
        // number under SQLite's affinity rules.
        db.execSQL("CREATE TABLE IF NOT EXISTS scheduled (groupId TEXT, userId TEXT, userName TEXT, message TEXT, "
                + "deliverTime INTEGER, status TEXT)");
    }

    /**
     * Creates any missing table, for a database file that came from elsewhere (a restore).
     */
    public void CreateTables() {
        // getWritableDatabase runs onCreate by itself only for a file whose version is still 0.
        // The explicit call covers a file that already carries a version but lacks some tables.
        onCreate(getWritableDatabase());
    }

    /**
     * Does nothing, so the schema stays as onCreate made it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Name takes a non-empty groupName, then the contact's name, then the room id. image falls
     * back the same way to the contact's image, then to "". The join matches only rooms of type
     * '0'. Example: single chat "u7" with no contact row and no group name gets Name "u7" and
     * image "".
     */
    private static final String CHAT_ROWS = "SELECT c.*, COALESCE(NULLIF(c.groupName, ''), u.name, c.chatRoomId) AS Name, "
            + "COALESCE(NULLIF(c.groupImage, ''), u.image, '') AS image FROM chats c "
            + "LEFT JOIN users u ON c.chatRoomType = '0' AND u.zoechatid = c.chatRoomId ";

    /**
     * Reads every column as a string, with NULL turned into "", so callers never see JSON nulls.
     * Each row also gets Password, a copy of password (or "" when the query has no such column),
     * and isSelected "false". A JSONException from put is rethrown unchecked.
     */
    private List<JSONObject> rows(String sql, String... args) {
        List<JSONObject> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.isNull(i) ? "" : cursor.getString(i));
                }
                row.put("Password", row.optString("password"));
                row.put("isSelected", "false");
                list.add(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * The pinned rooms, then the first normal rooms, newest message first.
     */
    public GetAllChats GetCompleteChats() {
        // Pinned rooms are ordered by pinnedTime, newest pin first. Normal rooms are ordered by
        // lastMessageTime cast to an integer, so "900" sorts below "1000" as numbers do, which
        // plain text order would not.
        return new GetAllChats(rows(CHAT_ROWS + "WHERE c.isPinned = 'true' ORDER BY c.pinnedTime DESC"),
                rows(CHAT_ROWS + "WHERE c.isPinned != 'true' ORDER BY CAST(c.lastMessageTime AS INTEGER) DESC LIMIT " + FIRST_PAGE));
    }

    /**
     * The normal rooms after those GetCompleteChats gives.
     */
    public GetAllChats GetRemainingChatRoom() {
        // In SQLite, LIMIT -1 means no limit, so this returns every normal room past the first
        // FIRST_PAGE, in the same order. The two pages join without gap or overlap only if no room
        // changes between the calls.
        return new GetAllChats(new ArrayList<>(),
                rows(CHAT_ROWS + "WHERE c.isPinned != 'true' ORDER BY CAST(c.lastMessageTime AS INTEGER) DESC LIMIT -1 OFFSET " + FIRST_PAGE));
    }

    public int getChatRoomCount() {
        // Counts every room, pinned ones included.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "chats");
    }

    public int getPinnedCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "chats", "isPinned = 'true'");
    }

    /**
     * The number of messages in a room; the other two arguments are not used.
     */
    public long getTotalMessage(String chatRoomId, String from, String to) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "messages", "chatRoomId = ?", new String[]{chatRoomId});
    }

    /**
     * column is pasted into the SQL, so it must be a chats column name; only the room id is bound.
     */
    private String chatValue(String column, String chatRoomId) {
        return value("SELECT " + column + " FROM chats WHERE chatRoomId = ?", chatRoomId);
    }

    /**
     * Gives the first column of the first row, or "" when there is no row or the value is NULL, so
     * a missing room and an empty field look the same.
     */
    private String value(String sql, String arg) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        }
    }

    public String getChatRoomTypeFromChats(String chatRoomId) {
        return chatValue("chatRoomType", chatRoomId);
    }

    public String GetGroupName(String chatRoomId) {
        return chatValue("groupName", chatRoomId);
    }

    public String GetGroupImage(String chatRoomId) {
        return chatValue("groupImage", chatRoomId);
    }

    public String getCreateby(String chatRoomId) {
        return chatValue("createdBy", chatRoomId);
    }

    public String GetPassword(String chatRoomId) {
        return chatValue("password", chatRoomId);
    }

    public void InsertChatMsg(ChatsMessagesModel message) {
        // Passes chatRoomType "1", which takes effect only when the room is new. Such a room is
        // then typed as a group, since only "0" marks a single chat.
        storeMessage(message.getMsgId(), message.getChatRoomId(), "1", message.getSenderId(), message.getMessage(),
                message.getChatType(), message.getStatus(), message.getTime());
    }

    public void InsertChats(ChatsModel chat) {
        ContentValues values = new ContentValues();
        values.put("chatRoomId", chat.getChatRoomId());
        values.put("chatRoomType", chat.getChatRoomType());
        values.put("lastMessage", chat.getLastMessage());
        values.put("lastMessageType", chat.getLastMessageType());
        values.put("lastMessageTime", chat.getLastMessageTime());
        values.put("groupName", chat.getGroupName());
        values.put("createdBy", chat.getCreatedBy());
        values.put("groupImage", chat.getGroupImage());
        // REPLACE deletes an existing row with this id and inserts a fresh one, so columns not set
        // here go back to their defaults. A re-inserted room is unpinned and unlocked, has no
        // password and loses lastMessageId.
        getWritableDatabase().insertWithOnConflict("chats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void AddGroupParticipants(GroupParticiapntsModel participant) {
        ContentValues values = new ContentValues();
        values.put("id", participant.getId());
        values.put("groupId", participant.getGroupId());
        values.put("joinedAt", participant.getJoinedAt());
        values.put("addedBy", participant.getAddedBy());
        values.put("isAdmin", participant.getIsAdmin());
        getWritableDatabase().insert("participants", null, values);
    }

    public List<GetUserFromDBModel> GetAllUserFromDB() {
        List<GetUserFromDBModel> users = new ArrayList<>();
        // Rows without a mobile are skipped, and a NULL name becomes "".
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT mobile, name FROM users WHERE mobile IS NOT NULL", null)) {
            while (cursor.moveToNext()) {
                users.add(new GetUserFromDBModel(cursor.getString(0), cursor.isNull(1) ? "" : cursor.getString(1)));
            }
        }
        return users;
    }

    /**
     * The contacts who use the app (flag 1, as the contact sync marks them), by name.
     */
    public List<ContactsModel> GetAppUsersFromDB() {
        List<ContactsModel> users = new ArrayList<>();
        // flag is bound as the text "1", which SQLite converts to a number against the INTEGER
        // column, so it matches flag 1. Names sort ignoring case.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT mobile, name, image, status, zoechatid FROM users WHERE flag = ? ORDER BY name COLLATE NOCASE",
                new String[]{"1"})) {
            while (cursor.moveToNext()) {
                // Only the five stored columns come from the row; the rest of the ContactsModel is
                // filled with constants.
                users.add(new ContactsModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), "", cursor.getString(3), 1, "",
                        cursor.getString(4), false, 1));
            }
        }
        return users;
    }

    public boolean CheckIsDataAlreadyInDBorNot(String mobile) {
        // Any number of matching rows counts as present.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "users", "mobile = ?", new String[]{mobile}) > 0;
    }

    public void InsertUser(ContactsModel contact) {
        ContentValues values = new ContentValues();
        values.put("mobile", contact.getMobile());
        values.put("name", contact.getName());
        values.put("image", contact.getImage());
        values.put("status", contact.getStatus());
        values.put("flag", contact.getFlag());
        values.put("zoechatid", contact.getZoechatid());
        // users has no key, so a second insert for the same number adds a second row. UserUpdate
        // and UserNameUpdate then change every row with that number.
        getWritableDatabase().insert("users", null, values);
    }

    /**
     * Updates the contact with this number; returns how many rows changed. The last argument is
     * not used.
     */
    public int UserUpdate(String mobile, String name, String image, String flag, String zoechatid, String status, int synced) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("image", image);
        values.put("flag", flag);
        values.put("zoechatid", zoechatid);
        values.put("status", status);
        // Every row with this number is updated; 0 means no contact has it.
        return getWritableDatabase().update("users", values, "mobile = ?", new String[]{mobile});
    }

    public void UserNameUpdate(String name, String mobile) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().update("users", values, "mobile = ?", new String[]{mobile});
    }

    public String GetUserName(String zoechatid) {
        // With several rows for one id, SQLite returns whichever it reads first; "" when there is
        // none.
        return value("SELECT name FROM users WHERE zoechatid = ?", zoechatid);
    }

    public String GetUserImage(String zoechatid) {
        return value("SELECT image FROM users WHERE zoechatid = ?", zoechatid);
    }

    private void updateChat(String chatRoomId, ContentValues values) {
        // Rows are matched by room id only; an unknown id changes nothing and raises no error.
        getWritableDatabase().update("chats", values, "chatRoomId = ?", new String[]{chatRoomId});
    }

    private void updateChat(String chatRoomId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        updateChat(chatRoomId, values);
    }

    public void PinnedChatUpdate(String chatRoomId) {
        ContentValues values = new ContentValues();
        values.put("isPinned", "true");
        // pinnedTime is the device clock in ms, so the room pinned last sorts first in
        // GetCompleteChats.
        values.put("pinnedTime", System.currentTimeMillis());
        updateChat(chatRoomId, values);
    }

    public void UnPinnedChatUpdate(String chatRoomId) {
        // pinnedTime is left as it was. It orders rooms only while isPinned is 'true', and the
        // next pin overwrites it.
        updateChat(chatRoomId, "isPinned", "false");
    }

    public void Updatelock(String chatRoomId, String locked) {
        updateChat(chatRoomId, "isLocked", locked);
    }

    public void UpdatePassword(String chatRoomId, String password) {
        updateChat(chatRoomId, "password", password);
    }

    /**
     * Marks a room as deleted ("1") or not before its rows are removed.
     */
    public void GroupDeleteUpdate(String deleted, String chatRoomId) {
        updateChat(chatRoomId, "isDeleted", deleted);
    }

    /**
     * Removes the messages of a single chat.
     */
    public void DeleteChats(String chatRoomId) {
        // The subquery limits the delete to rooms typed '0' in chats, so a group id removes
        // nothing. Nothing is removed once the room's chats row is gone, so call this before
        // DeleteChatsComplete.
        getWritableDatabase().delete("messages", "chatRoomId = ? AND chatRoomId IN (SELECT chatRoomId FROM chats WHERE chatRoomType = '0')", new String[]{chatRoomId});
    }

    /**
     * Removes the messages of a group.
     */
    public void DeleteGrpMsg(String chatRoomId) {
        // There is no type check, so this removes the messages of any room, single or group.
        getWritableDatabase().delete("messages", "chatRoomId = ?", new String[]{chatRoomId});
    }

    /**
     * Removes the room from the chat list.
     */
    public void DeleteChatsComplete(String chatRoomId) {
        // Messages are left in place; remove them first with DeleteChats or DeleteGrpMsg.
        getWritableDatabase().delete("chats", "chatRoomId = ?", new String[]{chatRoomId});
    }

    /**
     * Stores a message and makes it its room's last message, adding the room when it is new.
     * Returns whether the room was new.
     */
    public boolean storeMessage(String msgId, String chatRoomId, String chatRoomType, String senderId, String message,
                                String chatType, String status, String time) {
        ContentValues msg = new ContentValues();
        msg.put("msgId", msgId);
        msg.put("chatRoomId", chatRoomId);
        msg.put("senderId", senderId);
        msg.put("message", message);
        msg.put("chatType", chatType);
        msg.put("status", status);
        msg.put("time", time);
        SQLiteDatabase db = getWritableDatabase();
        // REPLACE on msgId keeps one row per message, so a message delivered twice overwrites
        // itself instead of failing.
        db.insertWithOnConflict("messages", null, msg, SQLiteDatabase.CONFLICT_REPLACE);
        ContentValues chat = new ContentValues();
        chat.put("lastMessage", message);
        chat.put("lastMessageType", chatType);
        chat.put("lastMessageTime", time);
        chat.put("lastMessageId", msgId);
        // Updating first, and inserting only when no row matched, keeps an existing room's pin,
        // lock and password, which a REPLACE would reset.
        if (db.update("chats", chat, "chatRoomId = ?", new String[]{chatRoomId}) > 0) {
            return false;
        }
        // A new room gets its id and type plus the last-message columns already in chat; the pin,
        // lock and deleted flags take their defaults.
        chat.put("chatRoomId", chatRoomId);
        chat.put("chatRoomType", chatRoomType);
        db.insert("chats", null, chat);
        return true;
    }

    /**
     * The chat-list row of one room, with the keys GetCompleteChats gives.
     */
    public JSONObject GetChatRoom(String chatRoomId) {
        // Returns null when no room has this id.
        List<JSONObject> rows = rows(CHAT_ROWS + "WHERE c.chatRoomId = ?", chatRoomId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * How long a status shows.
     */
    public static final long STATUS_LIFETIME = 24 * 60 * 60 * 1000L;

    private static long now(String serverTime) {
        // A null or empty server time falls back to the device clock. Any other value must be a
        // decimal count of ms, or parseLong throws NumberFormatException.
        return serverTime == null || serverTime.isEmpty() ? System.currentTimeMillis() : Long.parseLong(serverTime);
    }

    /**
     * Stores a status, mine or a contact's (replacing one with its id).
     */
    public void InsertMyStatus(PublicStatusModel status) {
        ContentValues values = new ContentValues();
        values.put("statusId", status.getStatusID());
        values.put("zoeChatID", status.getZoeChatID());
        values.put("url", status.getStatus_image_url());
        values.put("createdTime", status.getStatusCreatedTime());
        values.put("viewType", status.getView_type());
        // REPLACE on statusId resets seen to 0, so storing a status again marks it unseen.
        getWritableDatabase().insertWithOnConflict("statuses", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Cursor liveStatuses(String where, String serverTime, String arg) {
        // Example: serverTime "100000000" gives since = 100000000 − 86400000 = 13600000. A status
        // created at exactly 13600000 is excluded, and one at 13600001 is kept.
        String since = String.valueOf(now(serverTime) - STATUS_LIFETIME);
        // where is pasted in and must hold exactly one placeholder. arg fills it and since fills
        // the second one, in that order.
        return getReadableDatabase().rawQuery("SELECT statusId, zoeChatID, url, createdTime, viewType, seen FROM statuses WHERE "
                + where + " AND CAST(createdTime AS INTEGER) > CAST(? AS INTEGER) ORDER BY CAST(createdTime AS INTEGER)", new String[]{arg, since});
    }

    /**
     * A user's statuses of the last day, oldest first.
     */
    public ArrayList<MyStatusModel> getMyStatusList(String zoeChatID, String serverTime) {
        ArrayList<MyStatusModel> list = new ArrayList<>();
        try (Cursor cursor = liveStatuses("zoeChatID = ?", serverTime, zoeChatID)) {
            while (cursor.moveToNext()) {
                // seen is stored as 0 or 1, and only 1 counts as checked.
                list.add(new MyStatusModel(cursor.getString(0), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) == 1));
            }
        }
        return list;
    }

    /**
     * The other users' statuses of the last day, oldest first.
     */
    public ArrayList<PublicStatusModel> getAllStatusList(String myZoeChatID, String serverTime) {
        ArrayList<PublicStatusModel> list = new ArrayList<>();
        // Every other user's live status is returned, whether or not that user is in users.
        try (Cursor cursor = liveStatuses("zoeChatID != ?", serverTime, myZoeChatID)) {
            while (cursor.moveToNext()) {
                list.add(new PublicStatusModel(cursor.getString(1), cursor.getString(0), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            }
        }
        return list;
    }

    public List<MyStatusModel> getAllStatusImages(String zoeChatID) {
        // Uses the device clock, not the server's time, for the one-day cut.
        return getMyStatusList(zoeChatID, null);
    }

    public int getSeenCount(String zoeChatID) {
        int seen = 0;
        // Counts only statuses still within their day, judged by the device clock.
        for (MyStatusModel status : getMyStatusList(zoeChatID, null)) {
            seen += status.isChecked() ? 1 : 0;
        }
        return seen;
    }

    public void deleteStatus(String statusId) {
        getWritableDatabase().delete("statuses", "statusId = ?", new String[]{statusId});
    }

    public void updateSeenStatus(String zoeChatID, String statusId) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        // Both ids must match; a status id stored under another user changes nothing.
        getWritableDatabase().update("statuses", values, "zoeChatID = ? AND statusId = ?", new String[]{zoeChatID, statusId});
    }

    public void InsertMyAd(PublicUserAdModel ad) {
        ContentValues values = new ContentValues();
        values.put("adId", ad.getAdID());
        values.put("zoeChatID", ad.getZoeChatID());
        values.put("url", ad.getAdImageURL());
        values.put("caption", ad.getAdImageCaption());
        values.put("createdTime", ad.getAdCreatedTime());
        values.put("validity", ad.getAdValidityPeriod());
        values.put("paymentTransactionId", ad.getPaymentTransactionID());
        values.put("userImage", ad.getUserImageURL());
        values.put("expiryTime", ad.getAdExpiryTime());
        // Stored as 1 or 0 and read back as == 1 in ads.
        values.put("approved", ad.isApprovedByAdmin() ? 1 : 0);
        values.put("viewType", ad.getView_type());
        getWritableDatabase().insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ArrayList<PublicUserAdModel> ads(String where, String... args) {
        ArrayList<PublicUserAdModel> list = new ArrayList<>();
        // The column order matches the PublicUserAdModel constructor's argument order, so changing
        // one needs the other. Ads come oldest first, by createdTime as a number.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT zoeChatID, adId, url, caption, createdTime, validity, paymentTransactionId, "
                + "userImage, expiryTime, approved, viewType FROM ads WHERE " + where + " ORDER BY CAST(createdTime AS INTEGER)", args)) {
            while (cursor.moveToNext()) {
                list.add(new PublicUserAdModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getInt(9) == 1, cursor.getString(10)));
            }
        }
        return list;
    }

    /**
     * A user's ads that have not expired by the given time.
     */
    public ArrayList<PublicUserAdModel> getMyAdList(String zoeChatID, String serverTime) {
        // Example: at time 5000, an ad whose expiryTime is "5000" is left out and one at "5001" is
        // kept.
        return ads("zoeChatID = ? AND CAST(expiryTime AS INTEGER) > CAST(? AS INTEGER)", zoeChatID, String.valueOf(now(serverTime)));
    }

    /**
     * The other users' ads.
     */
    public ArrayList<PublicUserAdModel> getAllAdList(String myZoeChatID) {
        // Expired ads stay in this list; getAllAdListWithExpiryCheck drops them.
        return ads("zoeChatID != ?", myZoeChatID);
    }

    /**
     * The other users' ads that have not expired by the given time.
     */
    public ArrayList<PublicUserAdModel> getAllAdListWithExpiryCheck(String myZoeChatID, String now) {
        // The parameter named now is passed to the method now, so null or "" falls back to the
        // device clock.
        return ads("zoeChatID != ? AND CAST(expiryTime AS INTEGER) > CAST(? AS INTEGER)", myZoeChatID, String.valueOf(now(now)));
    }

    public void deleteAd(String adId) {
        getWritableDatabase().delete("ads", "adId = ?", new String[]{adId});
    }

    /**
     * Marks an ad as paid (its ticket bought); true when the ad was there to mark.
     */
    public boolean changeMyOwnTicketState(String adId, String userId) {
        ContentValues values = new ContentValues();
        values.put("approved", 1);
        // Sets approved to 1, matching by ad id alone.
        return getWritableDatabase().update("ads", values, "adId = ?", new String[]{adId}) > 0;
    }

    /**
     * Scheduled messages, oldest first, with the keys groupId, userId, userName, message,
     * deliverTime (ms) and status.
     */
    public List<JSONObject> GetScheduledMessages() {
        // Rows pass through rows(), so each also carries Password "" and isSelected "false", and
        // deliverTime comes back as a string.
        return rows("SELECT * FROM scheduled ORDER BY deliverTime");
    }

    public void deleteScheduleText(String groupId, String userId, String deliverTime) {
        // deliverTime is bound as text and compared numerically with the INTEGER column, so "5000"
        // matches 5000.
        getWritableDatabase().delete("scheduled", "groupId = ? AND userId = ? AND deliverTime = ?", new String[]{groupId, userId, deliverTime});
    }
}
