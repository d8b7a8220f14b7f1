package com.app.cashchat.models;

/**
 * One viewer of a status: name, picture and when they viewed it (ms).
 */
public class BeanUserStatusListing {

    /**
     * Set only in the constructor, so a listing never changes. visitTime is milliseconds as text
     * and must be parsed before comparing.
     */
    private final String userName, imgUrl, visitTime;

    public BeanUserStatusListing(String userName, String imgUrl, String visitTime) {
        this.userName = userName;
        this.imgUrl = imgUrl;
        this.visitTime = visitTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
