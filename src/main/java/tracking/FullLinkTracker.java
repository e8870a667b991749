package tracking;

/** The full-link event log's current request: the id that ties one flow's events (a share, a set-up) together. */
public final class FullLinkTracker {
    public static final FullLinkTracker instance = new FullLinkTracker();

    private volatile String requestId = "";

    private FullLinkTracker() {
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
