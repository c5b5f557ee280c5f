package game;

import app.game.Assets;
import framework.ImageSource;
import framework.ImageSource.ImageFormat;
import framework.GameHostApi;
import framework.Screen;

/**
 * Does all loading in its first update, then moves on to GameScreen. This screen never draws
 * anything, so the whole load happens within a single frame.
 */
public class LoadScreen extends Screen {
    public LoadScreen(GameHostApi game) {
        super(game, 0);
    }

    @Override
    public void update(float deltaTime) {
        ImageSource g = gameHost.getGraphics();

        // The menu background is loaded only if it is still null. Every other asset is reloaded
        // each time this screen runs.
        if(Assets.altBackground == null) {
            // The opaque background uses RGB565. Sprites use ARGB4444 to keep transparency at the
            // same 16 bits per pixel.
            Assets.altBackground = g.newImage("background2.jpg", ImageFormat.RGB565);
        }
        Assets.skateRight = g.newImage("skate_right.png", ImageFormat.ARGB4444);
        Assets.deer = g.newImage("deer.png", ImageFormat.ARGB4444);
        Assets.hand = g.newImage("hand.png", ImageFormat.ARGB4444);
        Assets.walkLeft = g.newImage("dwalkleft.png", ImageFormat.ARGB4444);
        Assets.walkRight = g.newImage("dwalkright.png", ImageFormat.ARGB4444);
        Assets.crabWalk = g.newImage("crabwalk.png", ImageFormat.ARGB4444);
        Assets.eagleRight = g.newImage("eagleright.png", ImageFormat.ARGB4444);
        Assets.eagleLeft = g.newImage("eagleleft.png", ImageFormat.ARGB4444);
        Assets.slideHandUp = g.newImage("slide_hand_up.png", ImageFormat.ARGB4444);
        Assets.slideHandDown = g.newImage("slide_hand_down.png", ImageFormat.ARGB4444);
        Assets.coin = g.newImage("coin.png", ImageFormat.ARGB4444);
        Assets.skateJump = g.newImage("skate_jump.png", ImageFormat.ARGB4444);
        Assets.skateSlide = g.newImage("skate_slide.png", ImageFormat.ARGB4444);
        Assets.skateRightWithTurbo = g.newImage("skate_right_with_turbo.png", ImageFormat.ARGB4444);
        Assets.skateTurbo = g.newImage("skate_turbo.png", ImageFormat.ARGB4444);
        Assets.skateDead = g.newImage("skate_dead.png", ImageFormat.ARGB4444);
        Assets.bridge = g.newImage("bridge.png", ImageFormat.ARGB4444);
        // Sounds and music come from the audio source, and images come from graphics.
        Assets.slideSound = gameHost.getAudio().newSound("slide.ogg");
        Assets.turboSound= gameHost.getAudio().newSound("turbomode.ogg");
        Assets.play = g.newImage("play.png", ImageFormat.ARGB4444);
        Assets.menu = g.newImage("menu.png", ImageFormat.ARGB4444);
        Assets.jumpSound = gameHost.getAudio().newSound("jump.ogg");
        Assets.powerupSound = gameHost.getAudio().newSound("powerup.ogg");
        Assets.pause = g.newImage("pause.png", ImageFormat.ARGB4444);
        Assets.skateOnHorse = g.newImage("skate_on_horse.png", ImageFormat.ARGB4444);
        Assets.skateOnHorseSlide = g.newImage("skate_on_horse_slide.png", ImageFormat.ARGB4444);
        Assets.skateOnHorseJump = g.newImage("skate_on_horse_jump.png", ImageFormat.ARGB4444);
        Assets.skateOnHorseTurbo = g.newImage("skate_on_horse_turbo.png", ImageFormat.ARGB4444);
        Assets.spareFont = gameHost.getAudio().newMusic("artifact.ogg");
        // Saved settings load before GameScreen is built, so soundOn already holds the stored
        // value when turbo plays its sound.
        SaveData.load (gameHost.getFileIO());
        // Replacing the screen from update means update does not run again after this frame.
        gameHost.setScreen(new GameScreen(gameHost));
    }

    @Override
    public void render(float deltaTime) {
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

}
