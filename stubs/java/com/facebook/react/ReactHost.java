// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the host that runs the app's JS pages.
package com.facebook.react;

public interface ReactHost {
}
