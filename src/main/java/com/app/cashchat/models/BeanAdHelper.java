/*
 * Collects everything one ad purchase needs as the user moves through the posting steps, with the
 * card details held in the nested BeanCard. Every field is set through its own setter in any
 * order, and nothing here checks that a field is filled or well formed. Unset strings, the file
 * and the card stay null, and mode stays 0.
 */
package com.app.cashchat.models;

import java.io.File;

/**
 * An ad being paid for and posted: its id, media file (and Base64 image), validity code, payment
 * phone, caption, card details, and mode (0 an ad, 1 a status).
 */
public class BeanAdHelper {

    /**
     * Each of these starts null until its setter runs; the snake_case names are kept in the
     * getters and setters too.
     */
    private String adId, ad_duration, phn_num, caption, base_64_content;
    /**
     * The media file itself; the Base64 string is stored separately and is not derived from it
     * here.
     */
    private File file;
    /**
     * An int, so a helper whose mode was never set reads as 0, the ad mode.
     */
    private int mode;
    /**
     * Null until setBeanCard runs, so readers of getBeanCard must handle a purchase with no card
     * yet.
     */
    private BeanCard beanCard;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAd_duration() {
        return ad_duration;
    }

    public void setAd_duration(String ad_duration) {
        this.ad_duration = ad_duration;
    }

    public String getPhn_num() {
        return phn_num;
    }

    public void setPhn_num(String phn_num) {
        this.phn_num = phn_num;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getBase_64_content() {
        return base_64_content;
    }

    public void setBase_64_content(String base_64_content) {
        this.base_64_content = base_64_content;
    }

    public BeanCard getBeanCard() {
        return beanCard;
    }

    public void setBeanCard(BeanCard beanCard) {
        this.beanCard = beanCard;
    }

    /**
     * The card an ad is paid with.
     */
    public static class BeanCard {

        /**
         * Held exactly as entered: the expiry date and currency are plain strings whose format
         * nothing in this class checks.
         */
        private String fullName, cardNumber, cvv, expiryDate, currency;

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCvv() {
            return cvv;
        }

        public void setCvv(String cvv) {
            this.cvv = cvv;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
