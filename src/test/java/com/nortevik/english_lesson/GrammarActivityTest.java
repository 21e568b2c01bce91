/*
 * Checks the grammar screen. A word or phrase button shows its explanation in the language held in
 * TextActivity.langueChoisie at tap time, a phrase button also plays its sound, and the Text
 * button closes the screen. The language is reset to French before each test because the field is
 * static and outlives a single test.
 */
package com.nortevik.english_lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GrammarActivityTest {

    GrammarActivity activity;
    TextView message;

    @Before
    public void open() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        TextActivity.langueChoisie = "francais";
        activity = Robolectric.setupActivity(GrammarActivity.class);
        message = activity.findViewById(R.id.zone_trado_scrollable);
    }

    @Test
    public void aWordShowsItsExplanationInTheChosenLanguage() {
        activity.findViewById(R.id.goes).performClick();
        assertTrue(message.getText().toString().startsWith("goes : troisième personne du singulier"));
        // The language is switched between taps on the same open screen, so the second explanation
        // must come out in the new language.
        TextActivity.langueChoisie = "chinois";
        activity.findViewById(R.id.young_woman).performClick();
        assertTrue(message.getText().toString().startsWith("young woman：形容词放在名词前"));
    }

    @Test
    public void aPhraseButtonExplainsAndPlays() {
        TextActivity.langueChoisie = "espanol";
        activity.findViewById(R.id.phrase_11).performClick();
        assertEquals("«can» + verbo sin «to»: we can share. «can» nunca lleva -s.", message.getText().toString());
        TextActivityTest.assertPlays(GrammarActivity.mp, R.raw.phrase_11);
    }

    @Test
    public void textGoesBackToTheText() {
        // Text returns by finishing this screen rather than starting another, so the test expects
        // the activity to be finishing.
        AppTest.tap(activity, "Text");
        assertTrue(activity.isFinishing());
    }
}
