package render;

import framework.Sprite;
import math.Vector2;

/**
 * Moves sideways and kills the hero on touch. frame counts seconds for its animation.
 */
public class Enemy extends Sprite {
    public final Vector2 velocity = new Vector2(1.5f, 0);
    public float frame;

    public Enemy(float x, float y) {
        super(x, y, 1, 1);
    }
}
