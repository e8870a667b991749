/*
 * Extends CloudRequestResult with one timeline page of a device: its start and end bounds, a
 * hasMore flag, a page size, the server holding the files, and lists of EventInfo and SectionInfo.
 * Every field is flat and has a setter, unlike the nested, read-only V5 and V3 pages, so the
 * object can be built or edited field by field.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/** A page of a device's timeline: events or sections, and the storage server they are on. */
public class GetTimelineDataListResult extends CloudRequestResult {
    private String deviceId;
    private long startTime;
    private long endTime;
    private boolean hasMore;
    private int pageSize;
    /**
     * Set apart from the lists; nothing here copies it into the events or sections.
     */
    private String downloadServer;
    private List<EventInfo> events;
    private List<SectionInfo> sections;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public String getDownloadServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
    public List<EventInfo> getEvents() { return events; }
    public void setEvents(List<EventInfo> events) { this.events = events; }
    public List<SectionInfo> getSections() { return sections; }
    public void setSections(List<SectionInfo> sections) { this.sections = sections; }
}
