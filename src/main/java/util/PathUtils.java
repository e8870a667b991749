package util;

import com.arcsoft.closeli.filepathadapter.FileManager;

/** Where the SDK keeps its files: the app's config folder. */
public class PathUtils {
    public static String getBasePath() {
        return FileManager.getInstance().getConfigDir();
    }
}
