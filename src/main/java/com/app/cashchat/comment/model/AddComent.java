package com.app.cashchat.comment.model;

/**
 * A response of the API (api/APIService) that the joined screens do not read yet.
 */
public class AddComent {
}
