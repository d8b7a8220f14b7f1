package com.app.cashchat.models;

/**
 * The ads analytics answer: success "true" or not, with a message.
 */
public class UserAddAnalytics {

    /**
     * A String, so compare it with "true" rather than reading it as a boolean.
     */
    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
