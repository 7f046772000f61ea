/*
 * Draws an on-screen button as a ring plus a quad with OpenGL ES, and turns a tap inside its
 * square touch area into a launch of the settings screen. setViewport places that area at the
 * bottom centre of the viewport and marks the renderer matrices dirty. draw builds the geometry on
 * first use, recomputes the matrices when dirty, and draws the ring when enabled and the quad when
 * visible, saving and restoring GL state around this work. The bounds, dirty, enabled, visible and
 * viewport fields are used under this object's lock; pressed and ready are not.
 */
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

class ButtonOverlay {
    static final String TAG = ButtonOverlay.class.getSimpleName();

    private Context context;
    private final GlState glState;
    private final Mesh mesh;
    private final RingRenderer ringRenderer;
    private final QuadRenderer quadRenderer;
    private volatile Rect bounds;
    /**
     * Side of the square touch area in pixels, also passed to QuadRenderer as its width.
     */
    private final int size;
    private Viewport lastViewport;
    /**
     * Set whenever the viewport, enabled or visible state changes; draw clears it after
     * recomputing the renderer matrices.
     */
    private boolean dirty;
    private boolean enabled;
    private boolean visible;
    private boolean ready;
    /**
     * True from a down event inside the bounds until the next event with action code 1 or 3.
     */
    private boolean pressed;

    /**
     * When glGetError reports a non-zero code, logs and then throws a RuntimeException with a
     * message of the form "label: glError code".
     */
    private static void checkGlError(String label) {
        int error = GLES20.glGetError();
        if (error != 0) {
            String tag = TAG;
            StringBuilder builder = new StringBuilder();
            String labelText = String.valueOf(String.valueOf(label));
            String message = builder.append(labelText).append(": glError ").append(error).toString();
            Log.e(tag, message);
            throw new RuntimeException(message);
        }
    }

    private void updateColor(boolean pressed) {
        if (this.ringRenderer != null) {
            // The ring takes one fixed colour while pressed and another otherwise.
            this.ringRenderer.setColor(pressed ? -12303292 : -3355444);
        }

    }

    ButtonOverlay(Context context) {
        this.bounds = new Rect();
        this.dirty = true;
        this.enabled = true;
        this.visible = true;
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Sizes scale with screen density. At density 2.0 the ring thickness is 56 px, size is 84
        // px and the quad margin is 8 px.
        int ringThickness = (int) (28.0F * density);
        this.size = (int) ((float) ringThickness * 1.5F);
        this.glState = new GlState();
        this.mesh = new Mesh();
        this.ringRenderer = new RingRenderer(this.mesh, ringThickness);
        this.quadRenderer = new QuadRenderer(this.mesh, (float) this.size, 4.0F * density);
        this.lastViewport = new Viewport();
    }

    void initialize() {
        // Registering the mesh's position attribute makes save and restore also cover its enabled
        // flag. Geometry setup runs between save and restore so the state glState tracks is put
        // back afterwards.
        this.mesh.build();
        this.glState.clearAttributes();
        this.glState.addAttribute(this.mesh.positionAttrib);
        this.glState.save();
        this.ringRenderer.initGeometry();

        this.quadRenderer.initGeometry();
        this.glState.restore();
        this.ready = true;
    }

    void setViewport(Viewport viewport) {
        synchronized (this) {
            // Bounds are rebuilt only when the viewport differs from the last one. With a 1080 by
            // 1920 viewport and size 84, the area spans x 498 to 582 and y 1836 to 1920; integer
            // division rounds the side edges down.
            if (!this.lastViewport.equals(viewport)) {
                int vWidth = viewport.width;
                int vHeight = viewport.height;
                this.bounds = new Rect((vWidth - this.size) / 2, vHeight - this.size, (vWidth + this.size) / 2, vHeight);
                this.lastViewport.set(viewport.x, viewport.y, viewport.width, viewport.height);
                this.dirty = true;
            }

        }
    }

    synchronized void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            this.dirty = true;
        }

    }

    boolean onTouchEvent(MotionEvent event) {
        boolean retValue = false;
        boolean inside;
        synchronized (this) {
            if (!this.enabled) {
                return false;
            }

            inside = this.bounds.contains((int) event.getX(), (int) event.getY());
        }

        // Action code 0 inside the bounds starts a press. Code 1 launches settings only if the
        // event is still inside, and both 1 and 3 end the press. Events outside a press are not
        // consumed.
        if ((event.getActionMasked() == 0) && inside) {
            this.pressed = true;
        }

        if (this.pressed) {
            if (event.getActionMasked() == 1) {
                if (inside) {
                    SettingsLauncher.launch(context);
                }

                this.pressed = false;
            } else if (event.getActionMasked() == 3) {
                this.pressed = false;
            }

            // The pressed colour shows only while the press stays inside, but true is returned for
            // every event during a press, including the one that ends it.
            retValue = this.pressed & inside;
            this.updateColor(retValue);
            retValue = true;
        }

        return retValue;
    }

    void draw() {
        // Nothing is drawn, and no geometry is built, while the overlay is both disabled and
        // hidden.
        if (this.isEnabled() || this.isVisible()) {
            if (!this.ready) {
                this.initialize();
            }

            this.glState.save();
            // Holding the lock keeps setViewport from changing lastViewport while the matrices are
            // computed from it. reset runs on every draw, dirty or not.
            synchronized (this) {
                if (this.dirty) {
                    this.dirty = false;
                    this.ringRenderer.updateMatrix(this.lastViewport);
                    this.quadRenderer.updateMatrix(this.lastViewport);
                }

                this.lastViewport.reset();
            }

            if (this.isEnabled()) {
                this.ringRenderer.draw();
            }

            if (this.isVisible()) {
                this.quadRenderer.draw();
            }

            this.glState.restore();
        }
    }

    synchronized void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            this.dirty = true;
        }

    }


    /**
     * A t of 0 gives from and a t of 1 gives to; lerp(2, 6, 0.25) gives 0.75*2 + 0.25*6 = 3.
     */
    static float lerp(float from, float to, float t) {
        return (1.0F - t) * from + to * t;
    }

    synchronized boolean isVisible() {
        return this.visible;
    }

    synchronized boolean isEnabled() {
        return this.enabled;
    }
}
