package com.v2.settings.bean;

/** How long a pet feeder's feeding voice may be, in seconds. */
public class PetFeederFeedingVoiceArgs {
    public int seconds;
}
