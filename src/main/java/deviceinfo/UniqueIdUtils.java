/*
 * Gives this installation a stable id. getUniqueId reads it from the encrypted "GeneralInfo"
 * preferences and, on first use, stores a new random UUID there. It is synchronized so that two
 * first callers cannot each store a different id.
 */
package deviceinfo;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.utils.EncryptPreference;

import java.util.UUID;

/** The id of this installation: made once, then kept in the preferences. */
public final class UniqueIdUtils {
    private static final String KEY = ".UNIQUE_ID";

    public static final class UniqueId {
        public final String id;

        UniqueId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private UniqueIdUtils() {
    }

    public static synchronized UniqueId getUniqueId() {
        EncryptPreference preference = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");
        String id = preference.getString(KEY, "");
        // An empty stored value means no id exists yet, so one is made and saved.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            preference.putString(KEY, id).commit();
        }
        return new UniqueId(id);
    }
}
