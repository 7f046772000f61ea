/*
 * Holds a 4x4 matrix as 16 floats, starting as identity; getMatrix returns the live array.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class MatrixHolder {
    private final float[] matrix;

    public MatrixHolder() {
        this.matrix = new float[16];
        Matrix.setIdentityM(this.matrix, 0);
    }

    float[] getMatrix() {
        return this.matrix;
    }
}
