package com.v2.clhttpclient.api.model;

/** How often the start-page ad may show: per day, and how often it has shown on the current day. */
public class BootStrapShowRuleInfo {
    private String id;
    private String currentShowDay;
    private int dailyDisplay;
    private int currentShowTimes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCurrentShowDay() { return currentShowDay; }
    public void setCurrentShowDay(String currentShowDay) { this.currentShowDay = currentShowDay; }
    public int getDailyDisplay() { return dailyDisplay; }
    public void setDailyDisplay(int dailyDisplay) { this.dailyDisplay = dailyDisplay; }
    public int getCurrentShowTimes() { return currentShowTimes; }
    public void setCurrentShowTimes(int currentShowTimes) { this.currentShowTimes = currentShowTimes; }
}
