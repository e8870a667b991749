package com.v2.clsdk.player;

/** Picks, among two players shown one in the other, the controller that gets the touches. */
public interface ICLXPlayerInPlayerChangeListener {
    CLXPlayerController getTouchEnableController();
}
