package com.arcsoft.closeli.data;

/** One recorded piece of a camera's timeline: from its start to its end (ms), the server that holds it, and whether an event made it. */
public class ArchiveRecord {
    private final long start;
    private final long end;
    private final String downloadServer;
    private final boolean event;

    public ArchiveRecord(long start, long end, String downloadServer) {
        this(start, end, downloadServer, false);
    }

    public ArchiveRecord(long start, long end, String downloadServer, boolean event) {
        this.start = start;
        this.end = end;
        this.downloadServer = downloadServer;
        this.event = event;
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
