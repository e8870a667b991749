package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommonVideoViewTest.RecordingGLES20.class)
public class CommonVideoViewTest {

    /** GLES20 as Robolectric stands it in, keeping the source of each shader and the value of each uniform the renderer hands it. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        static final List<String> sources = new ArrayList<>();
        static final List<String> uniformNames = new ArrayList<>();
        static final Map<String, Float> uniforms = new HashMap<>();

        @Implementation
        protected static void glShaderSource(int shader, String string) {
            sources.add(string);
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!uniformNames.contains(name)) {
                uniformNames.add(name);
            }
            return uniformNames.indexOf(name) + 1;
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            uniforms.put(uniformNames.get(location - 1), x);
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            glUniform1f(location, x);
        }
    }

    private static GLSurfaceView.Renderer rendererOf(CommonVideoView view) throws Exception {
        Field field = CommonVideoView.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(view);
    }

    /** A 1280x720 video in the given layout on a 1080x1920 surface, its first frame drawn. */
    private static CommonVideoView drawnView(int orientation) throws Exception {
        CommonVideoView view = new CommonVideoView(RuntimeEnvironment.getApplication());
        view.setVideoOrientation(orientation);
        view.setVideoSize(1280, 720);
        GLSurfaceView.Renderer renderer = rendererOf(view);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        return view;
    }

    /** The value the next frame hands the shader for the uniform. */
    private static float drawn(CommonVideoView view, String uniform) throws Exception {
        RecordingGLES20.uniforms.clear();
        rendererOf(view).onDrawFrame(null);
        return RecordingGLES20.uniforms.get(uniform);
    }

    private static void touch(CommonVideoView view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0));
    }

    /** Two fingers at (270, 900) and spacing pixels below it. */
    private static void pinch(CommonVideoView view, int action, float spacing) {
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        first.x = second.x = 270;
        first.y = 900;
        second.y = 900 + spacing;
        view.onTouchEvent(MotionEvent.obtain(0, 10, action, 2, new int[]{0, 1},
                new MotionEvent.PointerCoords[]{first, second}, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A plain video's frame samples the whole picture: the shader's half width is 0.5. */
    @Test
    public void plainFrameSamplesTheWholePicture() throws Exception {
        assertEquals(0.5f, drawn(drawnView(0), "textureHalfWidth"), 0f);
    }

    /** A drag that pans the picture to its edge is reported to the listener the caller set. */
    @Test
    public void panToAnEdgeNotifiesTheListener() throws Exception {
        CommonVideoView view = drawnView(0);
        List<Integer> edges = new ArrayList<>();
        view.setNotifyListener(edges::add);
        touch(view, MotionEvent.ACTION_DOWN, 300, 900);
        touch(view, MotionEvent.ACTION_MOVE, 500, 900);
        assertEquals(Collections.singletonList(8), edges);
    }

    /** Distortion parameters halving the picture's axes reach the texture coordinates. */
    @Test
    public void distortionParamsTransformThePicture() throws Exception {
        CommonVideoView view = drawnView(0);
        double[] halve = new double[13];
        halve[0] = halve[4] = 0.5;
        view.setDistortionParams(halve);
        assertEquals(0.25f, drawn(view, "textureHalfWidth"), 1e-6f);
    }

    /** A video degree of 90 draws with the turned texture coordinates. */
    @Test
    public void rotationOf90TurnsThePicture() throws Exception {
        CommonVideoView view = drawnView(0);
        view.setVideoDegree(90);
        GLSurfaceView.Renderer renderer = rendererOf(view);
        renderer.onDrawFrame(null);
        Field coords = renderer.getClass().getDeclaredField("texCoordBuffer");
        coords.setAccessible(true);
        assertEquals(1f, ((FloatBuffer) coords.get(renderer)).get(0), 0f);
    }

    @Test
    public void sharpenEffectReachesTheShader() throws Exception {
        CommonVideoView view = drawnView(0);
        view.setDisplayEffectType(1);
        assertEquals(1f, drawn(view, "effectType"), 0f);
    }

    /** A two-finger spread on the left picture of the split layout, pinch on or off. */
    private static CommonVideoView pinchedSplitView(boolean pinchEnabled) throws Exception {
        CommonVideoView view = drawnView(CommonVideoView.MODE_ZOOM_SPLIT);
        view.setTouchPinchEnabled(pinchEnabled);
        touch(view, MotionEvent.ACTION_DOWN, 270, 900);
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(view, MotionEvent.ACTION_MOVE, 150);
        return view;
    }

    /** With pinch off (touch move still on) a spread zooms no picture. */
    @Test
    public void pinchOffZoomsNothing() throws Exception {
        assertEquals(0f, drawn(pinchedSplitView(false), "bIsTouchPinchLeft"), 0f);
    }

    /** A spread zooms the left picture one step: the shader gets the zone's scale. */
    @Test
    public void pinchZoomReachesTheShader() throws Exception {
        assertEquals(0.49f, drawn(pinchedSplitView(true), "fResizeScaleLeft"), 1e-6f);
    }

    /** A drag in the pan layout moves the crop window to the touched point. */
    @Test
    public void dragMovesThePanWindow() throws Exception {
        CommonVideoView view = drawnView(CommonVideoView.MODE_PAN_LEFT_RIGHT);
        touch(view, MotionEvent.ACTION_DOWN, 324, 960);
        touch(view, MotionEvent.ACTION_MOVE, 424, 960);
        assertEquals(0.15f, drawn(view, "fsalve_x_start"), 1e-6f);
    }

    /** The video's program is built from a whole fragment shader: main closes, and it sets the fragment's colour. */
    @Test
    public void surfaceBuildsAWholeFragmentShader() throws Exception {
        RecordingGLES20.sources.clear();
        CommonVideoView view = new CommonVideoView(RuntimeEnvironment.getApplication());

        rendererOf(view).onSurfaceCreated(null, null);

        String fragment = null;
        for (String source : RecordingGLES20.sources) {
            if (source.contains("void main")) {
                fragment = source.contains("samplerExternalOES") ? source : fragment;
            }
        }
        String body = fragment.substring(fragment.indexOf("void main"));
        assertEquals(body.length() - body.replace("{", "").length(), body.length() - body.replace("}", "").length());
        assertTrue(body.contains("gl_FragColor"));
        RecordingGLES20.sources.clear();
    }

    /** With the default scale mode, frames of a sized video on a sized surface are drawn, from the first on. */
    @Test
    public void framesDrawInTheDefaultScaleMode() throws Exception {
        CommonVideoView view = new CommonVideoView(RuntimeEnvironment.getApplication());
        view.setVideoSize(1280, 720);
        GLSurfaceView.Renderer renderer = rendererOf(view);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);

        for (int frame = 0; frame < 3; frame++) {
            renderer.onDrawFrame(null);
        }
        RecordingGLES20.sources.clear();
    }
}
