package imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads a picture the app saved (a camera's preview JPEG) back into a bitmap. */
public class BitmapDecoder {
    public static Bitmap decodeBitmap(Context context, String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }
}
