/*
 * Holds a reply carrying a code and message plus a Data block with two lists. One list holds
 * Country entries, each a set of name and code strings; the other holds TimeZone entries, each
 * pairing a countryCode with a timeZone string. All classes are plain holders with getters and
 * setters. Nothing here validates, looks up or joins the two lists.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetCountriesAndTimeZonesResult {

    /**
     * Held as a String here, unlike the int code in GetBootStrapAdvertResult, so callers compare
     * it as text.
     */
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Neither list has an initializer, so either one is null until it is set, not empty.
     */
    public static class Data {

        private List<Country> countries;

        private List<TimeZone> timeZones;

        public List<Country> getCountries() {
            return countries;
        }

        public List<TimeZone> getTimeZones() {
            return timeZones;
        }

        public void setCountries(List<Country> countries) {
            this.countries = countries;
        }

        public void setTimeZones(List<TimeZone> timeZones) {
            this.timeZones = timeZones;
        }
    }

    /**
     * Every field is a String, including phoneCode and phoneSupport, so no numeric or boolean
     * conversion happens here.
     */
    public static class Country {
        private String en;
        private String cn;
        private String twoCode;
        private String threeCode;
        private String phoneCode;
        private String phoneSupport;
        private String lo;

        public String getCn() {
            return cn;
        }

        public String getEn() {
            return en;
        }

        public String getLo() {
            return lo;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public String getPhoneSupport() {
            return phoneSupport;
        }

        public String getThreeCode() {
            return threeCode;
        }

        public String getTwoCode() {
            return twoCode;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setLo(String lo) {
            this.lo = lo;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

        public void setPhoneSupport(String phoneSupport) {
            this.phoneSupport = phoneSupport;
        }

        public void setThreeCode(String threeCode) {
            this.threeCode = threeCode;
        }

        public void setTwoCode(String twoCode) {
            this.twoCode = twoCode;
        }
    }

    /**
     * Within this file the simple name TimeZone means this nested class, not java.util.TimeZone,
     * because only java.util.List is imported. Code that uses both must qualify one of them.
     */
    public static class TimeZone {
        private String countryCode;
        private String timeZone;

        public String getCountryCode() {
            return countryCode;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }
    }
}
