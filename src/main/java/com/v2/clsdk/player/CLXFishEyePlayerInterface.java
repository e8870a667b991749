package com.v2.clsdk.player;

import android.graphics.PointF;

/** Touches a player turns into moves of the picture: action 0 up, 1 down, 2 move, 3 double tap. */
public interface CLXFishEyePlayerInterface {
    void updateFETouchEvent(int action, PointF start, PointF end);

    void updateFETouchPinch(float scale, PointF center);

    void updateFETouchMoveVelocity(float velocityX, float velocityY);
}
