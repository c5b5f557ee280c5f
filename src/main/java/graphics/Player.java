package graphics;

import javax.microedition.khronos.opengles.GL10;

import engine.Game;
import math.Vector2;

/**
 * The camera: shows a width by height part of the world centred on position. It starts centred on
 * the bottom of the world. The viewport itself is set by the activity when the surface changes.
 */
public class Player {
    public final Vector2 position;
    final Game game;
    final float width, height;

    public Player(Game game, float width, float height) {
        this.game = game;
        this.width = width;
        this.height = height;
        this.position = new Vector2(width / 2, height / 2);
    }

    /**
     * Loads an orthographic projection of the camera's size around position and clears the
     * model-view matrix.
     */
    public void setViewportAndMatrices() {
        GL10 gl = game.getGL10();
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(position.x - width / 2, position.x + width / 2,
                position.y - height / 2, position.y + height / 2, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}
