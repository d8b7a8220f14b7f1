/*
 * Maps an ad-list response with Gson: a code, a message and an ArrayList of ResultItem, each read
 * from the same JSON keys as AdsModel.Result except user_name, but into primitive fields where
 * AdsModel.Result uses wrapper types. No field carries @Expose, so a Gson instance set to exclude
 * fields without that annotation leaves every field at its default. The accessors copy values in
 * and out with no checks.
 */
package com.app.cashchat.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanUserAdList {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    /**
     * Null when the JSON has no result key. The getter returns this same list object, so changes a
     * caller makes to it show up here.
     */
    @SerializedName("result")
    private ArrayList<ResultItem> result;

    /**
     * Stores the given list as is, so later changes the caller makes to it are seen here too.
     */
    public void setResult(ArrayList<ResultItem> result) {
        this.result = result;
    }

    public ArrayList<ResultItem> getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A non-static inner class, so building one in code needs an outer BeanUserAdList instance
     * (bean.new ResultItem()).
     */
    public class ResultItem {

        @SerializedName("ad_image")
        private String adImage;

        /**
         * Read as a long, so the JSON value must be numeric. Gson fails the whole parse on a
         * non-numeric string, and a missing key leaves 0.
         */
        @SerializedName("ad_created_time")
        private long adCreatedTime;

        @SerializedName("ad_country")
        private String adCountry;

        @SerializedName("ad_id")
        private String adId;

        /**
         * Primitive booleans stay false when a key is missing or null, so an absent flag reads the
         * same as an explicit false.
         */
        @SerializedName("is_blocked")
        private boolean isBlocked;

        @SerializedName("is_expired")
        private boolean isExpired;

        @SerializedName("is_deleted")
        private boolean isDeleted;

        @SerializedName("payment_transaction_id")
        private String paymentTransactionId;

        /**
         * The validity period stays a string while the created time is a long, so combining them
         * means parsing the period first.
         */
        @SerializedName("ad_validity_period")
        private String adValidityPeriod;

        /**
         * is_approved and is_payment_success are ints here; a missing key gives 0, which callers
         * cannot tell apart from a 0 the server sent.
         */
        @SerializedName("is_approved")
        private int isApproved;

        @SerializedName("ad_image_caption")
        private String adImageCaption;

        @SerializedName("is_payment_success")
        private int isPaymentSuccess;

        @SerializedName("_id")
        private String id;

        @SerializedName("view_type")
        private String view_type;

        @SerializedName("zoechat_id")
        private String zoechatId;

        public void setZoechatId(String zoechatId) {
            this.zoechatId = zoechatId;
        }

        public String getZoechatId() {
            return zoechatId;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

        public String getAdImage() {
            return adImage;
        }

        public void setAdCreatedTime(long adCreatedTime) {
            this.adCreatedTime = adCreatedTime;
        }

        public long getAdCreatedTime() {
            return adCreatedTime;
        }

        public void setAdCountry(String adCountry) {
            this.adCountry = adCountry;
        }

        public String getAdCountry() {
            return adCountry;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }

        public void setIsBlocked(boolean isBlocked) {
            this.isBlocked = isBlocked;
        }

        public boolean isIsBlocked() {
            return isBlocked;
        }

        public void setIsExpired(boolean isExpired) {
            this.isExpired = isExpired;
        }

        public boolean isIsExpired() {
            return isExpired;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setPaymentTransactionId(String paymentTransactionId) {
            this.paymentTransactionId = paymentTransactionId;
        }

        public String getPaymentTransactionId() {
            return paymentTransactionId;
        }

        public void setAdValidityPeriod(String adValidityPeriod) {
            this.adValidityPeriod = adValidityPeriod;
        }

        public String getAdValidityPeriod() {
            return adValidityPeriod;
        }

        public void setIsApproved(int isApproved) {
            this.isApproved = isApproved;
        }

        public int getIsApproved() {
            return isApproved;
        }

        public void setAdImageCaption(String adImageCaption) {
            this.adImageCaption = adImageCaption;
        }

        public String getAdImageCaption() {
            return adImageCaption;
        }

        public void setIsPaymentSuccess(int isPaymentSuccess) {
            this.isPaymentSuccess = isPaymentSuccess;
        }

        public int getIsPaymentSuccess() {
            return isPaymentSuccess;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }
    }
}
