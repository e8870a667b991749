// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// an Application that offers a React Native host.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost

    val reactHost: ReactHost?
        get() = null
}
