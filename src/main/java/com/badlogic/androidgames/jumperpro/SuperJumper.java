package com.badlogic.androidgames.jumperpro;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.Game;
import framework.AudioSource;
import game.SaveData;
import graphics.SpriteBatcher;
import render.Textures;
import render.World;
import render.WorldRenderer;

/**
 * The jumper game, drawn with OpenGL ES 1.x on a full-screen GLSurfaceView. A touch held on the
 * left or right half of the screen steers the hero. When the game is over the score joins the
 * table in .anansemain and the activity finishes.
 */
public class SuperJumper extends Activity implements Game, GLSurfaceView.Renderer {
    GLSurfaceView view;
    GL10 gl;
    World world;
    WorldRenderer worldRenderer;
    long lastFrameTime;
    /** -1 while a touch is held on the left half, 1 on the right half, 0 otherwise. */
    volatile int steer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new GLSurfaceView(this);
        view.setRenderer(this);
        view.setOnTouchListener((touched, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    steer = event.getX() < touched.getWidth() / 2f ? -1 : 1;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    steer = 0;
                    break;
            }
            return true;
        });
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onPause() {
        view.onPause();
        super.onPause();
    }

    /**
     * Runs on the GL thread whenever a new GL context exists: the textures are loaded again and a
     * new game starts.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl = gl;
        Textures.load(this);
        world = new World();
        SpriteBatcher batcher = new SpriteBatcher(this, 1000);
        worldRenderer = new WorldRenderer(this, batcher, world);
        lastFrameTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.nanoTime();
        float deltaTime = (now - lastFrameTime) / 1000000000f;
        lastFrameTime = now;
        // Frames may still come after the game ended, until the activity is gone.
        if (world.gameOver) {
            return;
        }
        world.update(deltaTime, steer);

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        worldRenderer.update();

        if (world.gameOver) {
            // Loaded first, in case this activity outlived the process that loaded the table.
            AudioSource files = new AudioSource(this);
            SaveData.load(files);
            SaveData.addScore(world.score);
            SaveData.save(files);
            finish();
        }
    }

    @Override
    public GL10 getGL10() {
        return gl;
    }
}
