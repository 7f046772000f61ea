/*
 * Snapshots and writes back a fixed set of OpenGL ES state: the viewport, three enable flags,
 * clear colour, current program, scissor box, active texture unit, one texture binding, two buffer
 * bindings, and the enabled flag of each registered vertex attribute. save records the current
 * values and restore writes back those from the latest save, so calls pair as save then restore on
 * the thread holding the GL context.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

class GlState {
    /**
     * Each registered attribute holds its own saved enabled flag; save loads it and restore
     * reapplies it.
     */
    private ArrayList<VertexAttribState> attributes;
    private IntBuffer arrayBuffer;
    private IntBuffer elementArrayBuffer;
    private FloatBuffer clearColor;
    private boolean cullFaceEnabled;
    private IntBuffer activeTexture;
    private boolean scissorTestEnabled;
    private IntBuffer boundTexture;
    private boolean depthTestEnabled;
    private IntBuffer scissorBox;
    private IntBuffer viewport;
    private IntBuffer program;

    GlState() {
        // Heap buffers sized to what each query returns: four ints for viewport and scissor box,
        // four floats for the clear colour, one value for the rest. restore reads them through
        // their backing arrays. Before any save they hold zeros and the flags are false.
        this.viewport = IntBuffer.allocate(4);
        this.boundTexture = IntBuffer.allocate(1);
        this.activeTexture = IntBuffer.allocate(1);
        this.scissorBox = IntBuffer.allocate(4);
        this.program = IntBuffer.allocate(1);
        this.arrayBuffer = IntBuffer.allocate(1);
        this.elementArrayBuffer = IntBuffer.allocate(1);
        this.clearColor = FloatBuffer.allocate(4);
        this.attributes = new ArrayList<>();
    }

    void clearAttributes() {
        this.attributes.clear();
    }

    /**
     * An attribute added after a save has no loaded value until the next save.
     */
    void addAttribute(int attrib) {
        this.attributes.add(new VertexAttribState(this, attrib));
    }

    /**
     * Only the state queried here is put back. Anything else changed between save and restore,
     * such as blending or uniforms, stays changed.
     */
    void save() {
        GLES20.glGetIntegerv(2978, this.viewport);
        this.cullFaceEnabled = GLES20.glIsEnabled(2884);
        this.scissorTestEnabled = GLES20.glIsEnabled(3089);
        this.depthTestEnabled = GLES20.glIsEnabled(2929);
        GLES20.glGetFloatv(3106, this.clearColor);
        GLES20.glGetIntegerv(35725, this.program);
        GLES20.glGetIntegerv(3088, this.scissorBox);
        GLES20.glGetIntegerv(34016, this.activeTexture);
        GLES20.glGetIntegerv(32873, this.boundTexture);
        GLES20.glGetIntegerv(34964, this.arrayBuffer);
        GLES20.glGetIntegerv(34965, this.elementArrayBuffer);

        Iterator<VertexAttribState> iterator = this.attributes.iterator();
        while (iterator.hasNext()) {
            VertexAttribState attrib = iterator.next();
            attrib.load();
        }
    }

    void restore() {
        Iterator<VertexAttribState> iterator = this.attributes.iterator();

        while (iterator.hasNext()) {
            VertexAttribState attrib = iterator.next();
            attrib.restore();
        }

        // Attributes are reapplied first, then buffer and texture bindings, scissor, program,
        // clear colour and enable flags, with the viewport last.
        GLES20.glBindBuffer(34962, this.arrayBuffer.array()[0]);
        GLES20.glBindBuffer(34963, this.elementArrayBuffer.array()[0]);
        GLES20.glBindTexture(3553, this.boundTexture.array()[0]);
        GLES20.glActiveTexture(this.activeTexture.array()[0]);
        GLES20.glScissor(this.scissorBox.array()[0], this.scissorBox.array()[1], this.scissorBox.array()[2], this.scissorBox.array()[3]);
        GLES20.glUseProgram(this.program.array()[0]);
        GLES20.glClearColor(this.clearColor.array()[0], this.clearColor.array()[1], this.clearColor.array()[2], this.clearColor.array()[3]);
        // Each flag is reapplied with either glEnable or glDisable, so both saved states are
        // restored.
        if (this.cullFaceEnabled) {
            GLES20.glEnable(2884);
        } else {
            GLES20.glDisable(2884);
        }

        if (this.scissorTestEnabled) {
            GLES20.glEnable(3089);
        } else {
            GLES20.glDisable(3089);
        }

        if (this.depthTestEnabled) {
            GLES20.glEnable(2929);
        } else {
            GLES20.glDisable(2929);
        }

        GLES20.glViewport(this.viewport.array()[0], this.viewport.array()[1], this.viewport.array()[2], this.viewport.array()[3]);
    }
}
