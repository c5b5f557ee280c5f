/*
 * Fills in the host for the parrot game: it starts on LoadingScreen, loads the saved settings,
 * plays clicks and music, records the microphone into one cache file and hands that file to a
 * LoopingSoundPool for playback, and vibrates on hits. A recording runs from startRecording to
 * stopRecording, which releases any earlier playback before preparing the new one.
 */
package app.recorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Vibrator;

import com.draleto.talkingparrot.ExitAd;

import java.io.File;
import java.io.IOException;

import app.game.LoadingScreen;
import app.game.LoopingSoundPool;
import app.game.SoundEffect;
import framework.Font;
import framework.Screen;
import game.PlayScene;
import game.SaveData;

/**
 * The launcher. Starts with LoadingScreen and does the work that the screens ask of their host:
 * clicks, music, the record-then-repeat cycle of the parrot, and vibration when the skater is hit.
 */
public class RecorderActivity extends GameHost implements PlayScene.HitListener {
    static final int EXIT_REQUEST = 1;

    /**
     * Static so that code without a Context can reach the app's resources; it is set again on each
     * onCreate.
     */
    public static Resources resources;

    SoundEffect clickSound;
    Font music;
    MediaRecorder recorder;
    LoopingSoundPool parrotSound;
    String recordingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        // super.onCreate has already shown the start screen, but the loop only starts in onResume,
        // so the settings and the click sound exist before the first update.
        SaveData.load(getAudioSource());
        clickSound = new SoundEffect(this, "click.ogg");
        // Every recording overwrites this same file in the cache folder.
        recordingPath = new File(getCacheDir(), "parrot.3gp").getPath();
        // Asks for the microphone only when it is not yet granted; the answer arrives later and is
        // not handled here.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
    }

    @Override
    public Screen getStartScreen() {
        return new LoadingScreen(this);
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitAd.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the exit activity, leaves the game running.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK)
            finish();
    }

    @Override
    public void playClickSound() {
        if (SaveData.soundOn)
            clickSound.playWithVolume(1);
    }

    @Override
    public void stopAllSounds() {
        SoundEffect.stopAll();
    }

    @Override
    public void startMusic() {
        // The music is loaded on the first call and replayed after that.
        if (music == null)
            music = getControls().loadMusic("artifact.ogg");
        music.play();
    }

    @Override
    public void startRecording() throws IOException {
        // MediaRecorder needs its setters in this order: source, output format, encoder, output
        // file, then prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(recordingPath);
        recorder.prepare();
        recorder.start();
    }

    @Override
    public void stopRecording() {
        // With no recording in progress, for example after pauseForAssistant, there is nothing to
        // stop and no new playback is prepared.
        if (recorder == null)
            return;
        recorder.stop();
        recorder.release();
        recorder = null;
        // Releases the previous parrot sound before a new one is made from the fresh file.
        finishPlayback();
        parrotSound = LoopingSoundPool.create(this);
        parrotSound.prepare(recordingPath);
    }

    @Override
    public void resetParrotSound() {
        stopPlayback();
        LoopingSoundPool.loaded = false;
    }

    @Override
    public void stopPlayback() {
        // Stopping keeps the sound pool so it can play again; finishPlayback is the call that
        // releases it.
        if (parrotSound != null)
            parrotSound.stopStream();
    }

    @Override
    public void pausePlayback() {
        if (parrotSound != null)
            parrotSound.autoPause();
    }

    @Override
    public void finishPlayback() {
        if (parrotSound != null) {
            parrotSound.stopStream();
            parrotSound.release();
            parrotSound = null;
        }
    }

    @Override
    public void pauseForAssistant() {
        // Releases the recorder without calling stop and clears the field, so a later
        // stopRecording returns early.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        stopPlayback();
    }

    @Override
    public void onHit() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
    }

    @Override
    public void stopGame() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
    }
}
