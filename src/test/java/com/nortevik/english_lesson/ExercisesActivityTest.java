/*
 * Checks the exercise screen, where the learner taps word tiles in order and then a check button.
 * A right order shows the translation and plays the sentence, a wrong order shows both sentences
 * without playing, and a play button shows the sentence in the chosen language. The language is
 * set through the static TextActivity.langueChoisie, before or after the screen opens, and each
 * result is read from one shared message view.
 */
package com.nortevik.english_lesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ExercisesActivityTest {

    ExercisesActivity activity;
    TextView message;

    @Before
    public void open() {
        // Every media source reports a 500 ms duration and no preparation delay, so the screen's
        // player can reach the prepared and started states inside the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        TextActivity.langueChoisie = "francais";
        activity = Robolectric.setupActivity(ExercisesActivity.class);
        message = activity.findViewById(R.id.zone_trado_scrollable);
    }

    /**
     * Resolves each name to a view id at run time and clicks the views in the given order, so a
     * call reads like the sentence being built.
     */
    void tap(String... names) {
        for (String name : names) {
            activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
        }
    }

    @Test
    public void theRightOrderPlaysTheSentence() {
        tap("exo_a8_four", "exo_a8_o_clock", "exo_a8_in", "exo_a8_the", "exo_a8_afternoon", "exo_a8_check");
        assertEquals("quatre heures de l'après-midi", message.getText().toString());
        TextActivityTest.assertPlays(ExercisesActivity.mp, R.raw.exercise_a8);
    }

    @Test
    public void theQuestionMarkTileEndsTheQuestion() {
        tap("exo_a3_Where", "exo_a3_is", "exo_a3_the", "exo_a3_bus", "exo_a3_QM", "exo_a3_check");
        assertEquals(" Where is the bus?", ((TextView) activity.findViewById(R.id.exo_a3_solution)).getText().toString());
        TextActivityTest.assertPlays(ExercisesActivity.mp, R.raw.exercise_a3);
    }

    @Test
    public void aWrongOrderShowsTheSolutionAndTheAnswer() {
        // The tiles are tapped as She, in, lives, California; each tile adds a leading space,
        // which gives the answer " She in lives California" and the double space in the expected
        // text.
        tap("exo_a4_She", "exo_a4_in", "exo_a4_lives", "exo_a4_California", "exo_a4_check");
        assertEquals("wrong\nthe correct solution was She lives in California\nbut yours was  She in lives California",
                message.getText().toString());
        // The player is prepared but not started, so a wrong answer plays nothing.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(ExercisesActivity.mp).getState());
    }

    @Test
    public void thePlayButtonShowsTheSentenceInTheChosenLanguage() {
        // The language changes after the screen has opened, so the play button must read it at tap
        // time.
        TextActivity.langueChoisie = "chinois";
        tap("exercise_a6");
        assertEquals("我们可以合乘一辆出租车。", message.getText().toString());
        TextActivityTest.assertPlays(ExercisesActivity.mp, R.raw.exercise_a6);
    }
}
