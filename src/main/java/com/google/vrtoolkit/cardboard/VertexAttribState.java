/*
 * Saves and reapplies one vertex attribute's enabled state for its owning GlState. load queries it
 * into a one-int buffer; restore disables the array when that value is zero and enables it
 * otherwise, so a never-loaded attribute ends up disabled.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;

import java.nio.IntBuffer;

class VertexAttribState {
    final GlState owner;
    private int attribIndex;
    private IntBuffer enabledValue;

    VertexAttribState(GlState owner, int attribIndex) {
        this.owner = owner;
        this.enabledValue = IntBuffer.allocate(1);
        this.attribIndex = attribIndex;
    }

    void load() {
        GLES20.glGetVertexAttribiv(this.attribIndex, 34338, this.enabledValue);
    }

    void restore() {
        if (this.enabledValue.array()[0] == 0) {
            GLES20.glDisableVertexAttribArray(this.attribIndex);
        } else {
            GLES20.glEnableVertexAttribArray(this.attribIndex);
        }
    }
}
