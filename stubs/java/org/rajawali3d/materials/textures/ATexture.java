// Stand-in for Rajawali's texture base class (org.rajawali3d.materials.textures.ATexture).
package org.rajawali3d.materials.textures;

/**
 * Texture base class carrying the named texture and its failure type.
 */
public abstract class ATexture {

    private final String name;

    protected ATexture(String name) {
        this.name = name;
    }

    /** Thrown when a texture cannot be added or loaded. */
    public static class TextureException extends Exception {
        public TextureException(String message) {
            super(message);
        }
    }
}
