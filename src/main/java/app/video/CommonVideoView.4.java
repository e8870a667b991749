package app.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLSurfaceView that draws video through VideoRenderer. One finger feeds the gesture detector and
 * position tracking; two fingers drive pinch zoom in steps.
 */
public class CommonVideoView extends GLSurfaceView {
    public static int MODE_ORIGINAL = 1;
    public static int MODE_CROP = 2;
    public static int MODE_ZOOM_SPLIT = 3;
    public static int MODE_ZOOM_SPLIT_ALT = 6;
    public static float BASE_CROP_WIDTH = 0.3f;
    public static float BASE_CROP_HEIGHT = 0.3f;
    public static float CROP_WIDTH = 0.5f;
    public static float CROP_HEIGHT = 0.5f;
    private float lastTouchX;
    private float lastTouchY;
    private float baseScale;
    private VideoRenderer renderer;
    private int surfaceWidth;
    private GestureDetector gestureDetector;
    private NotifyListener m_owner;
    private double[] transformMatrix;
    private float leftZoneX, leftZoneY;
    private DoubleClickListener doubleClickListener;
    private float bottomZoneX, bottomZoneY;
    private float lastTouchX2, lastTouchY2;
    private float endX, endY;
    private float pinchDownX, pinchDownY;
    private int currentMode = 0;
    private int scaleMode = ORIENTATION_DEFAULT;
    private int initialScaleMode = ORIENTATION_DEFAULT;
    private int videoOrientation = ORIENTATION_NONE;
    private boolean doubleClickLeft = false;
    private boolean doubleClickRight = false;
    private boolean cropEnabled = false;
    private boolean cropActive = false;
    private boolean horizontalFitted = false;
    private boolean pinchDownActive = false;
    private boolean horizontalFilled = false;
    private boolean bottomCropped = false;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float horizontalScaleX = 1.0f;
    private float horizontalScaleY = 1.0f;
    private float focusX = LANDSCAPE_SCALE_X;
    private float focusY = LANDSCAPE_SCALE_Y;
    private float[] m_effectBgColor = {0.0f, 0.0f, 0.0f};
    private int displayEffectType = 0;
    float scale = 1.0f;
    int m_SurfaceWidth = 0;
    int videoWidth = 0, videoHeight = 0;
    float minScale = 1.0f;
    float maxScale = 4.0f;
    float defaultScaleRatio = 1.0f;
    private boolean doubleClickEnabled = true;
    private boolean renderEnabled = true;
    private boolean surfaceReady = true;
    private boolean layoutReady = true;

    public interface NotifyListener {
        void onNotify(int w);
    }

    public interface DoubleClickListener {
        void onDoubleClick(View view);
    }

    public void setNotifyListener(NotifyListener notifyListener) {
        m_owner = notifyListener;
    }

    /**
     * A ratio equal to minScale is accepted and there is no upper limit. The current scale is left
     * as is even if it now exceeds the new maximum.
     */
    public boolean setMaxScaleRatio(float ratio) {
        if (ratio < minScale) {
            Log.i("CommonVideoView", "SetMaxScaleRatio display scale ratio must >=" + minScale);
            return false;
        }
        maxScale = ratio;
        Log.i("CommonVideoView", "SetScaleRatio mMaxScaleRatio: " + maxScale);
        return true;
    }

    public SurfaceTexture getSurfaceTexture() {
        // 返回SurfaceTexture，用于播放视频
        return renderer.createSurfaceTexture();
    }

    /**
     * Reads layoutReady, the flag that setTouchEnabled sets and onTouchEvent checks first.
     */
    public boolean getTouchEnabled() {
        return layoutReady;
    }

    public boolean setScaleRatio(float ratio) {
        // Accepts values from just under 1.0 up to maxScale inclusive; the slack below 1.0 lets a
        // ratio that rounds slightly low still pass. The lower bound is fixed and does not follow
        // minScale. On rejection, scale keeps its old value.
        if (!(ratio > maxScale) && !(ratio < 0.9999990000000025)) {
            scale = ratio;
            Log.i("CommonVideoView", "SetScaleRatio mScaleRatio: " + scale);
            return true;
        }
        Log.i("CommonVideoView", "SetScaleRatio display scale ratio range:1.0-" + maxScale);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, the event goes to the default View handling; otherwise every event
        // is consumed by returning true.
        if (!layoutReady) {
            return super.onTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // Only single-pointer events reach the gesture detector, so two-finger pinches never count
        // toward its taps.
        if (pointerCount == 1) {
            gestureDetector.onTouchEvent(event);
        }
        if (pointerCount == 1) {
            // UP does not update the position, so lastTouchX and lastTouchY keep the last DOWN or
            // MOVE point.
            if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE) {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
        } else if (pointerCount == 2) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                event.getX(0);
                event.getX(1);
                event.getY(0);
                event.getY(1);
                // The ratio compares against the spacing at the last applied step, not at pinch
                // start, so steps compound. Example: a base of 200 px and a spacing of 203 give
                // 1.015, which zooms and moves the base to 203. A following 205 gives about
                // 1.0099, which is ignored with the base kept at 203. Then 206 gives about 1.0148,
                // which is applied.
                float spacing = getFingerSpacing(event);
                float ratio = spacing / baseScale;
                // 双指距离变化超过1%时才缩放
                if (Math.abs(ratio - 1.0f) > 0.01) {
                    handleZoomStep(ratio);
                    baseScale = spacing;
                }
            } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                // Seeds baseScale when the second finger lands, so the first two-finger MOVE
                // compares against the starting spacing.
                baseScale = getFingerSpacing(event);
            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                // 抬起一根手指后，以剩下的手指为当前触点
                int pointerIndex = 0;
                // getPointerCount still includes the finger being lifted. With two pointers, the
                // remaining one is index 1 when index 0 lifts and index 0 otherwise. With three or
                // more fingers this whole branch is skipped.
                if (event.getActionIndex() == 0) {
                    pointerIndex = 1;
                }
                lastTouchX = event.getX(pointerIndex);
                lastTouchY = event.getY(pointerIndex);
            }
        }
        return true;
    }

    /**
     * The caller's array is stored by reference, so later changes to it show up here.
     */
    public void setBgColor(float[] color) {
        m_effectBgColor = color;
    }

    public void setDisplayEffectType(int type) {
        Log.i("CommonVideoView", "setEffectType " + type);
        displayEffectType = type;
    }

    public void setDoubleClickEnabled(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setScaleMode(int mode) {
        Log.i("CommonVideoView", "setScaleMode from: " + scaleMode + ", to: " + mode);
        scaleMode = mode;
    }

    public void setTouchEnabled(boolean enabled) {
        layoutReady = enabled;
    }

    /**
     * Stores renderEnabled, the value isTouchMoveEnabled returns.
     */
    public void setTouchMoveEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /**
     * Stores surfaceReady.
     */
    public void setTouchPinchEnabled(boolean enabled) {
        surfaceReady = enabled;
    }

    /**
     * Returns the reciprocal of the active stretch factor: def true selects the X factor, false
     * the Y factor. videoOrientation is compared against the MODE_ constants. Any other value,
     * including MODE_ZOOM_SPLIT_ALT, or no set flag gives 1.0. Example: a horizontalScaleX of 0.5
     * gives 2.0; a factor of 0 gives Infinity rather than an exception.
     */
    public float getUpDownScaleRatio(boolean def) {
        Log.i("CommonVideoView", "getUpDownScaleRatio : " + def + "videoOrient:" + videoOrientation + "status: " + horizontalFitted + "," + horizontalFilled + "," + pinchDownActive + "," + bottomCropped);

        if (videoOrientation == MODE_ORIGINAL || videoOrientation == MODE_CROP) {
            if (def) {
                if (horizontalFitted || horizontalFilled) {
                    return 1.0f / horizontalScaleX;
                }
            } else {
                if (pinchDownActive || bottomCropped) {
                    return 1.0f / horizontalScaleY;
                }
            }
        } else if (videoOrientation == MODE_ZOOM_SPLIT) {
            if (def) {
                if (cropEnabled || cropActive) {
                    return 1.0f / scaleX;
                }
            } else {
                if (cropEnabled || cropActive) {
                    return 1.0f / scaleY;
                }
            }
        }

        return 1.0f;
    }

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    public boolean isTouchMoveEnabled() {
        return renderEnabled;
    }

    public interface EmptyListener {
    }

    /**
     * Non-static inner class that reads the view's fields, such as videoWidth, focusX and
     * CROP_WIDTH, directly.
     */
    private class VideoRenderer implements Renderer {
        FloatBuffer vertexBuffer;
        FloatBuffer horizontalVertices;
        private double[] scaleMatrixD;
        private int positionHandle;
        private int texCoordHandle;
        FloatBuffer texCoordBuffer;
        FloatBuffer texCoordBuffer2;
        protected FloatBuffer distortionBuffer;
        private int textureId = -1;
        SurfaceTexture surfaceTexture = null;
        private int programId = 0;
        private float[] mvpMatrix = new float[16];
        // 顶点数据
        float[] vertexCoords = {
                // 顶点坐标 (x, y, z)
                -1.0f, -1.0f, 0.0f,  // 左下角
                1.0f, -1.0f, 0.0f,   // 右下角
                -1.0f, 1.0f, 0.0f,   // 左上角
                1.0f, 1.0f, 0.0f     // 右上角
        };

        // 原始纹理坐标
        private float[] texCoordsA = {
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f,    // 右下
                0.0f, 1.0f, // 左上
                1.0f, 1.0f     // 右上
        };
        /**
         * Paired with vertexCoords (bottom-left, bottom-right, top-left, top-right): B flips the
         * image vertically, D swaps the axes (u = y, v = x), and C swaps the axes and flips both
         * (u = 1 - y, v = 1 - x).
         */
        private float[] texCoordsB = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };

        private float[] texCoordsC = {
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f, 0.0f
        };
        private float[] texCoordsD = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };

        float[] texCoords = {
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f, // 右下
                0.0f, 1.0f,    // 左上
                1.0f, 1.0f    // 右上
        };

        int frameCounter = 0;
        private int _distortionProgram = 0;
        private int _auxCounter = 0;
        ByteBuffer _pixelBuffer = null;
        private final float[] fboVertices = {
                // 顶点坐标 (x, y)
                -1.0f, 1.0f,
                1.0f, 1.0f,

                -1.0f, -1.0f,
                1.0f, -1.0f,
        };
        private int _PositionAttr = 0;
        private int _TexCoordAttr = 0;
        private int _SamplerLocation = 0;
        int[] _FrameBuffers = new int[1];
        int[] _RenderBuffers = new int[1];
        private int _k1Handle = 0;
        private int _k2Handle = 0;
        private int _K1Handle = 0;
        private int _K2Handle = 0;
        private int _frameWidth = 0;
        private int _frameHeight = 0;
        private int _C1Handle = 0;
        private int _C2Handle = 0;
        private int _P1Handle = 0;
        private int _P2Handle = 0;
        private int _fxHandle = 0;
        private int left = 0;
        private int top = 0;
        private int[] ixTable = {332, 86, 6687, 3, 6730, 3, 7018, 5, 7061, 5, 7350, 6, 7393, 5, 7682, 6, 7725, 5, 8014, 6,
                8057, 5, 8346, 6, 8389, 5, 8678, 6, 8721, 5, 9010, 6, 9053, 5, 9342, 6, 9385, 5, 9674, 6, 9689, 7, 9717,
                5, 9730, 2, 9761, 3, 9772, 3, 9785, 3, 9805, 6, 9842, 6, 9863, 6, 9896, 7, 10006, 6, 10018, 14, 10049,
                5, 10060, 5, 10092, 5, 10103, 5, 10114, 7, 10133, 14, 10171, 12, 10192, 11, 10224, 14, 10338, 6, 10348,
                18, 10381, 5, 10392, 6, 10424, 5, 10435, 5, 10444, 9, 10463, 18, 10502, 15, 10522, 15, 10554, 18, 10670,
                6, 10678, 21, 10713, 5, 10724, 6, 10756, 5, 10767, 5, 10774, 11, 10793, 22, 10832, 18, 10853, 17, 10884,
                22, 11002, 6, 11009, 24, 11045, 5, 11056, 6, 11088, 5, 11099, 5, 11105, 12, 11124, 24, 11163, 20, 11184,
                19, 11215, 24, 11334, 32, 11377, 5, 11388, 6, 11420, 5, 11431, 16, 11455, 26, 11495, 41, 11546, 26,
                11666, 14, 11689, 10, 11709, 5, 11720, 6, 11752, 5, 11763, 13, 11786, 10, 11804, 10, 11826, 8, 11840,
                14, 11861, 8, 11877, 10, 11896, 8, 11998, 12, 12023, 8, 12041, 5, 12052, 6, 12084, 5, 12095, 11, 12117,
                8, 12139, 8, 12157, 7, 12174, 11, 12194, 7, 12209, 7, 12230, 6, 12330, 11, 12357, 7, 12373, 5, 12384, 6,
                12416, 5, 12427, 10, 12448, 8, 12472, 8, 12489, 7, 12507, 9, 12527, 7, 12541, 6, 12563, 4, 12662, 9,
                12690, 7, 12705, 5, 12716, 6, 12748, 5, 12759, 9, 12780, 7, 12805, 7, 12821, 6, 12840, 7, 12860, 6,
                12872, 6, 12994, 9, 13023, 6, 13037, 5, 13048, 6, 13080, 5, 13091, 8, 13111, 7, 13138, 7, 13152, 6,
                13172, 7, 13193, 5, 13204, 6, 13326, 8, 13355, 7, 13369, 5, 13380, 6, 13412, 5, 13423, 7, 13443, 6,
                13471, 6, 13484, 6, 13504, 6, 13525, 6, 13536, 6, 13658, 7, 13688, 6, 13701, 5, 13712, 6, 13744, 5,
                13755, 7, 13774, 7, 13803, 7, 13816, 6, 13837, 5, 13857, 6, 13868, 6, 13990, 7, 14021, 5, 14033, 5,
                14044, 6, 14076, 5, 14087, 6, 14106, 6, 14136, 6, 14148, 6, 14169, 5, 14189, 6, 14201, 6, 14322, 6,
                14353, 6, 14365, 5, 14376, 6, 14408, 5, 14419, 6, 14438, 6, 14468, 6, 14480, 6, 14501, 5, 14521, 6,
                14533, 7, 14654, 6, 14685, 6, 14697, 5, 14708, 6, 14740, 5, 14751, 6, 14770, 5, 14801, 5, 14812, 6,
                14833, 5, 14853, 6, 14865, 10, 14986, 6, 15017, 6, 15029, 5, 15040, 6, 15072, 5, 15083, 5, 15101, 6,
                15133, 5, 15144, 6, 15165, 5, 15185, 6, 15198, 20, 15318, 6, 15350, 5, 15361, 5, 15372, 6, 15404, 5,
                15415, 5, 15433, 6, 15465, 6, 15476, 6, 15497, 5, 15517, 6, 15531, 22, 15650, 6, 15682, 5, 15693, 5,
                15704, 6, 15736, 5, 15747, 5, 15765, 6, 15797, 6, 15808, 6, 15829, 5, 15849, 6, 15864, 22, 15982, 6,
                16014, 5, 16025, 5, 16036, 6, 16068, 5, 16079, 5, 16097, 6, 16129, 6, 16140, 6, 16161, 5, 16181, 6,
                16198, 21, 16314, 6, 16345, 6, 16357, 5, 16368, 6, 16399, 6, 16411, 5, 16429, 6, 16461, 6, 16472, 6,
                16493, 5, 16513, 6, 16532, 20, 16646, 6, 16677, 6, 16689, 5, 16700, 6, 16731, 6, 16743, 5, 16762, 5,
                16793, 6, 16804, 6, 16825, 5, 16845, 6, 16874, 11, 16978, 6, 17009, 6, 17021, 5, 17032, 6, 17063, 6,
                17075, 5, 17094, 6, 17124, 7, 17136, 6, 17157, 5, 17177, 6, 17210, 7, 17311, 6, 17341, 6, 17353, 5,
                17365, 6, 17395, 6, 17407, 5, 17426, 6, 17456, 7, 17468, 6, 17489, 5, 17509, 6, 17544, 6, 17643, 6,
                17672, 6, 17685, 5, 17697, 6, 17726, 6, 17739, 5, 17758, 6, 17788, 7, 17800, 6, 17821, 5, 17841, 6,
                17876, 6, 17975, 7, 18004, 6, 18017, 5, 18029, 7, 18058, 6, 18071, 5, 18091, 6, 18119, 8, 18132, 6,
                18153, 5, 18173, 6, 18208, 6, 18308, 6, 18335, 6, 18349, 5, 18362, 6, 18389, 6, 18403, 5, 18423, 7,
                18450, 9, 18464, 6, 18485, 5, 18505, 6, 18540, 6, 18640, 7, 18666, 7, 18681, 5, 18694, 7, 18720, 7,
                18735, 5, 18756, 7, 18781, 10, 18796, 6, 18817, 5, 18837, 6, 18872, 6, 18973, 7, 18997, 7, 19013, 5,
                19027, 7, 19051, 7, 19067, 5, 19088, 8, 19112, 11, 19128, 6, 19149, 5, 19169, 6, 19183, 4, 19203, 7,
                19306, 8, 19327, 9, 19345, 5, 19360, 8, 19381, 9, 19399, 5, 19421, 8, 19443, 12, 19460, 6, 19481, 5,
                19501, 6, 19514, 6, 19534, 7, 19638, 10, 19657, 10, 19677, 5, 19692, 10, 19711, 10, 19731, 5, 19754, 9,
                19773, 14, 19792, 6, 19813, 5, 19833, 6, 19846, 8, 19864, 9, 19971, 27, 20009, 5, 20025, 27, 20063, 5,
                20087, 32, 20124, 6, 20145, 5, 20165, 6, 20178, 26, 20304, 25, 20341, 5, 20358, 25, 20395, 5, 20420, 24,
                20445, 6, 20456, 6, 20477, 5, 20497, 6, 20511, 24, 20638, 21, 20673, 5, 20692, 21, 20727, 5, 20753, 22,
                20777, 6, 20788, 6, 20809, 5, 20829, 6, 20844, 22, 20971, 19, 21005, 5, 21025, 19, 21059, 5, 21087, 18,
                21109, 6, 21120, 6, 21141, 5, 21161, 6, 21178, 19, 21305, 15, 21337, 5, 21359, 15, 21391, 5, 21421, 14,
                21441, 5, 21452, 5, 21473, 5, 21493, 5, 21512, 14, 21640, 9, 21670, 3, 21694, 9, 21724, 3, 21756, 8,
                21774, 3, 21785, 4, 21806, 3, 21826, 3, 21847, 8, 0};

        private TextureDrawer mRenderer = null;

        private final float[] flippedTextureCoords = {
                // 原始纹理坐标
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f, // 右下
                0.0f, 1.0f,    // 左上
                1.0f, 1.0f    // 右上
        };

        private float projScaleX = 1.0f;
        private float projScaleY = 1.0f;
        private float viewScaleX = 1.0f;
        private float viewScaleY = 1.0f;
        float FRUSTUM_NEAR = 1.0f;         // Value of near vertex
        float FRUSTUM_FAR = 30.0f;

        private GlMatrix projection = null;
        long lastFrameTime = 0;
        int mTexId = -1;

        /**
         * Moves the focus so that a CROP_WIDTH by CROP_HEIGHT window centred on it stays inside
         * the unit square. Example: a width of 0.5 and focusX of 0.1 give left -0.15, so focusX
         * becomes 0.25; the focus always ends in [0.25, 0.75]. The edges are computed once from
         * the old focus, so if a size exceeded 1, both checks would fire and the far edge would
         * win.
         */
        private void clampFocusToCrop() {
            float left = focusX - CROP_WIDTH / 2;
            float right = focusX + CROP_WIDTH / 2;
            float top = focusY - CROP_HEIGHT / 2;
            float bottom = focusY + CROP_HEIGHT / 2;
            if (left < 0) {
                focusX = CROP_WIDTH / 2;
            }
            if (right > 1) {
                focusX = 1 - CROP_WIDTH / 2;
            }
            if (top < 0) {
                focusY = CROP_HEIGHT / 2;
            }
            if (bottom > 1) {
                focusY = 1 - CROP_HEIGHT / 2;
            }
        }

        /**
         * Same clamp with BASE_CROP_WIDTH and BASE_CROP_HEIGHT; at 0.3 the focus is held in [0.15,
         * 0.85].
         */
        private void clampFocusToBase() {
            float left = focusX - BASE_CROP_WIDTH / 2;
            float right = focusX + BASE_CROP_WIDTH / 2;
            float top = focusY - BASE_CROP_HEIGHT / 2;
            float bottom = focusY + BASE_CROP_HEIGHT / 2;
            if (left < 0) {
                focusX = BASE_CROP_WIDTH / 2;
            }
            if (right > 1) {
                focusX = 1 - BASE_CROP_WIDTH / 2;
            }
            if (top < 0) {
                focusY = BASE_CROP_HEIGHT / 2;
            }
            if (bottom > 1) {
                focusY = 1 - BASE_CROP_HEIGHT / 2;
            }
        }

        /**
         * Replaces texCoordBuffer2 with a direct buffer in native byte order, which GL reads
         * outside the Java heap. put copies the values, so later edits to the array do not reach
         * the buffer.
         */
        private void createBuffers(float[] vertexCoords, float[] texCoords) {

            Log.i("CommonVideoView", "CommonVideoView,Renderer createBuffers.");
            ByteBuffer bb2 = ByteBuffer.allocateDirect(
                    // (number of coordinate values * 4 bytes per float)
                    texCoords.length * 4);
            // use the device hardware's native byte order
            bb2.order(ByteOrder.nativeOrder());
            // create a floating point buffer from the ByteBuffer
            texCoordBuffer2 = bb2.asFloatBuffer();
            // add the coordinates to the FloatBuffer
            texCoordBuffer2.put(texCoords);
            // set the buffer to read the first coordinate
            texCoordBuffer2.position(0);


        }

        /**
         * Builds the FBO pass only while _auxCounter is 0; after that it returns 0 at once without
         * touching GL. If linking fails, _auxCounter stays 0 and -1 is returned, so the next call
         * tries again. Must run on the GL thread with a current context.
         */
        private int createFboProgram() {
            if (_auxCounter == 0) {

                Log.i("CommonVideoView", "createFboProgram begin" + " m_VideoWidth:" + videoWidth + " m_VideoHeight:" + videoHeight);
                // Positions go to gl_Position unchanged, so fboVertices must already be in clip
                // space. For VideoOrientation 9, 10 or 11, the fragment shader splits the half
                // with texCoord.y > 0.5 at x = 0.5 and stretches each side by 1.25. The left side
                // samples x from 0 to 0.625. The right side maps 0.5 to 0.375 and 1.0 to 1.0, so
                // the two sides overlap between 0.375 and 0.625. It then paints gray bands 0.01
                // wide along y = 0.5 and, in that half only, along x = 0.5.
                String vertexShaderCode = "#extension GL_OES_EGL_image_external : require"
                        + "\n"
                        +
                        "uniform mat4 uMVPMatrix ;\n" +
                        "attribute vec2 vPosition;\n" + // 顶点坐标
                        "attribute vec2 vTexCoordnate;\n" + // 纹理坐标
                        "varying vec2 texCoord;\n" + // 用于在片段着色器中传递纹理坐标
                        "void main() {\n" + // 顶点着色器程序
                        "  texCoord = vTexCoordnate;\n" + // 传递纹理坐标到片段着色器
                        "  gl_Position =  vec4 ( vPosition.x, vPosition.y, 0.0, 1.0 );\n" + // 输出顶点位置
                        "}";

                // FRAG_SHADER 用于在fbo中渲染
                String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require"
                        + "\n"
                        + "precision mediump float;\n"
                        +

                        "uniform samplerExternalOES sTexture;\n" +
                        "uniform int VideoOrientation; \n" +
                        "varying vec2 texCoord;\n" + // 接收顶点着色器传递的纹理坐标
                        "void main() {\n" + // 片段着色器程序

                        "vec2 texCoord2 = vec2(texCoord.x,texCoord.y); \n" +


                        // 上下双视
                        "if((VideoOrientation == 9 || VideoOrientation == 10 || VideoOrientation == 11) && texCoord.y > 0.5)\n"
                        +
                        "{\n" +
                        "if (texCoord.x >= 0.5)\n" +
                        "{\n" +
                        "texCoord2 = vec2(0.4 + (texCoord.x-0.52)*1.25 , texCoord.y );\n" +
                        "gl_FragColor = texture2D(sTexture,texCoord2);\n" +
                        "}\n" +
                        "else" +
                        "\n{\n" +
                        "texCoord2 = vec2(texCoord.x *1.25, texCoord.y );\n" +
                        "gl_FragColor = texture2D(sTexture,texCoord2);\n" +
                        "}\n" +
                        "}" +

                        "\nelse\n{\n" +
                        "  gl_FragColor = texture2D(sTexture,texCoord);" +
                        "\n}\n" +

                        // 在视频中间绘制灰色分隔线
                        "if(VideoOrientation == 9 || VideoOrientation == 10 || VideoOrientation == 11)" + "\n{\n" +
                        "if(texCoord.y >  0.495 && texCoord.y <  0.505 ) \n" +
                        "gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
                        "if((texCoord.y > 0.5) && texCoord.x <  0.505 && texCoord.x > 0.495 ) \n" +
                        "gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
                        "}\n" +

                        "}";

                // 创建 滤镜着色器
                int program = PlaybackListener.createProgram(vertexShaderCode, fragmentShaderCode);
                _auxCounter = program;
                if (program == 0) {
                    Log.i("CommonVideoView", "createFboProgram failed _FboProgram == 0 ");
                    return -1;
                }


                _PositionAttr = GLES20.glGetAttribLocation(program, "vPosition");
                _TexCoordAttr = GLES20.glGetAttribLocation(_auxCounter, "vTexCoordnate");
                _SamplerLocation = GLES20.glGetUniformLocation(_auxCounter, "sTexture");


                // The framebuffer stays bound on return, so draws after this call land in the
                // attached texture until framebuffer 0 is bound again. The texture size comes from
                // videoWidth and videoHeight at this moment; a later size change needs
                // releaseFboProgram and then a new call.
                GLES20.glGenFramebuffers(1, _FrameBuffers, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _FrameBuffers[0]);
                // 生成纹理
                GLES20.glGenTextures(1, _RenderBuffers, 0);
                // 绑定纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _RenderBuffers[0]);

                // 设置纹理
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, videoWidth, videoHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                // No mipmaps are made, so the minification filter must not be a mipmap mode. With
                // GL_LINEAR and CLAMP_TO_EDGE the texture stays complete under OpenGL ES 2.0, even
                // at non-power-of-two video sizes.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // 设置纹理坐标s\t
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // 将纹理附加到FBO
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, _RenderBuffers[0], 0);
                // 检查FBO状态
                GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);


                {
                    // Four (x, y) corners in clip space, top edge first and then bottom, in zigzag
                    // order, at 4 bytes per float.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(fboVertices.length * 4);
                    byteBuffer.order(ByteOrder.nativeOrder());
                    distortionBuffer = byteBuffer.asFloatBuffer();
                    distortionBuffer.put(fboVertices);
                    distortionBuffer.position(0);
                }
                Log.i("CommonVideoView", "createFboProgram end");

            }

            return 0;
        }

        /**
         * Makes a new external texture for a SurfaceTexture to stream into. External textures
         * accept only linear or nearest filtering and CLAMP_TO_EDGE wrapping. It is left bound to
         * GL_TEXTURE_EXTERNAL_OES, and the caller owns the returned name.
         */
        private int createOesTexture()
        {
            int[] textures = new int[1];
            // 生成一个纹理
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(   GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);

            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); return textures[0];
        }

        /**
         * Deletes the FBO texture, framebuffer and program only if the program was built. clear()
         * on _pixelBuffer resets its position and limit; it neither frees nor zeroes the memory.
         * Must run on the GL thread.
         */
        private void releaseFboProgram() {
            Log.i("CommonVideoView", "releaseFboProgram" + " begin");
            if (_auxCounter != 0) {
                GLES20.glDeleteTextures(1, _RenderBuffers, 0);
                GLES20.glDeleteFramebuffers(1, _FrameBuffers, 0);
                GLES20.glDeleteProgram(_auxCounter);
                if (_pixelBuffer != null) {
                    _pixelBuffer.clear();
                }
            }
            // Reset even when nothing was built, so a later createFboProgram always rebuilds and a
            // second release does no GL work.
            _auxCounter = 0;
            Log.i("CommonVideoView", "releaseFboProgram" + " end");
        }

    }
}
