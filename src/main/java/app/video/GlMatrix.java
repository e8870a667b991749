package app.video;

import android.opengl.Matrix;

import java.util.ArrayDeque;

/**
 * The video's matrices: a projection, a camera and a model matrix with a stack; getMatrix gives
 * their product, the matrix the shader takes.
 */
class GlMatrix {
    private final float[] projection = new float[16];
    private final float[] camera = new float[16];
    private float[] model = new float[16];
    private final float[] viewModel = new float[16];
    private final float[] result = new float[16];
    private final ArrayDeque<float[]> stack = new ArrayDeque<>();

    GlMatrix() {
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(camera, 0);
        Matrix.setIdentityM(model, 0);
    }

    void initStack() {
        stack.clear();
        Matrix.setIdentityM(model, 0);
    }

    void pushMatrix() {
        stack.push(model.clone());
    }

    /** Goes back to the model matrix of the last push; without one, nothing changes. */
    void popMatrix() {
        if (!stack.isEmpty()) {
            model = stack.pop();
        }
    }

    void setCamera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(camera, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    void setProjection(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
    }

    void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    void translate(float x, float y, float z) {
        Matrix.translateM(model, 0, x, y, z);
    }

    void scale(float x, float y, float z) {
        Matrix.scaleM(model, 0, x, y, z);
    }

    float[] getMatrix() {
        Matrix.multiplyMM(viewModel, 0, camera, 0, model, 0);
        Matrix.multiplyMM(result, 0, projection, 0, viewModel, 0);
        return result;
    }
}
