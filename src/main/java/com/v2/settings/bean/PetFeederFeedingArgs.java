package com.v2.settings.bean;

/** A pet feeder's manual-feed limits: servings from minimum to maximum, the default, and grams per serving. */
public class PetFeederFeedingArgs {
    public int minimum;
    public int maximum;
    public int defaultNum;
    public int weight;
}
