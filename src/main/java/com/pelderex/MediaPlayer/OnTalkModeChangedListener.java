/*
 * Callback interface that reports a talk-mode switch as one boolean flag.
 */
package com.pelderex.MediaPlayer;

public interface OnTalkModeChangedListener {
    void onTalkModeChanged(boolean talkmode);
}
