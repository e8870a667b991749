// Stand-in for the relay library's JNI wrapper (native libtcpbuffer, not in the tree): a camera
// device is not rebuilt. A session opens (a handle) to a camera at the relay server the cloud
// named for it (a relay port and the camera's id in the config: the cloud lists the camera
// online); a camera the cloud gives no relay (offline) gets no session (handle 0). Every call on
// an open handle answers success (0) and carries nothing; calls on handle 0 fail (-1). No P2P
// buffer opens (no P2P link is reached), and no picture or event comes over the relay.
package com.arcsoft.fullrelayjni;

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
    private static final java.util.concurrent.atomic.AtomicLong NEXT = new java.util.concurrent.atomic.AtomicLong(1000);

    /** Opens a session to the camera at the relay the cloud named for it; none without one. */
    public long AM_Tcp_Buffer_Create(TCPBufferConfig config, int flags) {
        if (config.getPort() <= 0 || config.getDstdeviceid() == null || config.getDstdeviceid().isEmpty()) {
            return 0;
        }
        long handle = NEXT.incrementAndGet();
        OPEN.add(handle);
        return handle;
    }

    private static int answer(long handle) {
        return OPEN.contains(handle) ? 0 : -1;
    }

    public int AM_Tcp_Buffer_Destroy(long handle) { return OPEN.remove(handle) ? 0 : -1; }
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
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String channel, int type, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out, String uuid) { return answer(handle); }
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
                                               boolean raw, int rawLength, String extra, String reqId, int channelType) { return answer(handle); }
    public int AM_Tcp_Buffer_Send_Client_Cmd(long handle, int requestId, int msgReceived, int flags, String msg, int sessionId, String extra, int extraLength, String unifiedId) { return answer(handle); }

    /** Opens the buffer of a P2P link: without a P2P link to a camera, no handle. */
    public long AM_P2P_Buffer_Init(long p2pHandle, int flags) { return 0; }
    public int AM_P2P_Buffer_Uninit(long handle) { return -1; }
    public int AM_P2P_Buffer_Add_AudioBuffer(long handle, long timestamp, String channel) { return -1; }
    public int AM_P2P_Buffer_Remove_AudioBuffer(long handle) { return -1; }
}
