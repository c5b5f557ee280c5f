package render;

import framework.Sprite;

/**
 * Worth 10 points to the hero that touches it.
 */
public class Coin extends Sprite {
    public Coin(float x, float y) {
        super(x, y, 1, 1);
    }
}
