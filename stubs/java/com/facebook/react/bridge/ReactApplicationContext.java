// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the application-wide React context.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
