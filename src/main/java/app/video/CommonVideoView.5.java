package app.video;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.GestureDetector;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * 继承GLSurfaceView，负责视频显示，视频放大缩小
 */
public class CommonVideoView extends GLSurfaceView {
    public static int MODE_ZOOM_SPLIT_ALT = 6;
    public static int MODE_THREE_ZONE = 9;
    public static int MODE_THREE_ZONE_VERTICAL = 12;
    private int pendingMode = 0;
    private int scaleMode = ORIENTATION_DEFAULT;
    private int initialScaleMode = scaleMode;
    private int videoOrientation = ORIENTATION_NONE;
    private boolean doubleClickLeft = false;
    private boolean doubleClickRight = false;
    private boolean cropEnabled = false;
    private boolean cropActive = false;
    private float midZoneScale = 1.0f;
    private float scaleY2 = 1.0f;
    private float focusX = LANDSCAPE_SCALE_X;
    float rotationDelta = 0.0f;
    float rotationAngle = 0.0f;
    private NotifyListener notifyListener;
    private boolean playing = false;
    private double[] transformMatrix;
    private float leftZoneX;
    private float leftZoneY;
    private float lastTouchX2;
    private float lastTouchY2;
    private float endX;
    private float endY;
    private float pinchDownX;
    private float pinchDistance;
    private float bottomZoneX;
    private int forcedWidth = 0;
    private int forcedHeight = 0;
    int pendingDegree;
    float panOffsetX = 0.0f;
    float panOffsetY = 0.0f;
    float scale = 1.0f;
    int hasSizeFlag = 0;
    int lastSurfaceWidth = 0;
    int cropOffsetX = 0;
    int videoWidth = 0;
    int videoHeight = 0;
    int animating = 0;
    float minScale = 1.0f;
    float maxScale = 4.0f;
    float edgeThresholdX = 2.0f;
    float edgeThresholdY = 2.0f;
    float scaleStepX = 1.0f;
    float defaultScaleRatio = 1.0f;
    float offsetYBase = 0.0f;
    float offsetXBase = 0.0f;
    /**
     * Per-frame zoom step of 0.06. Zooming from 1.0 to 4.0 takes 50 frames.
     */
    float touchThreshold = 0.0625f * 0.96f;
    private int surfaceWidth;
    private int surfaceHeight;
    private int pendingWidth;
    private int pendingHeight;
    private GestureDetector gestureDetector;
    private Context context;
    private VideoRenderer renderer;

    private class VideoRenderer implements GLSurfaceView.Renderer {
        private int textureId = -1;
        SurfaceTexture surfaceTexture = null;
        private int programId = 0;
        private float[] mvpMatrix = new float[16];
        FloatBuffer vertexBuffer;
        float[] vertexCoords = new float[]{
                -1f, -1f, 0,
                1f, -1f, 0,
                -1f, 1f, 0,
                1f, 1f, 0,
        };
        private float[] texCoordsA = new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        };
        private float[] texCoordsB = new float[]{
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f,
        };
        private float[] texCoordsC = new float[]{
                1f, 1f,
                1f, 0f,
                0f, 1f,
                0f, 0f,
        };
        private float[] texCoordsD = new float[]{
                0f, 0f,
                0f, 1f,
                1f, 0f,
                1f, 1f,
        };
        private float[] texCoords = new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        };
        int frameIndex = 0;
        FloatBuffer texCoordBuffer2;

        private int distortionProgram = 0;

        private int auxCounter = 0;
        ByteBuffer pixelBuffer = null;

        private final float[] fboVertices = new float[]{
                -1f, 1f, 1f, 1f,
                -1f, -1f, 1f, -1f
        };

        protected FloatBuffer distortionBuffer;
        private int positionHandle;
        private int texCoordHandle;
        private int positionAttr = 0;
        private int texCoordAttr = 0;
        private int samplerLocation = 0;

        int[] framebufferIds = new int[1];

        private float scaleX = 1.0f;
        private float scaleY = 1.0f;
        private float projScaleX = 1.0f;
        private float projScaleY = 1.0f;
        float nearPlane = 1.0f;
        float farPlane = 30.0f;
        private GlMatrix projection = null;

        int boundTextureId = -1;

        /**
         * Does nothing when auxCounter is 0. Otherwise it renders the current frame into
         * framebufferIds[0] and reads it back into pixelBuffer.
         */
        private void takeScreenShot() {
            if (auxCounter == 0) {
                return;
            }
            Log.i("CommonVideoView", "takeScreenShot  m_VideoWidth:" + videoWidth + " m_VideoHeight:" + videoHeight);

            GLES20.glUseProgram(auxCounter);

            // 根据强制宽高计算截图尺寸，只给一边时按视频比例算另一边
            int tempWidth = videoWidth;
            int tempHeight = videoHeight;
            // When only one forced side is given, the other follows the video ratio. Example: a
            // 1920x1080 video with forcedWidth 960 gives a height of 540. Multiplying before
            // dividing keeps integer precision.
            if ((forcedWidth != 0) && (forcedHeight != 0)) {
                tempWidth = forcedWidth;
                tempHeight = forcedHeight;
            } else if (forcedWidth != 0) {
                tempWidth = forcedWidth;
                tempHeight = videoHeight * forcedWidth / videoWidth;
            } else if (forcedHeight != 0) {
                tempWidth = videoWidth * forcedHeight / videoHeight;
                tempHeight = forcedHeight;
            }

            if (pixelBuffer != null) {
                pixelBuffer.clear();
            }
            // The buffer holds 4 bytes per RGBA pixel, so 960x540 needs 2,073,600 bytes. A new
            // buffer is allocated on every capture.
            pixelBuffer = ByteBuffer.allocateDirect(tempWidth * tempHeight * 4);

            GLES20.glViewport(0, 0, tempWidth, tempHeight);

            GLES20.glEnableVertexAttribArray(positionAttr);
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 2 * 4, distortionBuffer);
            GLES20.glEnableVertexAttribArray(positionAttr);

            GLES20.glEnableVertexAttribArray(texCoordAttr);
            texCoordBuffer2.position(0);
            GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer2);
            GLES20.glEnableVertexAttribArray(texCoordAttr);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

            // The framebuffer must be bound before the draw so that both the draw and glReadPixels
            // use it, not the screen.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);

            int videoOrientationLocation = GLES20.glGetUniformLocation(auxCounter, "VideoOrientation");
            GLES20.glUniform1i(videoOrientationLocation, videoOrientation);

            GLES20.glUniform1i(samplerLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            pixelBuffer.position(0);
            Log.i("CommonVideoView", "takeScreenShot before glReadPixels");
            GLES20.glReadPixels(
                    0,
                    0,
                    tempWidth,
                    tempHeight,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    pixelBuffer);
            Log.i("CommonVideoView", "takeScreenShot after glReadPixels");
            pixelBuffer.position(0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            // Restores the default framebuffer so later frames draw to the screen again.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glDisableVertexAttribArray(positionAttr);
            GLES20.glDisableVertexAttribArray(texCoordAttr);
            getFrameCapture();
            playing = false;
        }

        /**
         * Treats the input as x,y pairs with z = 0 and w = 1, so the matrix translation applies.
         * Only x and y are kept, with no divide by w. An odd-length input throws on the last pair.
         */
        private float[] transformPoints(float[] input, float[] matrix) {
            float[] output = new float[input.length];
            float[] vec = new float[4];
            for (int i = 0; i < input.length; i += 2) {
                Matrix.multiplyMV(vec, 0, matrix, 0, new float[]{input[i], input[i + 1], 0f, 1f}, 0);

                output[i] = vec[0];
                output[i + 1] = vec[1];
            }
            return output;
        }


        /**
         * Keeps scale within [minScale, maxScale] and limits the pan to plus or minus (scale - 1),
         * so a zoomed image cannot slide past the view edge. Example: scale 2 allows a pan from -1
         * to 1.
         */
        void clampZoom() {
            if (scale < minScale) {
                scale = minScale;
            }
            if (scale > maxScale) {
                scale = maxScale;
            }

            edgeThresholdX = scale - 1.0f;
            if (panOffsetY < -edgeThresholdX) {
                panOffsetY = -edgeThresholdX;
            }
            if (panOffsetY > edgeThresholdX) {
                panOffsetY = edgeThresholdX;
            }
            // Below 1/defaultScaleRatio this limit ends up 0, so no panning is allowed on this
            // axis.
            if (scale < 1.0f / defaultScaleRatio) {
                edgeThresholdY = 1.0f - scale * defaultScaleRatio;
                edgeThresholdY = 0.0f;
            } else {
                edgeThresholdY = scale * defaultScaleRatio - 1.0f / defaultScaleRatio;
                edgeThresholdY = scale * defaultScaleRatio - 1.0f;
            }
            if (panOffsetX < -edgeThresholdY) {
                panOffsetX = -edgeThresholdY;
            }
            if (panOffsetX > edgeThresholdY) {
                panOffsetX = edgeThresholdY;
            }
        }

        /**
         * Steps the double-tap zoom one frame at a time, and only while animating is 1.
         * pendingDegree is the direction: -1 zooms out to minScale and +1 zooms in to maxScale.
         */
        void animateZoom() {
            if (animating != 1) {
                return;
            }
            if (pendingDegree == 0) {
                // The scale > minScale check keeps the division below from dividing by zero. The
                // pan step is sized so the pan reaches 0 on the same frame the scale reaches
                // minScale. Example: scale 2.2 with step 0.06 takes 20 frames, and panOffsetY 0.6
                // moves by 0.03 per frame.
                if ((scale > minScale) && (scale <= maxScale)) {
                    pendingDegree = -1;
                    offsetYBase = (panOffsetY * touchThreshold) / (scale - minScale);
                    offsetXBase = (touchThreshold * panOffsetX) / (scale - minScale);
                }
            }
            if ((pendingDegree == 0) && (scale <= minScale)) {
                pendingDegree = 1;
                offsetYBase = 0.0f;
                offsetXBase = 0.0f;
            }
            if (pendingDegree == 0) {
                return;
            }
            scale += touchThreshold * pendingDegree;
            panOffsetY += offsetYBase * pendingDegree;
            panOffsetX += offsetXBase * pendingDegree;
            // The last step can overshoot its bound, so the scale is snapped to it and the
            // animation ends.
            if ((pendingDegree < 0) && (scale <= minScale)) {
                scale = minScale;
                animating = 0;
                pendingDegree = 0;
            } else if ((pendingDegree > 0) && (scale >= maxScale)) {
                scale = maxScale;
                animating = 0;
                pendingDegree = 0;
            }
        }

        // 视频按宽度铺满时，上下空白与视频半高之比
        float computeScale(int width, int height, int lastSurfaceWidth, int cropOffsetX) {
            if ((width < 1) || (height < 1) || (lastSurfaceWidth < 1) || (cropOffsetX < 1)) {
                return 0.0f;
            }
            float f1 = height * 1.0f / width;
            float f2 = cropOffsetX * 1.0f / lastSurfaceWidth;
            if (f1 > f2) {
                return 0.0f;
            }
            int i = (int) (lastSurfaceWidth * f1);
            int j = (cropOffsetX - i) / 2;
            return (j / (i / 2.0f));
        }

        // 返回0表示矩阵已更新，返回1表示尺寸尚未就绪
        int drawFrame() {
            if (
                    (hasSizeFlag == 0) ||
                            (lastSurfaceWidth != surfaceWidth) ||
                            (cropOffsetX != surfaceHeight) ||
                            (frameIndex != pendingMode)
            ) {
                if (frameIndex != pendingMode) {
                    frameIndex = pendingMode;
                    // Values not listed here keep the previous texture coordinate set.
                    if (frameIndex == 0) {
                        texCoords = texCoordsA;
                    } else if (frameIndex == 0x5a) {
                        texCoords = texCoordsC;
                    } else if (frameIndex == 0xb4) {
                        texCoords = texCoordsB;
                    } else if (frameIndex == 0x10e) {
                        texCoords = texCoordsD;
                    }
                }
                onWindowChanged(surfaceWidth, surfaceHeight);
                // The frame cannot be drawn until onWindowChanged has produced a size.
                if (hasSizeFlag == 0) return 1;
            }
            if (distortionProgram != 0) {
                float f1 = videoWidth / (videoHeight * 0.83f);
                projScaleX = 1.0f;
                projScaleY = 1.0f;
                // Stretches the projection on whichever axis is wider than the video ratio, so the
                // picture keeps its aspect.
                if (scaleStepX > f1) {
                    projScaleX = scaleStepX / f1;
                } else {
                    projScaleY = f1 / scaleStepX;
                }
                projection.setProjection(-projScaleX, projScaleX, -projScaleY, projScaleY, nearPlane, farPlane);
            } else {
                projScaleX = scaleX;
                projScaleY = scaleY;
                projection.setProjection(-projScaleX, projScaleX, -projScaleY, projScaleY, nearPlane, farPlane);
            }

            if ((hasSizeFlag != 0) && (lastSurfaceWidth == surfaceWidth) && (cropOffsetX == surfaceHeight)) {
                // The animation runs before clamping, so each frame's scale and pan are bounded
                // before the matrix is built.
                animateZoom();
                clampZoom();
                projection.initStack();
                projection.pushMatrix();
                projection.setCamera(0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
                if ((Math.abs(rotationDelta) > 0.001)) {
                    float f1 = computeScale(videoWidth, videoHeight, lastSurfaceWidth, cropOffsetX);
                    // This uses the rotationAngle held before the update just below, which only
                    // happens at scale 1.
                    float f2 = f1 * rotationAngle / 2.0f;
                    if (Math.abs(scale - 1.0f) < 0.001) {
                        rotationAngle = rotationDelta;
                    }
                    if ((Math.abs(panOffsetX) > 0.001) && (Math.abs(scale - 1.0f) < 0.001)) {
                        projection.translate(panOffsetY, panOffsetX, 0.0f);
                    } else {
                        projection.translate(panOffsetY, f2, 0.0f);
                    }

                } else {
                    projection.translate(panOffsetY, panOffsetX, 0.0f);
                }

                // Scaling comes after the translate, so the pan is applied in unscaled view units.
                projection.scale(scale, scale, 1.0f);

                return 0;
            }
            return 1;
        }

        /**
         * The texture and SurfaceTexture are created once and then reused. Creating them issues GL
         * calls, so this needs the GL context to be current.
         */
        public SurfaceTexture createSurfaceTexture() {
            Log.i("CommonVideoView", "createSurfaceTexture.");
            if (-1 == textureId || surfaceTexture == null) {
                textureId = createOesTexture();
                surfaceTexture = new SurfaceTexture(textureId);
            }
            return surfaceTexture;
        }

    }

}
