package recorder;

/**
 * Flags that the parrot scene shares with the host about playing back what was recorded.
 */
public class AudioState {
    public static boolean playbackRequested;
    public static boolean directPlayback;
}
