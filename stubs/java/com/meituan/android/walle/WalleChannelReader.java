// Stand-in for the Walle channel reader (com.meituan.android.walle:library, not served here): reads
// the channel map that the packaging step writes as JSON into the APK Signing Block (id 0x71777777).
// An APK without the block, or no APK at all, gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private WalleChannelReader() {
    }

    public static Map<String, String> getChannelInfoMap(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        // End of central directory: the last 22 bytes when the archive has no comment.
        long eocd = apk.length() - 22;
        if (eocd < 0 || readInt(apk, eocd) != 0x06054b50) {
            return null;
        }
        long centralDirOffset = readInt(apk, eocd + 16) & 0xffffffffL;
        // The signing block ends right before the central directory: size (8), magic (16).
        long footer = centralDirOffset - 24;
        if (footer < 0 || readLong(apk, footer + 8) != APK_SIG_BLOCK_MAGIC_LO
                || readLong(apk, footer + 16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        // The size field counts the pairs and the footer; the block starts with a copy of it (8).
        long blockSize = readLong(apk, footer);
        for (long p = centralDirOffset - blockSize; p + 12 <= footer; ) {
            long pairSize = readLong(apk, p);
            int id = readInt(apk, p + 8);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (pairSize - 4)];
                apk.seek(p + 12);
                apk.readFully(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            p += 8 + pairSize;
        }
        return null;
    }

    private static int readInt(RandomAccessFile file, long offset) throws IOException {
        byte[] bytes = new byte[4];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static long readLong(RandomAccessFile file, long offset) throws IOException {
        byte[] bytes = new byte[8];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}
