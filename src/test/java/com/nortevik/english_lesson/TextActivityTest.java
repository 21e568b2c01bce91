/*
 * Checks the main text screen: the sound-loading warning and its animation, word and phrase
 * buttons that play a sound and show a translation, and the previous, next and menu buttons, which
 * open other installed apps or explain why they cannot. Word buttons get their listeners only
 * after a background task ends, so setup waits for them, and one test runs that task by hand on
 * its own thread. The install helper registers launcher entries so lesson and menu packages can be
 * found. assertPlays is shared with the other screen tests.
 */
package com.nortevik.english_lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    TextActivity activity;
    TextView message;

    @Before
    public void open() throws InterruptedException {
        // Gives every media source a 500 ms duration and no preparation delay, so a prepared
        // player can be started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // langueChoisie is static and other tests change it, so it is set back to French before
        // the screen opens; the French radio button is then checked on start.
        TextActivity.langueChoisie = "francais";
        activity = Robolectric.setupActivity(TextActivity.class);
        message = activity.findViewById(R.id.zone_trado_scrollable);
        // the words are wired on the main thread once a background task ends, the last one last
        for (int i = 0; i < 1000 && !activity.findViewById(R.id.avenue1).hasOnClickListeners(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Passes only if the player was last given this raw resource as its source and is now playing,
     * so a prepared but unstarted player fails.
     */
    static void assertPlays(MediaPlayer player, int sound) {
        assertEquals(sound, shadowOf(player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    static void install(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers an activity named Main in the package with a MAIN/LAUNCHER filter, which makes
        // the package manager return a launch intent for that package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void theSoundWarningBlinksThenEnds() {
        assertTrue(((RadioButton) activity.findViewById(R.id.francais)).isChecked());
        assertTrue(message.getText().toString().startsWith("Les sons se chargent"));
        assertTrue(message.getAnimation() != null);
        // Advancing the main looper's clock by twelve seconds lets the loading delay pass; the
        // warning then reads ready and its blinking animation is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(message.getText().toString().startsWith("Les sons sont prêts"));
        assertEquals(null, message.getAnimation());
    }

    @Test
    public void aWordPlaysAndShowsItsTranslationInTheChosenLanguage() {
        // The language is read at tap time, so clicking a radio button changes the translation of
        // the next word without reopening the screen.
        activity.findViewById(R.id.espanol).performClick();
        activity.findViewById(R.id.goes1).performClick();
        assertEquals("va", message.getText().toString());
        assertPlays(TextActivity.mp, R.raw.goes1);

        activity.findViewById(R.id.chinois).performClick();
        activity.findViewById(R.id.o_clock1).performClick();
        assertEquals("点钟", message.getText().toString());
        assertPlays(TextActivity.mp, R.raw.o_clock1);
    }

    @Test
    public void theWordsAreWiredOnTheMainThreadWhenTheTaskEndsAfterTheScreenShows() throws InterruptedException {
        List<Runnable> tasks = new ArrayList<>();
        // Queues the AsyncTask's work instead of running it, so the screen is fully shown before
        // the task's background part starts.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        TextActivity shown = Robolectric.setupActivity(TextActivity.class);
        // Runs the queued task on its own thread and waits for it to end; the idle that follows
        // runs whatever it posted to the main thread, after which avenue1 must respond.
        Thread worker = new Thread(tasks.get(0));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        shown.findViewById(R.id.avenue1).performClick();
        assertPlays(TextActivity.mp, R.raw.avenue1);
    }

    @Test
    public void aPhraseButtonPlaysAndShowsThePhrase() {
        activity.findViewById(R.id.phrase_2).performClick();
        assertEquals("Il est français et son anglais n'est pas très bon,", message.getText().toString());
        assertPlays(TextActivity.mp, R.raw.phrase_2);
    }

    @Test
    public void previousAndNextSayWhenNoLessonIsInstalled() {
        // With no lessons installed, previous names lesson0 and says the course begins at lesson
        // 1, next names lesson2 and says it is missing, and neither starts an activity.
        activity.findViewById(R.id.previous).performClick();
        assertEquals("you clicked on lesson0\nthe course begins at lesson 1", message.getText().toString());
        activity.findViewById(R.id.next).performClick();
        assertEquals("you clicked on lesson2\nthis lesson is not on your device\ngo to menu to install it",
                message.getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextOpensTheNextLessonPreferringTheOneWithoutAds() {
        // Lesson 2 is installed both with and without the _no_ads suffix, and next must choose the
        // _no_ads package; lesson 0 is installed in one form only.
        install("com.nortevik.english_lesson_0");
        install("com.nortevik.english_lesson_2");
        install("com.nortevik.english_lesson_2_no_ads");
        activity.findViewById(R.id.previous).performClick();
        assertEquals("com.nortevik.english_lesson_0", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        activity.findViewById(R.id.next).performClick();
        assertEquals("com.nortevik.english_lesson_2_no_ads", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void menuOpensTheMenuAppOrElseTheCoursePage() {
        // Without the menu app, the screen says so and opens a web page with ACTION_VIEW instead;
        // once the menu package is installed, the same button launches it.
        activity.findViewById(R.id.menu).performClick();
        assertEquals("the app English menu is not installed on your device", message.getText().toString());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.lessons.example/english/mobile/index.html", page.getDataString());

        install("com.nortevik.english_menu");
        activity.findViewById(R.id.menu).performClick();
        assertEquals("com.nortevik.english_menu", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
