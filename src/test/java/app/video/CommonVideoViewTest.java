package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommonVideoViewTest.RecordingGLES20.class)
public class CommonVideoViewTest {

    /** GLES20 as Robolectric stands it in, keeping the source of each shader the renderer hands it. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        static final List<String> sources = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String string) {
            sources.add(string);
        }
    }

    private static GLSurfaceView.Renderer rendererOf(CommonVideoView view) throws Exception {
        Field field = CommonVideoView.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(view);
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
