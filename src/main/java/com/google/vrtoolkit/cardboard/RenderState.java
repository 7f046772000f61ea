/*
 * Holds per-index render data: a 16-float head view, a viewport, a head pose, and a volatile dirty
 * flag that starts true and is set again by markDirty. Getters return the live objects, so callers
 * change them in place.
 */
package com.google.vrtoolkit.cardboard;

public class RenderState {
    private final HeadPose headPose;
    private final float[] headView;
    private final int index;
    private volatile boolean dirty;
    private final Viewport viewport;

    public RenderState(int index) {
        this.index = index;
        this.headView = new float[16];
        this.viewport = new Viewport();
        this.headPose = new HeadPose();
        this.dirty = true;
    }

    public float[] getHeadView() {
        return this.headView;
    }

    public Viewport getViewport() {
        return this.viewport;
    }

    public HeadPose getHeadPose() {
        return this.headPose;
    }

    public void markDirty() {
        this.dirty = true;
    }
}
