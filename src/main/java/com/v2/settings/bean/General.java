package com.v2.settings.bean;

/** The general block of a camera's current setting: its SDK version, motion tracking, auto cruise and a pet feeder's feeding and alerts. */
public class General {
    public SupportValue<String> sdkVersion;
    public MotionTrack motionTrack;
    public DeviceAutoCruise dvcAutoCruise;
    public SupportArgs<PetFeederFeedingArgs> feeding;
    public SupportArgs<PetFeederFeedingVoiceArgs> feedingVoice;
    public SupportArgs<VoiceAlarmArgs> voiceAlarmArgs;
    public SupportSwitch foodLackAlert;
    public SupportSwitch foodStuckAlert;
    public SupportSwitch manualFeedingAlert;
    public SupportSwitch scheduleFeedingAlert;
}
