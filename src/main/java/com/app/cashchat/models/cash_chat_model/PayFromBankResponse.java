package com.app.cashchat.models.cash_chat_model;

/**
 * A response of the API (api/APIService) that the joined screens do not read yet.
 */
public class PayFromBankResponse {
}
