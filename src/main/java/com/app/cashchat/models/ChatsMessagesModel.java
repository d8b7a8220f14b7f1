/*
 * Carries one chat message into DBHandler.InsertChatMsg. Its constructor takes the full
 * 26-argument row in a fixed order but keeps only seven values, which the getters then return
 * unchanged.
 */
package com.app.cashchat.models;

/**
 * A message row for DBHandler.InsertChatMsg. The arguments the chat rebuild passes as defaults
 * (delivery and media details) are not kept.
 */
public class ChatsMessagesModel {

    /**
     * Package-private and final, so they are set once in the constructor and read elsewhere only
     * through the getters.
     */
    final String msgId, senderId, message, chatType, status, chatRoomId, time;

    /**
     * Arguments are purely positional: swapping two String arguments still compiles but stores the
     * wrong column, so callers must keep this exact order. messageCode, latitude, longitude,
     * isGroup and the a-numbered arguments are accepted and dropped.
     */
    public ChatsMessagesModel(String msgId, String senderId, String message, String chatType, String status, String messageCode,
                              String chatRoomId, String time, String a9, String a10, int a11, int a12, int a13, String latitude,
                              String longitude, String a16, String a17, String isGroup, String a19, String a20, String a21, int a22,
                              String a23, String a24, String a25, String a26) {
        this.msgId = msgId;
        this.senderId = senderId;
        this.message = message;
        this.chatType = chatType;
        this.status = status;
        this.chatRoomId = chatRoomId;
        this.time = time;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getChatType() {
        return chatType;
    }

    public String getStatus() {
        return status;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getTime() {
        return time;
    }
}
