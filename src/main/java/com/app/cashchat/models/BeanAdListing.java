package com.app.cashchat.models;

/**
 * One visitor of an ad: name, picture and when they visited it (ms).
 */
public class BeanAdListing extends BeanUserStatusListing {

    /**
     * Same fields as a status viewer. visitTime stays the String it is given.
     */
    public BeanAdListing(String userName, String imgUrl, String visitTime) {
        super(userName, imgUrl, visitTime);
    }
}
