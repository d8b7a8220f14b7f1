/*
 * Holds one status entry in memory: owner id, status id, image URL, created time, view type, and
 * expired and deleted flags. The constructors and accessors set and read these fields with no
 * checks. The class carries no Gson annotations and does not override equals or hashCode, so
 * collections match instances by identity.
 */
package com.app.cashchat.models;

public class PublicStatusModel {

    /**
     * Fields default to empty strings and false. They are package-private, so code in this package
     * can change them without going through the setters.
     */
    String zoeChatID = "";

    String statusID = "";

    String status_image_url = "";

    String statusCreatedTime = "";

    String view_type = "";

    boolean isExpired = false;

    boolean isDeleted = false;


    /**
     * Leaves isExpired and isDeleted at false; passing null for any String replaces its empty
     * default with null.
     */
    public PublicStatusModel(String zoeChatID, String statusID, String status_image_url, String statusCreatedTime, String view_type) {
        this.zoeChatID = zoeChatID;
        this.statusID = statusID;
        this.status_image_url = status_image_url;
        this.statusCreatedTime = statusCreatedTime;
        this.view_type = view_type;
    }

    /**
     * Sets every field, so it is the only way to build an entry that is already expired or deleted
     * without calling setters afterwards.
     */
    public PublicStatusModel(String zoeChatID, String statusID, String status_image_url, String statusCreatedTime, boolean isExpired, boolean isDeleted, String view_type) {
        this.zoeChatID = zoeChatID;
        this.statusID = statusID;
        this.status_image_url = status_image_url;
        this.statusCreatedTime = statusCreatedTime;
        this.isExpired = isExpired;
        this.isDeleted = isDeleted;
        this.view_type = view_type;
    }

    public String getZoeChatID() {
        return zoeChatID;
    }

    public void setZoeChatID(String zoeChatID) {
        this.zoeChatID = zoeChatID;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public String getStatus_image_url() {
        return status_image_url;
    }

    public void setStatus_image_url(String status_image_url) {
        this.status_image_url = status_image_url;
    }

    public String getStatusCreatedTime() {
        return statusCreatedTime;
    }

    public void setStatusCreatedTime(String statusCreatedTime) {
        this.statusCreatedTime = statusCreatedTime;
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

    @Override
    public String toString() {
        // Writes all seven fields with string values quoted, for example
        // PublicStatusModel{zoeChatID='a', statusID='1', ...}; a null string prints as 'null'.
        return "PublicStatusModel{" +
                "zoeChatID='" + zoeChatID + '\'' +
                ", statusID='" + statusID + '\'' +
                ", status_image_url='" + status_image_url + '\'' +
                ", statusCreatedTime='" + statusCreatedTime + '\'' +
                ", view_type='" + view_type + '\'' +
                ", isExpired=" + isExpired +
                ", isDeleted=" + isDeleted +
                '}';
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }
}
