package zone;

/** Whether the time-zone mode of the file calls is on ("zoneType" 1). */
public class ZoneFlags {
    public static volatile boolean enabled;
}
