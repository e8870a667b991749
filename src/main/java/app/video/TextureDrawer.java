/*
 * Draws one textured quad from the camera's external (OES) texture with a fixed pass-through
 * shader pair. The constructor builds the program from these strings, draw binds the caller's
 * buffers and matrix for each call, and release frees the program. The constructor and draw both
 * make GL calls, so they must run on the thread whose GL context owns textureId.
 */
package app.video;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** Draws the video's external texture once more on a given quad (the whole frame shown small over a zoomed picture). */
class TextureDrawer {
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() { gl_Position = uMVPMatrix * vec4(position.xyz, 1); vTexCoord = inputTextureCoordinate; }\n";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sampler2d;\n"
            + "void main() { gl_FragColor = texture2D(sampler2d, vTexCoord); }\n";

    private final int textureId;
    private int program;

    TextureDrawer(int textureId) {
        this.textureId = textureId;
        this.program = PlaybackListener.createProgram(VERTEX, FRAGMENT);
    }

    void draw(FloatBuffer vertices, FloatBuffer texCoords, float[] matrix) {
        // A program of 0 means compiling or linking failed in the constructor, or release has
        // already run, so nothing is drawn.
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        // Vertices are read as 3 floats each and texture coordinates as 2 floats each, from each
        // buffer's current position. Four of each make the two-triangle strip drawn below.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // The sampler reads texture unit 0, which is the unit the texture was just bound to.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sampler2d"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
