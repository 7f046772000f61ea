// Stand-in for Rajawali's Scene (org.rajawali3d.scene.Scene).
package org.rajawali3d.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene holding the objects to draw; the stand-in only keeps them.
 */
public class Scene {

    private final List<org.rajawali3d.e.b> children = new ArrayList<org.rajawali3d.e.b>();

    /** Adds an object (addChild). */
    public boolean a(org.rajawali3d.e.b child) {
        return children.add(child);
    }
}
