/*
 * Tests the static SaveData store: inserting a score into the five-slot high-score table,
 * round-tripping settings and scores through an AudioSource file, and loading a file with a
 * corrupt line. The tests share SaveData's static fields, so each one sets soundOn and highScores
 * itself before acting.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

import framework.AudioSource;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
    /**
     * Serves as the file reader and writer that SaveData saves to and loads from, backed by the
     * Robolectric application.
     */
    final AudioSource files = new AudioSource(RuntimeEnvironment.getApplication());

    void scores(int... scores) {
        // Copies exactly five values, so fewer than five arguments throw
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(scores, 0, SaveData.highScores, 0, 5);
    }

    @Test
    public void addScoreKeepsTheFiveHighestInOrder() {
        scores(50, 40, 30, 20, 10);
        // 35 lands between 40 and 30, and 10 falls off the end.
        SaveData.addScore(35);
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, SaveData.highScores);
        SaveData.addScore(60);
        // 60 goes to the top and pushes 20 out; 5 is below every kept score and is dropped.
        SaveData.addScore(5);
        assertArrayEquals(new int[]{60, 50, 40, 35, 30}, SaveData.highScores);
    }

    @Test
    public void loadReadsBackWhatSaveWrote() {
        SaveData.soundOn = false;
        scores(90, 70, 50, 30, 10);
        SaveData.save(files);
        SaveData.soundOn = true;
        scores(0, 0, 0, 0, 0);
        SaveData.load(files);
        assertFalse(SaveData.soundOn);
        assertArrayEquals(new int[]{90, 70, 50, 30, 10}, SaveData.highScores);
    }

    @Test
    public void aCorruptLineKeepsTheScoresReadBeforeIt() throws Exception {
        try (OutputStream out = files.writeFile(".anansemain")) {
            // Writes the file load reads directly: a sound flag, an encrypted 9, text that does
            // not decrypt, then an encrypted 8.
            out.write(("true\n" + PlayScene.encrypt("9") + "bad\n" + PlayScene.encrypt("8")).getBytes());
        }
        SaveData.soundOn = false;
        scores(1, 2, 3, 4, 5);
        SaveData.load(files);
        assertTrue(SaveData.soundOn);
        // 9 fills the first slot, and loading stops at the bad text, so 8 never arrives and slots
        // two to five keep 2, 3, 4, 5.
        assertArrayEquals(new int[]{9, 2, 3, 4, 5}, SaveData.highScores);
    }
}
