/*
 * A plain holder whose private fields Gson writes under their own names, so renaming a field
 * changes the uploaded JSON key. Only eventId can be read back; the other fields are set and left
 * for serialisation.
 */
package com.arcsoft.closeli.fulllink.model;

/**
 * One full-link event log as it is uploaded (serialised with Gson): the fields every event shares,
 * filled by CLGPManager.getEventMsg, plus module, event name, type and properties.
 */
public class CLGPBaseMessage {
    private String eventId;
    /**
     * userId and time are primitives, so an unset one is still written as 0, while Gson's default
     * null handling leaves out an unset String.
     */
    private long userId;
    private String appAccount;
    private String appMac;
    private String appVersion;
    private String os;
    private String osVersion;
    private String version;
    private String pk;
    private String network;
    private String bundleId;
    private long time;
    private String module;
    private String eventType;
    private String eventName;
    /**
     * Declared as Object so that any property class fits; Gson writes it by its runtime type, so a
     * subclass's own fields are included.
     */
    private Object properties;

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setUserId(long userId) { this.userId = userId; }
    public void setAppAccount(String appAccount) { this.appAccount = appAccount; }
    public void setAppMac(String appMac) { this.appMac = appMac; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setOs(String os) { this.os = os; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setVersion(String version) { this.version = version; }
    public void setPk(String pk) { this.pk = pk; }
    public void setNetwork(String network) { this.network = network; }
    public void setBundleId(String bundleId) { this.bundleId = bundleId; }
    public void setTime(long time) { this.time = time; }
    public void setModule(String module) { this.module = module; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public void setProperties(Object properties) { this.properties = properties; }
}
