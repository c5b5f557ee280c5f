/*
 * Plays a run with no player input: the background and bridge scroll left, a randomly chosen
 * obstacle moves toward the skater, and the skater jumps, slides or enters turbo on its own when
 * the obstacle reaches a trigger window. update passes touches to handleInput, which then calls
 * updateRunning. updateRunning calls checkTriggers, then moves the obstacle and the skater and
 * advances the animation frames. draw reads the same fields, so the order of steps inside
 * updateRunning decides what the next draw shows. A tap of type 1 inside a fixed rectangle
 * replaces this screen with a PlayScene.
 */
package game;

import java.util.List;
import java.util.Random;

import app.game.Assets;
import framework.ImageSource;
import framework.InputSource;
import framework.GameHostApi;
import framework.Screen;

public class GameScreen extends Screen {

    enum GameState {
        Running, Paused
    }

    enum ScreenPhase{
        Running
    }

    /**
     * Picks the obstacle kind each time pickNext is 1.
     */
    Random random = new Random();
    GameState state = GameState.Running;
    ScreenPhase screenPhase = ScreenPhase.Running;
    /**
     * Scroll speed in pixels per second; it grows by 4 on every full 480-pixel background loop and
     * is set to 1300 during turbo.
     */
    private int speed = 500;
    private int frame = 0;
    private int walkerFrame = 0;
    private int eagleFrame = 0;
    private int coinFrame = 0;
    private int turboFrame = 0;
    private int crabFrame = 0;
    private int scrollx = 0;
    /**
     * Skater's y: 465 on the ground and 320 at the top of a jump.
     */
    private int y = 465;
    private int obstacleSpeed = 400;
    /**
     * Shared x of whichever obstacle is active; it starts at 500 for the first pick.
     */
    private float obstacleX = 500;
    private boolean walker = false;
    private boolean eagle = false;
    private boolean crab = false;
    private boolean jumpHint = false;
    private boolean sliding = false;
    private boolean falling = false;
    private boolean special = false;
    private boolean powerUp = false;
    private boolean rising = false;
    private boolean duck = false;
    private boolean soundStarted = false;
    private int jumpHintY = 480;
    private int duckHintY = 480;
    /**
     * Speed to restore after turbo. It is only updated while special is false, so loops that
     * finish during turbo don't raise it.
     */
    private int savedSpeed = 0;
    private int obstacleType = -1;
    float gt = 0;
    /**
     * nanoTime when the current slide began; 0 means no slide is being timed.
     */
    long slideTime = 0;
    long startSpecialTime;
    public static boolean firstFrame;

    float frameTime = 0.2f;
    private boolean handShown = false;

    /**
     * Resets the static cycles counter and firstFrame, so each new instance starts from 288.
     */
    public GameScreen(GameHostApi game) {
        super(game);

        startSpecialTime = 0;
        cycles = 288;
        firstFrame = true;

    }

    private void updateRunning(float deltaTime) {
        // Two backgrounds drawn at scrollx and scrollx+480 tile the screen, and snapping back to 0
        // at -480 makes the pair loop. scrollx is an int, so each step is truncated: at speed 500
        // and deltaTime 0.016 it moves 8 pixels.
        if(scrollx > -480) {
            scrollx -= speed*deltaTime;
            if(scrollx < -480) {
                scrollx = -480;
            }
        } else {
            scrollx = 0;
            speed += 4;
            if(special == false)
                savedSpeed = speed;
            cycles++;
            obstacleSpeed += 4;

        }

        // The up-hand hint rises from 480 to 400 at 80 px/s, about one second, then resets.
        if(jumpHint) {
            if(jumpHintY > 400) {
                jumpHintY -= 80 * deltaTime;
            }
            if(jumpHintY <= 400) {
                jumpHintY = 480;
                jumpHint = false;
            }
        }

        // The down-hand hint sinks from 480 to 550 at 80 px/s, about 0.9 s, then resets; the end
        // of a slide also clears it.
        if(duck) {
            if(duckHintY < 550) {
                duckHintY += 80 * deltaTime;
            }
            if(duckHintY >= 550) {
                duckHintY = 480;
                duck = false;
            }
        }

        // Triggers run before the pick below, so a coin pickup that sets pickNext gets a new
        // obstacle kind in the same update.
        checkTriggers();

        // choose the next obstacle: 0 walker, 1 eagle, 2 coin, 3 crab
        if(pickNext == 1) {
            obstacleType = random.nextInt(4);
            pickNext = 0;
        }

        // All obstacle kinds share obstacleX. Past -480 each kind respawns at its own x (1000, 800
        // or 600), which sets the gap before the next pick.
        if(obstacleType == 0) {
            walker = true;
            if(obstacleX > -480) {
                obstacleX -= obstacleSpeed* deltaTime;
            } else {
                obstacleX = 1000;
                walker = false;
                pickNext = 1;
            }
        } else if(obstacleType == 1) {
            eagle = true;
            if(obstacleX > -480) {
                obstacleX -= obstacleSpeed* deltaTime;
            } else {
                obstacleX = 800;
                eagle = false;
                pickNext = 1;
            }
        } else if(obstacleType == 2) {
            coin = true;
            if(obstacleX > -480) {
                obstacleX -= obstacleSpeed* deltaTime;
            } else {
                obstacleX = 600;
                coin = false;
                pickNext = 1;
            }
        } else if(obstacleType == 3){
            crab = true;
            if(obstacleX > -480) {
                obstacleX -= obstacleSpeed* deltaTime;
            } else {
                obstacleX = 600;
                crab = false;
                pickNext = 1;
            }
        }

        // Rises at 500 px/s from 465 to 320, about 0.29 s, then falls at the same rate. Clamping
        // to exactly 465 is what lets the equality test end the jump.
        if(jumping) {
            if (y > 320 && rising) {
                y -= deltaTime * 500;
                if (y <= 320) {
                    y = 320;
                    rising = false;
                    falling = true;
                }
            }
            if (y < 465 && falling) {
                y += 500 * deltaTime;
                if(y > 465)
                    y = 465;
                if (y == 465) {
                    falling = false;
                    jumping = false;
                }
            }
        } else if(sliding) {
            // The slide is timed in wall-clock nanoseconds, not deltaTime, and ends after 0.8 s.
            if(slideTime == 0) {
                slideTime = System.nanoTime();
            }

            if((System.nanoTime() - slideTime)/1000000000.0f > 0.8f) {
                sliding = false;
                slideTime = 0;
                duck = false;
            }
        }

        // Turbo timeline in seconds after start: from 3 to 4, speed is 1300 and the hints give way
        // to the hand. After 6 it ends once obstacleX is at least 240.
        if(special) {
            if(startSpecialTime == 0) {
                startSpecialTime = System.nanoTime();
            }

            // This gt is a local holding the seconds since turbo began, separate from the field
            // advanced below.
            float gt = (System.nanoTime()-startSpecialTime)/1000000000.0f;

            // Each coin pickup resets soundStarted, so the turbo sound plays once per turbo, and
            // only when sound is on.
            if(soundStarted == false) {
                if(SaveData.soundOn){
                    Assets.turboSound.play(1);
                }
                soundStarted = true;
            }

            if (gt > 3 && gt < 4) {
                duck = false;
                jumpHint = false;
                handShown = true;
                powerUp = true;
                speed = 1300;
            }

            // Holds once more than 5 seconds have passed, so the hand shows from about 3 s to 5 s.
            if (gt > 4 && gt > 5) {
                handShown = false;
            }
            if (gt > 6) {
                // After 6 s, turbo ends only on a frame where obstacleX is at least 240; speed
                // then drops back to savedSpeed.
                if(obstacleX >= 240){
                    special = false;
                    startSpecialTime = 0;
                    speed = savedSpeed;
                    powerUp = false;
                }
            }

        }

        // Uses the field gt. A long frame can step several times: deltaTime 0.45 gives two steps
        // and leaves 0.05.
        gt += deltaTime;

        while(gt > frameTime) {
            gt -= frameTime;
            // Pre-increment then modulo cycles 0,1,0 and so on; the coin strip has three cells, so
            // it cycles 0,1,2.
            frame = ++frame%2;
            if(walker)
                walkerFrame = ++walkerFrame%2;
            if(eagle)
                eagleFrame = ++eagleFrame%2;
            if(crab)
                crabFrame = ++crabFrame%2;
            if(coin)
                coinFrame = ++coinFrame%3;
            if(powerUp)
                turboFrame = ++turboFrame%2;
        }

    }

    private boolean jumping = false;
    /**
     * Starts at 1 so the first update picks an obstacle.
     */
    private int pickNext = 1;
    private boolean coin = false;


    /**
     * Sets the skater's reactions from the active obstacle's x. A walker or crab starts a jump and
     * an eagle starts a slide when the obstacle is within 150 to 200, unless turbo is powered up.
     * A jump or slide already running is not restarted.
     */
    private void checkTriggers() {

        if((eagle == true) && powerUp == false) {
            if(obstacleX >= 150 && obstacleX <= 200) {
                if(sliding == false) {
                    sliding = true;
                    duck = true;
                }
            }

        }
        if(walker == true && powerUp == false) {
            if(obstacleX >= 150 && obstacleX <= 200) {
                if(jumping == false) {
                    jumpHint = true;
                    jumping = true;
                    rising = true;
                }
            }

        }


        // A coin in 30 to 80 starts turbo, a jump and the hint together, and moves the next
        // obstacle to 800. The special check stops a second coin from restarting turbo.
        if(coin == true && special == false) {
            if(obstacleX >= 30 && obstacleX <= 80) {
                coin = false;
                obstacleX = 800;
                pickNext = 1;
                special = true;
                soundStarted = false;
                jumpHint = true;
                jumping = true;
                rising = true;
            }
        }
        if(crab == true && powerUp == false) {
            if(obstacleX >= 150 && obstacleX <= 200) {
                if(jumping == false) {
                    jumpHint = true;
                    jumping = true;
                    rising = true;
                }
            }

        }

    }

    /**
     * Reset to 288 by the constructor and raised by one per background loop.
     */
    public static int cycles = 288;

    private void handleInput(List<InputSource.TouchEvent> touchEvents, float deltaTime) {
        int len = touchEvents.size();
        InputSource.TouchEvent touch = null;
        // Each event of type 1 inside x 50-480 and y 100-500 replaces this screen with a new
        // PlayScene; updateRunning still runs for this frame afterwards.
        for(int i = 0; i < len; i++) {
            try{
                touch = touchEvents.get(i);
            }catch (Exception e){
            }
            if(touch.type == 1) {
                if(touch.x >= 50 && touch.x <= 480) {
                    if(touch.y >= 100 && touch.y <= 500) {
                        game.setScreen(new PlayScene(game));
                    }
                }
            }
            // Cleared for each event, so firstFrame becomes false once any touch event arrives.
            firstFrame = false;
        }

        if(screenPhase == ScreenPhase.Running)
            updateRunning(deltaTime);
    }

    @Override
    public void draw(float deltaTime) {

        ImageSource g = game.getImageSource();
        g.drawImage(Assets.altBackground, scrollx, 0);
        g.drawImage(Assets.altBackground, scrollx+480, 0);

        g.drawImage(Assets.play, 150, 140);

        g.drawImage(Assets.bridge, scrollx, 580);
        g.drawImage(Assets.bridge, scrollx+480, 580);

        // Source x is the frame index times the cell width, which picks one cell from a horizontal
        // strip. Only one skater pose is drawn, checked in this order: jump, slide, powered-up
        // turbo, turbo, then the plain run.
        if(state == GameState.Running) {
            if(jumpHint) {
                g.drawImage(Assets.slideHandUp, 180, jumpHintY);
            }
            if (duck) {
                g.drawImage(Assets.slideHandDown, 180, duckHintY);
            }
            if (handShown) {
                g.drawImage(Assets.hand, 180, 480);
            }


                if (jumping){
                        g.drawRegion(Assets.skateJump, 70, y, frame* 125, 0, 125, 140);
                } else if(sliding) {
                    g.drawImage(Assets.skateSlide, 70,510);
                }else if(powerUp) {
                        g.drawRegion(Assets.skateTurbo, 30, 455, turboFrame* 130, 0, 130, 120);
                    } else if(special) {
                        g.drawRegion(Assets.skateRightWithTurbo, 30, y, frame* 120, 0,120, 142);
                    } else{
                        g.drawRegion(Assets.skateRight, 30, y, frame* 120, 0, 120, 155);
                }

            // At most one obstacle is drawn, tested in the order walker, eagle, crab, coin.
            if (walker) {
                g.drawRegion(Assets.walkLeft, obstacleX, 545, walkerFrame* 75, 0, 75, 74);
            } else if(eagle) {
                g.drawRegion(Assets.eagleLeft, obstacleX, 440, eagleFrame* 90, 0, 90, 46);
            } else if(crab) {
                g.drawRegion(Assets.crabWalk, obstacleX, 555, crabFrame* 64, 0, 64, 42);
            } else if(coin) {
                g.drawRegion(Assets.coin, obstacleX, 410, coinFrame* 30, 0, 30, 38);
            }

        }

    }

    @Override
    public void update(float deltaTime) {
        // Touch events go to handleInput only in Running; in Paused they go to handlePaused, whose
        // body is empty.
        List<InputSource.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        if(state == GameState.Running)
            handleInput(touchEvents, deltaTime);
        if(state == GameState.Paused)
            handlePaused(touchEvents, deltaTime);
    }

    private void handlePaused(List<InputSource.TouchEvent> touchEvents, float deltaTime) {
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    @Override
    public void onStop() {
    }

}
