package app.video;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

// This file shows one part of the class CommonVideoView; the other parts hold its remaining members.
// This part sets up the view, its display and orientation state, and touch gesture handling.
// Used here but declared in other parts:
//   private static String fragmentShaderSource
//   void handleDoubleTap(float x, float y)
//   void handleTouchMove(float startX, float startY, float endX, float endY)
//   private class VideoRenderer implements GLSurfaceView.Renderer
//   void releaseResources()
public class CommonVideoView extends GLSurfaceView  {
    private static final String TAG = "CommonVideoView";

    /**
     * These mode constants are static but not final, so an assignment anywhere changes them for
     * every view and every comparison against them.
     */
    public static int DISPLAY_MODE_DEFAULT = 0;
    public static int DISPLAY_MODE_FITTING = 1;
    public static int DISPLAY_MODE_FULL = 2;

    public static int VIDEO_MODE_DEFAULT = 0;
    public static int VIDEO_MODE_ORIGINAL = 1;

    public static int VIDEO_MODE_FULL = 2;

    public static int VIDEO_MODE_FAT = 3;

    public static int VIDEO_MODE_FAT_DEFAULT = 4;

    public static int VIDEO_MODE_CORRECT  = 5;

    public static int VIDEO_MODE_BACK = 6;
    public static int VIDEO_MODE_FEI = 7;
    public static int VIDEO_MODE_BACK1 = 8;
    public static int VIDEO_MODE_STANDARD = 9;
    public static int VIDEO_MODE_STANDARDING = 10;
    public static int VIDEO_MODE_STANDARD_2V2L = 11;
    public static int VIDEO_MODE_FEI1 = 12;
    public static int VIDEO_MODE_FEI2 = 13;
    public static int VIDEO_MODE_FEI3 = 14;
    public static int VIDEO_MODE_FEI4 = 15;
    public static int VIDEO_MODE_FEI5 = 16;
    public static int VIDEO_MODE_1TO2 = 17;
    /**
     * Shared focus defaults, read when a view is created and when setVideoOrientation switches to
     * a mode that resets focus; changing them affects all views.
     */
    public static float fDownPtX = 0.78f;
    public static float fDownPtY = 0.78f;
    public static float fScale1 = 0.3f;
    public static float fScale2 = 0.3f;
    public static float fdiffx =  0.5f;
    public static float fdiffy =  0.5f;

    public static float fValx =  0.5f;
    public static float fValy =  0.5f;

    private float scaleFactorA;

    private float scaleFactorB;
    /**
     * When VideoOrientationvertex is non-zero the position is used as given and uMVPMatrix is
     * ignored; only 0 applies the matrix.
     */
    private static String vertexShaderSource = "attribute vec4 position; \n" +
            "attribute vec2 inputTextureCoordinate; \n" +
            "varying vec2 vTexCoord; \n" +
            "uniform mat4 uMVPMatrix;\t\n" +
            "uniform int VideoOrientationvertex; \n" +
            "void main(){ \n" +
            "if(VideoOrientationvertex != 0 ) \n" +
            "   gl_Position = vec4(position.xyz,1);\n" +
            "else \n" +
            "   gl_Position = uMVPMatrix*vec4(position.xyz,1);\n" +
            "vTexCoord = inputTextureCoordinate; \n" +
            "}\n";

    private static String fragmentShaderSource2 = "if(effectType == 1) \n" +
            "{ \n" +
            "const mat3 sharpenKernel = mat3(\n" +
            "   0.0, -1.0, 0.0,\n" +
            "   -1.0, 5.0, -1.0,\n" +
            "   0.0, -1.0, 0.0\n" +
            "); \n" +
            "   vec3 color = texture2D(sampler2d, vTexCoord2).rgb; \n" +
            "   color = (color - 0.5) * contrast + 0.5; \n" +
            "   vec3 enhancedContrast = color * (1.0 + contrast); \n" +
            "   vec3 sharpenedColor = vec3(0.0); \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(1.0, 0.0) * 0.001).rgb * sharpenKernel[0][0]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(0.0, 1.0) * 0.001).rgb * sharpenKernel[1][0]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2).rgb * sharpenKernel[1][1]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(-1.0, 0.0) * 0.001).rgb * sharpenKernel[1][2]; \n" +
            "   sharpenedColor += texture2D(sampler2d, vTexCoord2 + vec2(0.0, -1.0) * 0.001).rgb * sharpenKernel[2][1]; \n" +
            "   gl_FragColor = vec4(sharpenedColor * enhancedContrast, 1.0); \n" +
            "} \n" +
            "else \n" +
            "{ \n" +
            "\tgl_FragColor  = texture2D(sampler2d, vTexCoord2); \n" +
            "} \n" +
            "if((VideoOrientation == 7 || VideoOrientation == 8)  && VideoScaleMode == 0  && bcut == 1) \n" +
            "{ \n" +
            "                     if(fWindowsRespect > fVideoRespect ) \n" +
            "                     { \n" +
            "                         float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "                         pos_x_start = tmp;\n" +
            "                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
            "                 \t\t  if(vTexCoord.x <=  pos_x_start || vTexCoord.x >= pos_x_end) \n" +
            "                     \t\t\tgl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "                     else \n" +
            "                     { \n" +
            "                         float tmp = 2.0 * textureHalfHight * (1.0 - fWindowsRespect / fVideoRespect)/2.0; \n" +
            "                         pos_y_start = tmp; \n" +
            "                         pos_y_end = 2.0 * textureHalfHight - tmp; \n" +
            "                 \t\t  if(vTexCoord.y <=  pos_y_start || vTexCoord.y >= pos_y_end) \n" +
            "                    \t\t\t\t gl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "} \n" +
            "else if(VideoOrientation == 3 && VideoScaleMode == 0  && bcut == 1) \n" +
            "{ \n" +
            "             if(fWindowsRespect < fVideoRespect) \n" +
            "             { \n" +
            "                 float tmp = 2.0 * textureHalfHight * (1.0 -  fWindowsRespect / fVideoRespect)/2.0;                 float disttmp = textureHalfHight - 0.5; \n" +
            "                   if(disttmp < 0.001 && disttmp > -0.001) \n" +
            "                  \t\tpos_y_start = tmp; \n" +
            "                  else \n" +
            "                  \t\tpos_y_start = tmp*1.02 ; \n" +
            "                  pos_y_end = 2.0 * textureHalfHight - tmp ; \n" +
            "                 if(vTexCoord.y <=  pos_y_start || vTexCoord.y >= pos_y_end) \n" +
            "                     gl_FragColor = vec4(0,0,0,1); \n" +
            "             } \n" +
            "             else \n" +
            "             { \n" +
            "                 float tmp = (1.0 -  fVideoRespect / fWindowsRespect)/2.0; \n" +
            "                 float tmp1 = tmp; \n" +
            "                 float tmp2 = textureHalfWidth - tmp; \n" +
            "                 float tmp3 = textureHalfWidth + tmp; \n" +
            "                 float tmp4 = 2.0 * textureHalfWidth - tmp; \n" +
            "                 if(vTexCoord.x < tmp1 || (vTexCoord.x> tmp2 && vTexCoord.x < tmp3) || vTexCoord.x > tmp4)                     gl_FragColor = vec4(0,0,0,1); \n" +
            "              } \n" +
            "} \n" +
            "else if(( VideoOrientation == 1 || VideoOrientation == 2)&& VideoScaleMode == 0 && bcut == 1 ) \n" +
            "{ \n" +
            "                     if(fWindowsRespect > fVideoRespect ) \n" +
            "                     { \n" +
            "                         float tmp = 2.0 * textureHalfHight * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "                         pos_x_start = tmp;\n" +
            "                         pos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
            "                       if(vTexCoord.x <  pos_x_start || vTexCoord.x > pos_x_end) \n" +
            "                           gl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "                     else \n" +
            "                     { \n" +
            "                           float tmp = (1.0 -  fWindowsRespect / fVideoRespect)/4.0; \n" +
            "                           float tmp1 = tmp; \n" +
            "                           float tmp2 = textureHalfHight - tmp; \n" +
            "                           float tmp3 = textureHalfHight + tmp; \n" +
            "                           float tmp4 = 2.0 * textureHalfHight - tmp; \n" +
            "                           if(vTexCoord.y < tmp1 || (vTexCoord.y> tmp2 && vTexCoord.y < tmp3) || vTexCoord.y> tmp4)                               gl_FragColor = vec4(0,0,0,1); \n" +
            "                     } \n" +
            "} \n" +
            "else if( VideoOrientation == 6 && VideoScaleMode == 0 && bcut == 1 ) \n" +
            "{\n" +
            "\t\tif(fWindowsRespect > fVideoRespect ) \n" +
            "\t\t{\n" +
            "\t\t\t\tfloat tmp = 2.0 * textureHalfWidth * (1.0 - fVideoRespect / fWindowsRespect) / 2.0;\n" +
            "\t\t\t\tfloat tmp4 = 2.0 * textureHalfWidth - tmp;\n" +
            "  \t\t\t\tif(vTexCoord.x < tmp || vTexCoord.x > tmp4) \n" +
            "                 gl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t}\n" +
            "\t\telse \n" +
            "\t\t{\n" +
            "           pos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
            "        \tpos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
            "           if(vTexCoord.y < pos_y_start || vTexCoord.y> pos_y_end) \n" +
            "                 gl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t}\n" +
            "}\n" +
            "else if(VideoOrientation == 9) \n" +
            "{\n" +
            "  if(VideoScaleMode == 0 && bcut == 1) \n" +
            "  { \n" +
            "  \t\tif(fWindowsRespect > fVideoRespect) \n" +
            "   \t{ \n" +
            "\t\t\tfloat tmp = 2.0 * textureHalfWidth * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "       \tpos_x_start = tmp;\n" +
            "       \tpos_x_end = 2.0 * textureHalfWidth - tmp; \n" +
            "\t\t\tif(vTexCoord.x < pos_x_start || vTexCoord.x > pos_x_end) \n" +
            "        \tgl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t} \n" +
            "\t\telse \n" +
            "\t\t{\n" +
            "           pos_y_start = 2.0 * textureHalfHight * (1.0 - fWindowsRespect * 1.0/ fVideoRespect)/2.0; \n" +
            "           pos_y_end =  2.0 * textureHalfHight - pos_y_start; \n" +
            "\t\t\tif(vTexCoord.y < pos_y_start || vTexCoord.y > pos_y_end) \n" +
            "        \t\tgl_FragColor = vec4(0,0,0,1); \n" +
            "\t\t}\n" +
            "   } \n" +
            "\tif(vTexCoord.y > 2.0 * textureHalfHight * 0.540 && vTexCoord.y < 2.0 * textureHalfHight * 0.550 ) \n" +
            "                 gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "\tif((vTexCoord.y > 2.0 * textureHalfHight * 0.545) && vTexCoord.x < 2.0 * textureHalfWidth * 0.505 && vTexCoord.x > 2.0 * textureHalfWidth * 0.495 ) \n" +
            "\t{ \n" +
            "\t\t if(nstate == 1) \n" +
            "       \tgl_FragColor = vec4(0.452,0.453,0.453,1); \n" +
            "\t\telse \n" +
            "           gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "\t}\n" +
            "}\n" +
            "else if(VideoOrientation == 10) \n" +
            "{\n" +
            "\tif((vTexCoord.y < salve_y_start || vTexCoord.y > salve_y_end ||  salve_x_start > textureHalfWidth || salve_x_end < textureHalfWidth ) && vTexCoord.x < 2.0 * textureHalfWidth * 0.505 && vTexCoord.x > 2.0 * textureHalfWidth * 0.495 ) \n" +
            "      gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "}\n" +
            "else if(VideoOrientation == 11) \n" +
            "{\n" +
            "\tif((vTexCoord.y > salve_y_start && vTexCoord.y < salve_y_end) && vTexCoord.x < (salve_x_start + (salve_x_end - salve_x_start) * 0.505) && vTexCoord.x >(salve_x_start + (salve_x_end - salve_x_start) * 0.495 ) )\n" +
            "      gl_FragColor = vec4(0.453,0.453,0.453,1); \n" +
            "}\n" +
            "else if(VideoOrientation == 13) \n" +
            "{\n" +
            "\tif(vTexCoord.y > textureHalfHight &&  vTexCoord.x >= 0.5 )\n" +
            "      gl_FragColor = vec4(0,0,0,1); \n" +
            "}\n" +
            "else if(( VideoOrientation == 12)&& VideoScaleMode == 0 && bcut == 1 ) \n" +
            "{ \n" +
            "     if(fWindowsRespect > fVideoRespect ) \n" +
            "      { \n" +
            "          pos_x_start = 2.0 * textureHalfWidth * (1.0 -  fVideoRespect / fWindowsRespect)/2.0;\n" +
            "          pos_x_end = 2.0 * textureHalfWidth - pos_x_start; \n" +
            "          if(vTexCoord.x <  pos_x_start || vTexCoord.x > pos_x_end) \n" +
            "              gl_FragColor = vec4(0,0,0,1); \n" +
            "      } \n" +
            "      else \n" +
            "      { \n" +
            "          float tmp1 = (1.0 -  fWindowsRespect / fVideoRespect)/6.0; \n" +
            "          float scale =  2.0 * textureHalfHight/3.0; \n" +
            "          float tmp2 = scale - tmp1; \n" +
            "          float tmp3 =  scale + tmp1;; \n" +
            "          float tmp4 =  2.0*scale - tmp1;; \n" +
            "          float tmp5 = 2.0*scale + tmp1; \n" +
            "          float tmp6 = 3.0*scale - tmp1; \n" +
            "           if(vTexCoord.y < tmp1 || (vTexCoord.y> tmp2 && vTexCoord.y < tmp3) || (vTexCoord.y> tmp4 && vTexCoord.y < tmp5)|| vTexCoord.y>= tmp6)              gl_FragColor = vec4(0,0,0,1); \n" +
            "      } \n" +
            "} \n" +
            "}";

    private VideoRenderer renderer;

    private Context context;

    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Raw size from the last setVideoSize call; videoWidth/videoHeight hold the size derived from
     * it for the current mode.
     */
    private int pendingWidth;

    private int pendingHeight;

    int touchState;

    private int videoDegree = 0;

    private DoubleClickListener doubleClickListener;

    private int scaleMode;
    /**
     * The chained assignment sets scaleMode and initialScaleMode together, from the value
     * DISPLAY_MODE_DEFAULT has when the view is constructed.
     */
    private int initialScaleMode = scaleMode = DISPLAY_MODE_DEFAULT;

    private int videoOrientation = VIDEO_MODE_DEFAULT;

    private boolean doubleClickLeft = false;
    private boolean doubleClickRight = false;

    private boolean cropEnabled = false;
    private boolean cropActive = false;
    private boolean horizontalFitted = false;
    private boolean pinchDownActive = false;
    private boolean horizontalFilled = false;
    private boolean bottomCropped = false;
    private boolean bottomZoneActive = false;
    private boolean centerCropped = false;
    private boolean fitWidth = false;
    private boolean fitHeight = false;
    private boolean splitActive = false;

    private float scaleX = 1;
    private float scaleY = 1;

    private float horizontalScaleX = 1;
    private float horizontalScaleY = 1;

    private float bottomZoneScale = 1;

    private float midZoneScale = 1;

    private float scaleY2 = 1;

    private float focusX = CommonVideoView.fDownPtX;
    private float focusY = CommonVideoView.fDownPtY;

    float rotationDelta = 0;
    float rotationAngle = 0;
    /**
     * Same limit that setVideoDisplayYPos checks as a literal, so change both together.
     */
    float maxYPos = 4;

    private NotifyListener notifyListener;

    private boolean playing = false;

    private boolean sizeChanged = false;

    private int forcedWidth = 0;
    private int forcedHeight = 0;

    private float[] clearColor = {0f, 0f, 0f};

    private float baseScale;
    private int displayEffectType = 0;

    /**
     * Guards the size, orientation, degree and distortion fields written by the setters. The
     * renderer runs on the GL thread, so any reader of these fields must take the same lock.
     */
    private Object frameLock = new Object();

    private float leftZoneX;
    private float leftZoneY;

    private float lastTouchX;
    private float lastTouchY;

    private float lastTouchX2;
    private float lastTouchY2;

    private float endX;
    private float endY;

    private float pinchDownX;
    private float pinchDownY;

    private float bottomZoneX;
    private float bottomZoneY;

    private float pinchDistance;

    private GestureDetector gestureDetector;

    private float distortionH;
    private double[] transformMatrix;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            // Coordinates are view pixels, not normalised values.
            handleDoubleTap(x, y);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The start point is lastTouchX/lastTouchY, not e1, so those fields must hold the
            // touch-down position before a scroll arrives.
            handleTouchMove(lastTouchX, lastTouchY, e2.getX(), e2.getY());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning false leaves flings unhandled; only scrolls move the view.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    };

    float offsetX = 0;
    float offsetY = 0;
    float displayScale = 1;
    int hasSizeFlag = 0;
    int renderWidth = 0;
    int renderHeight = 0;
    int videoWidth = 0;
    int videoHeight = 0;
    int renderFlag = 0;
    float minZoom = 1;
    float maxZoom = 4;
    float zoomStepX = 2;
    float zoomStepY = 2;
    float zoomX = 1;
    float zoomY = 1;
    float zoomLevel = 1;
    float panX = 0;
    float panY = 0;

    float edgeMargin = 0.06f;
    float centerRatio = 0.5f;
    float minDelta = 0.01f;
    float quarterRatio = 0.25f;

    private boolean needsLayout = true;

    public CommonVideoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Needs at least two pointers in the event. Points (0,0) and (3,4) give 5 pixels.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * All arguments are in 0..1. Any coordinate or size outside that range returns false without
     * testing. left and top are the centre of the region, not its corner.
     */
    private boolean isPointInRegion(float x, float y, float left, float top, float width, float height) {
        if((x) > 1 || (x) < 0)return false;//(x, y)为点击的坐标。
        if((y) > 1 || (y) < 0)return false;//(left, top)代表区域的中心坐标。
        if(left > 1 || left < 0)return false;//(width, height)代表区域的宽与高。
        if(top > 1 || top < 0)return false;
        if(width < 0 || width > 1)return false;
        if(height < 0 || height > 1)return false;

        // right and bottom must be taken from the centre before left and top are moved to the
        // edges. A centre of 0.5 with width 0.4 gives 0.3 to 0.7. The box is then clamped to 0..1,
        // and the test is strict, so a point on the border is outside.
        float right = left + width / 2;
        float bottom = top + height / 2;

        left = left - width /2;
        top =top - height /2;


        if(left < 0) left = 0;

        if(top < 0) top = 0;


        if(right > 1) right = 1;

        if(bottom > 1) bottom = 1;


        if ( (x > left && x < right) && (y > top && y < bottom) ) {
            return true;
        } else {
            return false;
        }
    }

    static String getVertexShader() {
        return vertexShaderSource;
    }

    static String getFragmentShader() {
        return fragmentShaderSource;
    }

    static String getFragmentShader2() {
        return fragmentShaderSource2;
    }

    private void initView(Context context) {
        Log.i(TAG, "init");
        this.context = context;
        // The GLES version must be set before setRenderer, and setRenderMode only works after it,
        // so this order is fixed.
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer();
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        if (getContext() instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = (Activity) getContext();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The initial display size is square and taken from the screen width: a
            // 1080-pixel-wide screen gives 1080x1080. Without an Activity context the size stays
            // 0x0 until setDisplaySize is called.
            int height = width;
            setDisplaySize(width, height);
        }
        gestureDetector = new GestureDetector(context,gestureListener);
    }

    public boolean isRenderEnabled() {
        return renderEnabled;
    }

    private boolean doubleClickEnabled = true;

    private boolean surfaceReady = true;
    private boolean renderEnabled = true;

    public void setDisplaySize(int width, int height) {
        Log.i(TAG, "setDisplay width: " + width + ", height: " + height);
        surfaceWidth = width;
        surfaceHeight = height;
    }


    public boolean setDistortionParams(double[] param) {
        Log.i(TAG, "setDistortionParam param: " + param);
        synchronized (frameLock) {
            // The array is stored as passed, so later writes by the caller show through. The log
            // prints the array reference, not its values. Always returns true.
            transformMatrix = param;
        }

        return true;
    }

    public boolean setVideoDegree(int degree) {
        Log.i(TAG, "setVideoDegree degree: " + degree);
        synchronized (frameLock) {
            videoDegree = degree;
        }

        return true;
    }

    public boolean setVideoDisplayYPos(float yPos) {
        Log.i(TAG, "setVideoDisPlayYPos YPos: " + yPos);
        // Values with magnitude above 4 are rejected with no change, while exactly 4 is accepted;
        // this matches maxYPos.
        if (Math.abs(yPos) > 4.0f) {
            return false;
        }
        synchronized (frameLock) {
            // Both fields get the same value, replacing whatever they held.
            rotationDelta = yPos;
            rotationAngle = yPos;
        }

        return true;
    }

    /**
     * Returns false and changes nothing when the orientation is already set. A change clears the
     * zoom and crop flags and resets every scale factor to 1, all under frameLock.
     */
    public boolean setVideoOrientation(int orientation) {
        Log.i(TAG, "setVideoOrientation : " + orientation);
        synchronized (frameLock) {
            int oldOrientation = videoOrientation;
            if (oldOrientation != orientation) {
                doubleClickLeft = false;
                doubleClickRight = false;
                cropEnabled = false;
                cropActive = false;
                pinchDownActive = false;
                horizontalFitted = false;
                bottomCropped = false;
                horizontalFilled = false;
                splitActive = false;
                fitHeight = false;
                if (oldOrientation != orientation) {
                    horizontalScaleX = 1;
                    horizontalScaleY = 1;
                    scaleX = 1;
                    scaleY = 1;
                    scaleY2 = 1;
                    midZoneScale = 1;
                    bottomZoneScale = 1;
                }
                videoOrientation = orientation;
                // The derived size comes from pendingWidth/pendingHeight, the raw size last passed
                // to setVideoSize; before any such call both are 0, and so is the result.
                if (orientation == VIDEO_MODE_FAT) {
                    videoWidth = pendingWidth * 2;
                    videoHeight = pendingHeight / 2;
                } else if (orientation != VIDEO_MODE_FAT_DEFAULT && orientation != VIDEO_MODE_CORRECT) {
                    if (orientation != VIDEO_MODE_STANDARDING && orientation != VIDEO_MODE_STANDARD_2V2L) {
                        videoWidth = pendingWidth;
                        videoHeight = pendingHeight;
                    } else {
                        // STANDARDING and 2V2L restart the focus point at fdiffx/fdiffy, while
                        // FAT_DEFAULT and CORRECT restart it at fDownPtX/fDownPtY. Other modes
                        // keep the current focus.
                        focusX = fdiffx;
                        focusY = fdiffy;
                        videoWidth = pendingWidth;
                        videoHeight = pendingHeight;
                    }
                } else {
                    videoWidth = pendingWidth;
                    videoHeight = pendingHeight / 2;
                    focusX = fDownPtX;
                    focusY = fDownPtY;
                }
                return true;
            }
        }

        return false;
    }

    public void setVideoSize(int width, int height) {
        Log.i(TAG, "setVideoWidthHeight videoWidth: " + width + ", videoHeight: " + height + ", videoOrientation: " + videoOrientation);

        // The comparison is against videoWidth/videoHeight, which hold the mode-derived size, not
        // the last raw input; the flag is only ever set here, never cleared.
        if (width != videoWidth || height != videoHeight) {
            sizeChanged = true;
        }

        // Cross-multiplying compares aspect ratios without dividing: 1920x1080 against 1280x720
        // gives 1920*720 = 1080*1280 = 1382400, so the ratios count as equal. The zero checks skip
        // the comparison for a first or empty size. hasSizeFlag is cleared only when it was 1 and
        // the ratio changed; otherwise both branches store the same sizes.
        if (videoHeight != 0 && height != 0 && videoWidth * height != videoHeight * width && hasSizeFlag == 1) {
            synchronized (frameLock) {
                videoWidth = width;
                videoHeight = height;
                pendingWidth = width;
                pendingHeight = height;

                // FAT turns 1920x1080 into 3840x540; FAT_DEFAULT and CORRECT keep the width and
                // halve the height, giving 1920x540. Integer division drops an odd row, so 1081/2
                // = 540.
                if ((videoOrientation == VIDEO_MODE_FAT)) {
                    videoWidth = width * 2;
                    videoHeight = height / 2;
                } else if (videoOrientation == VIDEO_MODE_FAT_DEFAULT || videoOrientation == VIDEO_MODE_CORRECT) {
                    videoWidth = width;
                    videoHeight = height / 2;
                }

                hasSizeFlag = 0;

            }
        } else {
            synchronized (frameLock) {
                videoWidth = width;
                videoHeight = height;
                pendingWidth = width;
                pendingHeight = height;

                // Must give the same derivation as the branch above and as setVideoOrientation.
                if ((videoOrientation == VIDEO_MODE_FAT)) {
                    videoWidth = width * 2;
                    videoHeight = height / 2;
                } else if (videoOrientation == VIDEO_MODE_FAT_DEFAULT || videoOrientation == VIDEO_MODE_CORRECT) {
                    videoWidth = width;
                    videoHeight = height / 2;
                }

            }
        }
    }

    /**
     * Clearing renderer makes a second call do nothing.
     */
    public void release() {
        if (renderer != null) {
            renderer.releaseResources();
            renderer = null;
        }

    }

    public float getDisplayScale() {
        return displayScale;
    }

    public interface VideoEventListener {
    }

    public interface DoubleClickListener {
        void onDoubleClick(View v);
    }

    public interface NotifyListener {
        void onNotify(int event);
    }
}
