package com.v2.clhttpclient.api.model;

import java.util.List;

/** The cloud's APN entries for a country's carrier: code "200" with the entries found. */
public class CountryApnQueryResult {
    public String code;
    public List<Apn> data;

    /** One APN of the carrier: its network codes and access point name. */
    public static class Apn {
        public String mcc;
        public String mnc;
        public String apn;
    }
}
