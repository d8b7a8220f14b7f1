package com.app.cashchat.models;

/**
 * A device contact as the contact sync sends it: its number and name.
 */
public class ContactRequestModel {

    /**
     * Protected so that GetUserFromDBModel can expose them. This class has no getters.
     */
    protected String mobileNumber;
    protected String contactName;

    public ContactRequestModel(String mobileNumber, String contactName) {
        this.mobileNumber = mobileNumber;
        this.contactName = contactName;
    }
}
