/*
 * Maps a {code, msg, data} reply whose data wraps one balance. validBalance stays text, so callers
 * convert it themselves when they need a number.
 */
package com.v2.clhttpclient.api.model;

/** The account's cash balance from ad rewards. */
public class AdsCurrentBalanceResult {
    private String code;
    private String msg;
    private Balance data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public Balance getData() { return data; }

    public static class Balance {
        private String validBalance;

        public String getValidBalance() { return validBalance; }
    }
}
