/*
 * Runs one play session of an endless runner. Each update reads touch input, and while running it
 * scrolls the ground, moves a single obstacle or bonus toward the player, applies hits, and
 * advances the jump, duck, boost and animation timers; draw renders from the same fields. Only one
 * object exists at a time: objectType picks it, objectX is its position, and spawnPending makes
 * the next update choose a new type once it leaves. The high score is stored AES-encrypted and
 * Base64-encoded in a file, read in the constructor and written on pause or death.
 */
package game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.game.Assets;
import app.game.MainMenuScreen;
import app.recorder.GameHost;
import framework.AudioSource;
import framework.GameHostApi;
import framework.ImageSource;
import framework.InputSource;
import framework.Screen;

/**
 * score and gameActive are static, so they outlive the scene and each new PlayScene resets them in
 * its constructor.
 */
public class PlayScene extends Screen {
    /**
     * Its UTF-8 bytes are the AES key for both encrypt and decrypt, so the two stay paired; a byte
     * length AES rejects makes both methods fall back to their message string.
     */
    static String secretKey = "REPLACE_WITH_KEY";

    /**
     * While Paused, updateGame is never called, so the world freezes; input goes to the resume and
     * exit buttons and draw shows them.
     */
    enum GameState {
        Running, Paused
    }

    enum LogicState {
        Running
    }

    GameState state;

    LogicState logicState;

    GameHost gameHost;

    public static int score;

    /**
     * Ground scroll in pixels per second. It grows by 2 per ground wrap, jumps to 1300 while
     * shielded and is restored from baseSpeed when the boost ends.
     */
    private int scrollSpeed;
    private int birdFrame;
    private int coinFrame;
    private int bombFrame;
    private int bugFrame;
    private int ghostFrame;
    private int batFrame;
    private int snakeFrame;
    /**
     * Starts at 170, the width of the black health bar, so the red bar fills it exactly at full
     * health.
     */
    private int health;
    /**
     * Runs from 0 down to -480 and then wraps; draw places two tiles at groundX and groundX + 480.
     */
    private int groundX;
    /**
     * 465 is the ground line and 320 the jump peak.
     */
    private int playerY;
    /**
     * Object speed in pixels per second. It grows by 3 per wrap and, unlike scrollSpeed, is not
     * changed by the boost.
     */
    private int objectSpeed;
    private float objectX;

    private boolean sawActive;
    private boolean cloudActive;
    private boolean thornActive;
    private boolean spikeActive;
    /**
     * 1 makes the next updateGame pick a new objectType; it is reset to 0 right after.
     */
    private int spawnPending;
    /**
     * -1 until the first spawn, then 0 to 4, matching the branches in updateGame.
     */
    private int objectType;

    float touchStartY;
    float touchY;
    private boolean touchDown;

    private boolean jumping;
    private boolean ducking;
    private boolean ascending;
    private boolean descending;
    private boolean boosted;
    private boolean shielded;

    private boolean boostSoundPlayed;

    float animTimer;
    /**
     * 0 means the duck timer has not started; updateGame stamps it on the first ducking update.
     */
    long duckStartNanos;
    long boostStartNanos;

    long idleStartNanos;

    /**
     * Seconds per animation frame, so sprites advance five times a second.
     */
    float frameInterval;

    Random random;

    /**
     * Assigned only when the host implements HitListener; checkCollisions calls it on each
     * damaging update.
     */
    HitListener hitListener;
    private int highScore;
    /**
     * Last scrollSpeed seen outside a boost, restored when the boost ends; 0 until the first wrap.
     */
    private int baseSpeed;
    private boolean lowerRowHidden;
    /**
     * Counts ground wraps, starting at 288; updateIdleBonus acts from 350, that is after 62 wraps.
     */
    private int distance;
    /**
     * Set by jumping through the bomb. It switches every player sprite to the OnHorse variants and
     * stops updateIdleBonus.
     */
    private boolean armed;
    /**
     * When true the next spawn is the bomb; it is cleared when the bomb leaves the screen.
     */
    private boolean bonusReady;
    /**
     * Records that onPause paused the ambient loop, so onResume restarts only what onPause
     * stopped.
     */
    private boolean ambientPaused;

    public static boolean gameActive;

    public interface HitListener {
        public void onHit();
    }

    private boolean bombActive;

    public PlayScene(GameHostApi hostApi) {
        super(hostApi);

        scrollSpeed = 300;
        birdFrame = 0;
        coinFrame = 0;
        bombFrame = 0;
        bugFrame = 0;
        ghostFrame = 0;
        batFrame = 0;
        snakeFrame = 0;
        health = 170;
        groundX = 0;
        playerY = 465;
        objectSpeed = 330;
        objectX = 500;

        sawActive = false;
        cloudActive = false;
        thornActive = false;
        spikeActive = false;
        spawnPending = 1;
        objectType = -1;

        touchStartY = 0;
        touchY = 0;
        touchDown = false;

        jumping = false;
        ducking = false;
        ascending = false;
        descending = false;
        boosted = false;
        shielded = false;
        boostSoundPlayed = false;

        animTimer = 0f;
        duckStartNanos = 0;
        boostStartNanos = 0;

        idleStartNanos = 0;
        frameInterval = 0.2f;
        random = new Random();
        highScore = 0;
        state = GameState.Running;
        logicState = LogicState.Running;
        baseSpeed = 0;
        score = 0;
        distance = 288;
        lowerRowHidden = true;
        armed = false;
        bonusReady = false;
        ambientPaused = false;
        gameActive = true;
        bombActive = false;

        // The cast requires hostApi to be a GameHost; any other host throws ClassCastException
        // here.
        gameHost = (GameHost) hostApi;
        if (hostApi instanceof HitListener) {
            hitListener = (HitListener) hostApi;
        }

        // The ambient loop on font plays at 0.3 volume only when sound is on.
        if (SaveData.soundOn) {
            Assets.font.play();
            Assets.font.setLooping(true);
            Assets.font.setVolume(0.3f);
        }

        // Runs last, so highScore holds the stored value, or stays 0 if loading fails, before any
        // save compares against it.
        loadHighScore(hostApi.getAudioSource());
    }

    /**
     * One simulation step. Death is checked first, then the ground, collisions, spawn, object
     * motion, player motion, boost and animation run in that order on the same fields.
     */
    private void updateGame(float deltaTime) {
        updateIdleBonus();
        // Runs before this update's collisions, so damage taken in one update ends the game on the
        // next.
        handleDeath();

        // Update background scroll
        if (groundX > -480) {
            // groundX is an int, so the compound assignment truncates toward zero: at 300 px/s and
            // a delta of 0.016, 0 becomes -4, not -4.8.
            groundX -= scrollSpeed * deltaTime;
            if (groundX < -480) {
                groundX = -480;
            }
        } else {
            // The update that wraps does not move the ground. It only resets it and raises
            // difficulty: scroll +2, object +3, distance +1.
            groundX = 0;
            scrollSpeed += 2;
            if (!boosted) {
                baseSpeed = scrollSpeed;
            }
            distance++;
            objectSpeed += 3;
        }

        // Uses objectX from the previous update. Because a spike pickup sets spawnPending, the
        // spawn below replaces it in this same update.
        checkCollisions();

        // Spawn new object
        if (spawnPending == 1) {
            if (bonusReady) {
                objectType = 4; // bomb bonus
            } else {
                // random.nextInt(4) yields 0 to 3, so type 4 appears only through bonusReady.
                objectType = random.nextInt(4); // 0 = saw, 1 = cloud, 2 = spike, 3 = thorn
            }
            spawnPending = 0;
        }

        // Move object based on type
        if (objectType == 0) { // Saw
            sawActive = true;
            if (objectX > -480) {
                objectX -= objectSpeed * deltaTime;
            } else {
                objectX = 1000;
                sawActive = false;
                spawnPending = 1;
            }
        } else if (objectType == 1) { // Cloud
            cloudActive = true;
            if (objectX > -480) {
                objectX -= objectSpeed * deltaTime;
            } else {
                objectX = 800;
                cloudActive = false;
                spawnPending = 1;
            }
        } else if (objectType == 2) { // Spike
            spikeActive = true;
            if (objectX > -480) {
                objectX -= objectSpeed * deltaTime;
            } else {
                objectX = 600;
                spikeActive = false;
                spawnPending = 1;
            }
        } else if (objectType == 3) { // Thorn
            thornActive = true;
            if (objectX > -480) {
                objectX -= objectSpeed * deltaTime;
            } else {
                objectX = 600;
                thornActive = false;
                spawnPending = 1;
            }
        } else if (objectType == 4) { // Bomb
            bombActive = true;
            if (objectX > -480) {
                objectX -= objectSpeed * deltaTime;
            } else {
                objectX = 600;
                bombActive = false;
                spawnPending = 1;
                bonusReady = false;
            }
        }

        // Player jump
        if (jumping) {
            // At 500 px/s the 145-pixel rise from 465 to 320 takes about 0.29 s, and the fall
            // takes the same. With a delta of 0.016, playerY truncates to 8 pixels per update.
            if (playerY > 320 && ascending) {
                playerY -= deltaTime * 500;
                if (playerY <= 320) {
                    playerY = 320;
                    ascending = false;
                    descending = true;
                }
            }
            if (playerY < 465 && descending) {
                playerY += deltaTime * 500;
                // The clamp is what lets the equality test below end the jump, since a step can
                // overshoot 465.
                if (playerY > 465) {
                    playerY = 465;
                }
                if (playerY == 465) {
                    descending = false;
                    jumping = false;
                }
            }
        } else if (ducking) {
            // Ducking is only timed when not jumping. It lasts 0.8 s from the first update that
            // sees it, not from the swipe.
            if (duckStartNanos == 0) {
                duckStartNanos = System.nanoTime();
            }
            float secondsDucking = (System.nanoTime() - duckStartNanos) / 1000000000.0f;
            if (secondsDucking > 0.8f) {
                ducking = false;
                duckStartNanos = 0;
            }
        }

        // Boost timer
        if (boosted) {
            // As with ducking, the boost timer starts lazily on the first boosted update.
            if (boostStartNanos == 0) {
                boostStartNanos = System.nanoTime();
            }
            float secondsShielded = (System.nanoTime() - boostStartNanos) / 1000000000.0f;
            // boostSoundPlayed is reset by each spike pickup, so the turbo sound plays once per
            // boost.
            if (!boostSoundPlayed) {
                if (SaveData.soundOn) {
                    Assets.turboSound.play(1.0f);
                }
                boostSoundPlayed = true;
            }

            // The boost, and with it the shield, ends only after 4 s and while the object is at x
            // 240 or more, outside the 30 to 80 hit window.
            if (secondsShielded > 4 && objectX >= 240) {
                boosted = false;
                boostStartNanos = 0;
                // Covers a boost that ends before any ground wrap has recorded a base speed.
                if (baseSpeed == 0) {
                    baseSpeed = 300;
                }
                scrollSpeed = baseSpeed;
                shielded = false;
            }
        }

        // Frame animation
        animTimer += deltaTime;
        // This loop, rather than an if, catches up on long frames: a delta of 0.45 s advances two
        // frames and leaves 0.05 s.
        while (animTimer > frameInterval) {
            animTimer -= frameInterval;
            // Each modulo matches the frame count of the sheet it indexes, e.g. 3 frames for
            // birdFrame, 125 or 120 pixels apart in draw.
            birdFrame = (birdFrame + 1) % 3;
            coinFrame = (coinFrame + 1) % 2;
            // Saw and bomb share bombFrame, since only one of them is ever active.
            if (sawActive || bombActive) {
                bombFrame = (bombFrame + 1) % 2;
            }
            if (cloudActive) {
                bugFrame = (bugFrame + 1) % 2;
            }
            if (thornActive) {
                snakeFrame = (snakeFrame + 1) % 2;
            }
            if (spikeActive) {
                ghostFrame = (ghostFrame + 1) % 3;
            }
            if (shielded) {
                batFrame = (batFrame + 1) % 2;
            }
        }
    }

    /**
     * Does nothing once armed. From distance 350 it shows the lower bridge row, and every 10 s it
     * sets bonusReady, restarting its timer on the next call; nothing here hides the row again.
     */
    private void updateIdleBonus() {
        if (armed) {
            return;
        }
        if (distance >= 350) {
            lowerRowHidden = false;
            if (idleStartNanos == 0) {
                idleStartNanos = System.nanoTime();
            }
            float secondsIdle = (System.nanoTime() - idleStartNanos) / 1000000000.0f;
            if (secondsIdle > 10f) {
                bonusReady = true;
                idleStartNanos = 0;
            }
        }
    }

    /**
     * Damage applies on every update the object spends in the window, not once per pass. At 330
     * px/s and 1/60 s updates the object moves 5.5 px per update, so it stays in the 50-pixel
     * window for about 9 updates, and a cloud costs about 72 health. Ducking avoids the cloud and
     * jumping avoids the saw and thorn, and the shield blocks all three.
     */
    private void checkCollisions() {
        // Cloud collision
        if (cloudActive && !shielded) {
            if (objectX >= 30 && objectX <= 80) {
                if (!ducking) {
                    health -= 8;
                    hitListener.onHit();
                }
            }
        }
        // Saw collision
        if (sawActive && !shielded) {
            if (objectX >= 30 && objectX <= 80) {
                if (!jumping) {
                    health -= 5;
                    hitListener.onHit();
                }
            }
        }
        // Bomb collision
        if (bombActive && !shielded) {
            if (objectX >= 30 && objectX <= 80) {
                // Jumping through the bomb arms the player, on every update of that jump; any
                // other contact costs 5 health.
                if (jumping) {
                    armed = true;
                } else {
                    health -= 5;
                    hitListener.onHit();
                }
            }
        }
        // Spike boost
        if (spikeActive) {
            if (objectX >= 30 && objectX <= 80) {
                if (jumping) {
                    spikeActive = false;
                    score += 5;
                    objectX = 800;
                    spawnPending = 1;
                    boosted = true;
                    boostSoundPlayed = false;
                }
            }
        }
        // Thorn collision
        if (thornActive && !shielded) {
            // The thorn's window is only 10 pixels wide, so it usually hits on one or two updates.
            if (objectX >= 70 && objectX <= 80) {
                if (!jumping) {
                    health -= 5;
                    hitListener.onHit();
                }
            }
        }
    }

    /**
     * Saves before leaving, so a score above the stored one is kept on death as well as on pause.
     */
    private void handleDeath() {
        if (health <= 0) {
            saveHighScore(game.getAudioSource());
            gameHost.stopGame();
            game.setScreen(new MenuScreen(game));
            gameActive = false;
        }
    }

    @SuppressLint("NewApi")
    static public String decrypt(String text) {
        String decrypted = "";
        try {
            SecretKeySpec k = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            Cipher c = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                byte[] encryptedBytes = Base64.decode(text, Base64.DEFAULT);
                c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(iv));
                byte[] decryptedBytes = c.doFinal(encryptedBytes);
                decrypted = new String(decryptedBytes);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (decrypted.equals("")) {
            return "Couldn't load highscore";
        }
        return decrypted;
    }

    @SuppressLint("NewApi")
    static public String encrypt(String text) {
        String encrypted = "";
        try {
            SecretKeySpec k = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
            byte[] encryptedBytes = c.doFinal(text.getBytes("UTF-8"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encrypted.equals("")) {
            return "Couldn't load highscore";
        }
        return encrypted;
    }

    /**
     * A missing file surfaces as IOException. A fallback from decrypt makes parseInt throw
     * NumberFormatException. Either way highScore keeps its value of 0.
     */
    private void loadHighScore(AudioSource files) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(files.readFile(".wisdomone")));
            String line = in.readLine();
            highScore = Integer.parseInt(decrypt(line));
        } catch (IOException e) {
            // High score file not created yet
        } catch (NumberFormatException e) {
            // High score corrupt
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes only when this run beats the value loaded at start. highScore is not updated here, so
     * every later call with a higher score rewrites the file.
     */
    private void saveHighScore(AudioSource files) {
        if (highScore < score) {
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".wisdomone")));
                out.write(encrypt(Integer.toString(score)));
            } catch (IOException e) {
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Input and simulation are both driven from here: the running handler also calls updateGame,
     * while the paused handler does not.
     */
    @Override
    public void update(float deltaTime) {
        List<InputSource.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        // Handle input based on game state
        if (state == GameState.Running) {
            handleRunningInput(touchEvents, deltaTime);
        } else if (state == GameState.Paused) {
            // Only when the update began paused, so a tap that pauses is not also taken as a tap
            // on the exit button, whose box overlaps the pause box.
            handlePausedInput(touchEvents, deltaTime);
        }
    }

    /**
     * Both buttons are tested for every event, and the state check keeps an event that has just
     * resumed from also counting as an exit.
     */
    private void handlePausedInput(List<InputSource.TouchEvent> touchEvents, float deltaTime) {
        InputSource.TouchEvent event = null;
        for (int i = 0, isize = touchEvents.size(); i < isize; i++) {
            try {
                event = touchEvents.get(i);
            } catch (Exception ex) {
            }
            // Resume button
            if (event.type == 1) {
                // Hit boxes are 116 by 146 at the positions where draw shows the play and
                // menu buttons.
                if (event.x >= 41 && event.x <= 41 + 116 && event.y >= 220 && event.y <= 220 + 146) {
                    if (state == GameState.Paused) {
                        if (SaveData.soundOn) {
                            Assets.clickSound.play(1.0f);
                        }
                        state = GameState.Running;
                    }
                }
            }
            // Exit button
            if (event.type == 1) {
                if (event.x >= 271 && event.x <= 271 + 116 && event.y >= 218 && event.y <= 218 + 146) {
                    if (state == GameState.Paused) {
                        if (SaveData.soundOn) {
                            Assets.clickSound.play(1.0f);
                        }
                        // Stops the host and leaves for the main menu, without saving the high
                        // score.
                        gameHost.stopGame();
                        game.setScreen(new MainMenuScreen(game));
                        gameActive = false;
                    }
                }
            }
        }
    }

    /**
     * Each event is tested against the pause box, then as a touch start, then as a swipe.
     * updateGame runs once after all events.
     */
    private void handleRunningInput(List<InputSource.TouchEvent> touchEvents, float deltaTime) {
        InputSource.TouchEvent event = null;
        for (int i = 0, isize = touchEvents.size(); i < isize; i++) {
            try {
                event = touchEvents.get(i);
            } catch (Exception ex) {
            }
            // Pause button
            if (event.type == 1) {
                // The box spans x 330 to 480 and y 145 to 255, around the pause icon drawn at 430,
                // 145.
                if (event.x >= 330 && event.x <= 330 + 150 && event.y >= 145 && event.y <= 145 + 110) {
                    if (state == GameState.Running) {
                        if (SaveData.soundOn) {
                            Assets.clickSound.play(1.0f);
                        }
                        state = GameState.Paused;
                    }
                }
            }
            // Record initial touch position
            if (event.type == 0) {
                // A start is not recorded during a jump or boost, so neither can be chained into a
                // new swipe.
                if (!jumping && !boosted) {
                    touchStartY = event.y;
                    touchDown = true;
                }
                // While boosted, each such event turns the shield on, sets the speed to 1300 and
                // plays the powerup sound.
                if (boosted) {
                    shielded = true;
                    scrollSpeed = 1300;
                    if (SaveData.soundOn) {
                        Assets.powerupSound.play(1.0f);
                    }
                }
            }
            // Detect swipe
            if (event.type == 2) {
                if (touchDown && !boosted) {
                    touchY = event.y;
                    float swipeUp = touchStartY - touchY;
                    // Only a vertical travel between 40 and 300 pixels counts. For example, a
                    // start at y 500 and a move to 430 gives swipeUp 70, a jump. Clearing
                    // touchDown keeps later move events of the same gesture from firing again.
                    if (swipeUp > 40 && swipeUp < 300) {
                        jumping = true;
                        ascending = true;
                        touchDown = false;
                        if (SaveData.soundOn) {
                            Assets.jumpSound.play(1.0f);
                        }
                    }
                    float swipeDown = touchY - touchStartY;
                    if (swipeDown > 40 && swipeDown < 300) {
                        ducking = true;
                        touchDown = false;
                        if (SaveData.soundOn) {
                            Assets.slideSound.play(1.0f);
                        }
                    }
                }
            }
        }
        // Runs even on the update where the pause button was tapped, so the world advances one
        // last step before freezing.
        if (logicState == LogicState.Running) {
            updateGame(deltaTime);
        }
    }

    /**
     * Only reads state, and layers background, ground rows, HUD, player, object and then the pause
     * buttons.
     */
    @Override
    public void draw(float deltaTime) {
        ImageSource g = game.getImageSource();

        g.drawImage(Assets.altBackground, groundX, 0);
        g.drawImage(Assets.altBackground, groundX + 480, 0);

        // Scrolling ground row
        g.drawImage(Assets.bridge, groundX, 580);
        g.drawImage(Assets.bridge, groundX + 480, 580);

        // The row at y 265 appears once updateIdleBonus unhides it at distance 350.
        if (!lowerRowHidden) {
            g.drawImage(Assets.bridge, groundX, 265);
            g.drawImage(Assets.bridge, groundX + 480, 265);
        }

        // Score coin indicator
        g.drawRegion(Assets.coin, 10, 141, 0, 0, 32, 35);
        g.drawText(Integer.toString(score), 45, 173);
        // Health bar
        g.drawRect(5, 180, 170, 28, Color.BLACK);
        // Drawn over the black bar with width equal to health, so the red shrinks one pixel per
        // point lost.
        g.drawRect(5, 180, health, 28, Color.RED);

        // Game screen sprites
        if (state == GameState.Running) {
            // Pause button icon
            g.drawImage(Assets.pause, 430, 145);

            // Player character
            if (jumping) {
                // The branch order sets priority: jump, duck, shield, boost, then run, with armed
                // choosing the OnHorse sheet within each branch.
                if (armed) {
                    g.drawImage(Assets.skateOnHorseJump, 70, playerY);
                } else {
                    int jumpFrame = birdFrame * 125;
                    g.drawRegion(Assets.skateJump, 70, playerY, jumpFrame, 0, 125, 140);
                }
            } else if (ducking) {
                if (armed) {
                    g.drawImage(Assets.skateOnHorseSlide, 70, 470);
                } else {
                    g.drawImage(Assets.skateSlide, 70, 510);
                }
            } else if (shielded) {
                // The shielded sprite uses batFrame over 130-pixel frames, while the armed
                // shielded sprite uses coinFrame over 140-pixel frames.
                int shieldFrame = batFrame * 130;
                int runFrame = coinFrame * 140;
                if (armed) {
                    g.drawRegion(Assets.skateOnHorseTurbo, 30, playerY, runFrame, 0, 140, 178);
                } else {
                    g.drawRegion(Assets.skateTurbo, 30, 455, shieldFrame, 0, 130, 120);
                }
            } else if (boosted) {
                if (armed) {
                    int runFrame = coinFrame * 140;
                    g.drawRegion(Assets.skateOnHorseTurbo, 30, playerY, runFrame, 0, 140, 178);
                } else {
                    int runFrame = coinFrame * 120;
                    g.drawRegion(Assets.skateRightWithTurbo, 30, playerY, runFrame, 0, 120, 142);
                }
            } else if (armed) {
                int runFrame = coinFrame * 140;
                g.drawRegion(Assets.skateOnHorse, 30, playerY, runFrame, 0, 140, 178);
            } else {
                int runFrame = birdFrame * 120;
                g.drawRegion(Assets.skateRight, 30, playerY, runFrame, 0, 120, 155);
            }

            // Active obstacle/bonus
            if (sawActive) {
                // Each frame index times its sheet's frame width gives the source x; for example,
                // bombFrame 1 with the saw gives 75.
                int obstacleFrame = bombFrame * 75;
                g.drawRegion(Assets.walkLeft, objectX, 545, obstacleFrame, 0, 75, 74);
            } else if (bombActive) {
                int obstacleFrame = bombFrame * 133;
                g.drawRegion(Assets.deer, objectX, 510, obstacleFrame, 0, 133, 95);
            } else if (cloudActive) {
                int obstacleFrame = bugFrame * 90;
                g.drawRegion(Assets.eagleLeft, objectX, 440, obstacleFrame, 0, 90, 46);
            } else if (thornActive) {
                int obstacleFrame = snakeFrame * 64;
                g.drawRegion(Assets.crabWalk, objectX, 555, obstacleFrame, 0, 64, 42);
            } else if (spikeActive) {
                int obstacleFrame = ghostFrame * 30;
                // The spike is drawn from the coin sheet with three 30 pixel frames.
                g.drawRegion(Assets.coin, objectX, 410, obstacleFrame, 0, 30, 38);
            }
        }

        // Pause screen buttons
        if (state == GameState.Paused) {
            // Drawn at the same origins as the hit boxes in handlePausedInput.
            g.drawImage(Assets.play, 41, 220);
            g.drawImage(Assets.menu, 271, 218);
        }
    }

    /**
     * Also pauses the game, so after onResume the player must tap the resume button to continue.
     */
    @Override
    public void onPause() {
        state = GameState.Paused;
        saveHighScore(game.getAudioSource());
        if (SaveData.soundOn && !ambientPaused) {
            Assets.font.pause();
            ambientPaused = true;
        }
    }

    /**
     * Pauses the ambient loop without setting ambientPaused, so onResume restarts it only if
     * onPause also ran.
     */
    @Override
    public void onStop() {
        if (SaveData.soundOn) {
            Assets.font.pause();
        }
    }

    /**
     * The state stays Paused here; only the loop is restarted, and at the volume it had before.
     */
    @Override
    public void onResume() {
        if (SaveData.soundOn && ambientPaused) {
            Assets.font.play();
            Assets.font.setLooping(true);
            ambientPaused = false;
        }
    }
}
