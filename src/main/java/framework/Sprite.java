package framework;

import math.Vector2;

/**
 * A thing in the jumper's world: its centre and the size that collisions use, in world units.
 */
public class Sprite {
    public final Vector2 position;
    public final float width, height;

    public Sprite(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
