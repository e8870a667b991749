package com.arcsoft.closeli.data;

import java.util.Collections;
import java.util.List;

/**
 * One recorded piece of a camera's timeline: from its start to its end (ms), the server that holds
 * it, and whether an event made it (an event part, with the cloud's codes of its event types).
 */
public class ArchiveRecord {
    private final long start;
    private final long end;
    private final String downloadServer;
    private final boolean event;
    private final List<Integer> eventTypes;

    public ArchiveRecord(long start, long end, String downloadServer) {
        this(start, end, downloadServer, false);
    }

    public ArchiveRecord(long start, long end, String downloadServer, boolean event) {
        this(start, end, downloadServer, event, Collections.emptyList());
    }

    public ArchiveRecord(long start, long end, String downloadServer, boolean event, List<Integer> eventTypes) {
        this.start = start;
        this.end = end;
        this.downloadServer = downloadServer;
        this.event = event;
        this.eventTypes = eventTypes;
    }

    /** The cloud's codes of the event types of an event part, none for a section. */
    public List<Integer> getEventTypes() {
        return eventTypes;
    }

    public boolean isEvent() {
        return event;
    }

    public long startsAt() {
        return start;
    }

    public long endsAt() {
        return end;
    }

    public long getDuration() {
        return end - start;
    }

    public String getDownloadServer() {
        return downloadServer;
    }
}
