/*
 * Plays the skate game end to end on a HostTest host. play loads the game, swaps the sound assets
 * for recorders, taps into a run and rigs obstacle kinds through a replaced Random. run advances
 * 0.1 s frames with optional swipes and counts a hit when the device is vibrating afterwards.
 * Tests cover jumping and ducking, the pause, resume and exit buttons, bomb arming, spike pickups
 * with boost shields, swipe limits, and how the best score is stored on leaving or dying.
 */
package game;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.game.Assets;
import app.game.MainMenuScreen;
import app.game.MusicPlayer;
import app.recorder.HostTest;
import framework.Sound;

public class SkateTest extends HostTest {
    /**
     * Names of the sound fields played, in order, appended by the recorders play installs.
     */
    final List<String> played = new ArrayList<>();

    /** Loads the skate game as its menu panel does, then taps into a rigged run. */
    PlayScene play(int... kinds) throws Exception {
        // Launches once per test; later calls reuse the host and only replace its screen.
        if (host == null)
            launch();
        host.setScreen(new LoadScreen(host));
        frame();
        // These are set after the loading frame, so the run that follows plays through the
        // recorders.
        for (String name : new String[]{"jumpSound", "slideSound", "turboSound", "powerupSound", "clickSound"})
            Assets.class.getField(name).set(null, new Sound(null, 0) {
                @Override
                public void play(float volume) {
                    played.add(name);
                }
            });
        tap(240, 300);
        return rig(kinds);
    }

    /** The current run's obstacles will be kinds, the last repeating. */
    PlayScene rig(int... kinds) {
        PlayScene scene = (PlayScene) screen();
        // Every nextInt call ignores its bound and returns kinds in order, then repeats the last
        // one. For example, rig(2, 0) yields 2, 0, 0, and so on.
        scene.random = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return kinds[Math.min(next++, kinds.length - 1)];
            }
        };
        return scene;
    }

    MusicPlayer ambient() {
        return (MusicPlayer) Assets.font;
    }

    ShadowVibrator vibrator() {
        return shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Runs 0.1 s frames, each after a swipe of dy px unless dy is 0; true if the skater was hit. */
    boolean run(int frames, int dy) {
        // The reset clears earlier vibration, so the result reflects only hits taken in these
        // frames.
        ShadowVibrator.reset();
        for (int i = 0; i < frames; i++) {
            if (dy != 0) {
                touch(ACTION_DOWN, 240, 400);
                // The swipe starts at y 400; a negative dy swipes up.
                touch(ACTION_MOVE, 240, 400 + dy);
            }
            frame(0.1f);
        }
        return vibrator().isVibrating();
    }

    /** Runs until the skater dies; returns the hits taken. */
    int runToDeath() {
        int hits = 0;
        // The 2000-frame cap, 200 s of game time, ends the loop if the skater never dies.
        for (int i = 0; i < 2000 && screen() instanceof PlayScene; i++)
            if (run(1, 0))
                hits++;
        return hits;
    }

    String best() throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                host.getAudioSource().readFile(".wisdomone")))) {
            return PlayScene.decrypt(in.readLine());
        }
    }

    @Test
    public void swipeUpJumpsSawsAndSwipeDownDucksClouds() throws Exception {
        // The first obstacle is in its hit window in frames 14 and 15.
        play(0);
        // The obstacle of kind 0 hits unless the skater swipes up; kind 1 hits on a jump but not
        // on a duck.
        assertTrue(run(20, 0));
        play(0);
        assertFalse(run(20, -70));
        play(1);
        assertTrue(run(20, -70));
        play(1);
        assertFalse(run(20, 70));
        assertTrue(played.contains("jumpSound") && played.contains("slideSound"));
    }

    @Test
    public void pauseStopsTheRunResumeGoesOnExitOpensMainMenu() throws Exception {
        play(0);
        assertTrue(ambient().isPlaying());
        run(5, 0);
        // This tap pauses, so 30 frames pass with no hit; the tap at 100, 300 resumes, and the
        // obstacle then hits.
        tap(400, 200);
        assertFalse(run(30, 0));
        tap(100, 300);
        assertTrue(run(30, 0));
        // Where the pause box overlaps the exit box, the tap only pauses.
        tap(350, 240);
        assertTrue(screen() instanceof PlayScene);
        tap(330, 300);
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(vibrator().isCancelled());
        assertFalse(ambient().isPlaying());
        // There are four clicks: pause, resume, the overlapping pause and exit. There is no jump
        // or slide because no swipe was made.
        assertEquals(List.of("clickSound", "clickSound", "clickSound", "clickSound"), played);
    }

    @Test
    public void leavingTheAppStoresTheBestAndComesBackPaused() throws Exception {
        play(0);
        PlayScene.score = 3;
        // Leaving the app writes the current score as the best. On return the music restarts, but
        // the run stays paused for 30 frames.
        controller.pause();
        assertEquals("3", best());
        assertFalse(ambient().isPlaying());
        controller.resume();
        assertTrue(ambient().isPlaying());
        assertFalse(run(30, 0));
    }

    @Test
    public void jumpingThroughTheBombArmsWithoutAHit() throws Exception {
        PlayScene scene = play(0);
        Field bonusReady = PlayScene.class.getDeclaredField("bonusReady");
        bonusReady.setAccessible(true);
        bonusReady.set(scene, true);
        assertFalse(run(20, -70));
        Field armed = PlayScene.class.getDeclaredField("armed");
        armed.setAccessible(true);
        assertTrue((Boolean) armed.get(scene));
    }

    @Test
    public void spikeCaughtInAJumpScoresAndBoostsATouchShields() throws Exception {
        PlayScene scene = play(2, 0);
        // The spike passes frame 14 unjumped and is caught by a jump in 15; later saws meet the shield.
        run(14, 0);
        assertEquals(0, PlayScene.score);
        run(1, -70);
        assertEquals(5, PlayScene.score);
        // A touch with no move does not swipe; it starts the boost whose shield blocks 60 frames
        // of saws.
        touch(ACTION_DOWN, 240, 400);
        assertFalse(run(60, 0));
        // After 6 s of frames the boost start is pushed 5 s further back. The boost then counts as
        // 11 s old, and saws hit again.
        scene.boostStartNanos -= 5_000_000_000L;
        assertTrue(run(60, 0));
        assertEquals(List.of("jumpSound", "turboSound", "powerupSound"), played);
    }

    @Test
    public void deathStoresABestScoreAndTheMenuPlaysAgain() throws Exception {
        // 170 health: 22 cloud hits of 8 kill, or 34 saw hits of 5.
        play(1);
        PlayScene.score = 9;
        // 21 cloud hits take 168, short of 170, so the 22nd kills.
        assertEquals(22, runToDeath());
        assertTrue(screen() instanceof MenuScreen);
        assertTrue(vibrator().isCancelled());
        assertEquals("9", best());
        // The menu tap starts a fresh run with the score reset to 0, and rig(0) sends saws.
        tap(240, 300);
        rig(0);
        assertEquals(0, PlayScene.score);
        PlayScene.score = 4;
        // 33 saw hits take 165, so the 34th reaches exactly 170.
        assertEquals(34, runToDeath());
        // 4 is below the stored 9, so the best is left unchanged.
        assertEquals("9", best());
    }

    @Test
    public void swipesUnder40OrOver300DoNothing() throws Exception {
        play(0);
        // A 30 px swipe is under the 40 px minimum, so the saw hits; a 310 px swipe is over 300,
        // so the cloud hits. Neither swipe plays a sound.
        assertTrue(run(20, -30));
        play(1);
        assertTrue(run(20, 310));
        assertTrue(played.isEmpty());
    }
}
