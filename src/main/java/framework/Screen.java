package framework;

/**
 * One screen of a game. The host calls update and draw once a frame on its game-loop thread, and
 * the hooks when the screen is shown, paused, resumed and left.
 */
public abstract class Screen {
    protected final GameHostApi game;

    public Screen(GameHostApi game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void draw(float deltaTime);

    public void onShow() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
