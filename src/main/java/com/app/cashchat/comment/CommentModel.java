/*
 * Holds a description string and an int image id. The constructor and getters are package-private,
 * while the setters are public.
 */
package com.app.cashchat.comment;

public class CommentModel {
    private String description;
    private int imgId;

    CommentModel(String description, int imgId) {
        this.description = description;
        this.imgId = imgId;
    }

    String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
