package com.v2.clsdk.player;

import android.net.Uri;
import android.text.TextUtils;

import device.CameraSession;
import util.AppUtils;

/**
 * The addresses the native player opens: "ipcamera://" for a camera's stream through its open
 * session (live, or an SD-card recording from a time), the cloud's bucket list for a recording.
 */
public class PlayUrlBuilder {

    /** A camera's live stream through its session; null without one. */
    public static String buildLiveUrl(String srcId, CameraSession session) {
        if (session == null) {
            return null;
        }
        return "ipcamera://" + srcId + "/live?session=" + session.getHandle() + "&channel=" + session.getStreamChannel();
    }

    /** A recording from [time] (the SD card's time, or the cloud region's address), through the session if there is one. */
    public static String buildPlayUrl(String srcId, String shareToken, String shareId, CameraSession session, String time,
                                      int channelNo, CLXPlayerControllerInterface.PlaybackType type, AppUtils.ChannelConstants channel) {
        Uri.Builder builder = new Uri.Builder().scheme("ipcamera").authority(srcId).path("playback")
                .appendQueryParameter("time", time)
                .appendQueryParameter("channel_no", String.valueOf(channelNo))
                .appendQueryParameter("stream", AppUtils.getStreamName(channel));
        if (session != null) {
            builder.appendQueryParameter("session", String.valueOf(session.getHandle()));
        }
        if (type != null) {
            builder.appendQueryParameter("type", type.name());
        }
        if (!TextUtils.isEmpty(shareToken)) {
            builder.appendQueryParameter("share_token", shareToken);
        }
        if (!TextUtils.isEmpty(shareId)) {
            builder.appendQueryParameter("share_id", shareId);
        }
        return builder.build().toString();
    }

    /**
     * A recording between two times (the SD card's, through the session if there is one) at a
     * playback speed, as the recorder reads it into a file.
     */
    public static String build(String srcId, long startTime, long endTime, String shareToken, String shareId,
                               CameraSession session, String playbackSpeed, int channelNo,
                               CLXPlayerControllerInterface.PlaybackCallback callback, AppUtils.ChannelConstants channel) {
        Uri.Builder builder = Uri.parse(buildPlayUrl(srcId, shareToken, shareId, session, String.valueOf(startTime), channelNo,
                CLXPlayerControllerInterface.PlaybackType.NORMAL, channel)).buildUpon()
                .appendQueryParameter("end_time", String.valueOf(endTime));
        if (!TextUtils.isEmpty(playbackSpeed)) {
            builder.appendQueryParameter("speed", playbackSpeed);
        }
        return builder.build().toString();
    }

    /** The cloud's list of recorded buckets of a camera between two times, a page from [next] on. */
    public static String buildBucketUrl(String cdsUrl, String srcId, long startTime, long endTime, String shareToken,
                                        String shareId, String next, AppUtils.ChannelConstants channel) {
        Uri.Builder builder = Uri.parse(cdsUrl).buildUpon().appendEncodedPath("storage/bucket/list")
                .appendQueryParameter("src_id", srcId)
                .appendQueryParameter("start_time", String.valueOf(startTime))
                .appendQueryParameter("end_time", String.valueOf(endTime))
                .appendQueryParameter("stream", AppUtils.getStreamName(channel));
        if (!TextUtils.isEmpty(next)) {
            builder.appendQueryParameter("next", next);
        }
        if (!TextUtils.isEmpty(shareToken)) {
            builder.appendQueryParameter("share_token", shareToken);
        }
        if (!TextUtils.isEmpty(shareId)) {
            builder.appendQueryParameter("share_id", shareId);
        }
        return builder.build().toString();
    }
}
