package app.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.game.LoopingSoundPool;
import framework.Font;
import framework.Screen;
import game.SaveData;

/**
 * Starts RecorderActivity as Android does and plays the part of its game loop: frames run on a
 * thread of their own, and taps reach the game view as MotionEvents.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected static final float FRAME = 1 / 60f;
    final ExecutorService gameLoop = Executors.newSingleThreadExecutor();
    protected ActivityController<RecorderActivity> controller;
    protected RecorderActivity host;

    @Before
    public void freshState() {
        Arrays.fill(SaveData.highScores, 0);
        SaveData.soundOn = true;
        LoopingSoundPool.loaded = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopGameLoop() {
        gameLoop.shutdown();
    }

    /** Launches the app and runs its first frame, which loads the assets. */
    protected RecorderActivity launch() {
        controller = Robolectric.buildActivity(RecorderActivity.class).setup();
        host = controller.get();
        frame();
        return host;
    }

    protected Screen screen() {
        return host.getCurrentScreen();
    }

    protected void frame() {
        frame(FRAME);
    }

    protected void frame(float deltaTime) {
        try {
            gameLoop.submit(() -> {
                host.screen.update(deltaTime);
                host.screen.draw(deltaTime);
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at a point of the 480x800 frame buffer, then one frame. */
    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    protected void touch(int action, int x, int y) {
        host.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                x * host.view.getWidth() / 480f, y * host.view.getHeight() / 800f, 0));
    }

    protected MediaRecorder recorder() {
        return host.recorder;
    }

    protected Font music() {
        return host.music;
    }

    protected LoopingSoundPool parrotSound() {
        return host.parrotSound;
    }
}
