/*
 * Defines the callbacks a camera observer receives. Online and offline callbacks report status
 * changes for a device id and name. General messages are identified by a CameraEvent constant,
 * with details in a string-to-string map.
 */
package device;

import java.util.Map;

public interface CameraListener {
    /**
     * Lists every kind of message onCameraMessage can deliver, since that callback takes this
     * type.
     */
    enum CameraEvent {
        AddNewCamera,
        AddNewCameraError,
        ChangePassword,
        DeleteCamera,
        ServiceExpired,
        ServiceUpgraded,
        Setting,
        CameraNotification,
        CameraMessage,
        Customized,
        BatteryMode,
        DownloadProgress,
        UpdatingCamera,
        MechanicalShutter,
        RemoveAccount,
        RingCall,
        IotDeviceOperation,
        P2PError,
        P2PLoginError,
        BatteryStatusNotify,
        Net4GStatusNotify,
        TemperHumiNotify,
        DoorbellActive,
        DoorbellPIR,
        DoorbellWakeup,
        AbnormalLogin,
        ConnectionState,
        DoorbellSleepOn,
        //电池进入
        CellOn,
        //电池退出
        CellOff,
        //电池电量低
        CellLow,
        //电池已经充满
        CellFull,
        //太阳能进入
        SunOn,
        //太阳能退出
        SunOff,
        Wifi,
        /**
         * Still declared, so code that names it compiles, but marked deprecated.
         */
        @Deprecated
        DoorbellSleepOff,
        TokenInvalid,
        NVRPlaybackOffline,

        UserSetSecurityModeId,
        LightStatus,
        AbnormalMovie,
        //遗留物
        Remnant,
        Take,
        //入侵
        Intrusion,
        //口罩检测类型
        MaskDetection,
        //安全帽检测
        HelmetDetection,
        FloatingObjectDetection,
        //水位检测
        WaterLevelDetection,
        //越界
        CrossLine,
        VideoAnomaly,
        //徘徊
        Linger,
        ManualVA,
        FaceMessage,
        userInfoUpdate,
        userDelete,
        smbChangePwd,
        userExpire,
        multiTerminalLimit,
        //待整改
        retailWaitRectification,
        //待响应
        retailWaitAccept,
        retailVideoTask,
        actionCamCall,
        dashcamMessage,
        peopleDetection,
        dashcamGPS,
        yunquTeasingPetsNotify,
        yunquCallPetsNotify,
        switch4gCardResult,
        doorbellCall,
        oneClickCallV2,
        videoCall,
        Xmpp4353Msg
    }

    /**
     * source is declared as Object, so a listener must cast it before using anything specific to
     * it.
     */
    void onCameraMessage(CameraEvent cameraEvent, Object source, Map<String, String> param);

    /**
     * The online and offline callbacks share one shape: device id, device name and the object that
     * reported the change.
     */
    void onCameraOnline(String eseeId, String deviceName, Object source);

    void onCameraOffline(String eseeId, String deviceName, Object source);
}
