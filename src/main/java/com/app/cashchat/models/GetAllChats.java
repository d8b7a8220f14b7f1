package com.app.cashchat.models;

import org.json.JSONObject;

import java.util.List;

/**
 * The chat list as DBHandler reads it: pinned rooms and the other ("normal") rooms.
 */
public class GetAllChats {

    private final List<JSONObject> pinnedChatList;
    private final List<JSONObject> normalChatList;

    /**
     * The lists are kept as given, not copied, so the caller's later changes show through.
     */
    public GetAllChats(List<JSONObject> pinnedChatList, List<JSONObject> normalChatList) {
        this.pinnedChatList = pinnedChatList;
        this.normalChatList = normalChatList;
    }

    public List<JSONObject> getPinnedChatList() {
        return pinnedChatList;
    }

    public List<JSONObject> getNormalChatList() {
        return normalChatList;
    }
}
