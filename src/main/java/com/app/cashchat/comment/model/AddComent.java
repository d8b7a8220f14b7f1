/*
 * Gson-mapped reply that wraps one comment under data; the inner class carries the comment's text,
 * author name and id, status id, its own id and creation time.
 */
package com.app.cashchat.comment.model;

import com.google.gson.annotations.SerializedName;

/**
 * The social API's answer to a new status comment, with that comment.
 */
public class AddComent {

    /**
     * Stays null when the JSON has no data object, so getData() can return null.
     */
    private AddComentResponse data;

    public AddComentResponse getData() {
        return data;
    }

    public class AddComentResponse {

        private String comment, userName, userId, statusId;
        /**
         * The JSON key _id is mapped onto id; the other fields use their own names as keys.
         */
        @SerializedName("_id")
        private String id;
        /**
         * Boxed, so a missing createdDate stays null instead of becoming 0.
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

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public Long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(Long createdDate) {
            this.createdDate = createdDate;
        }
    }
}
