/*
 * Shows a still menu scene: the background, the play image, a coin icon with PlayScene.score
 * beside it, and a row of character sprites over the bridge. A tap of type 1 in x 10-480 and y
 * 200-400 opens a PlayScene and clears the static menuActive flag that the constructor sets.
 */
package game;

import java.util.List;

import android.graphics.Color;

import app.game.Assets;
import framework.ImageSource;
import framework.InputSource;
import framework.Screen;
import framework.GameHostApi;

public class MenuScreen extends Screen {
    public static boolean menuActive = false;

    enum MenuState{
        Running
    }

    /**
     * Not changed in this class, so each drawRegion shows the first cell of its strip.
     */
    private int frame =0;
    MenuState state = MenuState.Running;
    public MenuScreen(GameHostApi game) {
        super(game);
        menuActive = true;
    }

    private void checkTaps(List<InputSource.TouchEvent> touchEvents, float dt) {
        final int len = touchEvents.size();
        InputSource.TouchEvent tap = null;

        // Taps outside the rectangle, and events of other types, are ignored.
        for(int i = 0; i < len; i++) {
            try{
                tap = touchEvents.get(i);
            }catch (Exception e){
            }
            if(tap.type == 1) {
                if(tap.x >= 10 && tap.x <= 480) {
                    if(tap.y >= 200 && tap.y <= 400) {
                        game.setScreen(new PlayScene(game));
                        menuActive=false;
                    }
                }
            }
        }

    }


    @Override
    public void draw(float deltaTime) {
        ImageSource g = game.getImageSource();

        g.drawImage(Assets.altBackground, 0, 0);
        g.drawImage(Assets.play, 150, 140);
        g.drawRegion(Assets.coin,10, 6, 0, 0, 30, 35);
        g.drawImage(Assets.bridge,0, 580);
        g.drawRect(5, 45, 170, 28, Color.BLACK);
        // Shows the score from PlayScene's static field beside the coin icon drawn at 10,6.
        g.drawText(Integer.toString(PlayScene.score), 45, 38);
        g.drawRect(5, 45, 0, 28, Color.RED);
        g.drawRegion(Assets.skateDead, 230, 510, frame*140, 0, 140, 97);
        g.drawRegion(Assets.walkLeft, 345, 545, frame*75, 0, 75, 74);
        g.drawRegion(Assets.walkRight, 200, 545, frame*75, 0, 75, 74);
        g.drawRegion(Assets.eagleLeft, 310, 485, frame*90, 0, 90, 46);
        g.drawRegion(Assets.crabWalk, 265, 580, frame*64, 0, 64, 42);

    }

    @Override
    public void update(float deltaTime) {
        List<InputSource.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        if(state == MenuState.Running) {
            checkTaps(touchEvents, deltaTime);
        }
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
