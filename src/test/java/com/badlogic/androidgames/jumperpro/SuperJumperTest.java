/*
 * Tests the jumper at two levels. World's rules are driven directly with 0.01 s steps, and the
 * SuperJumper activity draws through a proxy GL10 that records every call into calls, so frames
 * are checked by their GL traffic. start() creates the surface and then sizes it to 480x800 before
 * each test. frame() advances SystemClock by 20 ms, clears calls and draws once. emptyWorld strips
 * the random level so that a test places only what it needs.
 */
package com.badlogic.androidgames.jumperpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import framework.AudioSource;
import game.SaveData;
import render.Coin;
import render.Enemy;
import render.Obstacle;
import render.Pickup;
import render.World;

@RunWith(RobolectricTestRunner.class)
public class SuperJumperTest {
    /** Every GL call as its method name followed by its arguments. */
    final List<Object[]> calls = new ArrayList<>();
    int textureIds;
    /**
     * The proxy answers hashCode, equals and toString itself so that the GL object behaves in maps
     * and comparisons; every other call, glGenTextures included, falls through to be recorded.
     */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "GL10 stand-in";
                    // Writes ids 1, 2, 3 and so on into the caller's array at its offset, so each
                    // generated texture gets a distinct nonzero id.
                    case "glGenTextures": ((int[]) args[1])[(int) args[2]] = ++textureIds;
                }
                List<Object> call = new ArrayList<>();
                call.add(method.getName());
                if (args != null) call.addAll(Arrays.asList(args));
                calls.add(call.toArray());
                Class<?> type = method.getReturnType();
                // A primitive return is that type's default, read from a fresh one-element array
                // (0, 0f or false); void and object returns give null.
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });
    SuperJumper jumper;

    @Before
    public void start() {
        jumper = Robolectric.buildActivity(SuperJumper.class).setup().get();
        jumper.onSurfaceCreated(gl, null);
        jumper.onSurfaceChanged(gl, 480, 800);
    }

    /** A world with nothing in it but the hero and the goal far above. */
    static World emptyWorld(World world) {
        world.obstacles.clear();
        world.pickups.clear();
        world.coins.clear();
        world.enemies.clear();
        // Zeroing the vertical speed cancels the opening jump that the World constructor gives the
        // hero.
        world.hero.velocity.y = 0;
        return world;
    }

    @Test
    public void heroBouncesOffWhatItLandsOnAndCollectsCoins() {
        World world = emptyWorld(new World());
        world.hero.position.y = 5;
        world.hero.velocity.y = -1;
        // The hero at y 5 with 1 unit/s downward speed moves to about 4.989 in this step; its
        // height of 1 and the obstacle's 0.5 allow a gap of 0.75, and 4.989 - 4.4 is about 0.59,
        // so landsOn fires.
        world.obstacles.add(new Obstacle(0, 5, 4.4f));
        world.update(0.01f, 0);
        float bounce = world.hero.velocity.y;
        assertTrue(bounce > 0);

        world.obstacles.clear();
        world.hero.velocity.y = -1;
        // The next step takes the hero to about 4.977, and 4.977 - 4.2 is about 0.78, under the 1
        // unit reach of two 1-unit sprites, so the pickup sets the speed to 17, above the
        // obstacle's 11.
        world.pickups.add(new Pickup(5, 4.2f));
        world.update(0.01f, 0);
        assertTrue(world.hero.velocity.y > bounce);

        // The hero rises about 0.17 this step, less than half its own height, so a coin centred on
        // its old y overlaps it whatever the coin's size.
        world.coins.add(new Coin(5, world.hero.position.y));
        world.update(0.01f, 0);
        assertEquals(10, world.score);
        assertTrue(world.coins.isEmpty());
        assertFalse(world.gameOver);
    }

    @Test
    public void gameEndsOnEnemyOnFallingHalfAScreenAndAtTheGoal() {
        World world = emptyWorld(new World());
        world.enemies.add(new Enemy(5, world.hero.position.y));
        world.update(0.01f, 0);
        assertEquals(2, world.hero.state);
        assertTrue(world.gameOver);

        world = emptyWorld(new World());
        // After the first step top is about 19.999, so the limit is about 12.499; 13 stays above
        // it and 12.4 falls below it.
        world.hero.position.y = 20;
        world.update(0.01f, 0);
        world.hero.position.y = 13;
        world.update(0.01f, 0);
        assertFalse(world.gameOver);
        world.hero.position.y = 12.4f;
        world.update(0.01f, 0);
        assertTrue(world.gameOver);

        world = emptyWorld(new World());
        // Putting the hero on the goal's centre makes overlaps(hero, hud) true.
        world.hero.position.x = world.hud.position.x;
        world.hero.position.y = world.hud.position.y;
        world.update(0.01f, 0);
        assertTrue(world.gameOver);
    }

    /**
     * The 20 ms sleep puts consecutive frames apart on the clock, and clearing first means only
     * this frame's calls are returned.
     */
    List<Object[]> frame() {
        SystemClock.sleep(20);
        calls.clear();
        jumper.onDrawFrame(gl);
        return calls;
    }

    @Test
    public void eachFrameDrawsTheBackgroundBatchThenTheSpriteBatch() {
        // Two frames, so the order must hold after the first frame as well.
        for (int i = 0; i < 2; i++) {
            List<Object[]> binds = new ArrayList<>();
            List<Object> names = new ArrayList<>();
            for (Object[] call : frame()) {
                if (call[0].equals("glBindTexture") || call[0].equals("glDrawElements")) {
                    binds.add(call);
                    names.add(call[0]);
                }
            }
            assertEquals(List.of("glBindTexture", "glDrawElements", "glBindTexture", "glDrawElements"), names);
            // The background is one sprite on its own texture, then the sheet holds the rest.
            assertEquals(6, binds.get(1)[2]);
            // In each recorded call, index 2 is glBindTexture's texture id and glDrawElements'
            // index count; 6 indices are the two triangles of one quad, and more than 6 in the
            // second draw means several sprites.
            assertNotEquals(binds.get(0)[2], binds.get(2)[2]);
            assertTrue((int) binds.get(3)[2] > 6);
        }
    }

    @Test
    public void cameraFollowsTheHeroUp() {
        // glOrthof's arguments are left, right, bottom and top, so indices 3 and 4 average to the
        // camera's vertical centre.
        emptyWorld(jumper.world).hero.position.y = 30;
        float centre = 0;
        for (Object[] call : frame()) {
            if (call[0].equals("glOrthof")) centre = ((float) call[3] + (float) call[4]) / 2;
        }
        assertEquals(jumper.world.hero.position.y, centre, 0.001f);
        assertTrue(centre > 29);
    }

    @Test
    public void aHeldTouchSteersTheHeroThatWay() {
        emptyWorld(jumper.world);
        View view = jumper.view;
        float x = jumper.world.hero.position.x;
        // A touch held in the left tenth of the view steers left; moving the same touch to the
        // right tenth steers right without a new down.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * 0.1f);
        frame();
        frame();
        assertTrue(jumper.world.hero.position.x < x);

        x = jumper.world.hero.position.x;
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * 0.9f);
        frame();
        assertTrue(jumper.world.hero.position.x > x);
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Only x matters for steering here, so y is fixed at 100.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void aFinishedGameSavesItsScoreAndFinishes() {
        Arrays.fill(SaveData.highScores, 0);
        emptyWorld(jumper.world).score = 70;
        // Since top is at least 1, y -20 is far below top - 7.5, so this frame ends the game.
        jumper.world.hero.position.y = -20;
        frame();
        assertEquals(70, SaveData.highScores[0]);
        assertTrue(jumper.isFinishing());

        Arrays.fill(SaveData.highScores, 0);
        // Clearing the array and loading again shows the score reached storage, not just the
        // static field.
        SaveData.load(new AudioSource(jumper));
        assertEquals(70, SaveData.highScores[0]);
    }
}
