package com.v2.clhttpclient.api.model.util;

import java.util.List;

public class SectionUtil {
    /** The summaries of several storage servers as one comma-joined text. */
    public static String mergeList(List<String> summaries) {
        return summaries == null ? "" : String.join(",", summaries);
    }
}
