package timeline;

public class P2PConnector {
    /** Direction of a timeline query that walks forward in time from its start. */
    public static final int Timeline_Interval_Foward = 1;
}
