package render;

import framework.Sprite;

/**
 * Sits on an obstacle and bounces the hero higher than the obstacle does. frame counts seconds for
 * its animation.
 */
public class Pickup extends Sprite {
    public float frame;

    public Pickup(float x, float y) {
        super(x, y, 1, 1);
    }
}
