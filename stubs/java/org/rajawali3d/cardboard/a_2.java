// Stand-in for Rajawali's obfuscated Cardboard renderer base (org.rajawali3d.cardboard.a_2).
package org.rajawali3d.cardboard;

import android.content.Context;
import android.graphics.SurfaceTexture;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.scene.Scene;

/**
 * Cardboard renderer base; c() builds the scene, the other hooks are frame and lifecycle
 * callbacks. The stand-in renders nothing.
 */
public abstract class a_2 {

    private final Context context;
    private final Scene scene = new Scene();
    private final Camera camera = new Camera();

    public a_2(Context context) {
        this.context = context;
    }

    /** Per-frame callback (onRender). */
    protected void a(long ellapsedRealtime, double deltaTime) {
    }

    /** Render surface destroyed (onRenderSurfaceDestroyed). */
    public void a(SurfaceTexture surfaceTexture) {
    }

    /** Builds the scene (initScene). */
    protected abstract void c();

    /** Resume hook (onResume). */
    public void e() {
    }

    /** Pause hook (onPause). */
    public void f() {
    }

    /** Current camera (getCurrentCamera). */
    public Camera m() {
        return camera;
    }

    /** Current scene (getCurrentScene). */
    public Scene n() {
        return scene;
    }
}
