/*
 * Carries the general settings in two mappings. Fields with @Element are read from the XML profile
 * by element name; non-strict parsing skips unknown elements, and required=false leaves a missing
 * one null. @SerializedName gives the snake_case JSON name for fields whose Java name differs.
 * Other fields keep their own name as the JSON key.
 */
package com.v2.settings.bean;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The general block of a camera's current setting: its SDK version, motion tracking, auto cruise and a pet feeder's feeding
 * and alerts; in the V1 profile's XML, the settings the settings page saves.
 */
@Root(name = "general", strict = false)
public class General {
    public SupportValue<String> sdkVersion;
    public MotionTrack motionTrack;
    public DeviceAutoCruise dvcAutoCruise;
    /**
     * Feeding limits, feeding-voice length and voice-alarm arguments are wrapped with their
     * support flag.
     */
    public SupportArgs<PetFeederFeedingArgs> feeding;
    public SupportArgs<PetFeederFeedingVoiceArgs> feedingVoice;
    public SupportArgs<VoiceAlarmArgs> voiceAlarmArgs;
    /**
     * The four pet-feeder alerts are each a switch with support.
     */
    public SupportSwitch foodLackAlert;
    public SupportSwitch foodStuckAlert;
    public SupportSwitch manualFeedingAlert;
    public SupportSwitch scheduleFeedingAlert;
    /**
     * Here the element name equals the field name, so XML and JSON use the same key.
     */
    @Element(name = "timeZone", required = false)
    public BaseStringValueObject timeZone;
    @Element(name = "title", required = false)
    public BaseStringValueObject title;
    @Element(name = "viewTimeline", required = false)
    public BaseIntValueObject viewTimeline;
    @Element(name = "status", required = false)
    public BaseStringValueObject status;
    @Element(name = "playIdle", required = false)
    public BaseIntValueObject playIdle;
    @Element(name = "gunBallDetection", required = false)
    public BaseStringValueObject gunBallDetection;
    @Element(name = "timeWatermark", required = false)
    public BaseStringValueObject timeWatermark;
    @Element(name = "lightControl", required = false)
    public BaseStringValueObject lightControl;
    @Element(name = "drivingRecorderOSDSwitch", required = false)
    public BaseStringValueObject drivingRecorderOSDSwitch;
    @Element(name = "autoTracking", required = false)
    public BaseStringValueObject autoTracking;
    @Element(name = "fullColorNightVisionModel", required = false)
    public BaseIntValueObject fullColorNightVisionModel;
    @Element(name = "nightVisionModel2", required = false)
    public BaseIntValueObject nightVisionModel2;
    /**
     * Both annotations name dvc_perfmode, so XML and JSON agree despite the camelCase field. The
     * type is BaseIntValueObject, not DvcPerfmode, so the parsed object's path is the null its
     * no-argument constructor sets.
     */
    @Element(name = "dvc_perfmode", required = false)
    @SerializedName("dvc_perfmode")
    public BaseIntValueObject dvcPerfmode;
    @Element(name = "nightVision", required = false)
    public BaseStringValueObject nightVision;
    @Element(name = "peopleDetectionCam", required = false)
    public BaseStringValueObject peopleDetectionCam;
    @Element(name = "motionDetectStatus", required = false)
    public BaseStringValueObject motionDetectStatus;
    @Element(name = "dvc_tempHumi", required = false)
    @SerializedName("dvc_tempHumi")
    public BaseStringValueObject dvcTempHumi;
    @Element(name = "dvc_tempType", required = false)
    @SerializedName("dvc_tempType")
    public BaseIntValueObject dvcTempType;
    /**
     * Humidity and temperature bounds are Float objects, so fractional limits survive and an
     * absent bound stays null, not zero.
     */
    @Element(name = "dvc_lowHumi", required = false)
    @SerializedName("dvc_lowHumi")
    public BaseFloatValueObject dvcLowHumi;
    @Element(name = "dvc_highHumi", required = false)
    @SerializedName("dvc_highHumi")
    public BaseFloatValueObject dvcHighHumi;
    @Element(name = "dvc_lowTemp", required = false)
    @SerializedName("dvc_lowTemp")
    public BaseFloatValueObject dvcLowTemp;
    @Element(name = "dvc_highTemp", required = false)
    @SerializedName("dvc_highTemp")
    public BaseFloatValueObject dvcHighTemp;
    @Element(name = "dvc_siren", required = false)
    @SerializedName("dvc_siren")
    public BaseStringValueObject dvcSiren;
    @Element(name = "dvc_color", required = false)
    @SerializedName("dvc_color")
    public BaseIntValueObject dvcColor;
    /**
     * The Java name keeps capitals, but both mappings use the lower-case dvc_fwdtc.
     */
    @Element(name = "dvc_fwdtc", required = false)
    @SerializedName("dvc_fwdtc")
    public BaseStringValueObject dvcFWDTC;
    @Element(name = "dvc_tempdtc", required = false)
    @SerializedName("dvc_tempdtc")
    public BaseStringValueObject dvcTempDTC;
    @Element(name = "dvc_flatfcrec", required = false)
    @SerializedName("dvc_flatfcrec")
    public BaseIntValueObject dvcFlatfcrec;
    @Element(name = "dvc_remotectl", required = false)
    @SerializedName("dvc_remotectl")
    public BaseStringValueObject dvcRemoteCTL;
    /**
     * Same pattern as the fields above: XML and JSON share the snake_case name.
     */
    @Element(name = "dvc_gb_name", required = false)
    @SerializedName("dvc_gb_name")
    public BaseStringValueObject dvcGbName;
}
