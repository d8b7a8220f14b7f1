package com.app.cashchat.models;

/**
 * A contact row for DBHandler.InsertUser: number, name, picture, status, whether the number is
 * an app user (flag 1), and the user's id (or, for other numbers, the device contact's id).
 */
public class ContactsModel {

    final String mobile, name, image, status, zoechatid;
    final int flag;

    /**
     * about comes before status, and only status is kept. about, lastSeen, isStarred and synced
     * are dropped.
     */
    public ContactsModel(String mobile, String name, String image, String about, String status, int flag, String lastSeen,
                         String zoechatid, Boolean isStarred, int synced) {
        this.mobile = mobile;
        this.name = name;
        this.image = image;
        this.status = status;
        this.flag = flag;
        this.zoechatid = zoechatid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public int getFlag() {
        return flag;
    }

    public String getZoechatid() {
        return zoechatid;
    }
}
