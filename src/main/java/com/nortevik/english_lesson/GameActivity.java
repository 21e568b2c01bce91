/*
 * Runs a hangman game in which the player uncovers a randomly chosen English word one letter at a
 * time. onCreate sets the layout and then calls ecouteursDeBoutons, which wires the Select word
 * button through selectWord and each of the 26 letter views through playLetter. Both listeners
 * read and write the same static round fields (mysteryWord, numeroImage, lettresDevinees,
 * jeuFini), so letters do nothing useful until Select word replaces the "vide" marker. A win plays
 * a sound through the static MediaPlayer, which stopPlaying releases on the next letter tap, on
 * every navigation method and in onDestroy.
 */
package com.nortevik.english_lesson;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Hangman screen. All game state is static, so it outlives this activity instance. onCreate resets
 * the round fields and shows the totals, but wins, losses and lettresEssayees carry over to the
 * next visit.
 */
public class GameActivity extends AppCompatActivity {

    /**
     * Message area; playLetter and selectWord both point it at zone_trado_scrollable, and the
     * letter listeners write the win or loss text into it.
     */
    TextView monTextView;
    Button monBouton;
    /**
     * Word pool for selectWord. Only slots position1 to position12 are set up, so each word must
     * fit in 12 letters; the longest here have 10. Each word in lower case plus "1" also names the
     * raw sound played on a win.
     */
    static final String[] MOTS = {"AFTERNOON", "AIRPORT", "AVENUE",
            "BETWEEN", "BUS", "CAB", "COAST", "DAY", "DIFFERENCE", "DOLLARS",
            "ENGLISH", "FRENCH", "GOOD", "GOODBYE", "HOUR", "IMPROVE", "LATER",
            "LOCAL", "MARGARET", "NAME", "NINE", "NUMBER", "ONLY", "PHONE", "PLANE",
         "SAME", "SHARE", "SIDEWALK", "STATES", "SUNDAY", "THERE", "TIME", "TWELVE",
            "UNITED", "UNIVERSITY", "VERY", "WEST", "WHEN", "WOMAN", "YOUNG"};
    static int numberOfMots;
    static int numeroAuHasard;
    static final String[] ALPHABET = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * "vide" marks "no word chosen yet"; playLetter compares against it ignoring case and asks the
     * player to press Select word instead of guessing.
     */
    static String mysteryWord = "vide";
    /**
     * Scratch id reused by playLetter, first for the letter view and then, inside the listener,
     * for each matched position slot.
     */
    static int resId;
    static int resRaw;
    static MediaPlayer mp;
    /**
     * Gallows stage, 1 to 10. Each miss adds one; stages 2 to 9 are only drawn, and reaching 10 on
     * the ninth miss ends the round as a loss.
     */
    static int numeroImage = 1;
    /**
     * Set on a win or a loss; it makes letter taps do nothing until Select word starts a new
     * round.
     */
    static boolean jeuFini = false;
    /**
     * Counts revealed positions, not distinct letters, so a round is won when it equals the word
     * length.
     */
    static int lettresDevinees = 0;
    static int wins = 0;
    static int losses = 0;
    /**
     * Set during a single guess when the letter matched at least one position; a false value after
     * the scan counts as a miss.
     */
    static Boolean maLettreAServi = false;
    static ArrayList<CharSequence> lettresEssayees = new ArrayList<CharSequence>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        final TextView myXmlContent = findViewById(R.id.zone_trado_scrollable);
        myXmlContent.setMovementMethod(new ScrollingMovementMethod());
        // Only the round fields are reset here, so after re-entering the screen no word is active
        // until Select word is pressed.
        mysteryWord = "vide";
        jeuFini = false;
        numeroImage = 1;
        lettresDevinees = 0;
        TextView nombreGains = findViewById(R.id.nr_wins);
        // The int is turned into a String because TextView.setText(int) would treat the number as
        // a string resource id.
        nombreGains.setText(wins + "");
        TextView nombrePertes = findViewById(R.id.nr_losses);
        nombrePertes.setText(losses + "");
        // Must run after setContentView, since every listener is attached to a view looked up by
        // id.
        ecouteursDeBoutons();
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }

    void playLetter(final String lettre) {
        // Turns the view name, e.g. "letterA", into its generated id at run time, so the name must
        // match an id in activity_game.
        resId = getResources().getIdentifier(lettre, "id", getPackageName());
        monTextView = findViewById(R.id.zone_trado_scrollable);
        final TextView maLettre = findViewById(resId);
        maLettre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any win sound still playing is stopped and released on every tap, before the
                // guess is checked.
                stopPlaying();
                if (!jeuFini) {
                    if (!mysteryWord.equalsIgnoreCase("vide")) {
                        if (!lettresEssayees.contains(maLettre.getText())) {
                            maLettreAServi = false;
                            // Scans every position so repeated letters are all revealed: for GOOD
                            // and O, slots 2 and 3 fill and lettresDevinees grows by 2.
                            for (int i = 0; i < mysteryWord.length(); i++) {
                                if (String.valueOf(mysteryWord.charAt(i)).equals(maLettre.getText())) {
                                    // Slot ids are 1-based, so character index i maps to view
                                    // position(i+1).
                                    resId = getResources().getIdentifier("position" + (i + 1), "id", getPackageName());
                                    TextView lettreADeviner = findViewById(resId);
                                    lettreADeviner.setText(maLettre.getText());
                                    maLettreAServi = true;
                                    lettresDevinees = lettresDevinees + 1;
                                }
                            }
                            // Blanking the tapped letter shows it as used; selectWord writes the
                            // letters back at the start of the next round.
                            maLettre.setText("");
                            lettresEssayees.add(maLettre.getText());
                            if (!maLettreAServi) {
                                numeroImage = numeroImage + 1;
                                // Worked case: starting at 1, the eighth miss gives 9 and shows
                                // pendu9; the ninth gives 10 and takes the else branch.
                                if (numeroImage < 10) {
                                    ImageView monImage = findViewById(R.id.imagePendu);
                                    int imageId = getResources().getIdentifier("pendu" + numeroImage, "drawable", getPackageName());
                                    monImage.setImageResource(imageId);
                                } else {
                                    ImageView monImage = findViewById(R.id.imagePendu);
                                    int imageId = getResources().getIdentifier("pendu10", "drawable", getPackageName());
                                    monImage.setImageResource(imageId);
                                    // Ends the round, shows the hidden word and adds one to the
                                    // loss total, which outlives this activity.
                                    jeuFini = true;
                                    monTextView.setText(Html.fromHtml("<font color=\"red\">you lost</font>"));
                                    monTextView.append("\nthe word was " + mysteryWord);
                                    losses = losses + 1;
                                    TextView nombrePertes = findViewById(R.id.nr_losses);
                                    nombrePertes.setText(losses + "");
                                }
                            }
                            // Only a hit can raise the counter, so this check can pass only on a
                            // guess that revealed the last hidden positions.
                            if (lettresDevinees == mysteryWord.length()) {
                                jeuFini = true;
                                Random rand = new Random();
                                // nextInt(3) returns 0, 1 or 2, so exactly one of the three win
                                // messages is chosen.
                                int randomIndex = rand.nextInt(3);
                                if (randomIndex == 0) monTextView.setText(Html.fromHtml("<font color=\"blue\">bravo!</font>"));
                                else if (randomIndex == 1) monTextView.setText(Html.fromHtml("<font color=\"blue\">fantastic!</font>"));
                                    else if (randomIndex == 2) monTextView.setText(Html.fromHtml("<font color=\"blue\">you won</font>"));
                                monTextView.append("\nthe word was indeed " + mysteryWord);
                                // The word picks its own sound: AIRPORT gives the raw resource
                                // name "airport1".
                                String son = mysteryWord.toLowerCase()+"1";
                                resRaw = getResources().getIdentifier(son, "raw", getPackageName());
                                // Kept in the static field so stopPlaying can release it from a
                                // later tap, a navigation method or onDestroy.
                                mp = MediaPlayer.create(GameActivity.this, resRaw);
                                mp.start();
                                wins = wins + 1;
                                TextView nombreGains = findViewById(R.id.nr_wins);
                                nombreGains.setText(wins + "");
                            }
                        }
                    } else monTextView.setText("click on Select word first");
                }
            }
        });
    }

    /**
     * Stops and releases the player only if one exists, then clears the field so a second call
     * does nothing.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Attaches the Select word listener, which starts a new round: it resets the round fields and
     * the gallows image, picks a word, lays out its blanks and shows all letters again.
     */
    void selectWord() {
        numberOfMots = MOTS.length;
        monBouton = findViewById(R.id.buttonSelect);
        monTextView = findViewById(R.id.zone_trado_scrollable);
        monBouton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                jeuFini = false;
                numeroImage = 1;
                lettresDevinees = 0;
                monTextView.setText("");
                ImageView monImage = findViewById(R.id.imagePendu);
                int imageId = getResources().getIdentifier("pendu1", "drawable", getPackageName());
                monImage.setImageResource(imageId);
                Random rand = new Random();
                // nextInt returns 0 to MOTS.length - 1, so every index is a valid word.
                numeroAuHasard = rand.nextInt(MOTS.length);
                mysteryWord = MOTS[numeroAuHasard];
                // All 12 slots are rewritten so a shorter word clears the leftovers of a longer
                // one: a 3-letter word shows three underscores and empties slots 4 to 12.
                for (int i = 1; i <= 12; i++) {
                    int resId = getResources().getIdentifier("position" + i, "id", getPackageName());
                    TextView maLettre = findViewById(resId);
                    if (i <= mysteryWord.length()) maLettre.setText("_");
                    else maLettre.setText("");
                }
                // Restores every letter view that playLetter blanked when it was tried.
                for (String s : ALPHABET) {
                    int resId = getResources().getIdentifier("letter" + s, "id", getPackageName());
                    TextView lettreAlphabet = findViewById(resId);
                    lettreAlphabet.setText(s);
                }
            }
        });
    }

    /**
     * Each name passed to playLetter has to be an existing view id; the calls only attach
     * listeners and can run in any order.
     */
    private void ecouteursDeBoutons() {
        selectWord();
        playLetter("letterA");
        playLetter("letterB");
        playLetter("letterC");
        playLetter("letterD");
        playLetter("letterE");
        playLetter("letterF");
        playLetter("letterG");
        playLetter("letterH");
        playLetter("letterI");
        playLetter("letterJ");
        playLetter("letterK");
        playLetter("letterL");
        playLetter("letterM");
        playLetter("letterN");
        playLetter("letterO");
        playLetter("letterP");
        playLetter("letterQ");
        playLetter("letterR");
        playLetter("letterS");
        playLetter("letterT");
        playLetter("letterU");
        playLetter("letterV");
        playLetter("letterW");
        playLetter("letterX");
        playLetter("letterY");
        playLetter("letterZ");
    }

    /**
     * Unlike the other navigation methods it only stops the sound and finishes, without starting
     * another screen.
     */
    public void goToText(View view) {
        stopPlaying();
        finish();
    }

    /**
     * Sound is released before leaving, and this screen is finished after the new one starts, so
     * it is not kept behind it.
     */
    public void goToGrammar(View view) {
        stopPlaying();
        Intent intent = new Intent(this, GrammarActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToExercises(View view) {
        stopPlaying();
        Intent intent = new Intent(this, ExercisesActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToReview(View view) {
        stopPlaying();
        Intent intent = new Intent(this, ReviewActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToWords(View view) {
        stopPlaying();
        Intent intent = new Intent(this, WordsActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToPhrases(View view) {
        stopPlaying();
        Intent intent = new Intent(this, PhrasesActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToSpelling(View view) {
        stopPlaying();
        Intent intent = new Intent(this, SpellingActivity.class);
        startActivity(intent);
        finish();
    }

}
