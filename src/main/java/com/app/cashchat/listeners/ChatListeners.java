/*
 * Declares callbacks over a chat list held as JSONObject items: add one item, replace the whole
 * list, rewrite key/value pairs, update fields of an entry found by a key, or delete an entry; it
 * holds no state.
 */
package com.app.cashchat.listeners;

import java.util.List;

import org.json.JSONObject;

public interface ChatListeners {
    void addNewJsonObject(JSONObject jsonObject);

    void changeValues(List<JSONObject> chatItems);

    void updateAllKeyAndValue(String key, String value);

    void updateKeyAndValue(String findKey, String key, String Value);

    /**
     * msg, msgTime, msgType and msgId are all Strings, so arguments passed in the wrong order
     * still compile.
     */
    void updateLastMessage(String findKey, String msg, String msgTime, String msgType, boolean changeOthers, String msgId);

    void updateChatPinned(String findKey, String pinned);

    void updateGroupName(String senderId, String newValue);

    void updateGroupImage(String senderId, String newValue);

    void updateUserName(String senderId, String newValue);

    void deleteChatRoom(String key);
}
