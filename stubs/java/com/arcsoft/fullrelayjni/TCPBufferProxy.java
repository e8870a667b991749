// Stand-in for the relay library's JNI wrapper (native libtcpbuffer, not in the tree). No camera
// or relay is reachable from this machine: the library starts, but no session, P2P buffer or
// stream opens (handle 0), so the sessions stay offline and every call on a handle fails (-1).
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

    /** Opens a relay session to the configured server: none is reachable, so no handle. */
    public long AM_Tcp_Buffer_Create(TCPBufferConfig config, int flags) {
        return 0;
    }

    public int AM_Tcp_Buffer_Destroy(long handle) { return -1; }
    public int AM_Tcp_Buffer_Set_Callback(long handle, boolean enabled) { return -1; }
    public int AM_Tcp_Buffer_Start_Playback(long handle, boolean start, long timestamp, int channelMode, String username, String password) { return -1; }
    public int AM_Tcp_Buffer_Start_Playback_Speed(long handle, boolean start, long timestamp, int channelMode, String username, String password, int speed) { return -1; }
    public int AM_Tcp_Buffer_Add_Audiobuffer(long handle, long timestamp) { return -1; }
    public int AM_Tcp_Buffer_Remove_Audiobuffer(long handle) { return -1; }
    public int AM_Tcp_Buffer_Create_MediaStream(long handle, TCPBufferMedia media, long timestamp) { return -1; }
    public int AM_Tcp_Buffer_Destroy_MediaStream(long handle) { return -1; }
    public int AM_Tcp_Buffer_Send_MediaStream(long handle, int type, long timestamp, byte[] buffer) { return -1; }
    public int AM_Tcp_Buffer_Relase_Thumbnail(long handle, byte[] buffer) { return -1; }
    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int quality, int channel, String option, String peerId) { return null; }
    public byte[] AM_Tcp_Buffer_Get_Water_Mark_Picture(long handle, Option option) { return null; }
    public int AM_Tcp_Buffer_Pre_Setup_P2P_Channel(long handle, String token) { return -1; }
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String channel, int type, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out, String uuid) { return -1; }
    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String channel, boolean sdcard, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out, String uuid) { return -1; }
    public Event AM_Tcp_Buffer_get_event_list(long handle, int channelNo, long msgType, long timestamp, int param, Option option) { return new Event(); }
    public int AM_Tcp_Buffer_Attach_Live_Event(long handle, LiveEvent event, int flags) { return -1; }
    public int AM_Tcp_Buffer_Query_SDCardInfo(long handle, SDCardInfo.SDCardUsage usage, String option, String uuid) { return -1; }
    public int AM_Tcp_Buffer_Stop_SDCard_Query(long handle) { return -1; }
    public int AM_Tcp_Buffer_Update_APMode_Param(long handle, APModeParam param) { return -1; }
    public int AM_Tcp_Buffer_Update_Lan_Address(long handle, String ip, int port) { return -1; }
    public int AM_Tcp_Buffer_Update_Relay_Address(long handle, String ip, int port) { return -1; }
    public long AM_Tcp_Buffer_Get_IPCameTime(long handle) { return -1; }
    public int AM_Tcp_Buffer_Get_Current_Chn_Mode(long handle) { return -1; }
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String deviceId, String msg, boolean relay, int timeout, boolean needResponse, int sessionId, int seq,
                                               boolean raw, int rawLength, String extra, String reqId, int channelType) { return -1; }
    public int AM_Tcp_Buffer_Send_Client_Cmd(long handle, int requestId, int msgReceived, int flags, String msg, int sessionId, String extra, int extraLength, String unifiedId) { return -1; }

    /** Opens the buffer of a P2P link: without a P2P link to a camera, no handle. */
    public long AM_P2P_Buffer_Init(long p2pHandle, int flags) { return 0; }
    public int AM_P2P_Buffer_Uninit(long handle) { return -1; }
    public int AM_P2P_Buffer_Add_AudioBuffer(long handle, long timestamp, String channel) { return -1; }
    public int AM_P2P_Buffer_Remove_AudioBuffer(long handle) { return -1; }
}
