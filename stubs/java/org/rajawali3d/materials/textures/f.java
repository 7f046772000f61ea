// Stand-in for Rajawali's obfuscated video texture (org.rajawali3d.materials.textures.f, StreamingTexture).
package org.rajawali3d.materials.textures;

import android.media.MediaPlayer;

/**
 * Texture fed by a MediaPlayer; the stand-in keeps the player and uploads nothing.
 */
public class f extends ATexture {

    private final MediaPlayer mediaPlayer;

    public f(String name, MediaPlayer mediaPlayer) {
        super(name);
        this.mediaPlayer = mediaPlayer;
    }

    /** Pulls the latest video frame (update). */
    public void d() {
    }
}
