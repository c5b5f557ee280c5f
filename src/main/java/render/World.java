package render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import framework.Sprite;
import math.Vector2;

/**
 * The jumper's level and rules, in world units. The level is 10 units wide and rises to the goal
 * (hud). The hero falls under gravity, bounces off what it lands on from above and collects coins.
 * The game is over once the hero dies, falls half a screen below its highest point or reaches the
 * goal.
 */
public class World {
    static final float WIDTH = 10;
    static final float LEVEL_HEIGHT = 120;
    /** Half the camera's 15 unit height. */
    static final float HALF_SCREEN = 7.5f;
    static final float GRAVITY = -13;
    static final float BOUNCE_SPEED = 11;
    static final float PICKUP_BOUNCE_SPEED = 17;
    static final float STEER_SPEED = 7;

    public final Hero hero = new Hero(WIDTH / 2, 1);
    public final Sprite hud;
    public final List<Obstacle> obstacles = new ArrayList<>();
    public final List<Pickup> pickups = new ArrayList<>();
    public final List<Coin> coins = new ArrayList<>();
    public final List<Enemy> enemies = new ArrayList<>();
    public int score;
    public boolean gameOver;
    /** The highest point the hero has reached. */
    float top = hero.position.y;

    /**
     * Lays out obstacles 2 to 3.5 units apart, each reachable from the one below, with pickups on
     * a few still ones and a coin or an enemy in some of the gaps. The hero starts with a jump.
     */
    public World() {
        Random random = new Random();
        float y = 2;
        while (y < LEVEL_HEIGHT) {
            float x = 1 + random.nextFloat() * (WIDTH - 2);
            int type = random.nextFloat() < 0.2f ? 1 : 0;
            obstacles.add(new Obstacle(type, x, y));
            if (type == 0 && random.nextFloat() < 0.1f) {
                pickups.add(new Pickup(x, y + 0.75f));
            }
            float gapX = 0.5f + random.nextFloat() * (WIDTH - 1);
            if (y > 15 && random.nextFloat() < 0.15f) {
                enemies.add(new Enemy(gapX, y + 1.25f));
            } else if (random.nextFloat() < 0.4f) {
                coins.add(new Coin(gapX, y + 1.25f));
            }
            y += 2 + random.nextFloat() * 1.5f;
        }
        hud = new Sprite(WIDTH / 2, y, 2, 2);
        hero.velocity.y = BOUNCE_SPEED;
        hero.state = 1;
    }

    /**
     * Advances everything by deltaTime seconds. steer is -1 to move the hero left, 1 right, 0 not.
     */
    public void update(float deltaTime, float steer) {
        hero.velocity.x = steer * STEER_SPEED;
        hero.velocity.y += GRAVITY * deltaTime;
        hero.position.x += hero.velocity.x * deltaTime;
        hero.position.y += hero.velocity.y * deltaTime;
        hero.position.x = Math.max(hero.width / 2, Math.min(WIDTH - hero.width / 2, hero.position.x));
        hero.stateTime += deltaTime;

        for (Obstacle obstacle : obstacles) {
            if (obstacle.type == 1) {
                slide(obstacle, obstacle.velocity, deltaTime);
            }
            obstacle.frame += deltaTime;
        }
        for (Pickup pickup : pickups) {
            pickup.frame += deltaTime;
        }
        for (Enemy enemy : enemies) {
            slide(enemy, enemy.velocity, deltaTime);
            enemy.frame += deltaTime;
        }

        collide();

        if (hero.state != 2) {
            int state = hero.velocity.y > 0 ? 1 : 0;
            if (state != hero.state) {
                hero.state = state;
                hero.stateTime = 0;
            }
        }
        top = Math.max(top, hero.position.y);
        gameOver = hero.state == 2 || hero.position.y < top - HALF_SCREEN || overlaps(hero, hud);
    }

    private void collide() {
        // Pickups come second so that one wins over the obstacle it sits on.
        for (Obstacle obstacle : obstacles) {
            if (landsOn(obstacle)) {
                hero.velocity.y = BOUNCE_SPEED;
            }
        }
        for (Pickup pickup : pickups) {
            if (landsOn(pickup)) {
                hero.velocity.y = PICKUP_BOUNCE_SPEED;
            }
        }
        Iterator<Coin> coinIterator = coins.iterator();
        while (coinIterator.hasNext()) {
            if (overlaps(hero, coinIterator.next())) {
                coinIterator.remove();
                score += 10;
            }
        }
        for (Enemy enemy : enemies) {
            if (overlaps(hero, enemy)) {
                hero.state = 2;
                hero.stateTime = 0;
            }
        }
    }

    /** True when the falling hero touches the thing with its centre above the thing's. */
    private boolean landsOn(Sprite thing) {
        return hero.velocity.y < 0 && hero.position.y > thing.position.y && overlaps(hero, thing);
    }

    /** Moves a thing sideways and turns it round at the edges of the level. */
    private static void slide(Sprite thing, Vector2 velocity, float deltaTime) {
        thing.position.x += velocity.x * deltaTime;
        float half = thing.width / 2;
        if (thing.position.x < half) {
            thing.position.x = half;
            velocity.x = Math.abs(velocity.x);
        } else if (thing.position.x > WIDTH - half) {
            thing.position.x = WIDTH - half;
            velocity.x = -Math.abs(velocity.x);
        }
    }

    private static boolean overlaps(Sprite a, Sprite b) {
        return Math.abs(a.position.x - b.position.x) < (a.width + b.width) / 2
                && Math.abs(a.position.y - b.position.y) < (a.height + b.height) / 2;
    }
}
