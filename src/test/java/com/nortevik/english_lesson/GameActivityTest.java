/*
 * Plays the hangman screen through its letter buttons. Tapping a letter before a word is chosen
 * only asks for a word, finding every distinct letter wins, nine misses lose, and a repeated
 * letter counts once. The chosen word and the win and loss counters are static fields of
 * GameActivity, so the tests read them at run time and compare the counters with their values
 * before the test. Helpers build view ids such as "letterE" and "position1" from names.
 */
package com.nortevik.english_lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    GameActivity activity;
    TextView message;

    @Before
    public void open() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Robolectric.setupActivity(GameActivity.class);
        message = activity.findViewById(R.id.zone_trado_scrollable);
    }

    TextView letter(char letter) {
        return activity.findViewById(activity.getResources().getIdentifier("letter" + letter, "id", activity.getPackageName()));
    }

    void tapLetter(char letter) {
        letter(letter).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the hangman picture was last set from, which follows the
     * number of counted misses.
     */
    int picture() {
        return shadowOf(((ImageView) activity.findViewById(R.id.imagePendu)).getDrawable()).getCreatedFromResId();
    }

    /** Taps letters that are not in the word and not tapped yet; returns the last. */
    char miss(int times) {
        // Walks the alphabet from A. A letter is a miss only if it is absent from the word and its
        // button still shows text, since a tapped letter's text is cleared. The loop steps letter
        // once more after the last tap, hence letter - 1.
        char letter = 'A';
        for (; times > 0; letter++) {
            if (GameActivity.mysteryWord.indexOf(letter) < 0 && letter(letter).length() > 0) {
                tapLetter(letter);
                times--;
            }
        }
        return (char) (letter - 1);
    }

    @Test
    public void aLetterBeforeAWordAsksToSelectOne() {
        tapLetter('E');
        assertEquals("click on Select word first", message.getText().toString());
        // With no word selected, the letter is not used up and its button keeps its text.
        assertEquals("E", text(R.id.letterE));
    }

    @Test
    public void findingEveryLetterWins() {
        int wins = GameActivity.wins;
        activity.findViewById(R.id.buttonSelect).performClick();
        String word = GameActivity.mysteryWord;
        assertEquals("_", text(R.id.position1));
        // Each distinct character is tapped once; a letter that appears twice in the word must
        // fill both of its places from that single tap.
        word.chars().distinct().forEach(letter -> tapLetter((char) letter));
        String shown = "";
        for (int i = 1; i <= word.length(); i++) {
            shown += text(activity.getResources().getIdentifier("position" + i, "id", activity.getPackageName()));
        }
        assertEquals(word, shown);
        assertTrue(message.getText().toString().endsWith("\nthe word was indeed " + word));
        assertEquals(String.valueOf(wins + 1), text(R.id.nr_wins));
        // The win sound is looked up by name as the word in lower case plus "1"; for example, a
        // word BUS would play raw resource bus1.
        int sound = activity.getResources().getIdentifier(word.toLowerCase() + "1", "raw", activity.getPackageName());
        TextActivityTest.assertPlays(GameActivity.mp, sound);
    }

    @Test
    public void nineMissesLose() {
        int losses = GameActivity.losses;
        activity.findViewById(R.id.buttonSelect).performClick();
        // Eight misses show pendu9 and the ninth shows pendu10 with the loss message, so the
        // picture number runs one ahead of the miss count, as pendu2 after one miss below.
        miss(8);
        assertEquals(R.drawable.pendu9, picture());
        miss(1);
        assertEquals(R.drawable.pendu10, picture());
        assertEquals("you lost\nthe word was " + GameActivity.mysteryWord, message.getText().toString());
        assertEquals(String.valueOf(losses + 1), text(R.id.nr_losses));
    }

    @Test
    public void aLetterTappedTwiceCountsOnce() {
        activity.findViewById(R.id.buttonSelect).performClick();
        char missed = miss(1);
        // Tapping the same missed letter again must leave the picture at pendu2, one miss, with
        // the button text still empty.
        tapLetter(missed);
        assertEquals(R.drawable.pendu2, picture());
        assertEquals("", letter(missed).getText().toString());
    }
}
