/*
 * Holds one schedule entry as three public primitive fields.
 */
package com.v2.settings.bean;

public class FeedingScheduleValue {
    public int feedingCopies;
    public long startTime;
    public int week;

    @Override
    public String toString() {
        return "FeedingScheduleValue{" +
                "feedingCopies=" + feedingCopies +
                ", startTime=" + startTime +
                ", week=" + week +
                '}';
    }

    @Override
    public FeedingScheduleValue clone() {
        FeedingScheduleValue tValue = new FeedingScheduleValue();
        tValue.feedingCopies = feedingCopies;
        tValue.startTime = startTime;
        tValue.week = week;
        return tValue;
    }
}
