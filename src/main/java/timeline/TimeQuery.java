package timeline;

/** A span of a timeline query and the direction it is walked in. */
public class TimeQuery {
    private final long startTime;
    private final long endTime;
    private final int direction;

    public TimeQuery(long startTime, long endTime, int direction) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.direction = direction;
    }

    public TimeQuery(long startTime, long endTime) {
        this(startTime, endTime, 0);
    }

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public int getDirection() { return direction; }
}
