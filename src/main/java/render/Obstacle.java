package render;

import framework.Sprite;
import math.Vector2;

/**
 * A platform the hero bounces off. Type 0 stays put; type 1 moves sideways and animates. frame
 * counts seconds for the animation.
 */
public class Obstacle extends Sprite {
    public final int type;
    public final Vector2 velocity;
    public float frame;

    public Obstacle(int type, float x, float y) {
        super(x, y, 2, 0.5f);
        this.type = type;
        this.velocity = new Vector2(type == 1 ? 2 : 0, 0);
    }
}
