/*
 * Adds one read-only text field, data, to CloudRequestResult.
 */
package com.v2.clhttpclient.api.model;

public class SummaryResult extends CloudRequestResult {
    private String data;

    public String getData() { return data; }
}
