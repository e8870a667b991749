/*
 * Nests the page's start and end times, has_more flag, page size and SectionInfo list inside Data,
 * beside code, msg and memo. Unlike the V5 event page, Data has no device id, so the reply itself
 * does not say which device the sections belong to.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** {code, msg, memo, data} page of timeline sections. */
public class GetTimelineSectionListV3Result {
    private int code;
    private String msg;
    private String memo;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public String getMemo() { return memo; }
    public Data getData() { return data; }

    public static class Data {
        private long start_time;
        private long end_time;
        private boolean has_more;
        private int page_size;
        private List<SectionInfo> section_list;

        public long getStart_time() { return start_time; }
        public long getEnd_time() { return end_time; }
        public boolean isHas_more() { return has_more; }
        public int getPage_size() { return page_size; }
        public List<SectionInfo> getSection_list() { return section_list; }
    }
}
