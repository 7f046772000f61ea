// Stand-in for Rajawali's Camera (org.rajawali3d.cameras.Camera).
package org.rajawali3d.cameras;

import org.rajawali3d.math.vector.Vector3;

/**
 * Scene camera; the stand-in keeps its position and field of view.
 */
public class Camera {

    private Vector3 position;
    private double fieldOfView;

    /** Sets the position (setPosition). */
    public void a(Vector3 position) {
        this.position = position;
    }

    /** Sets the field of view in degrees (setFieldOfView). */
    public void f(double fieldOfView) {
        this.fieldOfView = fieldOfView;
    }
}
