package com.arcsoft.closeli.data;

/** One recorded piece of a camera's timeline: from its start to its end (ms), and the server that holds it. */
public class ArchiveRecord {
    private final long start;
    private final long end;
    private final String downloadServer;

    public ArchiveRecord(long start, long end, String downloadServer) {
        this.start = start;
        this.end = end;
        this.downloadServer = downloadServer;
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
