package util;

public class P2PManagerImpl {
    /** Request timestamp: epoch milliseconds as a string. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
