/*
 * Plays one sound already loaded into Audio's SoundPool.
 */
package framework;

import android.media.SoundPool;

/**
 * A short sound loaded into Audio's SoundPool.
 */
public class Sound {
    final SoundPool pool;
    final int soundId;

    public Sound(SoundPool pool, int soundId) {
        this.pool = pool;
        this.soundId = soundId;
    }

    public void play(float volume) {
        // Same volume on both channels, priority 0, no looping and normal rate.
        pool.play(soundId, volume, volume, 0, 0, 1);
    }
}
