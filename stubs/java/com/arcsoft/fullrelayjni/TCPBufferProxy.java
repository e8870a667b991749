// Stand-in for the relay library's JNI wrapper (native libtcpbuffer, not in the tree): a camera
// device is not rebuilt. A session opens (a handle) to a camera at the relay server the cloud
// named for it (a relay port and the camera's id in the config: the cloud lists the camera
// online), or, when the config names none, at the one its lookup server finds (the stand-in
// cloud's relay list); a camera the lookup finds at no relay (offline) gets no session (handle 0). Every call on
// an open handle answers success (0) and carries nothing; calls on handle 0 fail (-1). The
// cameras' pan and tilt live here: a PTZ command (sub-request 81) moves the camera and the camera
// answers with its position through the registered callback; a camera starts at its home (0, 0).
// A camera with an SD card (handed in from its seed entry) answers the card's state (sub-request
// 1024) and formats it (1010: then the card is healthy, status 3, and empty); it lists the card's
// recorded sections in a span (the section list, type 2) from the card's seed "sections" (each
// minutes before now and a length, so they are always recent).
// A pet feeder (handed in from its seed entry's "feeder": the portions of food it holds) serves
// an added meal (sub-request 1006, one portion) or a manual feed (1029, the portions asked) while
// it holds enough food, answers with its feed status (0 fed, 1 out of food) and reports the
// feeding to the cloud (the listener the stand-in cloud set); an empty feeder refuses.
// No P2P buffer opens (no P2P link is reached), and no picture or event comes over the relay.
package com.arcsoft.fullrelayjni;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TCPBufferProxy {
    private static TCPBufferCallback callback;
    private static boolean initialized;

    public static String AM_Tcp_Buffer_Get_Version() {
        return "stand-in";
    }

    public static int AM_Tcp_Buffer_Set_Loglevel(int level) {
        return 0;
    }

    public static int SetTCPBufferCB(TCPBufferCallback cb) {
        callback = cb;
        return 0;
    }

    public static int AM_Tcp_Buffer_Init(TCPBufferInit init) {
        initialized = true;
        return 0;
    }

    public static int AM_Tcp_Buffer_Uninit() {
        initialized = false;
        callback = null;
        return 0;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static final java.util.Set<Long> OPEN = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The camera each open handle reaches. */
    private static final Map<Long, String> CAMERAS = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicLong NEXT = new java.util.concurrent.atomic.AtomicLong(1000);

    /** Where the library looks up a camera the session names no relay for (its lookup server): whether the cloud lists it online with a relay. */
    private static java.util.function.Predicate<String> lookup;

    public static void setLookup(java.util.function.Predicate<String> relayListed) {
        lookup = relayListed;
    }

    /**
     * Opens a session to the camera at the relay the cloud named for it, or, without one, at the
     * relay its lookup finds for it; none for a camera that its lookup finds at no relay (offline,
     * also when it went offline after the cloud named its relay).
     */
    public long AM_Tcp_Buffer_Create(TCPBufferConfig config, int flags) {
        String camera = config.getDstdeviceid();
        if (camera == null || camera.isEmpty() || (config.getPort() <= 0 && lookup == null) || (lookup != null && !lookup.test(camera))) {
            return 0;
        }
        long handle = NEXT.incrementAndGet();
        OPEN.add(handle);
        CAMERAS.put(handle, config.getDstdeviceid());
        return handle;
    }

    private static int answer(long handle) {
        return OPEN.contains(handle) ? 0 : -1;
    }

    public int AM_Tcp_Buffer_Destroy(long handle) { CAMERAS.remove(handle); return OPEN.remove(handle) ? 0 : -1; }
    public int AM_Tcp_Buffer_Set_Callback(long handle, boolean enabled) { return answer(handle); }
    public int AM_Tcp_Buffer_Start_Playback(long handle, boolean start, long timestamp, int channelMode, String username, String password) { return answer(handle); }
    public int AM_Tcp_Buffer_Start_Playback_Speed(long handle, boolean start, long timestamp, int channelMode, String username, String password, int speed) { return answer(handle); }
    public int AM_Tcp_Buffer_Add_Audiobuffer(long handle, long timestamp) { return answer(handle); }
    public int AM_Tcp_Buffer_Remove_Audiobuffer(long handle) { return answer(handle); }
    public int AM_Tcp_Buffer_Create_MediaStream(long handle, TCPBufferMedia media, long timestamp) { return answer(handle); }
    public int AM_Tcp_Buffer_Destroy_MediaStream(long handle) { return answer(handle); }
    public int AM_Tcp_Buffer_Send_MediaStream(long handle, int type, long timestamp, byte[] buffer) { return answer(handle); }
    public int AM_Tcp_Buffer_Relase_Thumbnail(long handle, byte[] buffer) { return answer(handle); }
    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int quality, int channel, String option, String peerId) { return null; }
    public byte[] AM_Tcp_Buffer_Get_Water_Mark_Picture(long handle, Option option) { return null; }
    public int AM_Tcp_Buffer_Pre_Setup_P2P_Channel(long handle, String token) { return answer(handle); }
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String channel, int type, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out, String uuid) {
        JSONObject card = answer(handle) == 0 && type == 2 ? SD_CARDS.get(CAMERAS.get(handle)) : null;
        org.json.JSONArray sections = card == null ? null : card.optJSONArray("sections");
        long now = System.currentTimeMillis();
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject section = sections.optJSONObject(i);
            long from = now - section.optLong("minutesAgo") * 60_000L;
            long to = from + section.optLong("minutes") * 60_000L;
            if (to > in.startTime && from < in.endTime) {
                out.sections.add(new long[]{from, to});
            }
        }
        return answer(handle);
    }
    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String channel, boolean sdcard, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out, String uuid) { return answer(handle); }
    public Event AM_Tcp_Buffer_get_event_list(long handle, int channelNo, long msgType, long timestamp, int param, Option option) { return new Event(); }
    public int AM_Tcp_Buffer_Attach_Live_Event(long handle, LiveEvent event, int flags) { return answer(handle); }
    public int AM_Tcp_Buffer_Query_SDCardInfo(long handle, SDCardInfo.SDCardUsage usage, String option, String uuid) { return answer(handle); }
    public int AM_Tcp_Buffer_Stop_SDCard_Query(long handle) { return answer(handle); }
    public int AM_Tcp_Buffer_Update_APMode_Param(long handle, APModeParam param) { return answer(handle); }
    public int AM_Tcp_Buffer_Update_Lan_Address(long handle, String ip, int port) { return answer(handle); }
    public int AM_Tcp_Buffer_Update_Relay_Address(long handle, String ip, int port) { return answer(handle); }
    public long AM_Tcp_Buffer_Get_IPCameTime(long handle) { return OPEN.contains(handle) ? System.currentTimeMillis() : -1; }
    public int AM_Tcp_Buffer_Get_Current_Chn_Mode(long handle) { return answer(handle); }
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String deviceId, String msg, boolean relay, int timeout, boolean needResponse, int sessionId, int seq,
                                               boolean raw, int rawLength, String extra, String reqId, int channelType) {
        // a camera that went offline (its lookup finds it at no relay) is no longer reached through its open session
        if (answer(handle) != 0 || (lookup != null && !lookup.test(deviceId))) {
            return -1;
        }
        answerPtz(deviceId, msg);
        answerSdCard(deviceId, msg);
        answerFeeder(deviceId, msg);
        return 0;
    }

    /** Pan and tilt of each camera a PTZ command reached. */
    private static final Map<String, int[]> PTZ = new ConcurrentHashMap<>();
    private static final int PTZ_STEP = 10;

    /**
     * A PTZ command (sub-request 81) moves the camera: type 0 goes to the pan and tilt given, 1 and 2
     * move one step in the direction (1 left, 2 right, 3 up, 4 down; 0 stops), 3 goes home. A query
     * moves nothing. The camera answers each with where it points.
     */
    private static void answerPtz(String deviceId, String msg) {
        JSONObject json;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            return;
        }
        TCPBufferCallback cb = callback;
        if (json.optInt("subRequest") != 81 || cb == null) {
            return;
        }
        int[] position = PTZ.computeIfAbsent(deviceId, id -> new int[2]);
        JSONObject params = json.optJSONObject("requestParams");
        if (json.optInt("request") == 1793 && params != null) {
            int type = params.optInt("type", 0);
            int direction = params.optInt("speed");
            if (type == 0) {
                position[0] = params.optInt("pan");
                position[1] = params.optInt("tilt");
            } else if (type == 3) {
                position[0] = 0;
                position[1] = 0;
            } else if (direction >= 1 && direction <= 4) {
                position[direction <= 2 ? 0 : 1] += (direction == 2 || direction == 3) ? PTZ_STEP : -PTZ_STEP;
            }
        }
        try {
            String reply = new JSONObject().put("request", json.optInt("request")).put("subRequest", 81).put("session", 0)
                    .put("requestParams", new JSONObject().put("pan", position[0]).put("tilt", position[1])).toString();
            new Thread(() -> cb.onXmppRelayMessage(deviceId, reply)).start();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each camera's SD card: status, total, remain, format, otherDocumentsFlag, storageStatus. */
    private static final Map<String, JSONObject> SD_CARDS = new ConcurrentHashMap<>();

    /** Puts a card (its state as JSON) in the camera, or takes it out (null). */
    public static void setSdCard(String deviceId, String card) {
        try {
            if (card == null) {
                SD_CARDS.remove(deviceId);
            } else {
                SD_CARDS.put(deviceId, new JSONObject(card));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The camera's card as JSON; null without one. */
    public static String getSdCard(String deviceId) {
        JSONObject card = SD_CARDS.get(deviceId);
        return card == null ? null : card.toString();
    }

    private static void answerSdCard(String deviceId, String msg) {
        JSONObject card = SD_CARDS.get(deviceId);
        TCPBufferCallback cb = callback;
        if (card == null || cb == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            int subRequest = json.optInt("subRequest");
            JSONObject reply;
            synchronized (card) {
                if (subRequest == 1010) {
                    card.put("status", 3).put("remain", card.optLong("total")).put("otherDocumentsFlag", 0);
                    card.remove("sections");
                } else if (subRequest != 1024) {
                    return;
                }
                reply = new JSONObject(card.toString());
            }
            String answer = reply.put("request", json.optInt("request")).put("subRequest", subRequest).put("session", 0).toString();
            new Thread(() -> cb.onXmppRelayMessage(deviceId, answer)).start();
        } catch (JSONException e) {
            return;
        }
    }

    /** Each pet feeder's food, in portions. */
    private static final Map<String, int[]> FEEDERS = new ConcurrentHashMap<>();
    private static java.util.function.BiConsumer<String, Integer> feedingLog;

    /** Makes the camera a pet feeder holding so much food (portions), or no feeder (null). */
    public static void setFeeder(String deviceId, Integer food) {
        if (food == null) {
            FEEDERS.remove(deviceId);
        } else {
            FEEDERS.put(deviceId, new int[]{food});
        }
    }

    /** Where a feeder reports each feeding: the feeder and the portions it served. */
    public static void setFeedingLog(java.util.function.BiConsumer<String, Integer> log) {
        feedingLog = log;
    }

    private static void answerFeeder(String deviceId, String msg) {
        int[] food = FEEDERS.get(deviceId);
        TCPBufferCallback cb = callback;
        try {
            JSONObject json = new JSONObject(msg);
            int subRequest = json.optInt("subRequest");
            if (food == null || cb == null || (subRequest != 1006 && subRequest != 1029)) {
                return;
            }
            int portions = subRequest == 1006 ? 1 : json.optInt("requestParams");
            boolean fed;
            synchronized (food) {
                fed = portions > 0 && food[0] >= portions;
                if (fed) {
                    food[0] -= portions;
                }
            }
            if (fed && feedingLog != null) {
                feedingLog.accept(deviceId, portions);
            } else if (!fed && subRequest == 1029) {
                return;
            }
            String answer = new JSONObject().put("request", json.optInt("request")).put("subRequest", subRequest).put("session", 0)
                    .put("feedStatus", fed ? 0 : 1).toString();
            new Thread(() -> cb.onXmppRelayMessage(deviceId, answer)).start();
        } catch (JSONException e) {
            return;
        }
    }

    /** Where the camera points now: pan and tilt. */
    public static int[] getPtzPosition(String deviceId) {
        int[] position = PTZ.get(deviceId);
        return position == null ? new int[2] : position.clone();
    }
    public int AM_Tcp_Buffer_Send_Client_Cmd(long handle, int requestId, int msgReceived, int flags, String msg, int sessionId, String extra, int extraLength, String unifiedId) { return answer(handle); }

    /** Opens the buffer of a P2P link: without a P2P link to a camera, no handle. */
    public long AM_P2P_Buffer_Init(long p2pHandle, int flags) { return 0; }
    public int AM_P2P_Buffer_Uninit(long handle) { return -1; }
    public int AM_P2P_Buffer_Add_AudioBuffer(long handle, long timestamp, String channel) { return -1; }
    public int AM_P2P_Buffer_Remove_AudioBuffer(long handle) { return -1; }
}
