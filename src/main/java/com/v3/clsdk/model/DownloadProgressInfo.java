/*
 * Holds one firmware download progress report. parse fills every field from its arguments, and the
 * class has only getters, so a report does not change after parse returns.
 */
package com.v3.clsdk.model;

/** How far a camera's firmware download has come (current of total). */
public class DownloadProgressInfo {
    private String srcId;
    private int channelNo;
    private long current;
    private long total;

    /**
     * The argument order differs from the field order: channelNo comes last, after current and
     * total.
     */
    public static DownloadProgressInfo parse(String srcId, long current, long total, int channelNo) {
        DownloadProgressInfo info = new DownloadProgressInfo();
        info.srcId = srcId;
        info.current = current;
        info.total = total;
        info.channelNo = channelNo;
        return info;
    }

    public String getSrcId() { return srcId; }
    public int getChannelNo() { return channelNo; }
    public long getCurrent() { return current; }
    public long getTotal() { return total; }
}
