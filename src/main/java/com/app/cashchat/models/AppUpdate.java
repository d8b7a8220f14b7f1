package com.app.cashchat.models;

/**
 * A response of the API (api/APIService) that the joined screens do not read yet.
 */
public class AppUpdate {
}
