package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import engine.Game;

/**
 * A PNG from assets/ uploaded as a GL texture. It must be loaded again when the surface is created
 * anew, since the GL context drops its textures.
 */
public class Texture {
    final Game game;
    final int id;
    final int width, height;

    public Texture(Game game, String fileName) {
        this.game = game;
        Bitmap bitmap;
        try (InputStream in = game.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture " + fileName, e);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        GL10 gl = game.getGL10();
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        id = ids[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Nearest filtering keeps the edges of neighbouring regions from bleeding in.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    public void bind() {
        game.getGL10().glBindTexture(GL10.GL_TEXTURE_2D, id);
    }
}
