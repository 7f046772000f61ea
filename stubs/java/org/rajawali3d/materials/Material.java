// Stand-in for Rajawali's Material (org.rajawali3d.materials.Material).
package org.rajawali3d.materials;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.materials.textures.ATexture;

/**
 * Surface material; the stand-in keeps its colour influence and textures.
 */
public class Material {

    private float colorInfluence = 1.0f;
    private final List<ATexture> textures = new ArrayList<ATexture>();

    /** Sets the colour influence (setColorInfluence). */
    public void a(float influence) {
        this.colorInfluence = influence;
    }

    /** Adds a texture (addTexture). */
    public void a(ATexture texture) throws ATexture.TextureException {
        if (texture == null) {
            throw new ATexture.TextureException("texture is null");
        }
        textures.add(texture);
    }
}
