package p2p;

import com.privarex.ali.thirdparty.CommonMiniProgramLauncher;

import host.FragmentHost;
import miniprogram.MiniProgramLauncher;
import service.ServiceProvider;
import thirdparty.ThirdPartySdk;

/** Where the app finds its P2P implementation. */
public final class P2PConnector {
    public static final ServiceProvider<P2PService> provider = new ServiceProvider<>(P2PService::new);

    /** Cameras are reached through the P2P SDK's own connections, not the relay's hole punching (no P2P SDK in this build). */
    public static final boolean isEnabled = false;

    /** The web pages reach WeChat as P2PConnector.Companion.getWeChatHelper(). */
    public static final Companion Companion = new Companion();

    private P2PConnector() {
    }

    public static final class Companion {
        private final WeChatHelper weChatHelper = new WeChatHelper();

        public WeChatHelper getWeChatHelper() {
            return weChatHelper;
        }
    }

    /** WeChat for the web pages: whether it is installed (the sign-in provider says) and its mini programs. */
    public static final class WeChatHelper {
        private final MiniProgramLauncher miniProgramLauncher = new CommonMiniProgramLauncher();

        public boolean isWeChatInstalled(FragmentHost host) {
            return ThirdPartySdk.getInstance().manager().isWeChatInstalled(host);
        }

        public void launchWeChatMiniProgram(String appletId, String path) {
            miniProgramLauncher.launchWeChatMiniProgram(appletId, path);
        }
    }
}
