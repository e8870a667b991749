package app.video;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;

/**
 * GL video surface that turns double taps, drags and pinch steps into per-mode zone state. Zone
 * centres are fractions of the surface from 0 to 1, and for zone scales a smaller value means more
 * zoom. Nothing is handled until hasSizeFlag is nonzero.
 */
public class CommonVideoView extends GLSurfaceView {
    // Modes for video
    public static int MODE_ORIGINAL = 1;
    public static int MODE_CROP = 2;
    public static int MODE_ZOOM_SPLIT = 3;
    public static int MODE_PAN_LEFT_RIGHT = 4;
    public static int MODE_PAN_PAIR = 5;
    public static int MODE_ZOOM_SPLIT_ALT = 6;
    public static int MODE_THREE_ZONE = 9;
    public static int MODE_PIVOT_A = 10;
    public static int MODE_PIVOT_B = 11;

    public static int MODE_THREE_ZONE_VERTICAL = 12;

    /**
     * The BASE_CROP sizes are passed to canMoveFocus in the pan modes. CROP_WIDTH/HEIGHT are the
     * focus that a pivot-mode switch resets to.
     */
    public static float BASE_CROP_WIDTH = 0.3f;
    public static float BASE_CROP_HEIGHT = 0.3f;

    public static float CROP_WIDTH = 0.5f;
    public static float CROP_HEIGHT = 0.5f;

    public static float FOCUS_X = 0.5f;
    public static float FOCUS_Y = 0.5f;

    private float scaleFactorA;
    private float scaleFactorB;
    private float distortionH;

    private float lastTouchX;
    private float lastTouchY;

    private CommonVideoView.VideoRenderer renderer;
    private int surfaceWidth;
    private int surfaceHeight;

    private GestureDetector gestureDetector;
    private CommonVideoView.NotifyListener notifyListener;
    private CommonVideoView.DoubleClickListener doubleClickListener;

    private float leftZoneX;
    private float leftZoneY;
    private boolean leftZoneEnabled = false;
    private float endX;
    private float endY;
    private boolean rightZoneEnabled = false;

    private float endX1;
    private float endY1;
    private float bottomZoneX;
    private float bottomZoneY;
    private float upperThirdX;
    private float upperThirdY;
    private float middleThirdX;

    private int touchState;

    private int videoOrientation = CommonVideoView.ORIENTATION_NONE;
    private boolean doubleClickLeft = false;
    private boolean doubleClickRight = false;
    private boolean cropUpperZoomed = false;
    private boolean cropLowerZoomed = false;
    private boolean originalUpperZoomed = false;
    private boolean originalLowerZoomed = false;
    private boolean upperThirdZoomed = false;
    private boolean middleThirdZoomed = false;
    private boolean fitWidth = false;
    private boolean fitHeight = false;
    private boolean topZoneToggled = false;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private float upperScale = 1.0f;
    private float lowerScale = 1.0f;

    private float upperThirdScale = 1.0f;
    private float middleThirdScale = 1.0f;
    private float lowerThirdScale = 1.0f;

    private float focusX = LANDSCAPE_SCALE_X;
    private float focusY = LANDSCAPE_SCALE_Y;

    float rotationAngle = 0;
    float maxYPos = 4;
    private Object frameLock = new Object(); // guards focus updates
    float panOffsetX = 0;
    float panOffsetY = 0;
    float scale = 1;
    int hasSizeFlag = 0;
    int lastSurfaceWidth = 0;
    int cropOffsetX = 0;
    int videoWidth = 0;
    int videoHeight = 0;
    int animating = 0; // 0 or 1 is animating

    /**
     * edgeThresholdX bounds panOffsetY and edgeThresholdY bounds panOffsetX, matching the crossed
     * axes in handleTouchMove.
     */
    float edgeThresholdX = 2.0f; // X margin around border
    float edgeThresholdY = 2.0f; // Y margin around border
    float pinchThreshold = 0.5f;
    float zoomStep = 0.01f;
    float panThreshold = 0.25f;

    public interface DoubleClickListener
    {
        void onDoubleClick(View paramView);
    }

    /**
     * Handles a double tap at surface pixel (posx, posy). It toggles the zoom or mode for the
     * tapped zone, then starts a render loop and notifies doubleClickListener.
     */
    void handleDoubleTap(float posx, float posy) {
        Log.i("CommonVideoView", "OnDoubleClick1: posx=" +   posx + ",posy=" + posy + ",CurrMode: " + this.videoOrientation);

        if (!isDoubleClickEnabled()) {
            return;
        }

        // Sizes must be known before any coordinate is normalised. In float, dividing by a zero
        // width or height gives Infinity or NaN rather than an exception, and that value would be
        // stored as a zone centre.
        if (this.hasSizeFlag == 0) {
            return; // Not updated yet no size yet
        }

        // Only a tap inside the surface, with x in [0, lastSurfaceWidth] and y in [0,
        // cropOffsetX], starts the animation. The mode handling below still runs for taps outside
        // it.
        if (posx >=0 &&
                posx <=this.lastSurfaceWidth &&
                posy>=0 &&
                posy <=this.cropOffsetX) {
            this.animating = 1;
        }

        if (this.videoOrientation == MODE_ZOOM_SPLIT
                || this.videoOrientation == MODE_ZOOM_SPLIT_ALT) {

            // cropOffsetX serves as the surface height in every normalisation in this class.
            // Example: posx 270 on a width of 1080 gives 0.25, which falls in the left half.
            float percentOfWindowWidth = posx / (this.lastSurfaceWidth * 1.0F);
            Log.i("CommonVideoView", "OnDoubleClick2: posx=" + posx + ",posy=" + posy);

            this.leftZoneEnabled = false;
            this.rightZoneEnabled = false;
            // The first double tap zooms the tapped half at 0.15. Any double tap while either side
            // is zoomed clears both sides, wherever it lands. Pinch zones are switched off in both
            // cases.
            if ((!this.doubleClickLeft) && (!this.doubleClickRight)) {
                if (percentOfWindowWidth < 0.5D) {
                    this.doubleClickLeft = (!this.doubleClickLeft);
                    this.leftZoneX = (posx / (this.lastSurfaceWidth * 1.0F));
                    this.leftZoneY = (posy / (this.cropOffsetX * 1.0F));
                    this.scaleX = 0.15F;
                } else {
                    this.doubleClickRight = (!this.doubleClickRight);
                    this.endX = (posx / (this.lastSurfaceWidth * 1.0F));
                    this.endY = (posy / (this.cropOffsetX * 1.0F));
                    this.scaleY = 0.15F;
                }
            } else {
                this.doubleClickLeft = false;
                this.doubleClickRight = false;
            }
        }
         else if (this.videoOrientation == MODE_PAN_PAIR
                || this.videoOrientation == MODE_PAN_LEFT_RIGHT) {
            Log.i("CommonVideoView", "OnDoubleClick3: cur : " + this.videoOrientation);
            if (this.videoOrientation == MODE_PAN_PAIR) {
                this.videoOrientation = MODE_PAN_LEFT_RIGHT;
            } else {
                this.videoOrientation = MODE_PAN_PAIR;
            }
        } else if (this.videoOrientation == MODE_PIVOT_A
                || this.videoOrientation == MODE_PIVOT_B) {
            Log.i("CommonVideoView", "OnDoubleClick3: cur : " + this.videoOrientation);
            if (this.videoOrientation == MODE_PIVOT_A) {
                this.videoOrientation = MODE_PIVOT_B;
            } else {
                this.videoOrientation = MODE_PIVOT_A;
            }

            // Switching pivot mode recentres the focus on CROP_WIDTH, CROP_HEIGHT, which start at
            // 0.5, 0.5.
            this.focusX = CommonVideoView.CROP_WIDTH;
            this.focusY = CommonVideoView.CROP_HEIGHT;
        } else if(this.videoOrientation == MODE_THREE_ZONE) {
            float percentOfWindowWidth =(float) (posx / (float)(this.lastSurfaceWidth * 1.0F));
            float percentOfWindowHeight =(float) (posy / (float)(this.cropOffsetX * 1.0F));

            // The top zone boundary for a double tap is 0.545 of the height, while handleTouchMove
            // and handleZoomStep split this mode at 0.5. A tap between the two toggles the top
            // zone, but a drag at that height pans a lower zone.
            if(percentOfWindowHeight < 0.545) {
                // A double tap clears a pinch-zoomed top zone. The early return also skips the
                // render thread and the listener callback.
                if(this.fitHeight) {
                    this.fitHeight = false;
                    return;
                }

                this.topZoneToggled = (!this.topZoneToggled);
                this.endX1 = percentOfWindowWidth;
                // Dividing by 1.2 pulls the centre upward: a tap at 0.48 of the height stores 0.4.
                this.endY1 = percentOfWindowHeight / 1.2f;
                this.upperScale = this.pinchThreshold;
            }
            else {
                if(percentOfWindowWidth < 0.5) {
                    // The same rule holds for each lower zone: a double tap first cancels a pinch
                    // zoom there, and only the next one toggles the double-tap zoom.
                    if(this.leftZoneEnabled) {
                        this.leftZoneEnabled = false;
                        return;
                    }

                    this.doubleClickLeft = (!this.doubleClickLeft);
                    this.leftZoneX = (percentOfWindowWidth);
                    this.leftZoneY = (percentOfWindowHeight / 1.2f);
                    this.scaleX = 0.15f;
                }
                else {
                    if(this.rightZoneEnabled) {
                        this.rightZoneEnabled = false;
                        return;
                    }

                    this.doubleClickRight = (!this.doubleClickRight);
                    this.endX = (percentOfWindowWidth);
                    this.endY = (percentOfWindowHeight / 1.2f);
                    this.scaleY = 0.15f;
                }
            }
        }

        // A new render loop starts on every double tap that passes the size check. It redraws
        // every 20 ms while animating is 1 and exits once handleTouchMove (a move over 0.4 in
        // total) or handleZoomStep sets animating back to 0.
        new Thread(
                new Runnable() {
                    public void run() {
                        while(animating == 1) {
                            requestRender();
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ).start();

        if (this.doubleClickListener != null) {
            this.doubleClickListener.onDoubleClick(this);
        }
    }

     /**
      * Handles one drag step from (oldX, oldY) to (newX, newY) in surface pixels. It first applies
      * the global pan and edge notification, then pans whichever zone lies under the touch in the
      * current mode.
      */
     void handleTouchMove(final float oldX, final float oldY, final float newX, final float newY) {
        if (!isTouchMoveEnabled()) {
            return;
        }

        if (this.hasSizeFlag == 0) {
            return; // Not updated yet no size yet
        }

        float deltaX = newX - oldX;
        float deltaY = newY - oldY;

        if (newX >0 && newX<= this.lastSurfaceWidth
            && newY>0 && newY<=this.cropOffsetX) {

            // rotationAngle is adjusted only once it is already away from zero and scale is not 1,
            // and it is kept within plus or minus maxYPos.
            if(Math.abs(this.rotationAngle) > 0.001
                && Math.abs(this.scale - 1.0) > 0.001) {
                this.rotationAngle = (float)(this.rotationAngle - (deltaY * 0.001 * this.scale));

                if(this.rotationAngle> this.maxYPos) {
                    this.rotationAngle = this.maxYPos;
                }
                else if(this.rotationAngle < this.maxYPos * -1) {
                    this.rotationAngle = this.maxYPos * -1;
                }
            }

            // The axes are crossed here. Vertical movement drives panOffsetX and horizontal
            // movement drives panOffsetY, each at 0.001 per pixel times scale. Example: a
            // 100-pixel drag right at scale 1 adds 0.1 to panOffsetY. Neither offset is clamped,
            // so both keep growing past the edge thresholds.
            this.panOffsetX = (float)(this.panOffsetX - (deltaY * 0.001 * this.scale));
            this.panOffsetY = (float)(this.panOffsetY + (deltaX * 0.001 * this.scale));

            int direction = 0;
            // A move of more than 0.4 pixels in total ends the double-tap render loop.
            if((Math.abs(deltaX)
                    + Math.abs(deltaY)) > ((float)0.4))
            {
                this.animating = 0;
            }

            // Once the pan reaches an edge, report the direction and redraw
            if(this.panOffsetY <= -edgeThresholdX ||
                this.panOffsetY >= edgeThresholdX ||
                this.panOffsetX <= -edgeThresholdY ||
                this.panOffsetX >= edgeThresholdY) {
                // Edge direction codes: 8 is past the positive panOffsetY edge while moving right,
                // 2 past the negative one while moving left, 1 past the negative panOffsetX edge
                // while moving down, and 4 past the positive one while moving up. Each needs the
                // move to lie mainly along that axis. A diagonal or opposite move leaves direction
                // 0, which redraws but does not notify.
                if (this.panOffsetY >= edgeThresholdX && deltaX > 0.0
                    && Math.abs(deltaX) > Math.abs(deltaY)) {
                    direction = 8;
                } else if (this.panOffsetY <= -edgeThresholdX && deltaX < 0.0
                        && Math.abs(deltaX) > Math.abs(deltaY)) {
                    direction = 2;
                } else if (this.panOffsetX <= -edgeThresholdY && deltaY > 0.0
                        && Math.abs(deltaX) < Math.abs(deltaY)) {
                    direction = 1;
                } else if (this.panOffsetX >= edgeThresholdY && deltaY < 0.0
                        && Math.abs(deltaX) < Math.abs(deltaY)) {
                    direction = 4;
                }

                if (this.notifyListener != null) {
                    if (direction != 0) {
                        Log.e("CommonVideoView", "OnTouchMove reached edge:" + direction);
                        this.notifyListener.onNotify(direction);
                    }
                }

                requestRender();
            }
        }

        // The mode-specific panning below runs even when the touch lies outside the surface bounds
        // checked above.
        Log.i("CommonVideoView", "OnTouchMove, params: " + this.videoOrientation + "，status：" + this.originalLowerZoomed + "," + this.originalUpperZoomed);
        if (this.videoOrientation == MODE_CROP) {
            int width = this.lastSurfaceWidth;
            int height = this.cropOffsetX;
            float percent = newY / (height * 1.0F);

            if (percent > 0.5D) {
                if (this.cropLowerZoomed) {
                    // Subtracting the delta moves the zone centre against the finger. Example: a
                    // 108-pixel drag right on a width of 1080 moves bottomZoneX by -0.1.
                    this.bottomZoneX -= deltaX / (width * 1.0F);
                    this.bottomZoneY -= deltaY / (height * 1.0F);
                    // In this mode bottomZoneY is an offset within the lower half, so it stays in
                    // [0, 0.5], matching the yp - 0.5 set in handleZoomStep.
                    if (this.bottomZoneY < 0.0F) {
                        this.bottomZoneY = 0.0F;
                    }
                    if (this.bottomZoneY > 0.5F) {
                        this.bottomZoneY = 0.5F;
                    }
                    if (this.bottomZoneX > 1.0D) {
                        this.bottomZoneX = 1.0F;
                    }
                    if (this.bottomZoneX < 0.0D) {
                        this.bottomZoneX = 0.0F;
                    }
                    Log.i("CommonVideoView", "OnTouchMove,m_bIsTouchPinchDown_Slave_Down_Up, status: "  + this.bottomZoneX + "," + this.bottomZoneY + ",resize:" + this.lowerScale);
                }
            } else if (this.cropUpperZoomed) {
                this.endX1 -= deltaX / (width * 1.0F);
                this.endY1 -= deltaY / (height * 1.0F);
                // In this mode endY1 holds the upper-half centre shifted by +0.5, so it stays in
                // [0.5, 1], matching the yp + 0.5 set in handleZoomStep.
                if (this.endY1 < 0.5D) {
                    this.endY1 = 0.5F;
                }
                if (this.endY1 > 1.0D) {
                    this.endY1 = 1.0F;
                }
                if (this.endX1 > 1.0D) {
                    this.endX1 = 1.0F;
                }
                if (this.endX1 < 0.0D) {
                    this.endX1 = 0.0F;
                }
                Log.i("CommonVideoView", "OnTouchMove,m_bIsTouchPinchUp_Slave_Down_Up, status: "  + this.endX1 + "," + this.endY1 + ",resize:" + this.upperScale);
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE_VERTICAL) {
            int height = this.cropOffsetX;
            float percentH = newY / (height * 1.0F);

            // The height is split into thirds. The lower third pans scaleFactorB and distortionH
            // as its x and y, only while fitWidth is set, and its y stays in [2/3, 1].
            if(percentH > 0.6666667f) {
                if(this.fitWidth) {
                    this.scaleFactorB -= deltaX / (this.lastSurfaceWidth * 1.0F);
                    this.distortionH -= deltaY / (height * 1.0F);
                    if (this.distortionH < 0.6666667F) {
                        this.distortionH = 0.6666667F;
                    }
                    if (this.distortionH > 1.0D) {
                        this.distortionH = 1.0F;
                    }
                    if (this.scaleFactorB > 1.0D) {
                        this.scaleFactorB = 1.0F;
                    }
                    if (this.scaleFactorB < 0.0D) {
                        this.scaleFactorB = 0.0F;
                    }
                }
            } else if (percentH > 0.33333334F) {
                // The middle third pans middleThirdX and scaleFactorA as its x and y, with y kept
                // in [1/3, 2/3].
                if (this.middleThirdZoomed) {
                    this.middleThirdX -= deltaX / (this.lastSurfaceWidth * 1.0F);
                    this.scaleFactorA -= deltaY / (height * 1.0F);
                    if (this.scaleFactorA < 0.33333334F) {
                        this.scaleFactorA = 0.33333334F;
                    }
                    if (this.scaleFactorA > 0.6666667F) {
                        this.scaleFactorA = 0.6666667F;
                    }
                    if (this.middleThirdX > 1.0D) {
                        this.middleThirdX = 1.0F;
                    }
                    if (this.middleThirdX < 0.0D) {
                        this.middleThirdX = 0.0F;
                    }
                }
            } else if (this.upperThirdZoomed) {
                // The upper third keeps its y in [0, 1/3].
                this.upperThirdX -= deltaX / (this.lastSurfaceWidth * 1.0F);
                this.upperThirdY -= deltaY / (height * 1.0F);
                if (this.upperThirdY > 0.33333334F) {
                    this.upperThirdY = 0.33333334F;
                }
                if (this.upperThirdY < 0.0D) {
                    this.upperThirdY = 0.0F;
                }
                if (this.upperThirdX > 1.0D) {
                    this.upperThirdX = 1.0F;
                }
                if (this.upperThirdX < 0.0D) {
                    this.upperThirdX = 0.0F;
                }
            }
            Log.i("CommonVideoView", "VIDEOORIENTATION_SLAVE_UP_DOWN, params: " + this.endX1 + "," + this.endY1);
        } else if (this.videoOrientation == MODE_ORIGINAL) {
            int width = this.lastSurfaceWidth;
            int height = this.cropOffsetX;
            if (newY / (height * 1.0F) > 0.5D) {
                if (this.originalLowerZoomed) {
                    this.bottomZoneX -= deltaX / (width * 1.0F);
                    this.bottomZoneY -= deltaY / (height * 1.0F);
                    // Unlike MODE_CROP, this mode stores absolute heights: the lower centre stays
                    // in [0.5, 1] and the upper centre in [0, 0.5].
                    if (this.bottomZoneY < 0.5D) {
                        this.bottomZoneY = 0.5F;
                    }
                    if (this.bottomZoneY > 1.0D) {
                        this.bottomZoneY = 1.0F;
                    }
                    if (this.bottomZoneX > 1.0D) {
                        this.bottomZoneX = 1.0F;
                    }
                    if (this.bottomZoneX < 0.0D) {
                        this.bottomZoneX = 0.0F;
                    }
                }
            } else if (this.originalUpperZoomed) {
                this.endX1 -= deltaX / (width * 1.0F);
                this.endY1 -= deltaY / (height * 1.0F);
                if (this.endY1 > 0.5D) {
                    this.endY1 = 0.5F;
                }
                if (this.endY1 < 0.0D) {
                    this.endY1 = 0.0F;
                }
                if (this.endX1 > 1.0D) {
                    this.endX1 = 1.0F;
                }
                if (this.endX1 < 0.0D) {
                    this.endX1 = 0.0F;
                }
            }
            Log.i("CommonVideoView", "VIDEOORIENTATION_SLAVE_UP_DOWN, params: " + this.endX1 + "," + this.endY1);
        } else if (this.videoOrientation == MODE_ZOOM_SPLIT
                || this.videoOrientation == MODE_ZOOM_SPLIT_ALT) {
            // Drags do nothing here while a double-tap zoom is active on either side. The left
            // centre may range over the full width, the right centre only over [0.5, 1].
            if (!this.doubleClickRight && !this.doubleClickLeft) {
                int width = this.lastSurfaceWidth;
                int height = this.cropOffsetX;
                if (newX / (width * 1.0F) < 0.5D) {
                    if (this.leftZoneEnabled) {
                        this.leftZoneX -= deltaX / (width * 1.0F);
                        this.leftZoneY -= deltaY / (height * 1.0F);
                        if (this.leftZoneX < 0.0D) {
                            this.leftZoneX = 0.0F;
                        }
                        if (this.leftZoneX > 1.0D) {
                            this.leftZoneX = 1.0F;
                        }
                        if (this.leftZoneY < 0.0D) {
                            this.leftZoneY = 0.0F;
                        }
                        if (this.leftZoneY > 1.0D) {
                            this.leftZoneY = 1.0F;
                        }
                    }
                } else if (this.rightZoneEnabled) {
                    this.endX -= deltaX / (width * 1.0F);
                    this.endY -= deltaY / (height * 1.0F);
                    if (this.endX < 0.5D) {
                        this.endX = 0.5F;
                    }
                    if (this.endX > 1.0D) {
                        this.endX = 1.0F;
                    }
                    if (this.endY < 0.0D) {
                        this.endY = 0.0F;
                    }
                    if (this.endY > 1.0D) {
                        this.endY = 1.0F;
                    }
                }
            }
        } else if (this.videoOrientation == MODE_PAN_LEFT_RIGHT
                || this.videoOrientation == MODE_PAN_PAIR) {
            // The focus update runs under frameLock. It is taken from oldX/oldY, the start point
            // of the move, and applied only when canMoveFocus accepts it. Pan modes pass
            // BASE_CROP_WIDTH/HEIGHT and pivot modes pass FOCUS_X/FOCUS_Y.
            synchronized (this.frameLock) {
                float xp = oldX / (this.lastSurfaceWidth * 1.0F);
                float yp = oldY / (this.cropOffsetX * 1.0F);
                if (canMoveFocus(xp, yp, this.focusX, this.focusY, BASE_CROP_WIDTH, BASE_CROP_HEIGHT)) {
                    this.focusX = xp;
                    this.focusY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_PIVOT_A
                || this.videoOrientation == MODE_PIVOT_B) {
            synchronized (this.frameLock) {
                float xp = oldX / (this.lastSurfaceWidth * 1.0F);
                float yp = oldY / (this.cropOffsetX * 1.0F);
                if (canMoveFocus(xp, yp, this.focusX, this.focusY, FOCUS_X, FOCUS_Y)) {
                    this.focusX = xp;
                    this.focusY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE) {
            int width = this.lastSurfaceWidth;
            float percentW = newX / (width * 1.0F);
            int height = this.cropOffsetX;
            if (newY / (height * 1.0F) < 0.5D) {
                // The top zone pans only when it is pinch-zoomed or double-tap toggled. Its centre
                // is kept in [0, 0.5] vertically.
                if (this.fitHeight || this.topZoneToggled) {
                    this.endX1 -= deltaX / (width * 1.0F);
                    this.endY1 -= deltaY / (height * 1.0F);
                    if (this.endX1 < 0.0F) {
                        this.endX1 = 0.0F;
                    }
                    if (this.endX1 > 1.0F) {
                        this.endX1 = 1.0F;
                    }
                    if (this.endY1 < 0.0F) {
                        this.endY1 = 0.0F;
                    }
                    if (this.endY1 > 0.5F) {
                        this.endY1 = 0.5F;
                    }
                }
            } else if (percentW < 0.5D) {
                // The lower zones pan without checking whether they are zoomed. The left centre is
                // kept to x in [0, 0.5] and y in [0.5, 1]; the right centre to x in [0.5, 1] and y
                // in [0.5, 1].
                this.leftZoneX -= deltaX / (width * 1.0F);
                this.leftZoneY -= deltaY / (height * 1.0F);
                if (this.leftZoneX < 0.0D) {
                    this.leftZoneX = 0.0F;
                }
                if (this.leftZoneX > 0.5F) {
                    this.leftZoneX = 0.5F;
                }
                if (this.leftZoneY < 0.5F) {
                    this.leftZoneY = 0.5F;
                }
                if (this.leftZoneY > 1.0D) {
                    this.leftZoneY = 1.0F;
                }
            } else {
                this.endX -= deltaX / (width * 1.0F);
                this.endY -= deltaY / (height * 1.0F);
                if (this.endX < 0.5D) {
                    this.endX = 0.5F;
                }
                if (this.endX > 1.0F) {
                    this.endX = 1.0F;
                }
                if (this.endY < 0.5F) {
                    this.endY = 0.5F;
                }
                if (this.endY > 1.0D) {
                    this.endY = 1.0F;
                }
            }
        }
    }

    /**
     * Applies one pinch step: a zoomFactor above 1 zooms in and anything else zooms out. The zone
     * is chosen from lastTouchX/lastTouchY and is enabled on the first step.
     */
    void handleZoomStep(float zoomFactor) {
        if (!isRenderEnabled()) {
            return;
        }

        if (this.hasSizeFlag == 0) {
            return; // Not updated yet no size yet
        }

        // keepPosition turns false when a zone starts zooming, so the zoom centre moves to the touch point
        boolean keepPositionAfterZoom = false;
        // Any zoom step ends the double-tap render loop.
        this.animating = 0;

        // Each call moves scale by a fixed 0.15 whatever the size of zoomFactor, and exactly 1.0
        // counts as zoom out. scale is not bounded here, and the pan step in handleTouchMove grows
        // with it.
        if (zoomFactor > 1.0f) {
            this.scale += 0.15f;
        } else {
            // zoom out
            if (zoomFactor <= 1.0f) {
                this.scale -= 0.15f;
            }
        }

        // Zone scales shrink to zoom in. A zone starts at pinchThreshold 0.5, and each zoom-in
        // step subtracts zoomStep 0.01 down to panThreshold 0.25, so 25 steps reach full zoom.
        // Zooming out past 0.5 turns the zone off.
        boolean keepPosition = true;
        // Only MODE_ZOOM_SPLIT reaches this branch. MODE_ZOOM_SPLIT_ALT gets the scale change but
        // no zone zoom.
        if (this.videoOrientation == MODE_ZOOM_SPLIT) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            // While a double-tap zoom is active, the step returns after scale has already changed.
            if (this.doubleClickLeft || this.doubleClickRight) {
                return;
            }

            if (xp < 0.5D) { // Left side
                if (!this.leftZoneEnabled) {
                    this.scaleX = pinchThreshold;
                    this.leftZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleX -= zoomStep;
                    if (this.scaleX < panThreshold) {
                        this.scaleX = panThreshold;
                    }
                } else {
                    // scaleX is left just above pinchThreshold when the left zone turns off.
                    // Enabling the zone again resets it to pinchThreshold.
                    this.scaleX += zoomStep;
                    this.doubleClickLeft = false;
                    if (this.scaleX > pinchThreshold) {
                        this.leftZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.leftZoneX = xp;
                    this.leftZoneY = yp;
                }
            } else { // Right side
                if (!this.rightZoneEnabled) {
                    this.scaleY = pinchThreshold;
                    this.rightZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleY -= zoomStep;
                    if (this.scaleY < panThreshold) {
                        this.scaleY = panThreshold;
                    }
                } else {
                    this.scaleY += zoomStep;
                    if (this.scaleY > pinchThreshold) {
                        this.scaleY = pinchThreshold;
                        this.rightZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.endX = xp;
                    this.endY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_CROP) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp > 0.5D) { // Lower half
                if (!this.cropLowerZoomed) {
                    this.cropLowerZoomed = true;
                    this.lowerScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.lowerScale -= zoomStep;
                    if (this.lowerScale < panThreshold) {
                        this.lowerScale = panThreshold;
                    }
                } else {
                    this.lowerScale += zoomStep;
                    if (this.lowerScale > pinchThreshold) {
                        this.lowerScale = pinchThreshold;
                        this.cropLowerZoomed = false;
                    }
                }

                if (!keepPosition) {
                    this.bottomZoneX = xp;
                    // This is stored as an offset within the lower half: a touch at 0.8 of the
                    // height gives 0.3, inside the [0, 0.5] drag clamp.
                    this.bottomZoneY = yp - 0.5F;
                }
            } else { // Upper half
                if (!this.cropUpperZoomed) {
                    this.cropUpperZoomed = true;
                    this.upperScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperScale -= zoomStep;
                    if (this.upperScale < panThreshold) {
                        this.upperScale = panThreshold;
                    }
                } else {
                    this.upperScale += zoomStep;
                    if (this.upperScale > pinchThreshold) {
                        this.upperScale = pinchThreshold;
                        this.cropUpperZoomed = false;
                    }
                }

                if (!keepPosition) {
                    this.endX1 = xp;
                    // The shift by 0.5 puts an upper-half touch in [0.5, 1]: 0.2 gives 0.7,
                    // matching the drag clamp for endY1 in this mode.
                    this.endY1 = yp + 0.5F;
                }
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE_VERTICAL) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp > 0.6666667F) { // Lower third
                if (!this.fitWidth) {
                    this.fitWidth = true;
                    this.lowerThirdScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.lowerThirdScale -= zoomStep;
                    if (this.lowerThirdScale < panThreshold) {
                        this.lowerThirdScale = panThreshold;
                    }
                    // keepPositionAfterZoom starts false and is copied from keepPosition on every
                    // step except the zoom-out step that turns the zone off. That final step
                    // therefore also recentres the zone on the touch point.
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.lowerThirdScale += zoomStep;
                    if (this.lowerThirdScale > pinchThreshold) {
                        this.lowerThirdScale = pinchThreshold;
                        this.fitWidth = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.scaleFactorB = xp;
                    this.distortionH = yp;
                }
            } else if (yp > 0.33333334F) { // Middle third
                if (!this.middleThirdZoomed) {
                    this.middleThirdZoomed = true;
                    this.middleThirdScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.middleThirdScale -= zoomStep;
                    if (this.middleThirdScale < panThreshold) {
                        this.middleThirdScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.middleThirdScale += zoomStep;
                    if (this.middleThirdScale > pinchThreshold) {
                        this.middleThirdScale = pinchThreshold;
                        this.middleThirdZoomed = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.middleThirdX = xp;
                    this.scaleFactorA = yp;
                }
            } else { // Upper third
                if (!this.upperThirdZoomed) {
                    this.upperThirdZoomed = true;
                    this.upperThirdScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperThirdScale -= zoomStep;
                    if (this.upperThirdScale < panThreshold) {
                        this.upperThirdScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.upperThirdScale += zoomStep;
                    if (this.upperThirdScale > pinchThreshold) {
                        this.upperThirdScale = pinchThreshold;
                        this.upperThirdZoomed = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.upperThirdX = xp;
                    this.upperThirdY = yp;
                }
            }
        } else if (this.videoOrientation == MODE_ORIGINAL) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp > 0.5D) { // Lower half
                if (!this.originalLowerZoomed) {
                    this.originalLowerZoomed = true;
                    this.lowerScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.lowerScale -= zoomStep;
                    if (this.lowerScale < panThreshold) {
                        this.lowerScale = panThreshold;
                    }
                    keepPositionAfterZoom = keepPosition;
                } else {
                    this.lowerScale += zoomStep;
                    if (this.lowerScale > pinchThreshold) {
                        this.lowerScale = pinchThreshold;
                        this.originalLowerZoomed = false;
                    } else {
                        keepPositionAfterZoom = keepPosition;
                    }
                }

                if (!keepPositionAfterZoom) {
                    this.bottomZoneX = xp;
                    this.bottomZoneY = yp;
                }
            } else { // Upper half
                if (!this.originalUpperZoomed) {
                    this.originalUpperZoomed = true;
                    this.upperScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperScale -= zoomStep;
                    if (this.upperScale < panThreshold) {
                        this.upperScale = panThreshold;
                    }
                } else if ((this.upperScale += zoomStep) > pinchThreshold) {
                    this.originalUpperZoomed = false;
                }

                if (!keepPosition) {
                    this.endX1 = xp;
                    this.endY1 = yp;
                }
            }
        } else if (this.videoOrientation == MODE_THREE_ZONE) {
            float xp = this.lastTouchX / (this.lastSurfaceWidth * 1.0F);
            float yp = this.lastTouchY / (this.cropOffsetX * 1.0F);
            if (yp < 0.5F) { // Upper half
                if (!this.fitHeight) {
                    this.fitHeight = true;
                    this.upperScale = pinchThreshold;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.upperScale -= zoomStep;
                    if (this.upperScale < panThreshold) {
                        this.upperScale = panThreshold;
                    }
                } else if ((this.upperScale += zoomStep) > pinchThreshold) {
                    // Zooming the top zone out past the limit also clears the double-tap toggle,
                    // so no later drag pans it.
                    this.fitHeight = false;
                    this.topZoneToggled = false;
                }

                if (!keepPosition) {
                    this.endX1 = xp;
                    this.endY1 = yp;
                }
            } else if (xp < 0.5F) { // Lower left
                if (!this.leftZoneEnabled) {
                    // The lower zones use half the limits. They start at 0.25, zoom in down to
                    // 0.125, and turn off above 0.25.
                    this.scaleX = pinchThreshold / 2.0F;
                    this.leftZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleX -= zoomStep;
                    if (this.scaleX < panThreshold / 2.0F) {
                        this.scaleX = panThreshold / 2.0F;
                    }
                } else {
                    this.scaleX += zoomStep;
                    this.doubleClickLeft = false;
                    if (this.scaleX > pinchThreshold / 2.0F) {
                        this.leftZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.leftZoneX = xp;
                    this.leftZoneY = yp;
                }
            } else { // Lower right
                if (!this.rightZoneEnabled) {
                    this.scaleY = pinchThreshold / 2.0F;
                    this.rightZoneEnabled = true;
                    keepPosition = false;
                }

                if (zoomFactor > 1.0f) { // zoom in
                    this.scaleY -= zoomStep;
                    if (this.scaleY < panThreshold / 2.0F) {
                        this.scaleY = panThreshold / 2.0F;
                    }
                } else {
                    this.scaleY += zoomStep;
                    // Zooming out clears the double-tap flag for this side.
                    this.doubleClickRight = false;
                    if (this.scaleY > pinchThreshold / 2.0F) {
                        this.rightZoneEnabled = false;
                    }
                }

                if (!keepPosition) {
                    this.endX = xp;
                    this.endY = yp;
                }
            }
        }
    }
}
