// Stand-in for the relay library's JNI wrapper (native libtcpbuffer, not in the tree): a camera
// device is not rebuilt. A session opens (a handle) to a camera at the relay server the cloud
// named for it (a relay port and the camera's id in the config: the cloud lists the camera
// online), or, when the config names none, at the one its lookup server finds (the stand-in
// cloud's relay list); a camera the lookup finds at no relay (offline) gets no session (handle 0). Every call on
// an open handle answers success (0) and carries nothing; calls on handle 0 fail (-1). The
// cameras' pan and tilt live here: a PTZ command (sub-request 81) moves the camera and the camera
// answers with its position through the registered callback; a camera starts at its home (0, 0).
// A camera with an SD card (handed in from its seed entry) answers the card's state (sub-request
// 1024) and sizes (1022: the card as a one-item list), and formats it (1010: then the card is
// healthy, status 3, and empty); it lists the card's recorded sections in a span (the section list,
// type 2) from the card's seed "sections" (each minutes before now and a length, so they are always
// recent).
// A pet feeder (handed in from its seed entry's "feeder": the portions of food it holds) serves
// an added meal (sub-request 1006, one portion) or a manual feed (1029, the portions asked) while
// it holds enough food, answers with its feed status (0 fed, 1 out of food) and reports the
// feeding to the cloud (the listener the stand-in cloud set); an empty feeder refuses. Asked for its
// status (1028), it says whether it is out of food and whether its food is stuck (seed "foodstuck").
// What else only a camera knows (handed in from its seed entry: its on/off status "devicestatus" and
// its "camera" state) it answers from, and the set commands change it: turned on or off (1052) it
// answers, reports its new status over the relay (request 1816) and to the cloud (the listener the
// stand-in cloud set); temperature and humidity (1053), a doorbell's battery (1054), GPS position
// (1015), 4G signal (1011) and SIM (1047), the Wi-Fi networks it sees (1013) and joins (1031: one it
// does not see is refused), its network (1016), the voices it holds (1017) and their add (1007),
// delete (1009), rename (1049) and choice (1048: a voice it does not hold is refused), the wake words
// it holds (1050), a video call rung (1045), asked after (1043: 0 while one is on) and hung up (1044),
// its audio, a doorbell call's result, a quick-reply voice and SOS (1030, 1033-1035). A camera
// without the state asked for does not answer. A dash cam reports its GPS position (a 3019 message)
// when live GPS starts (live event 3019 on channel 1). A firmware update (1055) it downloads, reporting
// its progress (1817), restarts on (offline, then back on the firmware, through the cloud) and reports done (1818).
// A low-power camera may sleep ("asleep" in its state) until it is asked to wake. No P2P buffer opens (no P2P link is reached), and no picture or event comes over the relay.
// A camera's own messages go over the relay as relay JSON (its id and its message): going online or offline (a change only;
// the cloud lists it so), a doorbell's press (it wakes and rings), its call button, its cell charging or not; the
// relay also carries the account's messages the cloud sends. While it plays, a camera hands the device layer
// (sdk.DeviceManager) a frame report each second (type 21, "net_check": the camera's and the server's time).
// While a phone talks over a session (its audio buffer added, until removed) the camera hands the device layer its talk
// state (2 talking, 1 ended); a setting the cloud hands it (changed by another phone) it reports over the relay (4099).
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

    /** A camera on its own hotspot: whether it answers at the address and port (the app's AP-mode sessions go there). */
    private static java.util.function.BiPredicate<String, Integer> hotspot;

    public static void setHotspot(java.util.function.BiPredicate<String, Integer> answersAt) {
        hotspot = answersAt;
    }

    /**
     * Opens a session to the camera at the relay the cloud named for it, or, without one, at the
     * relay its lookup finds for it; none for a camera that its lookup finds at no relay (offline,
     * also when it went offline after the cloud named its relay); one at the address of
     * the camera whose hotspot the phone is on.
     */
    public long AM_Tcp_Buffer_Create(TCPBufferConfig config, int flags) {
        String camera = config.getDstdeviceid();
        boolean onHotspot = hotspot != null && hotspot.test(config.getServername(), config.getPort());
        if (!onHotspot && (camera == null || camera.isEmpty() || (config.getPort() <= 0 && lookup == null) || (lookup != null && !lookup.test(camera)))) {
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
    public int AM_Tcp_Buffer_Start_Playback(long handle, boolean start, long timestamp, int channelMode, String username, String password) {
        reportFrames(handle, start);
        return answer(handle);
    }
    public int AM_Tcp_Buffer_Start_Playback_Speed(long handle, boolean start, long timestamp, int channelMode, String username, String password, int speed) { return answer(handle); }
    public int AM_Tcp_Buffer_Add_Audiobuffer(long handle, long timestamp) {
        reportTalk(handle, true);
        return answer(handle);
    }
    public int AM_Tcp_Buffer_Remove_Audiobuffer(long handle) {
        reportTalk(handle, false);
        return answer(handle);
    }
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
    /** A live event; the start of live GPS (type 3019 on channel 1) has a camera with GPS report its position. */
    public int AM_Tcp_Buffer_Attach_Live_Event(long handle, LiveEvent event, int flags) {
        if (answer(handle) == 0 && event.type == 3019 && event.channel == 1) {
            reportGps(CAMERAS.get(handle));
        }
        return answer(handle);
    }

    /** The camera's GPS message (type 3019): its position, latitude "w" and longitude "j", as the data text. */
    private static void reportGps(String deviceId) {
        JSONObject camera = deviceId == null ? null : STATES.get(deviceId);
        JSONObject gps = camera == null ? null : camera.optJSONObject("gps");
        TCPBufferCallback cb = callback;
        if (gps == null || cb == null) {
            return;
        }
        try {
            String data = new JSONObject().put("w", gps.getDouble("dimension")).put("j", gps.getDouble("longitude")).toString();
            String message = new JSONObject().put("type", 3019).put("deviceid", deviceId).put("data", data).toString();
            new Thread(() -> cb.onXmppRelayMessage(deviceId, message)).start();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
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
        answerFeederStatus(deviceId, msg);
        answerCamera(deviceId, msg);
        answerUpdate(deviceId, msg);
        return 0;
    }

    /** Whether the camera sleeps (a low-power camera whose state holds "asleep"). */
    public static boolean isAsleep(String deviceId) {
        JSONObject camera = STATES.get(deviceId);
        return camera != null && camera.optBoolean("asleep");
    }

    /** The camera is asked to wake (the cloud passes on the app's wake-up): a sleeping one wakes; false for a camera not handed in. */
    public static boolean wake(String deviceId) {
        JSONObject camera = STATES.get(deviceId);
        if (camera == null) {
            return false;
        }
        synchronized (camera) {
            camera.remove("asleep");
        }
        return true;
    }

    /** Where a camera finds the newest firmware for it (its url; null when it has it) and reports restarting: going down (url null), back on the firmware at url. */
    private static java.util.function.Function<String, String> firmwareSource;
    private static java.util.function.BiConsumer<String, String> firmwareLog;
    /** How long a camera takes to restart on new firmware. */
    private static final long RESTART_MS = 3000;

    public static void setFirmware(java.util.function.Function<String, String> source, java.util.function.BiConsumer<String, String> log) {
        firmwareSource = source;
        firmwareLog = log;
    }

    /**
     * A firmware update (sub-request 1055, the firmware's url, else the newest for it): the camera answers (-1 with none newer), downloads it
     * reporting its progress (request 1817, current of total), restarts (offline, then online on the new firmware)
     * and reports the result (request 1818, response -1073741564: updated).
     */
    private static void answerUpdate(String deviceId, String msg) {
        TCPBufferCallback cb = callback;
        try {
            JSONObject json = new JSONObject(msg);
            JSONObject firmware = json.optJSONObject("requestParams");
            java.util.function.BiConsumer<String, String> log = firmwareLog;
            if (json.optInt("subRequest") != 1055 || cb == null || log == null || !STATES.containsKey(deviceId)) {
                return;
            }
            String url = firmware != null && firmware.has("url") ? firmware.getString("url") : firmwareSource.apply(deviceId);
            String answer = new JSONObject().put("request", json.optInt("request")).put("subRequest", 1055).put("session", 0)
                    .put("response", url == null ? -1 : 0).toString();
            JSONObject camera = STATES.get(deviceId);
            new Thread(() -> {
                cb.onXmppRelayMessage(deviceId, answer);
                if (url == null) {
                    return;
                }
                try {
                    for (int done = 0; done <= 100; done += 25) {
                        Thread.sleep(300);
                        if (STATES.get(deviceId) != camera) {
                            return; // the camera was handed in again (a new cloud): this update went with the old one
                        }
                        cb.onXmppRelayMessage(deviceId, new JSONObject().put("request", 1817).put("subRequest", 0).put("session", 0)
                                .put("current", done).put("total", 100).toString());
                    }
                    log.accept(deviceId, null);
                    Thread.sleep(RESTART_MS);
                    if (STATES.get(deviceId) != camera) {
                        return;
                    }
                    log.accept(deviceId, url);
                    cb.onXmppRelayMessage(deviceId, new JSONObject().put("request", 1818).put("subRequest", 0).put("session", 0)
                            .put("response", -1073741564).toString());
                } catch (InterruptedException | JSONException e) {
                    return;
                }
            }).start();
        } catch (JSONException e) {
            return;
        }
    }

    /** Each camera's state: "status" (1 on, 0 off) and what its seed entry's "camera" holds. */
    private static final Map<String, JSONObject> STATES = new ConcurrentHashMap<>();
    private static java.util.function.BiConsumer<String, Integer> statusLog;

    /** Hands the camera its status (1 on, 0 off) and its state (JSON; null for none). */
    public static void setCamera(String deviceId, int status, String state) {
        try {
            STATES.put(deviceId, (state == null ? new JSONObject() : new JSONObject(state)).put("status", status));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The camera's state as JSON; null for a camera not handed in. */
    public static String getCamera(String deviceId) {
        JSONObject camera = STATES.get(deviceId);
        if (camera == null) {
            return null;
        }
        synchronized (camera) {
            return camera.toString();
        }
    }

    /** Where a camera reports being turned on (1) or off (0). */
    public static void setStatusLog(java.util.function.BiConsumer<String, Integer> log) {
        statusLog = log;
    }

    private static void answerCamera(String deviceId, String msg) {
        JSONObject camera = STATES.get(deviceId);
        TCPBufferCallback cb = callback;
        if (camera == null || cb == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            int subRequest = json.optInt("subRequest");
            Object params = json.opt("requestParams");
            JSONObject reply = new JSONObject().put("request", json.optInt("request")).put("subRequest", subRequest).put("session", 0);
            String report = null;
            synchronized (camera) {
                if (!answer(camera, subRequest, params, reply)) {
                    return;
                }
                if (subRequest == 1052) {
                    report = new JSONObject().put("request", 1816).put("subRequest", 0).put("session", 0)
                            .put("requestParams", camera.getInt("status")).toString();
                }
            }
            if (report != null && statusLog != null) {
                statusLog.accept(deviceId, camera.getInt("status"));
            }
            String answer = reply.toString();
            String turned = report;
            new Thread(() -> {
                cb.onXmppRelayMessage(deviceId, answer);
                if (turned != null) {
                    cb.onXmppRelayMessage(deviceId, turned);
                }
            }).start();
        } catch (JSONException e) {
            return;
        }
    }

    /** Carries out one request on the camera's state and fills the reply; false when the camera does not answer it. */
    private static boolean answer(JSONObject camera, int subRequest, Object params, JSONObject reply) throws JSONException {
        switch (subRequest) {
            case 1052:
                camera.put("status", params instanceof Number ? ((Number) params).intValue() : 1);
                return true;
            case 1053:
                return copy(camera.optJSONObject("tempHumi"), reply);
            case 1054:
                return copy(camera.optJSONObject("power"), reply);
            case 1015:
                return copy(camera.optJSONObject("gps"), reply);
            case 1011:
                if (!camera.has("signal4g")) {
                    return false;
                }
                reply.put("requestParams", new JSONObject().put("value", camera.getLong("signal4g")));
                return true;
            case 1047:
                if (!camera.has("sim")) {
                    return false;
                }
                camera.put("sim", params);
                return true;
            case 1013:
                if (!camera.has("wifiList")) {
                    return false;
                }
                reply.put("wifiList", camera.getJSONArray("wifiList"));
                return true;
            case 1031:
                return joinWifi(camera, (JSONObject) params, reply);
            case 1016:
                return netInfo(camera, reply);
            case 1017:
                if (!camera.has("voices")) {
                    return false;
                }
                reply.put("requestParams", camera.getJSONArray("voices"));
                return true;
            case 1050:
                if (!camera.has("wakeWords")) {
                    return false;
                }
                reply.put("requestParams", camera.getJSONArray("wakeWords"));
                return true;
            case 1007:
            case 1009:
            case 1049:
            case 1048:
                return changeVoices(camera, subRequest, (JSONObject) params, reply);
            case 1045:
                camera.put("call", params);
                return true;
            case 1044:
                camera.remove("call");
                return true;
            case 1043:
                reply.put("response", camera.has("call") ? 0 : 1);
                return true;
            case 1030:
                camera.put("audio", params);
                return true;
            case 1033:
                camera.put("callResult", params);
                return true;
            case 1034:
                camera.put("replyVoice", params);
                return true;
            case 1035:
                camera.put("sos", params);
                return true;
            default:
                return false;
        }
    }

    /** The fields of what the camera holds into the reply; false when it holds none. */
    private static boolean copy(JSONObject held, JSONObject reply) throws JSONException {
        if (held == null) {
            return false;
        }
        for (java.util.Iterator<String> keys = held.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reply.put(key, held.get(key));
        }
        return true;
    }

    /** Joins a network the camera sees (then the one it is on); one it does not see is refused. */
    private static boolean joinWifi(JSONObject camera, JSONObject wifi, JSONObject reply) throws JSONException {
        org.json.JSONArray networks = camera.optJSONArray("wifiList");
        if (networks == null) {
            return false;
        }
        boolean seen = false;
        for (int i = 0; i < networks.length(); i++) {
            seen |= networks.getJSONObject(i).optString("ssid").equals(wifi == null ? null : wifi.optString("ssid"));
        }
        for (int i = 0; seen && i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            network.put("connected", network.optString("ssid").equals(wifi.optString("ssid")));
        }
        reply.put("response", seen ? 0 : -1);
        return true;
    }

    /** The camera's network: the Wi-Fi it is on, else its 4G link. */
    private static boolean netInfo(JSONObject camera, JSONObject reply) throws JSONException {
        org.json.JSONArray networks = camera.optJSONArray("wifiList");
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            if (network.optBoolean("connected")) {
                reply.put("type", "wifi").put("ssid", network.optString("ssid")).put("signal", network.optInt("signal"));
                return true;
            }
        }
        if (camera.has("signal4g")) {
            reply.put("type", "4g").put("signal", camera.getInt("signal4g"));
            return true;
        }
        return false;
    }

    /** Adds, deletes, renames or chooses one of the voices the camera holds (by id); one it does not hold is refused. */
    private static boolean changeVoices(JSONObject camera, int subRequest, JSONObject voice, JSONObject reply) throws JSONException {
        org.json.JSONArray voices = camera.optJSONArray("voices");
        if (voices == null || voice == null) {
            return false;
        }
        if (subRequest == 1007) {
            voices.put(new JSONObject(voice.toString()));
            return true;
        }
        int found = -1;
        for (int i = 0; i < voices.length(); i++) {
            if (voices.getJSONObject(i).optString("id").equals(voice.optString("id"))) {
                found = i;
            }
        }
        if (found < 0) {
            reply.put("response", -1);
        } else if (subRequest == 1009) {
            voices.remove(found);
        } else if (subRequest == 1049) {
            voices.getJSONObject(found).put("name", voice.optString("name"));
        } else {
            for (int i = 0; i < voices.length(); i++) {
                voices.getJSONObject(i).put("selected", i == found);
            }
        }
        return true;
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
                } else if (subRequest != 1024 && subRequest != 1022) {
                    return;
                }
                reply = new JSONObject(card.toString());
            }
            if (subRequest == 1022) {
                reply = new JSONObject().put("requestParams", new org.json.JSONArray().put(reply));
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

    /** The pet feeders whose food is stuck (their seed entry's "feeder" has "foodstuck" 1). */
    private static final java.util.Set<String> STUCK = ConcurrentHashMap.newKeySet();

    public static void setFoodStuck(String deviceId, boolean stuck) {
        if (stuck) {
            STUCK.add(deviceId);
        } else {
            STUCK.remove(deviceId);
        }
    }

    /** A feeder's status (sub-request 1028): "foodlack" 1 when it holds no food, "foodstuck" 1 when its food is stuck. */
    private static void answerFeederStatus(String deviceId, String msg) {
        int[] food = FEEDERS.get(deviceId);
        TCPBufferCallback cb = callback;
        try {
            JSONObject json = new JSONObject(msg);
            if (food == null || cb == null || json.optInt("subRequest") != 1028) {
                return;
            }
            int lack;
            synchronized (food) {
                lack = food[0] <= 0 ? 1 : 0;
            }
            String answer = new JSONObject().put("request", json.optInt("request")).put("subRequest", 1028).put("session", 0)
                    .put("foodlack", lack).put("foodstuck", STUCK.contains(deviceId) ? 1 : 0).toString();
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

    // ---- a camera's own messages ----

    /** Where a camera reports going online (true) or offline: the cloud lists it so and gives its relay (JSON), null for one it does not hold. */
    private static java.util.function.BiFunction<String, Boolean, String> onlineLog;

    public static void setOnlineLog(java.util.function.BiFunction<String, Boolean, String> log) {
        onlineLog = log;
    }

    /** The camera goes online or offline; a change reaches the cloud and the app ("online"/"offline", with its relay). */
    public static void setOnline(String deviceId, boolean online) {
        if (lookup == null || onlineLog == null || lookup.test(deviceId) == online) {
            return;
        }
        String relay = onlineLog.apply(deviceId, online);
        try {
            JSONObject at = relay == null ? null : new JSONObject(relay);
            if (at != null) {
                report(deviceId, new JSONObject().put("action", online ? "online" : "offline")
                        .put("ip", at.optString("publicIp")).put("port", at.optInt("downloadPort")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A doorbell's button pressed: it wakes ("app_wakeup") and rings ("doorbell_active"). */
    public static void ring(String deviceId) {
        try {
            report(deviceId, new JSONObject().put("action", "app_wakeup"));
            report(deviceId, new JSONObject().put("action", "doorbell_active"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The camera's call button pressed ("cam_call"). */
    public static void call(String deviceId) {
        try {
            report(deviceId, new JSONObject().put("action", "cam_call"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A battery camera's cell starts or stops charging ("cell_on"/"cell_off" with its percent); a change only. */
    public static void setCharging(String deviceId, boolean charging) {
        JSONObject camera = STATES.get(deviceId);
        JSONObject power = camera == null ? null : camera.optJSONObject("power");
        if (power == null) {
            return;
        }
        try {
            synchronized (camera) {
                if (power.optBoolean("charging") == charging) {
                    return;
                }
                power.put("charging", charging);
            }
            report(deviceId, new JSONObject().put("action", charging ? "cell_on" : "cell_off")
                    .put("extraInfo", new JSONObject().put("val", power.optInt("percent", -1))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A message of the account's (password changed, account removed) that the cloud sends the signed-in app over the relay. */
    public static void accountMessage(String message) {
        TCPBufferCallback cb = callback;
        if (cb == null) {
            return;
        }
        try {
            String relay = new JSONObject().put("relayxmppmsg", message).toString();
            new Thread(() -> cb.onXmppRelayMessage("", relay)).start();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A camera's message over the relay: its id and its message with its id and time. */
    private static void report(String deviceId, JSONObject message) throws JSONException {
        TCPBufferCallback cb = callback;
        if (cb == null || !STATES.containsKey(deviceId)) {
            return;
        }
        message.put("deviceid", deviceId).put("timestamp", String.valueOf(System.currentTimeMillis()));
        String relay = new JSONObject().put("deviceid", deviceId).put("relayxmppmsg", message.toString()).toString();
        new Thread(() -> cb.onXmppRelayMessage(deviceId, relay)).start();
    }

    /** The handles playing now. */
    private static final java.util.Set<Long> PLAYING = ConcurrentHashMap.newKeySet();

    /** While the session plays, the camera hands the device layer a frame report each second. */
    private static void reportFrames(long handle, boolean start) {
        String deviceId = CAMERAS.get(handle);
        if (!start || deviceId == null) {
            PLAYING.remove(handle);
            return;
        }
        if (!PLAYING.add(handle)) {
            return;
        }
        Thread frames = new Thread(() -> {
            while (PLAYING.contains(handle) && OPEN.contains(handle)) {
                long now = System.currentTimeMillis();
                try {
                    String report = new JSONObject().put("tag", "net_check").put("camera", now).put("server", now).put("cId", "2").toString();
                    String msg = new JSONObject().put("channelno", 0).put("deviceid", deviceId).put("msg", report).toString();
                    sdk.DeviceManager.getInstance().onMessage(21, 0, msg, new byte[0]);
                    Thread.sleep(1000);
                } catch (JSONException | InterruptedException e) {
                    return;
                }
            }
            PLAYING.remove(handle);
        }, "stand-in camera frames");
        frames.setDaemon(true);
        frames.start();
    }

    /** The handles a phone talks over now. */
    private static final java.util.Set<Long> TALKING = ConcurrentHashMap.newKeySet();

    /** The phone starts or stops talking over the session: the camera hands the device layer its talk state (2 talking, 1 ended), a change only. */
    private static void reportTalk(long handle, boolean talking) {
        String deviceId = CAMERAS.get(handle);
        if (deviceId == null || !OPEN.contains(handle) || !(talking ? TALKING.add(handle) : TALKING.remove(handle))) {
            return;
        }
        sdk.DeviceManager.getInstance().onAudioTalkStatusChanged(deviceId, talking ? 2 : 1);
    }

    /** A setting the cloud hands the camera (changed elsewhere, e.g. its video quality, sub-request 505): it reports the change over the relay (request 4099, the sub-request and {"value": value}). */
    public static void settingChanged(String deviceId, int subRequest, int value) {
        TCPBufferCallback cb = callback;
        if (cb == null || !STATES.containsKey(deviceId)) {
            return;
        }
        try {
            String report = new JSONObject().put("request", 4099).put("subRequest", subRequest).put("session", 0)
                    .put("requestParams", new JSONObject().put("value", value)).toString();
            new Thread(() -> cb.onXmppRelayMessage(deviceId, report)).start();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
