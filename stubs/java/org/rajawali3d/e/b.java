// Stand-in for Rajawali's obfuscated Sphere primitive (org.rajawali3d.e.b).
package org.rajawali3d.e;

import org.rajawali3d.materials.Material;

/**
 * Sphere primitive; the stand-in keeps its size, scale and material.
 */
public class b {

    private final float radius;
    private final int segmentsW;
    private final int segmentsH;
    private double scale = 1.0;
    private Material material;

    public b(float radius, int segmentsW, int segmentsH) {
        this.radius = radius;
        this.segmentsW = segmentsW;
        this.segmentsH = segmentsH;
    }

    /** Sets a uniform scale (setScale). */
    public void c(double scale) {
        this.scale = scale;
    }

    /** Sets the material (setMaterial). */
    public void a(Material material) {
        this.material = material;
    }
}
