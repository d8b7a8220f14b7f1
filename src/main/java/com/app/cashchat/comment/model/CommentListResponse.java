/*
 * Gson fills this from a comments page: the outer object only exposes the list under "data", and
 * each Response item carries one comment's text, its author's name, id and picture, the server id
 * and the creation time.
 */
package com.app.cashchat.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a status's comments from the social API.
 */
public class CommentListResponse {

    /**
     * Stays null when the JSON has no "data" key, so callers must check for null before iterating;
     * the getter hands back this same list.
     */
    private List<Response> data;

    public List<Response> getData() {
        return data;
    }

    public class Response {

        private String comment, userName, userId, userImage;
        /**
         * The server sends the comment's id under the key "_id", which this annotation maps onto
         * id.
         */
        @SerializedName("_id")
        private String id;
        /**
         * A boxed Long, so a missing timestamp reads as null rather than 0.
         */
        private Long createdDate;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(Long createdDate) {
            this.createdDate = createdDate;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }
    }
}
