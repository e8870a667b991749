/*
 * Answers whether playback is supported; it returns false for every context.
 */
package device.support;

import android.content.Context;

public final class PlaybackSupport {
    public static boolean isPlaybackSupported(Context context) {
        return false;
    }
}
