package app.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * This GLSurfaceView draws video frames from an external texture onto a full-screen quad. A scale
 * mode sets the projection, and videoOrientation selects the layout that drives the crop window,
 * aspect ratios and touch uniforms sent to the shader.
 */
public class CommonVideoView extends GLSurfaceView {
    /**
     * The scale mode values overlap the layout values: MODE_FIT and MODE_ORIGINAL are both 1, and
     * MODE_FILL and MODE_CROP are both 2. scaleMode is compared only with MODE_FIT and MODE_FILL,
     * and videoOrientation only with the others. These fields are not final, so reassigning one
     * changes every comparison that reads it.
     */
    public static int MODE_FIT = 1;
    public static int MODE_FILL = 2;
    public static int MODE_ORIGINAL = 1;
    public static int MODE_CROP = 2;
    public static int MODE_ZOOM_SPLIT = 3;
    public static int MODE_PAN_LEFT_RIGHT = 4;
    public static int MODE_PAN_PAIR = 5;
    public static int MODE_ZOOM_SPLIT_ALT = 6;
    public static int ORIENTATION_MODE_G = 7;
    public static int ORIENTATION_MODE_H = 8;
    public static int MODE_THREE_ZONE = 9;
    public static int MODE_PIVOT_A = 10;
    public static int MODE_PIVOT_B = 11;
    public static int MODE_THREE_ZONE_VERTICAL = 12;
    public static float BASE_CROP_WIDTH = 0.3F;
    public static float CROP_WIDTH = 0.5F;
    private float middleTouchY;
    private float bottomTouchX;
    private float bottomTouchY;
    private Context context;
    private VideoRenderer renderer;
    private int viewWidth;
    private int videoWidth;
    private int viewHeight;
    private int videoHeight;
    private GestureDetector gestureDetector;
    private PlaybackListener listener;
    /**
     * This is either null or a 13-element array; drawFrame turns any other length into null.
     */
    private double[] pendingTransform;
    private float leftTouchX;
    private float leftTouchY;
    private float rightTouchY;
    private float rightTouchX;
    private float upTouchX;
    private float upTouchY;
    private float downTouchX;
    private float downTouchY;
    private float topTouchX;
    private float topTouchY;
    private float middleTouchX;
    private int status = 0;
    private int scaleMode;
    /**
     * Both fields start at the same default, so drawFrame first builds the projection only after
     * scaleMode is changed to a different value.
     */
    private int appliedScaleMode = scaleMode = CommonVideoView.DEFAULT_SCALE_MODE;
    private int videoOrientation = CommonVideoView.DEFAULT_ORIENTATION;
    private boolean leftDoubleClick = false;
    private boolean rightDoubleClick = false;
    private boolean leftPinch = false;
    private boolean rightPinch = false;
    private boolean upPinchLeft = false;
    private boolean downPinchLeft = false;
    private boolean upPinchRight = false;
    private boolean downPinchRight = false;
    private boolean topPinch = false;
    private boolean middlePinch = false;
    private boolean bottomPinch = false;
    private boolean threeZonePinchRight = false;
    private boolean threeZonePinchLeft = false;
    private float leftResizeScale = 1.0F;
    private float rightResizeScale = 1.0F;
    private float upResizeScale = 1.0F;
    private float downResizeScale = 1.0F;
    private float topResizeScale = 1.0F;
    private float middleResizeScale = 1.0F;
    private float bottomResizeScale = 1.0F;
    private float cropCenterX = CommonVideoView.DEFAULT_CROP_CENTER_X;
    private float cropCenterY = CommonVideoView.DEFAULT_CROP_CENTER_Y;
    float renderOffset = 0.0F;
    private boolean viewportDirty = false;
    private boolean rebuildPending = false;
    private int effectType = 0;
    int displayWidth = 0;
    int displayHeight = 0;
    int textureWidth = 0;
    int textureHeight = 0;
    float viewAspect = 1.0F;
    float horizontalScale = 1.0F;
    float verticalScale = 1.0F;

    /**
     * The renderer rebuilds the projection on scale-mode changes and applies the pending
     * 13-element transform before setting uniforms and drawing.
     */
    private class VideoRenderer implements GLSurfaceView.Renderer {
        FloatBuffer overlayVertexBuffer;
        FloatBuffer overlayTexBuffer;
        private double[] transformData;
        private int positionHandle;
        private int texCoordHandle;
        FloatBuffer vertexBuffer;
        FloatBuffer texCoordBuffer;
        protected FloatBuffer extraBuffer;
        private int textureId = -1;
        SurfaceTexture st = null;
        private int programId = 0;
        private float[] mvpMatrix = new float[16];
        /**
         * Four vertices of three floats each, in strip order: bottom-left, bottom-right, top-left,
         * top-right. drawOverlay reads indices 0, 1, 3, 4 and 9 by position, so changing this
         * layout moves the overlay.
         */
        float[] vertexCoords = {-1.0F, -1.0F, 0.0F, 1.0F, -1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F};
        private float[] texCoordsA = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        /**
         * texCoordsB is texCoordsA with v flipped.
         */
        private float[] texCoordsB = {0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
        private float[] texCoordsC = {1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
        private float[] texCoordsD = {0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
        private float[] texCoords = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        int frameIndex = 0;
        private int effectProgramId = 0;
        private int secondaryProgramId = 0;
        ByteBuffer pixelBuffer = null;
        private final float[] quadCoords = {-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F};
        private int frameBufferId = 0;
        private int renderBufferId = 0;
        private int frameTextureId = 0;
        int[] frameBuffers = new int[1];
        int[] frameTextures = new int[1];
        private int vertexShaderId = 0;
        private int fragmentShaderId = 0;
        private int effectVertexShaderId = 0;
        private int effectFragmentShaderId = 0;
        private int contrastHandle = 0;
        private int effectTypeHandle = 0;
        private int samplerHandle = 0;
        private int orientationHandle = 0;
        private int scaleModeHandle = 0;
        private int effectPositionHandle = 0;
        private int effectTexCoordHandle = 0;
        private int effectMatrixHandle = 0;
        private int effectUniformHandle = 0;
        private TextureDrawer textureDrawer = null;
        private final float[] overlayTexCoords = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        private float orthoScaleX = 1.0F;
        private float orthoScaleY = 1.0F;
        private float overlayScaleX = 1.0F;
        private float overlayScaleY = 1.0F;
        float mnear = 1.0F;
        float mfar = 30.0F;
        private GlMatrix orthop = null;
        long lastFrameTime = 0L;
        int matrixHandle = -1;

        void drawFrame() {
            if (1 == getRenderState()) {
                return;
            }
            // Recompute the projection when the scale mode has changed
            if (CommonVideoView.this.viewWidth > 10 && CommonVideoView.this.viewHeight > 10) {
                if (CommonVideoView.this.textureWidth > 10 && CommonVideoView.this.textureHeight > 10
                        && CommonVideoView.this.appliedScaleMode != CommonVideoView.this.scaleMode) {
                    CommonVideoView.this.horizontalScale = 1.0F;
                    CommonVideoView.this.verticalScale = 1.0F;
                    CommonVideoView.this.viewAspect = (float) CommonVideoView.this.viewWidth / CommonVideoView.this.viewHeight;
                    float textureRatio = (float) CommonVideoView.this.textureWidth / CommonVideoView.this.textureHeight;
                    orthoScaleX = 1.0F;
                    orthoScaleY = 1.0F;
                    // This is recorded before the ratios are computed, so the block runs once per
                    // scale-mode change and not every frame.
                    CommonVideoView.this.appliedScaleMode = CommonVideoView.this.scaleMode;
                    // Example with a 1920x1080 view and a 4:3 texture: viewAspect ≈ 1.778 and
                    // textureRatio ≈ 1.333. MODE_FIT sets orthoScaleY = 0.75, any mode other than
                    // MODE_FIT and MODE_FILL sets orthoScaleX ≈ 1.333, and MODE_FILL keeps both at
                    // 1.
                    if (CommonVideoView.this.scaleMode == CommonVideoView.MODE_FIT) {
                        float screenRatio = CommonVideoView.this.viewAspect;
                        if (screenRatio > textureRatio) {
                            orthoScaleY = textureRatio / screenRatio;
                        } else {
                            orthoScaleX = screenRatio / textureRatio;
                        }
                    } else if (CommonVideoView.this.scaleMode != CommonVideoView.MODE_FILL) {
                        float screenRatio = CommonVideoView.this.viewAspect;
                        if (screenRatio > textureRatio) {
                            orthoScaleX = screenRatio / textureRatio;
                        } else {
                            orthoScaleY = textureRatio / screenRatio;
                        }
                    }
                    if (this.orthop == null) {
                        this.orthop = new GlMatrix();
                    }
                    GlMatrix projection = this.orthop;
                    float x1 = orthoScaleX;
                    float y1 = orthoScaleY;
                    projection.setOrtho(-x1, x1, -y1, y1, mnear, mfar);
                }
            }
            // The new transform is picked up only when the array reference changes, so writing new
            // values into the same array is not seen. An array whose length is not 13 is dropped
            // and pendingTransform itself becomes null, which also releases the overlay drawer
            // below.
            if (transformData != CommonVideoView.this.pendingTransform) {
                if (CommonVideoView.this.pendingTransform != null && CommonVideoView.this.pendingTransform.length != 13) {
                    CommonVideoView.this.pendingTransform = null;
                }
                applyMatrix(transformData = CommonVideoView.this.pendingTransform);
                if (transformData != null && textureDrawer == null) {
                    ensureTextureDrawer();
                }
                if (transformData == null) {
                    TextureDrawer drawer = textureDrawer;
                    if (drawer != null) {
                        drawer.release();
                        textureDrawer = null;
                    }
                }
            }
            // The rebuild happens before the frame state and viewport are refreshed, so those
            // steps see the rebuilt renderer. rebuildPending is cleared only after the rebuild.
            if (CommonVideoView.this.viewportDirty) {
                if (CommonVideoView.this.rebuildPending) {
                    rebuildRenderer();
                    CommonVideoView.this.rebuildPending = false;
                }
                updateFrameState();
                syncViewport();
                GLES20.glViewport(0, 0, CommonVideoView.this.viewWidth, CommonVideoView.this.viewHeight);
            }
            int effectProgram = this.effectProgramId;
            // A nonzero effectProgramId takes precedence over programId. The attribute and matrix
            // handles below are chosen the same way so that they belong to the program in use.
            GLES20.glUseProgram(effectProgram == 0 ? programId : effectProgram);
            GLES20.glEnableVertexAttribArray(this.effectProgramId != 0 ? effectPositionHandle : positionHandle);
            // 5126 is GL_FLOAT; each vertex has three floats, matching vertexCoords.
            GLES20.glVertexAttribPointer(this.effectProgramId != 0 ? effectPositionHandle : positionHandle, 3, 5126, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.effectProgramId != 0 ? effectTexCoordHandle : texCoordHandle);
            ((Buffer) texCoordBuffer).clear();
            // The buffer is refilled every frame with the transformed coordinates, and its
            // position is reset so GL reads from the start. It must hold at least eight floats.
            float[] textureCoords = transformPoints(texCoords, this.mvpMatrix);
            texCoordBuffer.put(textureCoords);
            ((Buffer) texCoordBuffer).position(0);
            GLES20.glVertexAttribPointer(this.effectProgramId != 0 ? effectTexCoordHandle : texCoordHandle, 2, 5126, false, 0, texCoordBuffer);
            // These are half the transformed u and v of the second vertex, which is (1, 0) before
            // the transform. If mvpMatrix leaves that vertex unchanged, cx is 0.5 and cy is 0.
            float cx = Math.abs(textureCoords[2] / 2.0F);
            float cy = Math.abs(textureCoords[3] / 2.0F);
            // Uniform names must match the shader source exactly, including the spelling of
            // textureHalfHight. An unknown name gives location -1, and glUniform on -1 is silently
            // ignored.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "textureHalfWidth"), cx);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "textureHalfHight"), cy);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "VideoOrientationvertex"), CommonVideoView.this.videoOrientation);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "VideoOrientation"), CommonVideoView.this.videoOrientation);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "VideoScaleMode"), CommonVideoView.this.scaleMode);
            applyModeUniforms();
            // Crop window around the crop center, in texture coordinates
            float xStart = CommonVideoView.this.cropCenterX - CommonVideoView.BASE_CROP_WIDTH / 2.0F;
            // With cropCenterX 0.5 the window spans 0.35 to 0.65. For a 1920x1080 view and
            // aspectFactor 1, cropHeight = 1920 * 0.3 / 1080 ≈ 0.533, so with cropCenterY 0.5 the
            // y range is about 0.233 to 0.767.
            float xEnd = CommonVideoView.this.cropCenterX + CommonVideoView.BASE_CROP_WIDTH / 2.0F;
            // The pan layouts divide the height by twice the video aspect. For a 1920x1080 video,
            // aspectFactor ≈ 3.556 and the 0.533 height above becomes 0.15. A videoHeight of 0
            // makes this float division infinite, not an exception.
            float aspectFactor = CommonVideoView.this.videoOrientation != CommonVideoView.MODE_PAN_LEFT_RIGHT
                    && CommonVideoView.this.videoOrientation != CommonVideoView.MODE_PAN_PAIR
                    ? 1.0F : CommonVideoView.this.videoWidth * 2.0F / CommonVideoView.this.videoHeight;
            float cropHeight = CommonVideoView.this.viewWidth * CommonVideoView.BASE_CROP_WIDTH / aspectFactor / CommonVideoView.this.viewHeight;
            float halfCropHeight = cropHeight / 2.0F;
            float yStart = CommonVideoView.this.cropCenterY - halfCropHeight;
            float yEnd = CommonVideoView.this.cropCenterY + halfCropHeight;
            if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_PIVOT_A) {
                applyPivotUniforms();
                // The pivot layouts widen the window to CROP_WIDTH and size it from displayWidth
                // instead of viewWidth. With displayWidth 1920, viewHeight 1080 and a 1920x1080
                // video, pivotAspect ≈ 3.556 and the height is 960 / 3840 = 0.25.
                xStart = CommonVideoView.this.cropCenterX - CommonVideoView.CROP_WIDTH / 2.0F;
                xEnd = CommonVideoView.this.cropCenterX + CommonVideoView.CROP_WIDTH / 2.0F;
                float pivotAspect = CommonVideoView.this.videoWidth * 2.0F / CommonVideoView.this.videoHeight;
                float pivotCropHeight = CommonVideoView.this.displayWidth * CommonVideoView.CROP_WIDTH / (CommonVideoView.this.viewHeight * pivotAspect);
                float halfPivotHeight = pivotCropHeight / 2.0F;
                yStart = CommonVideoView.this.cropCenterY - halfPivotHeight;
                yEnd = halfPivotHeight + CommonVideoView.this.cropCenterY;
            } else if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_PIVOT_B) {
                applyPivotUniforms();
                xStart = CommonVideoView.this.cropCenterX - CommonVideoView.CROP_WIDTH / 2.0F;
                xEnd = CommonVideoView.this.cropCenterX + CommonVideoView.CROP_WIDTH / 2.0F;
                // The extra 1.2 factor makes the window height 1/1.2 of the MODE_PIVOT_A height,
                // about 0.208 in the example above.
                float pivotAspect = CommonVideoView.this.videoWidth * 2.0F * 1.2F / CommonVideoView.this.videoHeight;
                float pivotCropHeight = CommonVideoView.this.displayWidth * CommonVideoView.CROP_WIDTH / (CommonVideoView.this.viewHeight * pivotAspect);
                float halfPivotHeight = pivotCropHeight / 2.0F;
                yStart = CommonVideoView.this.cropCenterY - halfPivotHeight;
                yEnd = halfPivotHeight + CommonVideoView.this.cropCenterY;
            }
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_x_start"), xStart);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_x_end"), xEnd);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_y_start"), yStart);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fsalve_y_end"), yEnd);
            // Uniform values stay in the program between frames, so the flags are written every
            // frame. A double click takes precedence over a pinch. In MODE_THREE_ZONE a left pinch
            // raises the double-click flag instead of the pinch flag.
            if (CommonVideoView.this.leftDoubleClick) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.leftTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.leftTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleLeft"), CommonVideoView.this.leftResizeScale);
            } else if (CommonVideoView.this.leftPinch) {
                if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), 1);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchLeft"), 1);
                }
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.leftTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.leftTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleLeft"), CommonVideoView.this.leftResizeScale);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickLeft"), 0);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchLeft"), 0);
            }
            if (CommonVideoView.this.rightDoubleClick) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.rightTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.rightTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleRight"), CommonVideoView.this.rightResizeScale);
            } else if (CommonVideoView.this.rightPinch) {
                if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), 1);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchRight"), 1);
                }
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.rightTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.rightTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleRight"), CommonVideoView.this.rightResizeScale);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchRight"), 0);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsDoubleClickRight"), 0);
            }
            // This runs after the right-side block and writes the same fDoubleClickXRight and
            // fDoubleClickYRight uniforms, so a down pinch replaces the right touch position set
            // above. Moving this block earlier would change which position the shader sees.
            if (CommonVideoView.this.downPinchLeft || CommonVideoView.this.downPinchRight) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchDown"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXRight"), CommonVideoView.this.downTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYRight"), CommonVideoView.this.downTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleDown"), CommonVideoView.this.downResizeScale);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchDown"), 0);
            }
            // The top, middle and bottom uniforms are written only in MODE_THREE_ZONE_VERTICAL; in
            // other layouts they keep whatever was last written.
            if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE_VERTICAL) {
                if (CommonVideoView.this.topPinch) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchTop"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXTop"), CommonVideoView.this.topTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYTop"), CommonVideoView.this.topTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleTop"), CommonVideoView.this.topResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchTop"), 0);
                }
                if (CommonVideoView.this.middlePinch) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchMiddle"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXMiddle"), CommonVideoView.this.middleTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYMiddle"), CommonVideoView.this.middleTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleMiddle"), CommonVideoView.this.middleResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchMiddle"), 0);
                }
                if (CommonVideoView.this.bottomPinch) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchBottom"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXBottom"), CommonVideoView.this.bottomTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYBottom"), CommonVideoView.this.bottomTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleBottom"), CommonVideoView.this.bottomResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchBottom"), 0);
                }
            }
            // This writes the left position uniforms after the left-side block, so an up pinch
            // replaces the left touch position.
            if (CommonVideoView.this.upPinchLeft || CommonVideoView.this.upPinchRight) {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 1);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXLeft"), CommonVideoView.this.upTouchX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYLeft"), CommonVideoView.this.upTouchY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleUp"), CommonVideoView.this.upResizeScale);
            } else {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 0);
            }
            // In MODE_THREE_ZONE this overwrites the bIsTouchPinchUp value written just above, so
            // the three-zone flags decide it. The position goes to the separate Up uniforms.
            if (CommonVideoView.this.videoOrientation == CommonVideoView.MODE_THREE_ZONE) {
                if (CommonVideoView.this.threeZonePinchLeft || CommonVideoView.this.threeZonePinchRight) {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 1);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickXUp"), CommonVideoView.this.upTouchX);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fDoubleClickYUp"), CommonVideoView.this.upTouchY);
                    GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fResizeScaleUp"), CommonVideoView.this.upResizeScale);
                } else {
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "bIsTouchPinchUp"), 0);
                }
            }
            // Aspect ratios of the video and of the window for the current layout
            float videoRespect;
            float windowsRespect;
            int orientation = CommonVideoView.this.videoOrientation;
            if (orientation == CommonVideoView.MODE_ZOOM_SPLIT) {
                // videoHeight / 2 is integer division, so a height of 1081 gives 540. A height of
                // 0 or 1 gives a zero divisor and an infinite ratio, not an exception. Example
                // with a 1920x1080 video in a 1920x1080 view: videoRespect = 1920 / 540 ≈ 3.556
                // and windowsRespect = 960 / 1080 ≈ 0.889.
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / (CommonVideoView.this.videoHeight / 2);
                windowsRespect = CommonVideoView.this.viewWidth * 0.5F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_CROP || orientation == CommonVideoView.MODE_ORIGINAL) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / (CommonVideoView.this.videoHeight / 2);
                windowsRespect = CommonVideoView.this.viewWidth * 2.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_PAN_LEFT_RIGHT || orientation == CommonVideoView.MODE_PAN_PAIR) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / (CommonVideoView.this.videoHeight / 2);
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_ZOOM_SPLIT_ALT) {
                videoRespect = CommonVideoView.this.videoWidth * 1.2F / CommonVideoView.this.videoHeight;
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.ORIENTATION_MODE_H || orientation == CommonVideoView.ORIENTATION_MODE_G) {
                videoRespect = CommonVideoView.this.videoWidth * 2.0F / CommonVideoView.this.videoHeight;
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_THREE_ZONE || orientation == CommonVideoView.MODE_PIVOT_A || orientation == CommonVideoView.MODE_PIVOT_B) {
                videoRespect = CommonVideoView.this.videoWidth * 1.0F / CommonVideoView.this.videoHeight;
                windowsRespect = CommonVideoView.this.viewWidth * 1.0F / CommonVideoView.this.viewHeight;
            } else if (orientation == CommonVideoView.MODE_THREE_ZONE_VERTICAL) {
                videoRespect = (float) (CommonVideoView.this.videoWidth * 3.0F / (CommonVideoView.this.videoHeight * 1.0));
                windowsRespect = CommonVideoView.this.viewWidth * 3.0F / CommonVideoView.this.viewHeight;
            } else {
                videoRespect = 0.0F;
                windowsRespect = 0.0F;
            }
            // Unlisted layouts leave both ratios at 0, and a NaN from 0/0 also fails this test, so
            // the shader gets 1.0 in those cases. An infinite ratio passes and is sent as is.
            if (videoRespect > 0.0F) {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fVideoRespect"), videoRespect);
            } else {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fVideoRespect"), 1.0F);
            }
            if (windowsRespect > 0.0) {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fWindowsRespect"), windowsRespect);
            } else {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "fWindowsRespect"), 1.0F);
            }
            // 33984 is GL_TEXTURE0 and 36197 is GL_TEXTURE_EXTERNAL_OES. Min and mag filters
            // (10241, 10240) are set to GL_LINEAR (9729).
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(36197, textureId);
            GLES20.glTexParameterf(36197, 10241, 9729.0F);
            GLES20.glTexParameterf(36197, 10240, 9729.0F);
            if (CommonVideoView.this.effectType == 1) {
                GLES20.glUniform1f(this.effectProgramId != 0 ? effectUniformHandle : GLES20.glGetUniformLocation(programId, "contrast"), 0.08F);
            }
            GLES20.glUniform1i(this.effectProgramId != 0 ? effectUniformHandle : GLES20.glGetUniformLocation(programId, "effectType"), CommonVideoView.this.effectType);
            // 10242 and 10243 are the S and T wrap modes, set to GL_CLAMP_TO_EDGE (33071).
            GLES20.glTexParameteri(36197, 10242, 33071);
            GLES20.glTexParameteri(36197, 10243, 33071);
            // Sampler unit 0 matches the GL_TEXTURE0 unit activated above.
            GLES20.glUniform1i(this.effectProgramId != 0 ? effectUniformHandle : GLES20.glGetUniformLocation(programId, "sampler2d"), 0);
            // orthop is created only in the projection block above, which runs when scaleMode
            // differs from appliedScaleMode and all sizes exceed 10. That block must have run at
            // least once before this line is reached.
            float[] u_matrix = this.orthop.getMatrix();
            GLES20.glUniformMatrix4fv(this.effectProgramId != 0 ? effectMatrixHandle : matrixHandle, 1, false, u_matrix, 0);
            // 5 is GL_TRIANGLE_STRIP; the four vertices in vertexCoords order form two triangles
            // covering the quad.
            GLES20.glDrawArrays(5, 0, 4);
            // The overlay is drawn after the main quad so it lands on top of the video.
            if (textureDrawer != null) {
                drawOverlay(u_matrix);
            }
            GLES20.glDisableVertexAttribArray(this.effectProgramId != 0 ? effectPositionHandle : positionHandle);
            GLES20.glDisableVertexAttribArray(this.effectProgramId != 0 ? effectTexCoordHandle : texCoordHandle);
            this.orthop.release();
        }

        /**
         * This is called only while textureDrawer is set. It draws a small quad anchored to the
         * bottom right corner of the main quad, using the video matrix passed in.
         */
        public void drawOverlay(float[] matrix) {
            float[] coords = this.vertexCoords;
            float rightX = coords[3];
            // The overlay is a fifth of the quad width: 2 / 5 = 0.4 with the default coordinates.
            float overlayWidth = (rightX - coords[0]) / 5.0F;
            float baseHeight = (float) CommonVideoView.this.displayWidth / CommonVideoView.this.displayHeight * overlayWidth;
            int[] size = CommonVideoView.this.overlaySize;
            // The height is the width scaled by the display aspect, then by overlaySize height
            // over width. For a 1920x1080 display and an overlaySize of 200x100: 0.4 * 1.778 ≈
            // 0.711, then * 0.5 ≈ 0.356. overlaySize needs at least two entries, and a zero width
            // gives an infinite height, not an exception.
            float overlayHeight = baseHeight * ((float) size[1] / size[0]);
            float scaledWidth = overlayWidth * overlayScaleX;
            float scaledHeight = overlayHeight * overlayScaleY;
            float leftBottomY = coords[1];
            float rightBottomY = coords[4];
            // Quad in the bottom right corner of the screen
            float[] overlayVertices = {rightX - scaledWidth, leftBottomY, 0.0F, rightX, rightBottomY, 0.0F, rightX - scaledWidth, rightBottomY + scaledHeight, 0.0F, coords[9], scaledHeight + rightBottomY, 0.0F};
            ((Buffer) overlayVertexBuffer).clear();
            // The vertices follow the vertexCoords order so the strip draw matches. x runs from
            // rightX - scaledWidth to rightX, and y runs from the bottom edge up by scaledHeight.
            overlayVertexBuffer.put(overlayVertices);
            ((Buffer) overlayVertexBuffer).position(0);
            ((Buffer) overlayTexBuffer).clear();
            // The overlay uses the same mvpMatrix transform as the video texture coordinates.
            overlayTexBuffer.put(transformPoints(overlayTexCoords, mvpMatrix));
            ((Buffer) overlayTexBuffer).position(0);
            textureDrawer.draw(overlayVertexBuffer, overlayTexBuffer, matrix);
        }
    }
}
