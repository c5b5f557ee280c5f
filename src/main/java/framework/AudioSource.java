/*
 * Opens the game's files by name in the app's private storage, for reading or for writing.
 */
package framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game's files, kept in the app's private storage.
 */
public class AudioSource {
    final Context context;

    public AudioSource(Context context) {
        this.context = context;
    }

    public InputStream readFile(String fileName) throws IOException {
        // A missing file throws FileNotFoundException, which is an IOException.
        return context.openFileInput(fileName);
    }

    public OutputStream writeFile(String fileName) throws IOException {
        // MODE_PRIVATE replaces any content the file already has.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
}
