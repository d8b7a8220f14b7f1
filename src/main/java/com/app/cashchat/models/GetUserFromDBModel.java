/*
 * Exposes the number and name held by ContactRequestModel through getters, reading the parent's
 * protected fields directly.
 */
package com.app.cashchat.models;

/**
 * A contact as DBHandler.GetAllUserFromDB reads it.
 */
public class GetUserFromDBModel extends ContactRequestModel {

    public GetUserFromDBModel(String mobile, String name) {
        super(mobile, name);
    }

    public String getMobile() {
        return mobileNumber;
    }

    public String getName() {
        return contactName;
    }
}
