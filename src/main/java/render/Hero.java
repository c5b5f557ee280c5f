package render;

import framework.Sprite;
import math.Vector2;

/**
 * The jumper. state is 1 while rising, 0 while falling and 2 once dead; stateTime counts the
 * seconds since it last changed.
 */
public class Hero extends Sprite {
    public final Vector2 velocity = new Vector2(0, 0);
    public int state;
    public float stateTime;

    public Hero(float x, float y) {
        super(x, y, 1, 1);
    }
}
