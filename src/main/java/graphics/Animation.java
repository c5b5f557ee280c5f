package graphics;

/**
 * Key frames shown for frameDuration seconds each.
 */
public class Animation {
    final float frameDuration;
    final TextureRegion[] keyFrames;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    /**
     * The frame for a time in seconds. Mode 0 loops; mode 1 plays once and stays on the last frame.
     */
    public TextureRegion getKeyFrame(float stateTime, int mode) {
        int frame = (int) (stateTime / frameDuration);
        if (mode == 0) {
            frame = frame % keyFrames.length;
        } else {
            frame = Math.min(frame, keyFrames.length - 1);
        }
        return keyFrames[frame];
    }
}
