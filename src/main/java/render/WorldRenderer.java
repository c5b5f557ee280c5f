/*
 * Draws one frame of the world: update moves the view to follow the hero upward and sets the view
 * matrices. It then draws the background in its own batch, followed by all sprites from the sprite
 * sheet in a second batch with alpha blending. Each draw helper reads the world's lists and the
 * hero directly and must run between beginBatch and endBatch of that second batch.
 */
package render;

import javax.microedition.khronos.opengles.GL10;

import engine.Game;
import framework.Sprite;
import graphics.Player;
import graphics.SpriteBatcher;
import graphics.TextureRegion;
import math.Vector2;

public class WorldRenderer {
    Game game;
    World world;
    Player player;
    SpriteBatcher batch;

    public WorldRenderer(Game game, SpriteBatcher batcher, World world) {
        this.game = game;
        this.world = world;
        this.player = new Player(game, 10, 15);
        this.batch = batcher;
    }

    private void drawPlayer() {
        Hero hero = world.hero;
        TextureRegion region = null;

        // States 0, 1, 3 and 4 pick the run, jump, slide and duck animations by stateTime; 2 and
        // any other value show the dead region.
        switch (hero.state) {
            case 0:
                region = Textures.runAnim.getKeyFrame(hero.stateTime, 0);
                break;
            case 1:
                region = Textures.jumpAnim.getKeyFrame(hero.stateTime, 0);
                break;
            case 2:
            default:
                region = Textures.deadRegion;
                break;
            case 3:
                region = Textures.slideAnim.getKeyFrame(hero.stateTime, 0);
                break;
            case 4:
                region = Textures.duckAnim.getKeyFrame(hero.stateTime, 0);
                break;
        }
        // A negative width mirrors the sprite, so a hero moving left faces left; zero velocity
        // counts as right.
        float side = hero.velocity.x < 0 ? -1 : 1;
        batch.drawSprite(hero.position.x, hero.position.y, side * 1, 1, region);
    }

    private void drawHud() {
        Sprite hud = world.hud;
        batch.drawSprite(hud.position.x, hud.position.y, 2, 2, Textures.hudIcon);
    }

    private void drawPickups(){
        int len = world.coins.size();
        for(int i = 0; i < len; i++){
            Coin coin = world.coins.get(i);
            batch.drawSprite(coin.position.x, coin.position.y, 1, 1, Textures.coinRegion);
        }

        len = world.pickups.size();
        for(int i = 0; i < len; i++){
            Pickup pickup = world.pickups.get(i);
            TextureRegion keyFrame = Textures.pickupAnim.getKeyFrame(pickup.frame, 0);
            batch.drawSprite(pickup.position.x, pickup.position.y, 1, 1, keyFrame);
        }
    }

    private void drawObstacles(){
        int len = world.obstacles.size();
        for(int i = 0; i < len; i++){
            Obstacle obstacle = world.obstacles.get(i);
            TextureRegion frame = Textures.obstacleRegion;
            // Only type 1 obstacles animate; every other type uses the static region, and all are
            // drawn 2 by 0.5 units.
            if(obstacle.type == 1){
                frame = Textures.obstacleAnim.getKeyFrame(obstacle.frame, 1);
            }
            batch.drawSprite(obstacle.position.x, obstacle.position.y, 2, .5f, frame);
        }
    }

    private void drawEnemies(){
        int len = world.enemies.size();
        for(int i = 0; i < len; i++){
            Enemy enemy = world.enemies.get(i);
            TextureRegion frame = Textures.enemyAnim.getKeyFrame(enemy.frame, 0);
            float side = enemy.velocity.x < 0 ? -1 : 1;
            batch.drawSprite(enemy.position.x, enemy.position.y, side * 1, 1, frame);
        }
    }

    public void update() {
        // The view only moves up: with the hero at 12 and the view at 10, the view goes to 12, and
        // if the hero then drops to 11 it stays at 12.
        float heroPosition = world.hero.position.y;
        Vector2 playerPosition = player.position;
        if(heroPosition > playerPosition.y) {
            playerPosition.y= heroPosition;
        }
        // Matrices are set before either batch so both use the new position.
        player.setViewportAndMatrices();
        drawBackground();
        render();
    }

    public void drawBackground (){
        batch.beginBatch(Textures.backgroundTexture);
        Vector2 playerPosition = player.position;
        batch.drawSprite(playerPosition.x, playerPosition.y, 10, 15, Textures.backgroundRegion);
        batch.endBatch();
    }

    /**
     * Blending is on only for the sprite batch, so the next frame's background batch is drawn
     * without it.
     */
    public void render() {
        GL10 gl = game.getGL10();
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batch.beginBatch(Textures.spriteSheet);

        // Later draws cover earlier ones, so the HUD ends up on top and the hero beneath
        // obstacles, pickups and enemies.
        drawPlayer();
        drawObstacles();
        drawPickups();
        drawEnemies();
        drawHud();
        batch.endBatch();

        gl.glDisable(GL10.GL_BLEND);

    }
}
