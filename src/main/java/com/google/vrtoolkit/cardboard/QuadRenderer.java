/*
 * Draws a quad filled with a fixed opaque grey, scaled by the viewport and by the width and margin
 * it was built with.
 */
package com.google.vrtoolkit.cardboard;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

class QuadRenderer extends Renderer {
    private static final int BACKGROUND_COLOR = Color.argb(255, 50, 50, 50);
    private float width;
    private float margin;

    QuadRenderer(Mesh mesh, float width, float margin) {
        super(mesh);
        this.width = width;
        this.margin = margin;
    }

    void initGeometry() {
        // The four corners are given as (x, y) pairs, so indices has 8 / 2 = 4 entries, numbered 0
        // to 3.
        float[] vertices = new float[]{1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, -1.0F, -1.0F};
        short[] indices = new short[vertices.length / 2];

        for (int i = 0; i < indices.length; ++i) {
            indices[i] = (short) i;
        }

        this.setGeometry(vertices, indices);
    }

    @Override
    void updateMatrix(Viewport viewport) {
        Matrix.setIdentityM(this.matrix, 0);
        // With margin 8, width 84 and a 1080 by 1920 viewport, scaleX is 8 / 1080 ≈ 0.0074 and
        // scaleY is 1 - 168 / 1920 = 0.9125, a narrow vertical bar.
        float scaleX = this.margin / (float) viewport.width;
        float scaleY = 1.0F - 2.0F * this.width / (float) viewport.height;
        Matrix.scaleM(this.matrix, 0, scaleX, scaleY, 1.0F);
    }

    @Override
    void draw() {
        GLES20.glUseProgram(this.program.handle);
        // Each channel is divided by 255 to fit the 0 to 1 range, so 50 becomes about 0.196 and
        // alpha becomes 1.0.
        GLES20.glUniform4f(this.program.colorUniform, (float) Color.red(BACKGROUND_COLOR) / 255.0F, (float) Color.green(BACKGROUND_COLOR) / 255.0F, (float) Color.blue(BACKGROUND_COLOR) / 255.0F, (float) Color.alpha(BACKGROUND_COLOR) / 255.0F);
        super.draw();
    }
}
