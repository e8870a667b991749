// Stand-in for the P2P SDK's service (device connections and the third-party SDKs it starts).
// A device is not rebuilt here: the service starts no SDK.
package p2p;

import android.content.Context;

public class P2PService {
    private final Context context;

    public P2PService(Context context) {
        this.context = context;
    }

    public void initThirdPartySdk() {
    }
}
