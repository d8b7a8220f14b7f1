/*
 * Holds one group member row with its fields fixed at construction and read back through getters.
 */
package com.app.cashchat.models;

/**
 * A group member row for DBHandler.AddGroupParticipants.
 */
public class GroupParticiapntsModel {

    /**
     * isAdmin is kept as a String, not a boolean, so readers compare its text.
     */
    final String id, groupId, joinedAt, addedBy, isAdmin;

    /**
     * Positional String arguments; swapping two compiles but stores the wrong column.
     */
    public GroupParticiapntsModel(String id, String groupId, String joinedAt, String addedBy, String isAdmin) {
        this.id = id;
        this.groupId = groupId;
        this.joinedAt = joinedAt;
        this.addedBy = addedBy;
        this.isAdmin = isAdmin;
    }

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getJoinedAt() {
        return joinedAt;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public String getIsAdmin() {
        return isAdmin;
    }
}
