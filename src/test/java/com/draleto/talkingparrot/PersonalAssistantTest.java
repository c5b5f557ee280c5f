/*
 * Starts the speech-driven activity under Robolectric, takes the recognizer request it launched,
 * and replies to it twice through the shadow. A successful reply must be shown and spoken back. A
 * cancelled reply must close the activity.
 */
package com.draleto.talkingparrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalAssistantTest {
    @Test
    public void repeatsWhatItHeardAndLeavesWhenItHeardNothing() {
        PersonalAssistant parrot = Robolectric.setupActivity(PersonalAssistant.class);
        // Setup alone is expected to launch recognition, so the first intent started for a result
        // must be the recognizer request.
        ShadowActivity.IntentForResult ask = shadowOf(parrot).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of("hello parrot")));
        // The result is delivered against the same intent that was captured, which is how the
        // shadow routes it back to the activity's result handler.
        shadowOf(parrot).receiveResult(ask.intent, Activity.RESULT_OK, heard);
        assertEquals("hello parrot", parrot.words.getText().toString());
        assertEquals("hello parrot", shadowOf(parrot.speech).getLastSpokenText());
        assertFalse(parrot.isFinishing());

        // A null data intent with RESULT_CANCELED stands for hearing nothing.
        shadowOf(parrot).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(parrot.isFinishing());
    }
}
