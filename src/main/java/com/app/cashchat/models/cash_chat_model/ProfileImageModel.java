package com.app.cashchat.models.cash_chat_model;

/**
 * A response of the API (api/APIService) whose fields no screen reads.
 */
public class ProfileImageModel {
}
