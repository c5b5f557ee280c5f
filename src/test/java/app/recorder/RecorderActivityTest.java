/*
 * Drives RecorderActivity through HostTest's frame and tap helpers and checks what a user meets.
 * The first start loads assets under a progress dialog and then shows MoreScreen. Its buttons
 * toggle sound, which is kept across launches, and open outside pages. The main menu shows scores
 * read from files, its panels open each game, and the back key goes through ExitAd before the
 * activity finishes. Assets fields are static and outlive a single test, so the first test clears
 * them itself; SaveData and the sound pool flag are reset by HostTest.freshState.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.badlogic.androidgames.jumperpro.SuperJumper;
import com.draleto.talkingparrot.ExitAd;
import com.draleto.talkingparrot.PersonalAssistant;
import com.draleto.talkingparrot.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.game.Assets;
import app.game.LoadingScreen;
import app.game.MainMenuScreen;
import app.game.MoreScreen;
import app.game.VoiceSelectScreen;
import framework.ImageSource;
import game.GameScreen;
import game.LoadScreen;
import game.PlayScene;
import game.SaveData;

public class RecorderActivityTest extends HostTest {
    /** What the skate game's LoadScreen loads; the app's start loads every other field. */
    static final Set<String> SKATE_ASSETS = Set.of("skateRight", "deer", "hand", "walkLeft",
            "walkRight", "crabWalk", "eagleRight", "eagleLeft", "slideHandUp", "slideHandDown", "coin",
            "skateJump", "skateSlide", "skateRightWithTurbo", "skateTurbo", "skateDead", "bridge", "play",
            "menu", "pause", "skateOnHorse", "skateOnHorseSlide", "skateOnHorseJump",
            "skateOnHorseTurbo", "slideSound", "turboSound", "jumpSound", "powerupSound", "clickSound",
            "font");

    @Test
    public void startLoadsEveryAssetUnderTheLoadingDialogThenShowsMoreScreen() throws Exception {
        // Nulling every public static field of Assets first means the assertNotNull checks below
        // can only pass if this start filled them in.
        for (Field field : Assets.class.getFields())
            field.set(null, null);
        // setup() runs create, start and resume but no game frame, so the activity is still on
        // LoadingScreen here.
        controller = Robolectric.buildActivity(RecorderActivity.class).setup();
        host = controller.get();
        assertTrue(screen() instanceof LoadingScreen);

        // The whole load happens in this one frame, and the dialog is still showing at its end; it
        // closes only on the following frame, checked at the next frame call.
        frame();
        // getLatestDialog gives the most recently shown dialog, and the cast holds because that is
        // the loading ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.loading_app), shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
        // Fields named in SKATE_ASSETS are skipped because the skate game's LoadScreen loads them
        // later; the field name is used as the failure message.
        for (Field field : Assets.class.getFields())
            if (!SKATE_ASSETS.contains(field.getName()))
                assertNotNull(field.getName(), field.get(null));
        assertTrue(screen() instanceof MoreScreen);

        frame();
        assertFalse(dialog.isShowing());

        // The hanging figure drops in at 35 px/s to bob between 100 and 110.
        for (int i = 0; i < 400; i++)
            frame();
        // The 400 frames are about 6.7 seconds at FRAME = 1/60 s, which at 35 px/s is about 233 px
        // of travel, enough to reach the bob range; bobOffset is private, so it is read by
        // reflection.
        Field bobOffset = MoreScreen.class.getDeclaredField("bobOffset");
        bobOffset.setAccessible(true);
        assertTrue(bobOffset.getFloat(screen()) >= 100);
    }

    @Test
    public void moreScreenOpensTheMenuTogglesSoundAndOpensPages() throws Exception {
        launch();
        // Point (60, 450) of the 480x800 buffer is the sound toggle; sound starts on because
        // freshState sets it, so one tap turns it off.
        tap(60, 450);
        assertFalse(SaveData.soundOn);
        // Pausing writes the settings, and the first line of .anansemain holds soundOn as text.
        controller.pause();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                host.getAudioSource().readFile(".anansemain")))) {
            assertEquals("false", in.readLine());
        }
        // Forcing the static back to true and building a second activity shows that start reads
        // the flag back from the file.
        SaveData.soundOn = true;
        Robolectric.buildActivity(RecorderActivity.class).setup();
        assertFalse(SaveData.soundOn);

        // Resumes the first activity, whose view receives the taps below.
        controller.resume();
        String[] pages = {"http://www.facebook.com/exampledev", "http://twitter.com/exampledev",
                "https://play.google.com/store/apps/details?id=com.example.parrot",
                "http://play.google.com/store/search?q=pub:Example Publisher"};
        // Each point is matched by index to an address in pages, and each tap must start exactly
        // one ACTION_VIEW intent carrying that address.
        int[][] buttons = {{340, 440}, {440, 440}, {50, 250}, {50, 350}};
        for (int i = 0; i < pages.length; i++) {
            tap(buttons[i][0], buttons[i][1]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // one its own tap started.
            Intent page = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getData().toString());
        }

        tap(250, 250);
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void mainMenuShowsTheStoredScores() throws Exception {
        launch();
        // The menu shows the score in .wisdomone first and the one on the second line of
        // .anansemain second, after the sound flag line; both are written through
        // PlayScene.encrypt.
        try (OutputStream out = host.getAudioSource().writeFile(".wisdomone")) {
            out.write(PlayScene.encrypt("42").getBytes());
        }
        try (OutputStream out = host.getAudioSource().writeFile(".anansemain")) {
            out.write(("true\n" + PlayScene.encrypt("77")).getBytes());
        }
        assertEquals(List.of("42", "77"), scoresShownByMenu());

        // A file that does not decode and a missing file both show as 0.
        try (OutputStream out = host.getAudioSource().writeFile(".wisdomone")) {
            out.write("not a score".getBytes());
        }
        host.deleteFile(".anansemain");
        assertEquals(List.of("0", "0"), scoresShownByMenu());
    }

    List<String> scoresShownByMenu() {
        List<String> shown = new ArrayList<>();
        // Swaps in an ImageSource whose drawText records the text, so scores can be read as
        // strings; only text drawn below y = 500 is kept, where the two scores appear.
        host.imageSource = new ImageSource(host.getAssets(),
                Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565)) {
            @Override
            public void drawText(String text, int x, int y) {
                if (y > 500)
                    shown.add(text);
            }
        };
        // The fresh MainMenuScreen is made after the files were written, and one frame draws it.
        host.setScreen(new MainMenuScreen(host));
        frame();
        return shown;
    }

    @Test
    public void mainMenuPanelsOpenEachGame() {
        launch();
        host.setScreen(new MainMenuScreen(host));
        // The top-left panel stays in this activity and opens VoiceSelectScreen; the top-right one
        // starts PersonalAssistant as a separate activity.
        tap(100, 200);
        assertTrue(screen() instanceof VoiceSelectScreen);

        host.setScreen(new MainMenuScreen(host));
        tap(300, 200);
        assertEquals(PersonalAssistant.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // No new menu is set here, because starting PersonalAssistant left the menu as the current
        // screen; LoadScreen needs one more frame to reach GameScreen.
        tap(100, 450);
        assertTrue(screen() instanceof LoadScreen);
        frame();
        assertTrue(screen() instanceof GameScreen);

        host.setScreen(new MainMenuScreen(host));
        // Unlike the assistant panel, the jumper panel also finishes this activity.
        tap(300, 450);
        assertEquals(SuperJumper.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        launch();
        host.onBackPressed();
        // Back does not finish at once but starts ExitAd for a result.
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ExitAd.class.getName(), ask.getComponent().getClassName());

        // Each ExitAd is built from the same intent, and its button sets the result code that
        // receiveResult hands back to the host.
        ExitAd no = Robolectric.buildActivity(ExitAd.class, ask).setup().get();
        no.findViewById(R.id.no).performClick();
        shadowOf(host).receiveResult(ask, shadowOf(no).getResultCode(), null);
        // The no button's result code leaves the host running.
        assertFalse(host.isFinishing());

        ExitAd yes = Robolectric.buildActivity(ExitAd.class, ask).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
    }
}
