/*
 * Runs one interactive parrot scene. The constructor reads the saved isMary preference to pick one
 * of two sprite sets, plays a random greeting and fills the frame lists; after that, update
 * handles each frame and draw renders it. update passes touch events to processTouches, which maps
 * touch-downs to screen rectangles and then advances every timer: the mode timeout, the mango
 * drop, the bouncing ball, the balloon and a 20-second record-then-play-back cycle run through
 * host. Each mode tap sets at most one mode flag and clears the rest, and isIdle true lets that
 * mode animate until its time runs out. When it does, isIdle turns false, which starts the
 * recording cycle until another tap. draw reads the same flags, positions and current frames that
 * processTouches sets.
 */
package com.draleto.talkingparrot;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import framework.GameHostApi;
import framework.ImageSource;
import framework.Image;
import framework.InputSource;
import framework.Screen;
import app.game.Assets;
import app.game.LoopingSoundPool;
import recorder.AudioState;
import app.recorder.GameHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameScene extends Screen {


    /**
     * Only Running lets update process touches and draw show the sprites; in any other state both
     * the timers and the sprite layer stop.
     */
    enum GameState {
        Running,
        Paused
    }

    /**
     * These fields are static, so they outlive a scene instance. The constructor resets
     * sceneStarted, isReturning and isIdle, and onStop and onResume read isReturning.
     */
    public static boolean sceneStarted;
    public static boolean isReturning;
    public static int parrotExpression;
    /**
     * Seconds each frame is held. A timer collects deltaTime, and a while loop moves one frame per
     * whole period, so at 0.5 the walking index changes twice a second.
     */
    public static float wingFrameTime = 0.5f;
    public static float tailFrameTime = 0.2f;
    public static float eyeFrameTime = 0.4f;
    public static float feetFrameTime = 0.4f;
    /**
     * Ball speed in pixels per second on both axes. At deltaTime 0.016 one step is 700 × 0.016 =
     * 11.2, so a step down or right adds 11 pixels after the int cast.
     */
    static int ballSpeed = 700;
    public static boolean isIdle;
    public static boolean sceneFinished;

    /**
     * Starts false, so a new bounce first heads right.
     */
    boolean ballMovingLeft;

    /**
     * 0 means no cycle is timed: the recording block stamps it only when it is 0 and sets it back
     * to 0 when a cycle ends.
     */
    long timeStamp = 0; // recording start time
    /**
     * tailTimer is shared by the playback frame loop and the idle frame loop. Only one of them
     * runs in any frame, since one needs isIdle false and the other isIdle true, and the mango
     * landing that flips isIdle in between excludes the playback loop.
     */
    float tailTimer = 0, wingTimer = 0;
    float eyeTimer = 0;
    float feetTimer = 0;

    /**
     * The loops index these lists modulo 4 (walking, moving) and 2 (flying, eyes), and the
     * standing list modulo 5. Each list must therefore hold at least that many frames.
     */
    ArrayList<Image> parrotListWalking = new ArrayList<>(5);
    ArrayList<Image> parrotListMoving = new ArrayList<>(4);
    ArrayList<Image> parrotListStanding = new ArrayList<>(5);
    ArrayList<Image> parrotListFlying = new ArrayList<>(3);
    ArrayList<Image> parrotListEyes = new ArrayList<>(2);
    /**
     * Current frames that draw shows; processTouches replaces them as modes and timers change.
     */
    Image parrot = Assets.talkingTwo;
    Image eye = Assets.babyFly1;

    int walkingTRi = 0, standingTRi = 0, movingTRi = 0, flyingTRi = 0, eyeTRi = 0; //Key Frame Indexes

    GameState state = GameState.Running;

    GameHost host;
    Activity activity;
    /**
     * Set once in the constructor from the isMary preference. It decides both the frame set and
     * whether the ball is drawn under or over the parrot.
     */
    boolean marySelected;

    /**
     * Compared only while isMoving. The constructor and the laugh tap set it to 3 or 6 seconds to
     * match the clip played.
     */
    float duration; // time before the greeting or laugh animation ends
    /**
     * 0 means restart: the idle block stamps nanoTime when it finds 0, and every touch-down clears
     * it. Each mode's timeout therefore counts from the first idle frame after the last touch.
     */
    long prevEventTime; // animation key sequence timer

    // idle balloon
    int balloonY;
    /**
     * idleBalloonSpeed is 30 while the closed balloon drifts between y 220 and 250, and 130 during
     * the quick return after it is closed. Movement is speed / 1.5 pixels per second, so 20 and
     * about 87.
     */
    int idleBalloonSpeed;

    /**
     * isOpen chooses which balloon rectangle a tap is tested against, and makes the balloon fall
     * to y 500 instead of drifting.
     */
    boolean isOpen;
    /**
     * Chooses the background image; the flip button toggles it.
     */
    boolean toggleState;
    boolean balloonMovingUp;
    boolean isFlying;
    boolean isHidden;
    boolean isDiving;
    boolean isMoving;
    boolean isWalking;
    boolean isDescending;
    /**
     * recording and isPlayingBack track the two halves of the recording cycle; canPlaySound mutes
     * the bounce sound late in ball mode.
     */
    boolean recording;
    boolean isPlayingBack;
    boolean canPlaySound;
    boolean snoring;

    Random random;

    /**
     * Mango position, home (206, 225), which is the corner of its tap rectangle. The ball's home
     * (343, 175) is likewise the corner of the ball rectangle.
     */
    int spriteX;
    int spriteY;
    int ballX;
    int ballY;

    public GameScene(GameHostApi game) {
        super(game);
        // read saved game values
        host = (GameHost) game;
        activity = (Activity) game;
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(activity);

        // Defaults to true when the preference has never been saved.
        marySelected = settings.getBoolean("isMary", true);
        if (marySelected)
            parrot = Assets.talkingTwo;
        else
            parrot = Assets.talkingRed1;

        // The scene starts with isIdle and isMoving true, so the greeting plays the moving frames
        // until duration seconds pass. Then that mode ends and the first recording cycle begins.
        duration = 3f;
        prevEventTime = 0;
        balloonY = 220;
        idleBalloonSpeed = 30;
        isOpen = false;
        sceneStarted = true;
        toggleState = true;
        balloonMovingUp = true;
        isFlying = false;
        isHidden = false;
        isDiving = false;
        isMoving = true;
        isWalking = false;
        isReturning = false;
        isIdle = true;
        isDescending = false;
        recording = false;
        isPlayingBack = false;
        canPlaySound = true;
        snoring = false;

        // initial greeting speech
        random = new Random();
        // nextInt(4) gives 0 to 3 with equal chance. Only the second clip sets a 6-second
        // duration; the others keep 3.
        int i = random.nextInt(4);
        if (i == 0) {
            Assets.missedYouSound.play(1.0f);
            duration = 3.0f;
        } else if (i == 1) {
            Assets.iAmBabyBoySound.play(1.0f);
            duration = 6.0f;
        } else if (i == 2) {
            Assets.expectingYouSound.play(1.0f);
        } else if (i == 3) {
            Assets.welcomeBackSound.play(1.0f);
        }

        // The flag is static and outlives any scene, so a request left by earlier code is cleared
        // here.
        AudioState.playbackRequested = false;
        prevEventTime = 0; // animation key sequence timer

        // Home positions of the sprite and of the ball, which is drawn at ballX/ballY.
        // Most mode taps restore all four; the mango tap restores only the ball.
        spriteX = 206;
        spriteY = 225;
        ballX = 343;
        ballY = 175;

        // Both sprite sets share the two eye frames.
        parrotListEyes.add(Assets.babyFly1);
        parrotListEyes.add(Assets.babyFly2);

        // Some frames repeat inside a list and so stay longer in the cycle; for example,
        // talkingTwo and talkingThree each take two of the five standing slots.
        if (marySelected) {

            parrotListWalking.add(Assets.cryingTwo);
            parrotListWalking.add(Assets.cryingFour);
            parrotListWalking.add(Assets.cryingFive);
            parrotListWalking.add(Assets.cryingSix);

            parrotListMoving.add(Assets.dancingThree);
            parrotListMoving.add(Assets.dancingFour);
            parrotListMoving.add(Assets.dancingFive);
            parrotListMoving.add(Assets.dancingSix);

            parrotListStanding.add(Assets.talkingOne);
            parrotListStanding.add(Assets.talkingTwo);
            parrotListStanding.add(Assets.talkingThree);
            parrotListStanding.add(Assets.talkingTwo);
            parrotListStanding.add(Assets.talkingThree);

            parrotListFlying.add(Assets.dancingSix);
            parrotListFlying.add(Assets.dancingFour);
            parrotListFlying.add(Assets.dancingFive);

        } else {

            parrotListWalking.add(Assets.cryingRed1);
            parrotListWalking.add(Assets.cryingRed2);
            parrotListWalking.add(Assets.cryingRed3);
            parrotListWalking.add(Assets.cryingRed2);

            parrotListMoving.add(Assets.dancingRed2);
            parrotListMoving.add(Assets.dancingRed3);
            parrotListMoving.add(Assets.dancingRed2);
            parrotListMoving.add(Assets.dancingRed3);

            parrotListStanding.add(Assets.talkingRed1);
            parrotListStanding.add(Assets.talkingRed2);
            parrotListStanding.add(Assets.talkingRed3);
            parrotListStanding.add(Assets.talkingRed1);
            parrotListStanding.add(Assets.talkingRed2);

            parrotListFlying.add(Assets.dancingRed1);
            parrotListFlying.add(Assets.dancingRed2);
            parrotListFlying.add(Assets.dancingRed3);
        }
    }

    /**
     * Each touch-down is tested against every rectangle in turn, with inclusive bounds, and the
     * regions overlap. A tap at (290, 300) hits both the mango rectangle and the closed
     * balloon.
     */
    private void processTouches(List<InputSource.TouchEvent> touchEvents,
                                float deltaTime) {
        int len = touchEvents.size();
        InputSource.TouchEvent event = null;
        for (int i = 0; i < len; i++) {
            try {
                event = touchEvents.get(i);
            } catch (Exception e) {
            }
            // type 0 is a touch down
            if (event.type == 0) {
                // assistant
                if (event.x >= 60
                        && (event.x <= (60 + 90)) && event.y >= 180
                        && (event.y <= (180 + 90))) {
                    // Rectangle x 60–150, y 180–270 is where draw places the mic. It is paired by
                    // else-if with the next rectangle, so one touch fires at most one of those
                    // two; the regions below are each tested on their own.
                    host.pauseForAssistant();

                    // startActivity goes through runOnUiThread, so the launch happens on the main
                    // thread whatever thread calls update.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(new Intent(activity, PersonalAssistant.class));
                        }
                    });
                } else if (event.x >= 107
                        && (event.x <= (107 + 200)) && event.y >= 391
                        && (event.y <= (391 + 127))) {
                    // feeding
                    Assets.cutAndRunSound.play(1.0f);

                    // Each mode tap follows the same pattern: isIdle true with one mode flag,
                    // audio reset and any return playback stopped. Setting isIdle also makes the
                    // code after the loop stop a running recording cycle.
                    isIdle = true;
                    isHidden = false;
                    isDiving = false;
                    // isWalking makes the idle loop show walking frames; the mode ends after 6
                    // seconds.
                    isWalking = true;
                    isMoving = false;
                    isFlying = false;
                    snoring = false;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();

                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }

                    // Restoring the home positions cancels a mango drop or a bounce in progress.
                    spriteX = 206;
                    spriteY = 225;
                    ballX = 343;
                    ballY = 175;
                }
            }

            // thrashing
            if (event.type == 0) {
                // Rectangle x 143–343, y 539–670 starts the moving mode with a laugh.
                if (event.x >= 143
                        && (event.x <= (143 + 200)) && event.y >= 539
                        && (event.y <= (539 + 131))) {
                    //Laugh sound
                    if (random.nextInt(2) == 0) {
                        // Either laugh is picked with equal chance, and duration matches it at 3
                        // or 6 seconds, which is when this moving mode ends.
                        Assets.laughOneSound.play(1.0f);
                        duration = 3.0f;
                    } else {
                        Assets.laughTwoSound.play(1.0f);
                        duration = 6.0f;
                    }

                    isIdle = true;
                    // isMoving plays the four moving frames, one per tailFrameTime, until duration
                    // passes.
                    isMoving = true;
                    isHidden = false;
                    isDiving = false;
                    isWalking = false;
                    isFlying = false;
                    snoring = false;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();

                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }
                    spriteX = 206;
                    spriteY = 225;
                    ballX = 343;
                    ballY = 175;
                }
            }

            // flying
            if (event.type == 0) {
                // Flying mode shows the moving frames with the crying sound and ends after 6
                // seconds.
                if (event.x >= 149
                        && (event.x <= (149 + 170)) && event.y >= 674
                        && (event.y <= (674 + 106))) {
                    Assets.cryingSound.play(1.0f);

                    isIdle = true;
                    isFlying = true;
                    isHidden = false;
                    isDiving = false;
                    isMoving = false;
                    isWalking = false;
                    snoring = false;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();

                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }
                    spriteX = 206;
                    spriteY = 225;
                    ballX = 343;
                    ballY = 175;
                }
            }

            // mango
            if (event.type == 0) {
                // This rectangle is the mango's home spot. isIdle false with isHidden true skips
                // both the idle block and the recording block and runs the drop instead. spriteX
                // and spriteY are not reset, so the drop continues from wherever the mango is.
                if (event.x >= 206
                        && (event.x <= (206 + 90)) && event.y >= 225
                        && (event.y <= (225 + 130))) {

                    isIdle = false;

                    if (marySelected)
                        parrot = Assets.talkingThree;
                    else
                        parrot = Assets.talkingRed2;

                    isHidden = true;
                    isDiving = false;
                    isFlying = false;
                    isMoving = false;
                    isWalking = false;
                    snoring = false;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();

                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }

                    ballX = 343;
                    ballY = 175;
                }
            }

            // ball
            if (event.type == 0) {
                // The ball's home rectangle starts the bounce, which the idle block drives.
                if (event.x >= 343
                        && (event.x <= (343 + 90)) && event.y >= 175
                        && (event.y <= (175 + 90))) {
                    isIdle = true;
                    isHidden = false;
                    isDiving = true;
                    isFlying = false;
                    isMoving = false;
                    isWalking = false;
                    snoring = false;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();

                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }
                    spriteX = 206;
                    spriteY = 225;
                    ballX = 343;
                    ballY = 175;
                }
            }

            // snoring
            if (event.type == 0) {
                // The hammock area. Snoring replaces the hammock and parrot with the napping image
                // and ends after 7 seconds.
                if (event.x >= 0
                        && (event.x <= (0 + 172)) && event.y >= 280
                        && (event.y <= (280 + 305))) {
                    Assets.snooringSound.play(1.0f);

                    isIdle = true;
                    isHidden = false;
                    isDiving = false;
                    isFlying = false;
                    isMoving = false;
                    isWalking = false;
                    snoring = true;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();

                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }
                    spriteX = 206;
                    spriteY = 225;
                    ballX = 343;
                    ballY = 175;
                }
            }

            // music
            if (event.type == 0) {
                if (event.x >= 201
                        && (event.x <= (201 + 95)) && event.y >= 106
                        && (event.y <= (106 + 95))) {
                    // Unlike the mode taps, this leaves isIdle as it is and sets no mode flag, so
                    // no mode timeout follows it.
                    host.startMusic();
                    if (isReturning) {
                        isReturning = false;
                        host.stopPlayback();
                    }

                    isHidden = false;
                    isDiving = false;
                    isFlying = false;
                    isMoving = false;
                    isWalking = false;
                    snoring = false;

                    AudioState.playbackRequested = false;
                    host.resetParrotSound();
                    host.stopAllSounds();
                    spriteX = 206;
                    spriteY = 225;
                    ballX = 343;
                    ballY = 175;
                }
            }

            // flip
            if (event.type == 0) {
                if (event.x >= 410
                        && (event.x <= (410 + 68)) && event.y >= 275
                        && (event.y <= (275 + 65))) {
                    // The rectangle covers the flip button that draw places at (410, 275).
                    toggleState = !toggleState;
                }
            }

            // balloon click open
            if (!isOpen) {
                if (event.type == 0) {
                    // Closed balloon area: x 280–378, y 220–492. Opening stops the drift and
                    // starts the fall to 500; clearing eyeTimer means the first eye change comes a
                    // full 0.4 s later.
                    if (event.x >= 280
                            && (event.x <= (280 + 98)) && event.y >= 220
                            && (event.y <= (220 + 272))) {
                        isOpen = true;
                        balloonMovingUp = false;
                        Assets.ballingSound.play(1.0f);
                        eyeTimer = 0.0f;
                        eyeFrameTime = 0.4f;
                    }
                }
            } else {
                if (event.type == 0) {
                    // Open balloon area: x 280–480, y 500–763. Closing sets speed 130, and because
                    // balloonMovingUp is still false, balloonY goes back to 220 at that speed
                    // before the normal drift resumes. The isOpen if/else means one tap cannot
                    // both open and close.
                    if (event.x >= 280
                            && (event.x <= (280 + 200)) && event.y >= 500
                            && (event.y <= (500 + 263))) {
                        isOpen = false;
                        idleBalloonSpeed = 130;
                        eyeTimer = 0.0f;
                        eyeFrameTime = 0.4f;
                    }
                }
            }

            if (event.type == 0) {
                // Any touch-down, even one outside every rectangle, restarts the mode timer.
                prevEventTime = 0;
            }
        }


        // The record-and-play-back cycle runs only after a mode has ended and outside the mango
        // drop. Until playback starts, the parrot shows its resting frame on every frame.
        if (isIdle == false && isHidden == false) {
            if (!isPlayingBack) {
                if (marySelected)
                    parrot = Assets.talkingTwo;
                else
                    parrot = Assets.talkingRed1;
            }

            // Starts the recorder once per cycle. timeStamp is stamped only when it is 0, so a
            // cycle keeps its original start.
            if (!recording) {
                recording = true;
                isPlayingBack = false;
                if (timeStamp == 0)
                    timeStamp = System.nanoTime();
                try {
                    host.startRecording();
                } catch (Exception e) {
                    // Drops the recorder that failed to start, so nothing is played back at 10 s.
                    host.pauseForAssistant();
                }
            }
            // Seconds since the cycle started; for example, 12.5e9 ns elapsed gives 12.5.
            final float currentTime = (System.nanoTime() - timeStamp) / 1e9f;

            // once max time is reached, stop recording and let the parrot play it back
            if (currentTime >= 10.0f && !isPlayingBack) {
                // isPlayingBack is set before stopRecording, so an exception there, which is
                // ignored, still moves the cycle into playback.
                isPlayingBack = true;
                AudioState.playbackRequested = false;
                try {
                    host.stopRecording();
                } catch (Exception ignored) {
                }
            }

            // Equivalent to isPlayingBack && (directPlayback || LoopingSoundPool.loaded), so the
            // talking frames start only once playback audio is ready. At tailFrameTime 0.2, the
            // five standing frames cycle once a second.
            if ((isPlayingBack && !AudioState.directPlayback && LoopingSoundPool.loaded)
                    || (isPlayingBack && AudioState.directPlayback)) {
                tailTimer = tailTimer + deltaTime;
                // The while loop catches up after long frames: a deltaTime of 0.45 from tailTimer
                // 0 advances two frames and leaves 0.05.
                while (tailTimer > tailFrameTime) {
                    tailTimer = tailTimer - tailFrameTime;
                    standingTRi++;
                    standingTRi = standingTRi % 5;
                    parrot = parrotListStanding.get(standingTRi);
                }
            }


            // From 17 s this fixed frame is assigned after the talking loop, so it replaces the
            // talking frame for the rest of the cycle.
            if (isPlayingBack && currentTime >= 17.0f) {
                if (marySelected)
                    parrot = Assets.dancingFour;
                else
                    parrot = Assets.dancingRed1;
            }


            // At 20 s the cycle resets, but isIdle stays false. The next frame starts another
            // cycle (record 0–10 s, play back from 10 s, reset at 20 s), and this repeats until a
            // tap.
            if (isPlayingBack && currentTime >= 20.0f) {
                recording = false;
                timeStamp = 0;
                try {
                    host.finishPlayback();
                } catch (Exception ignored) {
                }
            }
        } else if (recording) {
            // A mode tap ended the cycle: the mic is freed, and the next cycle starts afresh.
            recording = false;
            timeStamp = 0;
            host.pauseForAssistant();
        }

        // Mango drop: x slides left at 100 px/s to 200 while y falls at 190 px/s to 450, and from
        // y 300 the flying frames alternate every feetFrameTime. At deltaTime 0.016 a y step is
        // 190 × 0.016 = 3.04, cast to 3, so the drop from 225 takes about 75 frames.
        if (isHidden == true && isIdle == false) {
            if (spriteX > 200)
                spriteX = (int) (spriteX - 100 * deltaTime);
            else
                spriteX = 200;
            if (spriteY < 450) {
                if (spriteY >= 300) {
                    feetTimer = feetTimer + deltaTime;
                    while (feetTimer > feetFrameTime) {
                        feetTimer = feetTimer - feetFrameTime;
                        flyingTRi++;
                        flyingTRi = flyingTRi % 2;
                        parrot = parrotListFlying.get(flyingTRi);
                    }
                }
                spriteY = (int) (spriteY + 190 * deltaTime);
            } else {
                spriteY = 450;
            }
            // Once both clamps hold, the mango jumps off screen to (-300, 820), the eating sound
            // plays and isIdle turns true. prevEventTime stayed 0 during the drop, so the 4-second
            // hidden timeout counts from this landing.
            if (spriteX == 200 && spriteY == 450) {
                spriteX = -300;
                spriteY = 820;

                isIdle = true;
                Assets.eatingSound.play(1.0f);
            }
        }
        // Advances the current mode's frame every tailFrameTime and the walking index every
        // wingFrameTime, moves the ball in ball mode, and ends the mode when its time is up.
        if (isIdle == true) {
            tailTimer = tailTimer + deltaTime;
            while (tailTimer > tailFrameTime) {
                tailTimer = tailTimer - tailFrameTime;
                // The moving index advances for flying, moving and returning. Moving and returning
                // always show the moving frames; otherwise flying, walking and hidden each pick
                // their own frame, while snoring and ball mode keep the last one.
                if (isFlying || isMoving || isReturning) {
                    movingTRi++;
                    movingTRi = movingTRi % 4;
                }
                if (!isMoving && !isReturning) {
                    if (isFlying)
                        parrot = parrotListMoving.get(movingTRi);
                    else if (isWalking)
                        parrot = parrotListWalking.get(walkingTRi);
                    else if (isHidden) {
                        if (marySelected)
                            parrot = Assets.dancingFour;
                        else
                            parrot = Assets.dancingRed1;
                    }
                } else {
                    parrot = parrotListMoving.get(movingTRi);
                }
                // While the open balloon is still falling, the eye frame also steps on this tail
                // period, in addition to the eyeTimer loop further down.
                if (isOpen && balloonY < 500) {
                    eyeTRi++;
                    eyeTRi = eyeTRi % 2;
                    eye = parrotListEyes.get(eyeTRi);
                }
            }
            // walkingTRi advances on the slower wing period, but the walking frame itself is
            // reassigned on the tail period.
            wingTimer = wingTimer + deltaTime;
            while (wingTimer > wingFrameTime) {
                wingTimer = wingTimer - wingFrameTime;
                if (isWalking) {
                    walkingTRi++;
                    walkingTRi = walkingTRi % 4;
                }
            }

            // bouncing ball
            if (isDiving) {
                // The ball bounces between y 350 and 658 and between x 100 and 260, each axis
                // reversing at its clamp. From home (343, 175), with isDescending and
                // ballMovingLeft false, the first frame snaps it to y 350 and x 260, because
                // neither "not there yet" test holds.
                if (isDescending) {
                    if (ballY < 658)
                        ballY = (int) (ballY + ballSpeed * deltaTime);
                    else {
                        ballY = 658;
                        isDescending = false;
                        // The bounce sound plays on each floor hit and each left-wall hit until
                        // canPlaySound is cleared at 7 s.
                        if (canPlaySound)
                            Assets.playBallSound.play(1.0f);
                    }
                } else {
                    if (ballY > 350)
                        ballY = (int) (ballY - ballSpeed * deltaTime);
                    else {
                        ballY = 350;
                        isDescending = true;
                    }
                }
                if (ballMovingLeft) {
                    // use delta time to correct speed
                    if (ballX > 100)
                        ballX = (int) (ballX - ballSpeed * deltaTime);
                    else {
                        ballX = 100;
                        ballMovingLeft = false;
                        if (canPlaySound)
                            Assets.playBallSound.play(1.0f);
                        // The parrot frame switches at each side wall, so it alternates between
                        // two frames during the bounce.
                        if (marySelected)
                            parrot = Assets.dancingFour;
                        else
                            parrot = Assets.dancingRed3;
                    }
                } else {
                    if (ballX < 260)
                        ballX = (int) (ballX + ballSpeed * deltaTime);
                    else {
                        ballX = 260;
                        ballMovingLeft = true;

                        if (marySelected) {
                            parrot = Assets.dancingFive;
                        } else {
                            parrot = Assets.dancingRed2;
                        }
                    }
                }
            }

            // Starts the mode timer on the first idle frame after a reset.
            if (prevEventTime == 0)
                prevEventTime = System.nanoTime();

            final float currentTime = (System.nanoTime() - prevEventTime) / 1e9f;

            // Only the first matching mode is checked in a frame. Ending a mode sets isIdle false,
            // which starts the recording cycle on the next frame.
            if (isMoving && currentTime > duration) {
                if (marySelected)
                    parrot = Assets.dancingSix;
                else
                    parrot = Assets.dancingRed2;
                isIdle = false;
                isMoving = false;
            } else if (isFlying && currentTime > 6.0f) {
                if (marySelected)
                    parrot = Assets.dancingFive;
                else
                    parrot = Assets.dancingRed3;
                isIdle = false;
                isFlying = false;
            } else if (isWalking && currentTime > 6.0f) {
                if (marySelected)
                    parrot = Assets.talkingThree;
                else
                    parrot = Assets.talkingRed3;
                isIdle = false;
                isWalking = false;
            } else if (isHidden && currentTime > 4.0f) {
                // Hidden does not leave the idle state: after 4 s it becomes flying mode with the
                // timer cleared, so flying gets a fresh 6 seconds and the mango returns home.
                prevEventTime = 0;
                isFlying = true;
                isHidden = false;
                isDiving = false;
                isMoving = false;
                isWalking = false;
                isReturning = false;
                Assets.cryingSound.play(1.0f);
                spriteX = 206;
                spriteY = 225;
            } else if (snoring && currentTime > 7.0f) {
                if (marySelected)
                    parrot = Assets.dancingFour;
                else
                    parrot = Assets.dancingRed1;
                isIdle = false;
                snoring = false;
            } else if (isDiving) {
                // At 7 s the bounce sound is muted and the balloon sound plays once. At 11 s ball
                // mode ends, the ball goes home and the sound is enabled again for the next
                // bounce.
                if (currentTime > 7.0f && canPlaySound) {
                    canPlaySound = false;
                    Assets.ballingSound.play(1.0f);
                }
                if (currentTime > 11.0f) {
                    if (marySelected)
                        parrot = Assets.dancingSix;
                    else
                        parrot = Assets.dancingRed1;
                    isIdle = false;
                    isDiving = false;
                    isDescending = false;
                    ballX = 343;
                    ballY = 175;
                    canPlaySound = true;
                }
            }
        }

        // While open, the eye frames cycle every eyeFrameTime and balloonY grows at 130 px/s up to
        // 500; the return skips the closed-balloon drift.
        if (isOpen) {
            eyeTimer = eyeTimer + deltaTime;
            while (eyeTimer > eyeFrameTime) {
                eyeTimer = eyeTimer - eyeFrameTime;
                eyeTRi++;
                eyeTRi = eyeTRi % 2;
                eye = parrotListEyes.get(eyeTRi);
            }
            if (balloonY < 500)
                balloonY = (int) (balloonY + 130 * deltaTime);
            else
                balloonY = 500;
            return;
        }
        // The closed balloon drifts between 220 and 250 at idleBalloonSpeed / 1.5 px/s, about 20
        // normally. After a close it moves from 500 back to 220 at about 87, the only time the eye
        // frames cycle here, and then the speed resets to 30.
        if (balloonMovingUp) {
            if (balloonY < 250)
                balloonY = (int) (balloonY + (idleBalloonSpeed / 1.5f) * deltaTime);
            else {
                balloonY = 250;
                balloonMovingUp = false;
            }
        } else {

            if (idleBalloonSpeed == 130) {
                eyeTimer = eyeTimer + deltaTime;
                while (eyeTimer > eyeFrameTime) {
                    eyeTimer = eyeTimer - eyeFrameTime;
                    eyeTRi++;
                    eyeTRi = eyeTRi % 2;
                    eye = parrotListEyes.get(eyeTRi);
                }
            }
            if (balloonY > 220)
                balloonY = (int) (balloonY - (idleBalloonSpeed / 1.5f) * deltaTime);
            else {
                balloonY = 220;
                idleBalloonSpeed = 30;
                balloonMovingUp = true;
            }
        }
    }

    /**
     * Stops any return playback when the scene comes back, and clears the static playback request.
     */
    @Override
    public void onResume() {
        if (isReturning) {
            host.stopPlayback();
        }
        AudioState.playbackRequested = false;
    }

    @Override
    public void draw(float deltaTime) {
        ImageSource g = game.getImageSource();

        // toggleState chooses the full background. The flip button gets a black frame over one
        // background and a blue frame over the other, filled from the opposite background image.
        if (toggleState) {
            g.drawImage(Assets.background, 0, 0);
            g.drawRect(410, 275, 68, 68, 0xff000000);
            g.drawRegion(Assets.altBackground, 413, 278, 390, 349, 63,
                    63);
        } else {
            g.drawImage(Assets.altBackground, 0, 0);
            g.drawRect(410, 275, 68, 68, 0xff0000ff);
            g.drawRegion(Assets.background, 413, 278, 400, 210, 63,
                    63);
        }
        g.drawImage(Assets.mic, 60, 180);

        // Sprites are drawn only in Running state; the backgrounds, mic and balloon are drawn in
        // any state.
        if (state == GameState.Running) {

            // The blue disc at the mango's home is hidden while the mango drops or is hidden, and
            // the one at the ball's home is hidden while the ball bounces.
            if (isHidden == false) {
                g.drawImage(Assets.blueRound, 192, 219);
            }
            g.drawImage(Assets.mango, spriteX - 10, spriteY);

            if (!isDiving)
                g.drawImage(Assets.blueRound, 334, 165);

            g.drawImage(Assets.playMusic, 201, 106);

            // With marySelected the ball is drawn before the hammock and parrot; otherwise it is
            // drawn after them.
            if (marySelected) {
                g.drawImage(Assets.ball, ballX, ballY);
            }

            if (snoring) {
                if (marySelected)
                    g.drawImage(Assets.napping, 10, 316);
                else
                    g.drawImage(Assets.nappingA, 10, 316);
            } else {

                g.drawImage(Assets.hammock, 0, 280);
                // Resting frames sit at x 50, while dancingFour and any animated mode use x -30.
                if (!isMoving && !isFlying && !isReturning && !isDiving) {
                    if (parrot != Assets.dancingFour) {
                        g.drawImage(parrot, 50, 370);
                    } else {
                        g.drawImage(parrot, -30, 370);
                    }
                } else {
                    g.drawImage(parrot, -30, 370);
                }
            }

            if (!marySelected) {
                g.drawImage(Assets.ball, ballX, ballY);
            }
        }

        // A closed balloon shows the eye frames only during the fast return. An open one shows
        // them while falling, and shows babyLand once it rests at 500.
        if (isOpen == false) {
            if (!balloonMovingUp && idleBalloonSpeed == 130) {
                g.drawImage(eye, 280, balloonY);
            } else {
                g.drawImage(Assets.babyHanging, 280, balloonY);
            }
        } else {
            if (balloonY < 500) {
                g.drawImage(eye, 280, balloonY);
            } else {
                g.drawImage(Assets.babyLand, 280, balloonY);
            }
        }
    }

    /**
     * Only pauses the return playback; onResume then stops it if isReturning is still set.
     */
    @Override
    public void onStop() {
        if (isReturning) {
            host.pausePlayback();
        }
    }

    @Override
    public void update(float deltaTime) {
        List<InputSource.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // When state is not Running, processTouches is skipped entirely, which freezes the timers
        // and positions as well as ignoring touches.
        if (state == GameState.Running)
            processTouches(touchEvents, deltaTime);
    }

    @Override
    public void onShow() {
    }
}
