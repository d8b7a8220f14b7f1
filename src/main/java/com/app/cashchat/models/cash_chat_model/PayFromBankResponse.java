package com.app.cashchat.models.cash_chat_model;

/**
 * The cash API's answer to a card payment: status "success" or another, with a description.
 */
public class PayFromBankResponse {

    /**
     * Only the text "success" means paid. Any other value is a failure.
     */
    private String status;
    private String description;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
