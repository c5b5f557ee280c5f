/*
 * Loads short sounds and music from the app's assets. Every Sound shares the single SoundPool made
 * here, while each piece of music is copied into the cache folder and opened from there as a
 * MusicPlayer. Both loaders turn an IOException into a RuntimeException that names the file.
 */
package framework;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.game.MusicPlayer;

/**
 * Sounds and music from assets/. Sounds share one SoundPool.
 */
public class Audio {
    final Context context;
    final SoundPool pool;

    @SuppressWarnings("deprecation")
    public Audio(Context context) {
        this.context = context;
        // At most 20 sounds play at once, on the music stream.
        pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Sound loadSound(String fileName) {
        try (AssetFileDescriptor descriptor = context.getAssets().openFd(fileName)) {
            // The id returned by load is what Sound later plays; the descriptor is closed once
            // load returns.
            return new Sound(pool, pool.load(descriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    /**
     * MusicPlayer reads a whole file descriptor, so the asset is first copied out of the package
     * into the cache folder.
     */
    public Font loadMusic(String fileName) {
        // Each call writes the asset over any cache copy with the same name.
        File file = new File(context.getCacheDir(), fileName);
        try {
            try (InputStream in = context.getAssets().open(fileName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read reports the end of the asset.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            try (FileInputStream in = new FileInputStream(file)) {
                return new MusicPlayer(in.getFD());
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }
}
