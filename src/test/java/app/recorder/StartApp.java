package app.recorder;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.game.LoadingScreen;

/**
 * Starts the app here, with Robolectric as its host: launches RecorderActivity as Android would,
 * runs frames until loading is done and writes what the screen then shows to target/screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameHost host = Robolectric.setupActivity(RecorderActivity.class);
        do {
            host.getCurrentScreen().update(1 / 60f);
            host.getCurrentScreen().draw(1 / 60f);
            shadowOf(Looper.getMainLooper()).idle();
        } while (host.getCurrentScreen() instanceof LoadingScreen);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            host.view.frameBuffer.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
