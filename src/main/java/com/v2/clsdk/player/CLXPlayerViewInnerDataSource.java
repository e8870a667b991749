package com.v2.clsdk.player;

/** Values a page gives a player view for each stream request. */
public interface CLXPlayerViewInnerDataSource {
    int getZoomValue();

    String getReqId();
}
