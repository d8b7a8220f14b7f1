package com.app.cashchat.listeners;

import java.util.List;

import org.json.JSONObject;

/**
 * Callbacks for chat list changes; implementers receive raw JSON chat items rather than typed
 * models.
 */
public interface ChatListeners {
    void addNewJsonObject(JSONObject jsonObject);

    void changeValues(List<JSONObject> chatItems);

    void updateAllKeyAndValue(String key, String value);

    void updateKeyAndValue(String findKey, String key, String Value);

    void updateLastMessage(String findKey, String msg, String msgType, String msgTime, boolean read, String number);

    void updateChatPinned(String time, String isCloseFav);

    void updateGroupName(String senderId, String newValue);

    void updateGroupImage(String senderId, String newValue);

    void updateUserName(String senderId, String newValue);

    void deleteChatRoom(String key);
}
