package com.v2.clsdk.welrovo.model;

/** A message the AP camera pushes; response 9 is its battery report. */
public class CLXWelroVoBattery {
    private int response;

    public int getResponse() {
        return response;
    }
}
