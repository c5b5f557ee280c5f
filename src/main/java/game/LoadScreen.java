/*
 * Loads every image and sound into the static Assets fields in a single update call, then reads
 * saved settings and hands control to a new GameScreen. draw is empty, so this screen shows
 * nothing of its own.
 */
package game;

import app.game.Assets;
import framework.ImageSource;
import framework.ImageSource.PixelFormat;
import framework.GameHostApi;
import framework.Screen;

public class LoadScreen extends Screen {
    public LoadScreen(GameHostApi game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        ImageSource g = game.getImageSource();

        // The background is loaded only when Assets has none yet, so it is reused if this screen
        // runs again; everything else is reloaded each time. RGB565 has no alpha, which suits the
        // opaque backdrop, while ARGB4444 keeps transparency for the sprites.
        if(Assets.altBackground == null) {
            Assets.altBackground = g.loadImage("background2.jpg", PixelFormat.RGB565);
        }
        Assets.skateRight = g.loadImage("skate_right.png", PixelFormat.ARGB4444);
        Assets.deer = g.loadImage("deer.png", PixelFormat.ARGB4444);
        Assets.hand = g.loadImage("hand.png", PixelFormat.ARGB4444);
        Assets.walkLeft = g.loadImage("dwalkleft.png", PixelFormat.ARGB4444);
        Assets.walkRight = g.loadImage("dwalkright.png", PixelFormat.ARGB4444);
        Assets.crabWalk = g.loadImage("crabwalk.png", PixelFormat.ARGB4444);
        Assets.eagleRight = g.loadImage("eagleright.png", PixelFormat.ARGB4444);
        Assets.eagleLeft = g.loadImage("eagleleft.png", PixelFormat.ARGB4444);
        Assets.slideHandUp = g.loadImage("slide_hand_up.png", PixelFormat.ARGB4444);
        Assets.slideHandDown = g.loadImage("slide_hand_down.png", PixelFormat.ARGB4444);
        Assets.coin = g.loadImage("coin.png", PixelFormat.ARGB4444);
        Assets.skateJump = g.loadImage("skate_jump.png", PixelFormat.ARGB4444);
        Assets.skateSlide = g.loadImage("skate_slide.png", PixelFormat.ARGB4444);
        Assets.skateRightWithTurbo = g.loadImage("skate_right_with_turbo.png", PixelFormat.ARGB4444);
        Assets.skateTurbo = g.loadImage("skate_turbo.png", PixelFormat.ARGB4444);
        Assets.skateDead = g.loadImage("skate_dead.png", PixelFormat.ARGB4444);
        Assets.bridge = g.loadImage("bridge.png", PixelFormat.ARGB4444);
        Assets.slideSound = game.getControls().loadSound("slide.ogg");
        Assets.turboSound= game.getControls().loadSound("turbomode.ogg");
        Assets.play = g.loadImage("play.png", PixelFormat.ARGB4444);
        Assets.menu = g.loadImage("menu.png", PixelFormat.ARGB4444);
        Assets.jumpSound = game.getControls().loadSound("jump.ogg");
        Assets.powerupSound = game.getControls().loadSound("powerup.ogg");
        Assets.clickSound = game.getControls().loadSound("click.ogg");
        Assets.pause = g.loadImage("pause.png", PixelFormat.ARGB4444);
        Assets.skateOnHorse = g.loadImage("skate_on_horse.png", PixelFormat.ARGB4444);
        Assets.skateOnHorseSlide = g.loadImage("skate_on_horse_slide.png", PixelFormat.ARGB4444);
        Assets.skateOnHorseJump = g.loadImage("skate_on_horse_jump.png", PixelFormat.ARGB4444);
        Assets.skateOnHorseTurbo = g.loadImage("skate_on_horse_turbo.png", PixelFormat.ARGB4444);
        Assets.font = game.getControls().loadMusic("artifact.ogg");
        // Settings load before GameScreen is built, since GameScreen checks SaveData.soundOn
        // before playing the turbo sound.
        SaveData.load (game.getAudioSource());
        // Switching screens comes last so that every Assets field the next screen draws is already
        // set.
        game.setScreen(new GameScreen(game));
    }

    @Override
    public void draw(float deltaTime) {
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
