// Stand-in for Rajawali's Vector3 (org.rajawali3d.math.vector.Vector3).
package org.rajawali3d.math.vector;

/**
 * Three-component vector; j is the zero vector constant the code uses.
 */
public class Vector3 {

    /** The zero vector (Vector3.ZERO). */
    public static final Vector3 j = new Vector3(0, 0, 0);

    /**
     * Final here; Rajawali's fields are mutable.
     */
    public final double x;
    public final double y;
    public final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
