package util;

import com.v2.clsdk.common.Logger;

/** Loads a native library by name ("tcpbuffer", "ssl.so", "libssl.so" name the same one). */
public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    /** False, with the reason in the log, when the library is not on this device. */
    public static boolean loadLibrary(String name) {
        String lib = name.endsWith(".so") ? name.substring(0, name.length() - 3) : name;
        if (lib.startsWith("lib")) {
            lib = lib.substring(3);
        }
        try {
            System.loadLibrary(lib);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger.error("NativeLibLoader", "no native library " + lib + ": " + e.getMessage());
            return false;
        }
    }
}
