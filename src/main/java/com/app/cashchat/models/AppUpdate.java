package com.app.cashchat.models;

/**
 * The social API's app-update answer: success when a newer version exists, with a message.
 */
public class AppUpdate {

    /**
     * Gson leaves this false when the key is missing.
     */
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
