// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the view a JS page draws into; starting it starts its instance, with no JS to draw.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        reactInstanceManager = manager;
        manager.createContextIfNeeded(getContext() instanceof Activity ? (Activity) getContext() : null);
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }
}
