package com.arcsoft.closeli.update;

/** The app-update check; the debug ini (Server/DisabledUpdate=1) can switch it off. */
public class UpdateManager {
    private static boolean sCheckDisabled;

    public static void setCheckDisabledUpdating() {
        sCheckDisabled = true;
    }
}
