/*
 * Gson fills this from the sign-in JSON, and each field is only read back through its getter. Most
 * fields carry a @SerializedName matching the server's key, so a field can be renamed without
 * breaking parsing. CashbankModel extends it to read an account refresh with the same fields.
 */
package com.app.cashchat.models.cash_chat_model;

import com.google.gson.annotations.SerializedName;

/**
 * The cash API's sign-in answer: the account's profile and wallet totals.
 */
public class SignInModel {

    /**
     * A primitive, so a response without "success" reads as 0 instead of failing to parse.
     */
    private int success;
    /**
     * Only success and message have no annotation and are matched by their field names.
     */
    private String message;
    @SerializedName("userID")
    private String userID;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("imageString")
    private String imageString;
    /**
     * The balance and totals stay strings exactly as sent; nothing here parses them, so formatting
     * and arithmetic happen wherever they are read.
     */
    @SerializedName("accBalance")
    private String accBalance;
    @SerializedName("accStatus")
    private String accStatus;
    /**
     * Unannotated, so its JSON key is its field name, "currency".
     */
    private String currency;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("totalEarnings")
    private String totalEarnings;
    @SerializedName("totalWithdraws")
    private String totalWithdraws;
    @SerializedName("totalSavings")
    private String totalSavings;
    /**
     * Like every string here, null when the key is absent.
     */
    @SerializedName("bronzeStatus")
    private String bronzeStatus;
    @SerializedName("pageTitle")
    private String pageTitle;
    @SerializedName("pageURL")
    private String pageURL;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUserID() {
        return userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageString() {
        return imageString;
    }

    public String getAccBalance() {
        return accBalance;
    }

    public String getAccStatus() {
        return accStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalWithdraws() {
        return totalWithdraws;
    }

    public String getTotalSavings() {
        return totalSavings;
    }

    public String getBronzeStatus() {
        return bronzeStatus;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageURL() {
        return pageURL;
    }
}
