/*
 * Holds one ad entry in memory: owner id, ad id, image URL and caption, created time, validity
 * period, expiry time, payment transaction id, user image URL, view type, and expired, deleted and
 * approved flags. The two constructors fill different subsets of these fields, and setters change
 * the rest. There is no validation and no Gson mapping, and no equals or hashCode override, so
 * collections compare instances by identity.
 */
package com.app.cashchat.models;

public class PublicUserAdModel {

    /**
     * String fields start as empty strings and are package-private, so code in the same package
     * can bypass the setters.
     */
    String zoeChatID = "";

    String adID = "";

    String adImageURL = "";

    String adImageCaption = "";

    String adCreatedTime = "";

    String adValidityPeriod = "";

    /**
     * Only the eleven-argument constructor or setAdExpiryTime sets it. Nothing here derives it
     * from adCreatedTime and adValidityPeriod, so it stays empty unless it is given.
     */
    String adExpiryTime = "";

    String paymentTransactionID = "";

    //Extra Data
    String userImageURL = "";

    /**
     * Unlike the other strings it has no empty default, but both constructors assign it, so it is
     * null only when null is passed in.
     */
    String view_type;

    /**
     * Neither constructor sets isExpired or isDeleted, so they stay false until setExpired or
     * setDeleted is called.
     */
    boolean isExpired = false;

    boolean isDeleted = false;
    boolean isApprovedByAdmin = false;


    /**
     * Leaves userImageURL and adExpiryTime empty and isApprovedByAdmin false.
     */
    public PublicUserAdModel(String zoeChatID, String adID, String adImageURL, String adImageCaption, String adCreatedTime, String adValidityPeriod, String paymentTransactionID, String view_type) {
        this.zoeChatID = zoeChatID;
        this.adID = adID;
        this.adImageURL = adImageURL;
        this.adImageCaption = adImageCaption;
        this.adCreatedTime = adCreatedTime;
        this.adValidityPeriod = adValidityPeriod;
        this.paymentTransactionID = paymentTransactionID;
        this.view_type = view_type;
    }

    /**
     * Nine String parameters in a row come before the boolean, ending with userImageURL and then
     * adExpiryTime, so passing them in the wrong order still compiles; view_type follows the
     * boolean.
     */
    public PublicUserAdModel(String zoeChatID, String adID, String adImageURL, String adImageCaption, String adCreatedTime, String adValidityPeriod, String paymentTransactionID,
                             String userImageURL, String adExpiryTime, boolean isApprovedByAdmin, String view_type) {
        this.zoeChatID = zoeChatID;
        this.adID = adID;
        this.adImageURL = adImageURL;
        this.adImageCaption = adImageCaption;
        this.adCreatedTime = adCreatedTime;
        this.adValidityPeriod = adValidityPeriod;
        this.paymentTransactionID = paymentTransactionID;
        this.userImageURL = userImageURL;
        this.adExpiryTime = adExpiryTime;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.view_type = view_type;
    }

    public String getAdExpiryTime() {
        return adExpiryTime;
    }

    public void setAdExpiryTime(String adExpiryTime) {
        this.adExpiryTime = adExpiryTime;
    }

    @Override
    public String toString() {
        // Includes all thirteen fields and quotes the string values, so a null string prints as
        // 'null'.
        return "PublicUserAdModel{" +
                "zoeChatID='" + zoeChatID + '\'' +
                ", adID='" + adID + '\'' +
                ", adImageURL='" + adImageURL + '\'' +
                ", adImageCaption='" + adImageCaption + '\'' +
                ", adCreatedTime='" + adCreatedTime + '\'' +
                ", adValidityPeriod='" + adValidityPeriod + '\'' +
                ", adExpiryTime='" + adExpiryTime + '\'' +
                ", paymentTransactionID='" + paymentTransactionID + '\'' +
                ", userImageURL='" + userImageURL + '\'' +
                ", view_type='" + view_type + '\'' +
                ", isExpired=" + isExpired +
                ", isDeleted=" + isDeleted +
                ", isApprovedByAdmin=" + isApprovedByAdmin +
                '}';
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public String getZoeChatID() {
        return zoeChatID;
    }

    public void setZoeChatID(String zoeChatID) {
        this.zoeChatID = zoeChatID;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getAdImageURL() {
        return adImageURL;
    }

    public void setAdImageURL(String adImageURL) {
        this.adImageURL = adImageURL;
    }

    public String getAdImageCaption() {
        return adImageCaption;
    }

    public void setAdImageCaption(String adImageCaption) {
        this.adImageCaption = adImageCaption;
    }

    public String getAdCreatedTime() {
        return adCreatedTime;
    }

    public void setAdCreatedTime(String adCreatedTime) {
        this.adCreatedTime = adCreatedTime;
    }

    public String getAdValidityPeriod() {
        return adValidityPeriod;
    }

    public void setAdValidityPeriod(String adValidityPeriod) {
        this.adValidityPeriod = adValidityPeriod;
    }

    public String getPaymentTransactionID() {
        return paymentTransactionID;
    }

    public void setPaymentTransactionID(String paymentTransactionID) {
        this.paymentTransactionID = paymentTransactionID;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isApprovedByAdmin() {
        return isApprovedByAdmin;
    }

    /**
     * After construction this is the only way to change approval; the eight-argument constructor
     * always leaves it false.
     */
    public void setApprovedByAdmin(boolean approvedByAdmin) {
        isApprovedByAdmin = approvedByAdmin;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }
}
