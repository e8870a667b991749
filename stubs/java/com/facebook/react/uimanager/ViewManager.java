// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// a native view type that JS may place.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
