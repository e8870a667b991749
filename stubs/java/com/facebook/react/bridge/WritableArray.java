// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// an array handed over to JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
    ArrayList<Object> toArrayList();
}
