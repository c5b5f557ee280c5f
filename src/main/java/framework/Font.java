package framework;

/**
 * A piece of music, streamed rather than held in memory.
 */
public interface Font {
    void play();

    void pause();

    void setLooping(boolean looping);

    void setVolume(float volume);
}
