/*
 * Joins a frame callback with static GL helpers. createProgram calls loadShader once for each
 * stage, then attaches, links and checks the program, so any failure comes back as handle 0, with
 * the driver's log written under the tag CommonVideoView. Both helpers make GL calls, so they need
 * a current GL context on the calling thread.
 */
package app.video;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

/** Hears the frames the video view captures; builds the view's shader programs. */
public interface PlaybackListener {
    void onFrameCaptured(Bitmap frame);

    /** Compiles and links a program of the two shaders; 0 when either fails. */
    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // GL ignores a delete of handle 0, so both shaders can be deleted here whichever one
        // failed.
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Shaders that are attached are only flagged for deletion and are freed along with the
        // program, so the caller has no shader handles left to track.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e("CommonVideoView", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("CommonVideoView", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
