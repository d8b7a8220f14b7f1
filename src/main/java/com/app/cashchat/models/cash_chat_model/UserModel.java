package com.app.cashchat.models.cash_chat_model;

/**
 * The cash API's plain answer: success 0 means done, anything else comes with a message.
 */
public class UserModel {

    /**
     * 0 means done. message explains any other value.
     */
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
