/*
 * Runs the app under Robolectric to check two things: the package's launch intent resolves to
 * TextActivity and brings up its title view, and each navigation button on the text screen starts
 * the matching screen, which then shows the button's label as its title. The tap helper finds
 * buttons by their visible text rather than by id, and the grammar tests reuse it.
 */
package com.nortevik.english_lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as the launcher starts it, and the navigation buttons open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Searches the whole window for views whose text contains the label, ignoring case, and clicks
     * the first one that is a Button, so a plain TextView with the same words is skipped.
     */
    static void tap(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        // Failing here makes a missing or renamed button stop the test at once instead of at a
        // later, less clear assertion.
        throw new AssertionError("no button " + label);
    }

    @Test
    public void theLauncherStartsTheTextScreen() {
        // Asks the package manager for the launcher intent, so the test checks the manifest's
        // launcher entry rather than starting TextActivity by name.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nortevik.english_lesson");
        assertEquals(TextActivity.class.getName(), launch.getComponent().getClassName());
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.titre).isShown());
    }

    @Test
    public void theNavigationButtonsOpenTheOtherScreens() {
        TextActivity activity = Robolectric.setupActivity(TextActivity.class);
        String[] labels = {"Review", "Words", "Phrases", "Spelling"};
        Class<?>[] screens = {ReviewActivity.class, WordsActivity.class, PhrasesActivity.class, SpellingActivity.class};
        // labels and screens are parallel arrays, so entry i of each must name the same screen;
        // every tap comes from the same TextActivity, because a started activity is only recorded,
        // not shown.
        for (int i = 0; i < labels.length; i++) {
            tap(activity, labels[i]);
            // getNextStartedActivity removes the recorded intent, so each round reads only the
            // intent of its own tap.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Builds the target screen from the very intent that was started; for example, tapping
            // "Review" must open ReviewActivity titled "Review".
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertEquals(labels[i], screen.getTitle().toString());
        }
    }
}
