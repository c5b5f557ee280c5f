package engine;

import android.content.res.AssetManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the OpenGL side of the jumper asks of its host: the GL of the current surface and the
 * assets the textures come from.
 */
public interface Game {
    GL10 getGL10();

    AssetManager getAssets();
}
