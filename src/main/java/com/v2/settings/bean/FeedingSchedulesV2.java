/*
 * Groups schedule entries with support values and makes deep copies that can be edited apart from
 * the original.
 */
package com.v2.settings.bean;

import java.util.ArrayList;
import java.util.List;

public class FeedingSchedulesV2 {
    public List<FeedingScheduleValue> schedules = new ArrayList<>();
    public int support;
    public String supportKey;

    @Override
    public String toString() {
        return "FeedingSchedulesV2{" +
                "support=" + support +
                ", supportKey='" + supportKey + '\'' +
                ", schedules=" + schedules +
                '}';
    }

    @Override
    public FeedingSchedulesV2 clone() {
        FeedingSchedulesV2 tValue = new FeedingSchedulesV2();
        tValue.support = support;
        tValue.supportKey = supportKey;
        // A null list is not carried over: the copy keeps the empty list its field initializer
        // made; each entry is cloned so edits to either side stay separate.
        if (null != schedules) {
            tValue.schedules = new ArrayList<>();
            for (FeedingScheduleValue scheduleValue : schedules) {
                tValue.schedules.add(scheduleValue.clone());
            }
        }
        return tValue;
    }
}
