package com.v2.clsdk.model;

/**
 * The chip solution a camera reports in its device-list field dvbHWSP; the player decodes streams
 * of a known hardware solution in hardware.
 */
public enum HardwareSolutionEnum {
    Unknown(false),
    QuanZhi872(true);

    private final boolean hardwareMode;

    HardwareSolutionEnum(boolean hardwareMode) {
        this.hardwareMode = hardwareMode;
    }

    public boolean isHardwareMode() {
        return hardwareMode;
    }

    /** The solution named by the device's value (any letter case); Unknown for others and none. */
    public static HardwareSolutionEnum getHardwareSolutionEnum(String value) {
        for (HardwareSolutionEnum solution : values()) {
            if (solution.name().equalsIgnoreCase(value)) {
                return solution;
            }
        }
        return Unknown;
    }
}
