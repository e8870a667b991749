// Stand-in for the WeChat pay SDK: billing is not rebuilt. WeChat never counts as installed, so a
// WeChat payment never starts and nothing is paid.
package wechat;

import android.app.Activity;

public class WeChatHelper {
    private static final WeChatHelper instance = new WeChatHelper();

    public static WeChatHelper getInstance(Activity activity) {
        return instance;
    }

    public boolean isInstalled() {
        return false;
    }

    public void pay(String[] payParams) {
    }

    /** The page after a WeChat payment; none, as none is made. */
    public String getReturnUrl() {
        return null;
    }
}
