/*
 * Builds the event log's messages. A MapFieldEntry is one key/value pair, and a DeviceAction is an
 * action type with a list of such pairs. Each is made through its Builder, and toString gives the
 * text ProtoLogManager writes to the log.
 */
package com.v2.clsdk.elk;

import java.util.ArrayList;
import java.util.List;

/** The log messages of the SDK's event log: a device action with its key/value properties. */
public class RelayServerMessage {
    public static class MapFieldEntry {
        private final String key;
        private final String value;

        MapFieldEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public String toString() {
            // Prints as key=value, for example "a=b"; an unset field prints as null.
            return key + "=" + value;
        }

        public static class Builder {
            private String key;
            private String value;

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setValue(String value) {
                this.value = value;
                return this;
            }

            public MapFieldEntry build() {
                // Nothing is checked, so an unset key or value is stored as null.
                return new MapFieldEntry(key, value);
            }
        }
    }

    public static class DeviceAction {
        public enum ACTIONTYPE { APP_OPEN }

        private final ACTIONTYPE actiontype;
        private final List<MapFieldEntry> properties;

        DeviceAction(ACTIONTYPE actiontype, List<MapFieldEntry> properties) {
            this.actiontype = actiontype;
            this.properties = properties;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public String toString() {
            // The list prints in its own bracketed form, for example "APP_OPEN [a=b, c=d]".
            return actiontype + " " + properties;
        }

        public static class Builder {
            private ACTIONTYPE actiontype;
            private final List<MapFieldEntry> properties = new ArrayList<>();

            public Builder setActiontype(ACTIONTYPE actiontype) {
                this.actiontype = actiontype;
                return this;
            }

            public Builder addProperties(MapFieldEntry entry) {
                properties.add(entry);
                return this;
            }

            public DeviceAction build() {
                // The builder's own list is passed, not a copy, so entries added to this builder
                // after build() also appear in actions already built from it.
                return new DeviceAction(actiontype, properties);
            }
        }
    }
}
