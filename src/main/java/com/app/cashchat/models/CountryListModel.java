package com.app.cashchat.models;

import java.util.List;

/**
 * The social API's country list for ads: a code and a name each.
 */
public class CountryListModel {

    /**
     * Null when the answer has no "result" key.
     */
    private List<Country> result;

    public List<Country> getResult() {
        return result;
    }

    public static class Country {

        /**
         * The names match the lower-case JSON keys exactly.
         */
        private String countrycode;
        private String countryname;

        public String getCountrycode() {
            return countrycode;
        }

        public String getCountryname() {
            return countryname;
        }
    }
}
