/*
 * Runs one Screen at a time on a background loop. onCreate builds a single 480x800 RGB_565 bitmap
 * that ImageSource draws into and GameView scales onto the surface, then makes the start screen
 * current and shows it. The loop thread runs only while the activity is resumed and the surface
 * exists, so the lifecycle methods and setScreen decide which screen it updates and draws.
 * Subclasses supply the start screen and the sound, recording and playback work that the screens
 * ask of their host.
 */
package app.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

import framework.Audio;
import framework.AudioSource;
import framework.GameHostApi;
import framework.ImageSource;
import framework.InputSource;
import framework.Screen;

/**
 * Full-screen activity that runs one Screen at a time. A game-loop thread updates and draws the
 * current screen into a 480x800 frame buffer and shows it scaled to the SurfaceView.
 */
public abstract class GameHost extends Activity implements GameHostApi {
    static final int WIDTH = 480, HEIGHT = 800;

    GameView view;
    ImageSource imageSource;
    InputSource input;
    Audio controls;
    AudioSource audioSource;
    /**
     * Volatile because the loop thread reads it every frame while setScreen may replace it from
     * another thread.
     */
    volatile Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Screens draw in fixed 480x800 coordinates, and InputSource scales touches to the same
        // size, so both use WIDTH and HEIGHT.
        Bitmap frameBuffer = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
        view = new GameView(this, frameBuffer);
        imageSource = new ImageSource(getAssets(), frameBuffer);
        input = new InputSource(view, WIDTH, HEIGHT);
        controls = new Audio(this);
        audioSource = new AudioSource(this);
        setContentView(view);
        screen = getStartScreen();
        screen.onShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen resumes before setResumed can start the loop, so its first update after a
        // pause finds it resumed.
        screen.onResume();
        view.setResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the loop joins its thread first, so the screen is not in the middle of an
        // update when its onPause runs.
        view.setResumed(false);
        screen.onPause();
        // onStop runs only when the activity is going away for good, not on a plain pause.
        if (isFinishing())
            screen.onStop();
    }

    @Override
    public ImageSource getImageSource() {
        return imageSource;
    }

    @Override
    public InputSource getInput() {
        return input;
    }

    @Override
    public Audio getControls() {
        return controls;
    }

    @Override
    public AudioSource getAudioSource() {
        return audioSource;
    }

    @Override
    public void setScreen(Screen next) {
        // The old screen is paused and stopped, and the new one shown, before it becomes current,
        // so the loop never updates a screen whose onShow has not run.
        screen.onPause();
        screen.onStop();
        next.onShow();
        screen = next;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    public abstract Screen getStartScreen();

    public abstract void playClickSound();

    public abstract void stopAllSounds();

    public abstract void startMusic();

    public abstract void startRecording() throws IOException;

    public abstract void stopRecording();

    public abstract void resetParrotSound();

    public abstract void finishPlayback();

    public abstract void stopPlayback();

    public abstract void pausePlayback();

    public abstract void pauseForAssistant();

    public abstract void stopGame();

    /**
     * The loop runs while the surface exists and the activity is resumed.
     */
    static class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
        final GameHost host;
        final Bitmap frameBuffer;
        final Rect bounds = new Rect();
        boolean resumed, hasSurface;
        volatile boolean running;
        Thread thread;

        GameView(Context context, Bitmap frameBuffer) {
            super(context);
            // The context must be the GameHost itself, or this cast fails; the loop reads the
            // current screen through host each frame.
            this.host = (GameHost) context;
            this.frameBuffer = frameBuffer;
            getHolder().addCallback(this);
        }

        /**
         * Every caller of startOrStop is synchronized on the view, so resumed, hasSurface and
         * thread are read and changed together.
         */
        synchronized void setResumed(boolean resumed) {
            this.resumed = resumed;
            startOrStop();
        }

        @Override
        public synchronized void surfaceCreated(SurfaceHolder holder) {
            hasSurface = true;
            startOrStop();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public synchronized void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;
            startOrStop();
        }

        /**
         * The loop starts only when resumed and hasSurface are both true and no thread exists, and
         * stops as soon as either turns false. Stopping clears running and then waits for the
         * thread to finish its current frame, so surfaceDestroyed does not return while the loop
         * still draws. An interrupt during the wait is kept on the calling thread.
         */
        private void startOrStop() {
            if (resumed && hasSurface && thread == null) {
                running = true;
                thread = new Thread(this);
                thread.start();
            } else if (!(resumed && hasSurface) && thread != null) {
                running = false;
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                thread = null;
            }
        }

        @Override
        public void run() {
            long last = System.nanoTime();
            while (running) {
                long now = System.nanoTime();
                // Seconds since the last frame: 16,666,667 ns gives about 0.0167. The first frame
                // gets nearly zero, since last is taken just before the loop.
                float deltaTime = (now - last) / 1e9f;
                last = now;
                host.screen.update(deltaTime);
                host.screen.draw(deltaTime);
                Canvas canvas = getHolder().lockCanvas();
                // Without a canvas the frame is still updated and drawn into the buffer, only not
                // shown.
                if (canvas == null)
                    continue;
                canvas.getClipBounds(bounds);
                // A null source rectangle takes the whole 480x800 buffer and stretches it to the
                // clip bounds, for example 1080x1920, without keeping its aspect ratio.
                canvas.drawBitmap(frameBuffer, null, bounds, null);
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }
}
