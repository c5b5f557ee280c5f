package framework;

/**
 * What every screen gets from the host that runs it: drawing, touches, sounds and files, and the
 * switch to another screen.
 */
public interface GameHostApi {
    ImageSource getImageSource();

    InputSource getInput();

    Audio getControls();

    AudioSource getAudioSource();

    void setScreen(Screen screen);
}
