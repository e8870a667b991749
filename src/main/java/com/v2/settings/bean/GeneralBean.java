/*
 * Holds the general section with fields named exactly as the profile's keys, snake_case and
 * camelCase alike, since nothing maps them otherwise. Renaming a field breaks its mapping. Nearly
 * every entry is a SupportValue whose type argument sets the value's Java type. A few use their
 * own classes: the digital fence, the stream config, three-lens focus, feeding schedules, preset
 * coordinates and the nested SIM and SD-card groups.
 */
package com.v2.settings.bean;

/** The general section of a settings profile. */
public class GeneralBean {
    /** The picture focus: supportKey "realMax|showMax|progressMax", value the shown scale. */
    public SupportValue<Float> picFocus;
    public SupportValue<String> light;
    public SupportValue<String> dvc_siren;
    /**
     * The channel count is numeric, while the channel name is text.
     */
    public SupportValue<Integer> dvc_channel_num;
    public SupportValue<String> dvc_channel_name;
    public SupportValue<String> autoTracking;
    public SupportValue<String> peopleDetectionCam;
    public SupportValue<String> motionDetectStatus;
    public SupportValue<String> nightVision;
    public SupportValue<String> dvc_remotectl;
    public SupportValue<String> dvc_fwdtc;
    public SupportValue<String> dvc_tempHumi;
    public SupportValue<String> dvc_gb_name;
    public SupportValue<String> dvc_tempdtc;
    /** The temperature unit (1 Celsius, 2 Fahrenheit) and the bounds the camera reports against. */
    public SupportValue<Integer> dvc_tempType;
    /**
     * Temperature and humidity bounds are Float so fractional thresholds are kept, where the unit
     * is Integer.
     */
    public SupportValue<Float> dvc_highTemp;
    public SupportValue<Float> dvc_lowTemp;
    public SupportValue<Float> dvc_highHumi;
    public SupportValue<Float> dvc_lowHumi;
    public SupportValue<Integer> cameraFocus;
    public SupportValue<Float> dvc_BCZoom;
    public SupportValue<Integer> dvc_gbmultiview;
    public CameraThreeFocus cameraThreeFocus;
    public SupportValue<String> dvc_max_min_resolution;
    public SupportValue<String> dvc_max_min_resolution_more;
    public SupportValue<Integer> dvc_zoom_max_multiple;
    public SupportValue<Integer> dvc_color;
    public SupportValue<Integer> nightVisionModel2;
    public SupportValue<Integer> fullColorNightVisionModel;
    public SupportValue<Integer> dvc_flatfcrec;
    public SupportValue<Integer> dvc_imagemod;
    public SupportValue<Integer> dvc_appscene;
    public SupportValue<Integer> dvc_perfmode;
    /**
     * With Object as the type argument the value stays untyped, so a reader must check its runtime
     * type before casting.
     */
    public SupportValue<Object> realtimeDevStatus;
    public SupportValue<Object> sdSpeedPlayback;
    public SupportValue<Object> dvc_bkgdpic;
    public SupportValue<Object> dvc_sospandr;
    public SupportValue<Object> dvc_aliveupload;
    public SupportValue<Object> noPtzPreset;
    public SupportValue<Object> dvc_preset_max_num;
    public SupportValue<Object> dvb_ptzsnpt;
    /** SD-card playback: supported above 0. */
    public SupportValue<Object> dvb_sdsptr;
    public SupportValue<Object> dvc_ptz;
    public SupportValue<Object> dvc_interAccord872;
    public SupportValue<Object> status;
    public SupportValue<Object> dvc_wakeup;
    public SupportValue<Object> needKeepLive;
    public SupportValue<Object> dvc_var_focal;
    public SupportValue<Object> lightFeature;
    public SupportValue<Object> dvc_scrsavctlarg;
    public SupportValue<Object> dvc_sceresol;
    public SupportValue<Object> manualfeed;
    public SupportValue<Object> dvc_gbmltmrg;
    public SupportValue<Object> dvc_sdmkevent;
    public SupportValue<Object> dvc_hdv3;
    public SupportValue<Object> newHDVideo;
    public SupportValue<Object> dvc_simsp_self;
    public SupportValue<Object> dvc_vcinter;
    public SupportValue<Object> dvc_alarmctl;
    /**
     * These two are plain model objects, not SupportValue wrappers.
     */
    public com.v2.clhttpclient.api.model.DigitalFencePoints dvc_gb_railposi;
    public com.v2.clhttpclient.api.model.StreamConfig deviceStreamConfig;
    public SupportValue<Object> dvc_scebst;
    public SupportValue<Object> dvc_gblzoom;
    public SupportValue<Object> dvc_gbalrml;
    public SupportValue<Object> dvc_scvcdtc;
    public FeedingSchedulesV2 feedingSchedules_v2;
    public SupportValue<Object> dvc_BRL;
    public SupportValue<Object> dvc_BRLSD;
    public SupportValue<Object> dvc_autoCruise;
    public SupportValue<Object> dvc_hdv3t;
    public SupportValue<Object> dvc_sdmkevtcld;
    public SupportValue<Object> dvc_sds;
    public SupportValue<Object> dvc_binocularZoom;
    public SupportValue<Object> dvc_vehicledetn;
    public SupportValue<Object> dvc_crydetn;
    public SupportValue<Object> dvc_falldetn;
    public SupportValue<Object> dvc_petdetn;
    public SupportValue<Object> dvc_pkgdetn;
    public SupportValue<String> dvc_smkdtc;
    /**
     * Each SIM slot has its own group. Either may be absent, for example on a single-SIM camera.
     */
    public SimCard dvc_sim1;
    public SimCard dvc_sim2;
    public SdCard sdCard;

    /** One SIM slot: whether it is on, the card type and its ICCID. */
    public static class SimCard {
        public SupportValue<String> status;
        public SupportValue<String> type;
        public SupportValue<String> iccid;
    }

    /** The SD card section: its recording model. */
    public static class SdCard {
        /** Nonzero: the camera has the newer SD-card functions. */
        public int support;
        public SupportValue<String> recordModel;
    }
    /**
     * Declared after the nested classes, yet it belongs to GeneralBean, not SdCard.
     */
    public PresetCoordinates presetCoordinates;
    public SupportValue<Object> ntf_52;
    public SupportValue<Object> ntf_57;
    public SupportValue<Object> forceDestroyAlert;
    public SupportValue<Object> dvc_sostay;
    /**
     * Like the other Object-typed flags, its value is left for the reader to interpret.
     */
    public SupportValue<Object> dvc_onetcall;
    public SupportValue<Object> dvc_gb_railswitch;
}
