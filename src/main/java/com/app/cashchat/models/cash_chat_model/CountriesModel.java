/*
 * Gson maps the sign-up country list into Country items, each exposing only countryKey.
 */
package com.app.cashchat.models.cash_chat_model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cash API's country list for sign-up.
 */
public class CountriesModel {

    /**
     * Null when the JSON has no "country" key.
     */
    private List<Country> country;

    public List<Country> getCountry() {
        return country;
    }

    public static class Country {

        /**
         * The annotation repeats the field name, so renaming the field keeps the JSON key.
         */
        @SerializedName("countryKey")
        private String countryKey;

        public String getCountryKey() {
            return countryKey;
        }
    }
}
