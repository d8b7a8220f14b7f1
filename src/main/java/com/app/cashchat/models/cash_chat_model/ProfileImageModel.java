package com.app.cashchat.models.cash_chat_model;

import com.google.gson.annotations.SerializedName;

/**
 * The cash API's answer to a profile picture upload: success 0 with the picture's URL, anything
 * else with a message.
 */
public class ProfileImageModel {

    /**
     * 0 means success. imageString is used only then.
     */
    private int success;
    private String message;
    /**
     * Keeps the JSON key if the field is renamed.
     */
    @SerializedName("imageString")
    private String imageString;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getImageString() {
        return imageString;
    }
}
