/*
 * Carries one chat-list row into DBHandler.InsertChats. The 28-argument constructor fixes the
 * order callers must use, keeps eight of the values, and the getters return them unchanged.
 */
package com.app.cashchat.models;

/**
 * A chat-list row for DBHandler.InsertChats. The arguments the chat rebuild passes as defaults
 * (counters and flags) are not kept.
 */
public class ChatsModel {

    /**
     * Final, and filled only by the constructor, so a row cannot change after it is built.
     */
    final String chatRoomId, chatRoomType, lastMessageType, lastMessage, lastMessageTime, groupName, createdBy, groupImage;

    /**
     * Positional arguments: lastMessageStatus, lastMessageId, unreadCount and all the a-numbered
     * ones are accepted and dropped, so getters exist only for the kept eight. Moving a String
     * argument by one place compiles but shifts the stored values, for example putting the group
     * name where the creator should be.
     */
    public ChatsModel(String chatRoomId, String chatRoomType, String lastMessageType, String lastMessage, String lastMessageStatus,
                      String lastMessageTime, String lastMessageId, int unreadCount, String groupName, String createdBy,
                      String a11, String groupImage, String a13, String a14, String a15, String a16, String a17, String a18,
                      String a19, String a20, String a21, String a22, String a23, String a24, String a25, boolean a26,
                      String a27, String a28) {
        // The kept arguments are not checked, so a null passed in is returned as null by its
        // getter.
        this.chatRoomId = chatRoomId;
        this.chatRoomType = chatRoomType;
        this.lastMessageType = lastMessageType;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.groupName = groupName;
        this.createdBy = createdBy;
        this.groupImage = groupImage;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public String getLastMessageType() {
        return lastMessageType;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getGroupImage() {
        return groupImage;
    }
}
