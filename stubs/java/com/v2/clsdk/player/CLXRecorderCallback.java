package com.v2.clsdk.player;

/** Stand-in (player SDK): what the voice recorder reports; onStopped hands over the recorded file. */
public interface CLXRecorderCallback {
    void onProgress(int progress);

    void onStopped(String localPath);
}
