package com.v3.clsdk.model;

import java.util.List;

/** The days on which a camera's SD card holds recordings, as "yyyyMMdd". */
public class SdcardEventCalendar {
    public List<String> days;
}
