/*
 * Opens the speech recognizer as soon as it is created and waits for its answer. The first result
 * is shown in a large text view and spoken with TextToSpeech, replacing anything still queued to
 * speak. A cancelled or empty answer closes the activity, and the speech engine is shut down when
 * the activity is destroyed.
 */
package com.draleto.talkingparrot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.util.List;

/**
 * The parrot you talk to: it listens once through the speech recognizer, shows the words it heard
 * and says them back. When nothing was heard it returns to the parrot.
 */
public class PersonalAssistant extends Activity {
    static final int SPEECH_REQUEST = 1;

    TextView words;
    TextToSpeech speech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        words = new TextView(this);
        words.setTextSize(32);
        setContentView(words);
        // The status passed to the init listener is ignored.
        speech = new TextToSpeech(this, status -> { });
        startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), SPEECH_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // heard stays null when the recognizer was cancelled or returned no data or no result
        // list.
        List<String> heard = resultCode == RESULT_OK && data != null
                ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (heard == null || heard.isEmpty()) {
            finish();
            return;
        }
        words.setText(heard.get(0));
        speech.speak(heard.get(0), TextToSpeech.QUEUE_FLUSH, null, "parrot");
    }

    @Override
    protected void onDestroy() {
        speech.shutdown();
        super.onDestroy();
    }
}
