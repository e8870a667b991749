// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// a package of native modules the app registers with the host.
package com.facebook.react;

public interface ReactPackage {
}
