/*
 * Maps an ad response parsed by Gson: a code, a message, a server time string and a list of Result
 * entries, each holding one ad's ids, image, caption, timing strings and state flags. Gson fills
 * each field from the key named in its @SerializedName. Every field also carries @Expose, so the
 * mapping holds whether or not the Gson instance is built to require that annotation. The getters
 * and setters pass values in and out with no checks or conversion.
 */
package com.app.cashchat.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdsModel implements Serializable {

    /**
     * code and message are copied from the JSON as strings; nothing here checks them, so callers
     * decide which code means success.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no result key, because Gson leaves the field untouched;
     * check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    /**
     * Kept as a raw string, so comparing it with ad times means the caller has to parse it first.
     */
    @SerializedName("server_current_time")
    @Expose
    private String serverCurrentTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    /**
     * A non-static inner class, so code outside AdsModel needs an outer instance to create one
     * (model.new Result()), and Java serialization of a Result also writes its enclosing AdsModel.
     */
    public class Result implements Serializable {

        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("zoechat_id")
        @Expose
        private String zoechatId;
        @SerializedName("ad_id")
        @Expose
        private String adId;
        @SerializedName("ad_image")
        @Expose
        private String adImage;
        @SerializedName("ad_image_caption")
        @Expose
        private String adImageCaption;
        /**
         * The validity period and the created time are strings, not numbers, so any expiry
         * arithmetic must parse them first and handle null when the key is absent.
         */
        @SerializedName("ad_validity_period")
        @Expose
        private String adValidityPeriod;

        @SerializedName("ad_created_time")
        @Expose
        private String adCreatedTime;

        @SerializedName("view_type")
        @Expose
        private String viewType;

        @SerializedName("payment_transaction_id")
        @Expose
        private String paymentTransactionId;

        /**
         * The flags use wrapper types, so each is null when the JSON omits the key or sends null;
         * unboxing such a getter's result into a boolean or an int throws NullPointerException.
         */
        @SerializedName("is_deleted")
        @Expose
        private Boolean isDeleted;

        @SerializedName("is_expired")
        @Expose
        private Boolean isExpired;

        /**
         * is_approved and is_payment_success arrive as numbers and are kept as Integer. Comparing
         * two Integer objects with == compares identity, so use equals, or unbox after a null
         * check.
         */
        @SerializedName("is_approved")
        @Expose
        private Integer isApproved;

        @SerializedName("is_payment_success")
        @Expose
        private Integer isPaymentSuccess;

        @Expose
        @SerializedName("is_blocked")
        private Boolean isBlocked;

        @Expose
        @SerializedName("user_name")
        private String user_name;

        @SerializedName("ad_country")
        @Expose
        private String adCountry;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZoechatId() {
            return zoechatId;
        }

        public void setZoechatId(String zoechatId) {
            this.zoechatId = zoechatId;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdImage() {
            return adImage;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setAdImage(String adImage) {
            this.adImage = adImage;
        }

        public String getAdImageCaption() {
            return adImageCaption;
        }

        public void setAdImageCaption(String adImageCaption) {
            this.adImageCaption = adImageCaption;
        }

        public String getViewType() {
            return viewType;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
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

        public String getPaymentTransactionId() {
            return paymentTransactionId;
        }

        public void setPaymentTransactionId(String paymentTransactionId) {
            this.paymentTransactionId = paymentTransactionId;
        }

        public Boolean getIsExpired() {
            return isExpired;
        }

        public void setIsExpired(Boolean isExpired) {
            this.isExpired = isExpired;
        }

        public Boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public Integer getIsApproved() {
            return isApproved;
        }

        public void setIsApproved(Integer isApproved) {
            this.isApproved = isApproved;
        }

        public Integer getIsPaymentSuccess() {
            return isPaymentSuccess;
        }

        public void setIsPaymentSuccess(Integer isPaymentSuccess) {
            this.isPaymentSuccess = isPaymentSuccess;
        }

        public Boolean getIsBlocked() {
            return isBlocked;
        }

        public void setIsBlocked(Boolean isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String getAdCountry() {
            return adCountry;
        }

        public void setAdCountry(String adCountry) {
            this.adCountry = adCountry;
        }
    }

}
