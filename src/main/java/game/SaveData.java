/*
 * Holds the sound setting and a descending top-five score table as statics, and reads and writes
 * them to one file. The sound flag is on the first line, followed by five scores, each passed
 * through PlayScene's encrypt on save and decrypt on load.
 */
package game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import framework.AudioSource;

public class SaveData {
    public static boolean soundOn = true;
    public final static int [] highScores = {
            0,
            0,
            0,
            0,
            0
    };

    /**
     * Inserts the score before the first entry it beats, shifting lower entries down and dropping
     * the last. With {50,40,30,20,10}, adding 35 stops at i=2 and gives {50,40,35,30,20}. The test
     * is strict, so a tie goes after the equal entry, and a score not above the fifth is
     * discarded.
     */
    public static void addScore(int score) {

        for (int i = 0; i < 5; i++) {
            if (highScores[i] < score) {
                for (int j = 4; j > i; j--)
                    highScores[j] = highScores[j - 1];
                highScores[i] = score;
                break;
            }//end if
        }//end for
    }//end method

    public static void load(AudioSource files) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(
                    files.readFile(".anansemain")));
            // If reading fails partway, values already assigned stay and the rest keep their
            // previous contents.
            soundOn = Boolean.parseBoolean(in.readLine());
            for (int i = 0; i < 5; i++) {
                highScores[i] = Integer.parseInt(PlayScene.decrypt(in.readLine()));
            }//end for
        } catch (IOException e) {//could not read
        } catch (NumberFormatException e) {//could not decrypt
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }//end method

    public static void save(AudioSource files) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    files.writeFile(".anansemain")));
            out.write(Boolean.toString(soundOn));
            out.write("\n");
            for (int i = 0; i < 5; i++) {
                // encrypt's Base64 ends in a newline; trimmed, each score keeps one line.
                out.write(PlayScene.encrypt(Integer.toString(highScores[i])).trim());
                out.write("\n");
            }//end for
        } catch (IOException e) {
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
        }
    }//end method
}//end class
