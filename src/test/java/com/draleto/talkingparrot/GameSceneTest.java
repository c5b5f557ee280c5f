/*
 * Drives GameScene through taps and frames. Mode buttons set their flags and sounds, and the
 * mango, ball and baby sequences play out over frames. When a mode ends, the scene records with
 * MediaRecorder, plays the recording back at a higher rate through LoopingSoundPool, then records
 * again. scene() replaces the listed Assets sounds with Sounds that add their name to played, so
 * tests check sounds by name. Waits are skipped by moving the scene's nanoTime fields
 * prevEventTime and timeStamp back.
 */
package com.draleto.talkingparrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.game.Assets;
import app.game.LoopingSoundPool;
import app.game.MusicPlayer;
import app.game.VoiceSelectScreen;
import app.recorder.HostTest;
import framework.Sound;

public class GameSceneTest extends HostTest {
    /**
     * Nanoseconds in a second, matching System.nanoTime, which the scene's time fields hold.
     */
    static final long SECOND = 1_000_000_000L;
    final List<String> played = new ArrayList<>();

    GameScene scene() throws Exception {
        launch();
        for (String name : new String[]{"cutAndRunSound", "laughOneSound", "laughTwoSound",
                "cryingSound", "snooringSound", "eatingSound", "playBallSound", "ballingSound"}) {
            // These are set after launch(), whose first frame loads the real assets; each
            // replacement only records its name when played.
            Assets.class.getField(name).set(null, new Sound(null, 0) {
                @Override
                public void play(float volume) {
                    played.add(name);
                }
            });
        }
        GameScene scene = new GameScene(host);
        host.setScreen(scene);
        return scene;
    }

    /** Ends the greeting's mode, which hands over to the listening cycle. */
    void endMode(GameScene scene) {
        // Backdating prevEventTime by 8 seconds makes the greeting's mode already over, and the
        // two frames let it hand over to recording.
        scene.prevEventTime = System.nanoTime() - 8 * SECOND;
        frame();
        frame();
    }

    void framesUntil(String sound) {
        // At most 600 frames, 10 seconds at FRAME; the sound name is the failure message.
        for (int i = 0; i < 600 && !played.contains(sound); i++)
            frame();
        assertTrue(sound, played.contains(sound));
    }

    @Test
    public void eachVoiceIsStoredAndShowsItsSprites() {
        launch();
        host.setScreen(new VoiceSelectScreen(host));
        tap(100, 300);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("isMary", false));
        assertSame(Assets.talkingTwo, ((GameScene) screen()).parrot);

        host.setScreen(new VoiceSelectScreen(host));
        tap(400, 300);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("isMary", true));
        assertSame(Assets.talkingRed1, ((GameScene) screen()).parrot);
    }

    @Test
    public void tapsStartTheirModesAndSounds() throws Exception {
        GameScene scene = scene();
        tap(250, 450);
        assertTrue(scene.isWalking);
        assertTrue(played.contains("cutAndRunSound"));
        tap(250, 600);
        assertTrue(scene.isMoving && !scene.isWalking);
        // The laugh is one of two sounds, so either counts.
        assertTrue(played.contains("laughOneSound") || played.contains("laughTwoSound"));
        tap(250, 700);
        assertTrue(scene.isFlying && !scene.isMoving);
        assertTrue(played.contains("cryingSound"));
        tap(50, 500);
        assertTrue(scene.snoring && !scene.isFlying);
        assertTrue(played.contains("snooringSound"));
        endMode(scene);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder()).getState());
        tap(250, 150);
        assertTrue(((MusicPlayer) music()).isPlaying());
        // HostTest gives every media clip a 1000 ms length, so two seconds on the main looper let
        // the music finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(((MusicPlayer) music()).isPlaying());
        tap(250, 150);
        assertTrue(((MusicPlayer) music()).isPlaying());
        tap(440, 300);
        assertFalse(scene.toggleState);
        tap(100, 220);
        // The assistant button releases the recorder, leaving it null, before starting
        // PersonalAssistant.
        assertNull(recorder());
        assertEquals(PersonalAssistant.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mangoBallAndBabyPlayOut() throws Exception {
        GameScene scene = scene();
        tap(250, 300);
        assertTrue(scene.isHidden);
        framesUntil("eatingSound");

        tap(400, 200);
        assertTrue(scene.isDiving && !scene.isHidden);
        framesUntil("playBallSound");

        tap(350, 300);
        assertTrue(scene.isOpen);
        assertTrue(played.contains("ballingSound"));
        for (int i = 0; i < 300; i++)
            frame();
        // After 300 frames, 5 seconds, the opened balloon rests at y 500; once closed it rises to
        // below 300 within the same time.
        assertEquals(500, scene.balloonY);
        tap(400, 600);
        assertFalse(scene.isOpen);
        for (int i = 0; i < 300; i++)
            frame();
        assertTrue(scene.balloonY < 300);
    }

    @Test
    public void whenAModeEndsTheParrotRecordsThenRepeatsItHigher() throws Exception {
        GameScene scene = scene();
        endMode(scene);
        String recording = shadowOf(recorder()).getOutputPath();

        // Moving timeStamp 10 seconds back ends the recording on the next frame, which releases
        // the recorder.
        scene.timeStamp -= 10 * SECOND;
        frame();
        assertNull(recorder());
        LoopingSoundPool pool = parrotSound();
        // Playback waits for the pool to report the recording loaded; the rate 1.55 is the raised
        // playback pitch.
        shadowOf(pool).notifyPathLoaded(recording, true);
        assertEquals(1.55f, shadowOf(pool).getPathPlaybacks(recording).get(0).rate, 0);
        int talking = scene.standingTRi;
        // A quarter-second frame is long enough to change the talking frame index.
        frame(0.25f);
        assertNotEquals(talking, scene.standingTRi);

        // A second 10-second skip ends playback and releases the pool; recording restarts on the
        // frame after.
        scene.timeStamp -= 10 * SECOND;
        frame();
        assertNull(parrotSound());
        frame();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder()).getState());

        // A mode tap ends the cycle; the next mode's end starts it afresh.
        tap(250, 450);
        // The mode tap alone releases the recorder.
        assertNull(recorder());
        endMode(scene);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder()).getState());
    }
}
