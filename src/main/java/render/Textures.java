package render;

import engine.Game;
import graphics.Animation;
import graphics.Texture;
import graphics.TextureRegion;

/**
 * The jumper's textures and the regions cut from them. The sprite sheet has 32 pixels to a world
 * unit: a row of hero frames, a row of small things, a row of obstacles and the goal below.
 */
public class Textures {
    public static Texture backgroundTexture, spriteSheet;
    public static TextureRegion backgroundRegion, deadRegion, coinRegion, obstacleRegion, hudIcon;
    public static Animation runAnim, jumpAnim, slideAnim, duckAnim, pickupAnim, obstacleAnim, enemyAnim;

    /**
     * Loads both textures on the game's GL; call it again whenever the surface is created.
     */
    public static void load(Game game) {
        backgroundTexture = new Texture(game, "jumper_background.png");
        backgroundRegion = new TextureRegion(backgroundTexture, 0, 0, 320, 480);

        spriteSheet = new Texture(game, "jumper_items.png");
        runAnim = new Animation(0.2f, square(0, 0), square(32, 0));
        jumpAnim = new Animation(0.2f, square(64, 0), square(96, 0));
        slideAnim = new Animation(0.2f, square(128, 0), square(160, 0));
        duckAnim = new Animation(0.2f, square(192, 0), square(224, 0));

        deadRegion = square(0, 32);
        coinRegion = square(32, 32);
        pickupAnim = new Animation(0.3f, square(64, 32), square(96, 32));
        enemyAnim = new Animation(0.25f, square(128, 32), square(160, 32));

        obstacleRegion = new TextureRegion(spriteSheet, 0, 64, 64, 16);
        obstacleAnim = new Animation(0.3f, new TextureRegion(spriteSheet, 64, 64, 64, 16),
                new TextureRegion(spriteSheet, 128, 64, 64, 16));

        hudIcon = new TextureRegion(spriteSheet, 0, 96, 64, 64);
    }

    private static TextureRegion square(int x, int y) {
        return new TextureRegion(spriteSheet, x, y, 32, 32);
    }
}
