/*
 * Holds process-wide static state for the player: an application Context and AudioManager captured
 * once by init, and a talk-mode flag whose changes are pushed to registered listeners. getContext
 * and getAudioManager return null until init has run. Listeners sit in a copy-on-write list, so
 * they can be added or removed while a notification loop is iterating.
 */
package com.pelderex.MediaPlayer;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class CMMFPlayerEnv {

    private static Context appContext;
    private static AudioManager audioManager;
    private static boolean isInTalkMode = false;

    private final static CopyOnWriteArrayList<OnTalkModeChangedListener> listeners =
        new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        // Only the first call stores anything, and it keeps the application context rather than
        // the passed one; later calls are ignored even with a different context.
        if (null == appContext) {
            appContext = context.getApplicationContext();
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void registerTalkModeListener(OnTalkModeChangedListener listener) {
        listeners.add(listener);
    }

    public static void unregisterTalkModeListener(OnTalkModeChangedListener listener) {
        listeners.remove(listener);
    }

    public static void setTalkMode(boolean isInTalk) {
        // Listeners fire only on a real change, so calling setTalkMode(true) twice notifies once.
        if (CMMFPlayerEnv.isInTalkMode != isInTalk) {
            CMMFPlayerEnv.isInTalkMode = isInTalk;
            for (OnTalkModeChangedListener l : listeners) {
                l.onTalkModeChanged(isInTalkMode);
            }
        }
    }

    public static boolean isInTalkMode() {
        return isInTalkMode;
    }

    public static AudioManager getAudioManager() {
        return audioManager;
    }
}
