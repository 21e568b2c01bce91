/*
 * Builds a screen of ten sentence-ordering drills. Each drill has a play button, one tappable text
 * view per word and a check button, all found through view ids whose names are built from strings.
 * Tapping words appends them to the drill's answer field. The play and check buttons stop any
 * current audio, look up a raw sound and a word entry in an XML resource by the same name, and
 * show that entry's text in the language held in TextActivity.langueChoisie. Every navigation
 * method and onDestroy goes through stopPlaying, so the shared player is released before the
 * screen goes away.
 */
package com.nortevik.english_lesson;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExercisesActivity extends AppCompatActivity {

    /**
     * One player and one set of views are shared by every button this screen wires up. The player
     * is static; the views belong to this screen, so none outlives it.
     */
    static int resRaw;
    /**
     * View id of the play button most recently wired by playButton; it is read only right after it
     * is set.
     */
    static int resId;
    /**
     * View id of the check button most recently wired by check; like resId, it matters only inside
     * that call.
     */
    static int resId_check;
    Button monBouton;
    TextView monAffichage;
    ImageButton monImageBouton;
    /**
     * Player for the current sound, or null when none is held. Every click calls stopPlaying
     * before creating a new one, so this field holds at most one player at a time.
     */
    static MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);

        //pub
        AdView mAdView;
        mAdView = findViewById(R.id.adView);
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        //affichage scrollable (ou non)
        TextView myXmlContent = findViewById(R.id.zone_trado_scrollable);
        // Lets the translation view scroll when its text is taller than the view. lireXML and
        // check later replace this view's text.
        myXmlContent.setMovementMethod(new ScrollingMovementMethod());

        // Must follow setContentView, because playText finds every drill view with findViewById on
        // this layout.
        playText();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases any playing sound before the screen is torn down.
        stopPlaying();
        super.onDestroy();
    }

    /**
     * Scans res/xml/exercises for a word element whose text equals mot, ignoring case. It puts the
     * text of one following sibling element, rendered as HTML, into the translation view. The
     * sibling it picks depends on the chosen language.
     */
    void lireXML(String mot) throws XmlPullParserException, IOException {
        monAffichage = findViewById(R.id.zone_trado_scrollable);
        XmlResourceParser monFichierXML = getResources().getXml(R.xml.exercises);
        // Moves past the start-of-document event, so the loop begins at the first real event.
        monFichierXML.next();
        int eventType = monFichierXML.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (monFichierXML.getName().equalsIgnoreCase("word")) {
                    // Steps from the word start tag to its text, which is compared with mot.
                    monFichierXML.next();
                    if (monFichierXML.getText().equalsIgnoreCase(mot)) {
                        // avancer jusqu'au texte de la langue choisie
                        monFichierXML.nextTag();
                        // The first nextTag reaches the word end tag and the second reaches the
                        // next element's start tag. next then lands on that element's text, the
                        // default choice.
                        monFichierXML.nextTag();
                        monFichierXML.next();
                        // Each nextTag, nextTag, next group skips one more sibling element.
                        // francais reads the second element after word, espanol the third and
                        // chinois the fourth.
                        if (TextActivity.langueChoisie == "francais") {
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                        }
                        if (TextActivity.langueChoisie == "espanol") {
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                        }
                        if (TextActivity.langueChoisie == "chinois") {
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                        }

                        // Html.fromHtml turns any markup in the entry into styled text before it
                        // is shown.
                        monAffichage.setText(Html.fromHtml(monFichierXML.getText()));
                    }
                }
            }
            // Scanning goes on to the end after a match, so a later matching word would overwrite
            // the text just shown.
            eventType = monFichierXML.next();
        }
        monFichierXML.close();
    }

    /**
     * The single name bouton selects the button view id, the raw sound and the XML word. For
     * example, "exercise_a1" wires view exercise_a1 to play raw exercise_a1 and show entry
     * exercise_a1.
     */
    void playButton(final String bouton) {
        monAffichage = findViewById(R.id.zone_trado_scrollable);
        resId = getResources().getIdentifier(bouton, "id", getPackageName());
        monImageBouton = findViewById(resId);

        monImageBouton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //arreter tout media deja en cours
                stopPlaying();

                //lire le fichier sonore
                resRaw = getResources().getIdentifier(bouton, "raw", getPackageName());
                // The player is created before lireXML runs, but it starts only after the text has
                // been shown.
                mp = MediaPlayer.create(ExercisesActivity.this, resRaw);

                //lire le XML
                try {
                    lireXML(bouton);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            mp.start();
            }
        });
    }

    /**
     * Makes the view named exo_mot append that word to the view named exo_solution. Words are
     * appended in tap order, not in the order these calls are made.
     */
    void addMot(final  String exo, final String mot) {

        Resources res = getResources();
        int resId_mot = res.getIdentifier(exo + "_" + mot, "id", getPackageName());
        TextView monTextView = findViewById(resId_mot);

        int resId_solution = res.getIdentifier(exo + "_solution", "id", getPackageName());
        final EditText maSolution = findViewById(resId_solution);

        monTextView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // QM and o_clock stand for tokens that cannot appear in a view name. "?" is
                // appended with no leading space so it joins the previous word, and " o'clock"
                // keeps its space.
                if (mot == "QM") {
                    maSolution.append("?");
                } else if (mot == "o_clock") {
                    maSolution.append(" o'clock");
                } else {
                    maSolution.append(" " + mot);
                }
            }
        });
    }

    /**
     * Wires the button named exo_check to play the drill's sound and show its text. The typed
     * answer is then compared with solution.
     */
    void check(final String exo, final String solution) {
        monAffichage = findViewById(R.id.zone_trado_scrollable);
        resId_check = getResources().getIdentifier(exo + "_check", "id", getPackageName());
        monBouton = findViewById(resId_check);

        int resId_solution = getResources().getIdentifier(exo + "_solution", "id", getPackageName());
        final EditText maSolution = findViewById(resId_solution);

        monBouton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //arreter tout media deja en cours
                stopPlaying();

                //lire le fichier sonore
                resRaw = getResources().getIdentifier("exercise" + exo.substring(3), "raw", getPackageName());
                mp = MediaPlayer.create(ExercisesActivity.this, resRaw);

                //lire le XML
                try {
                    lireXML("exercise" + exo.substring(3));
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //juger ma réponse
                if (maSolution.getText().toString().equalsIgnoreCase(solution)||maSolution.getText().toString().equalsIgnoreCase(" " + solution)||maSolution.getText().toString().equalsIgnoreCase(solution + " ")||maSolution.getText().toString().equalsIgnoreCase(" " + solution + " ")) {
                    mp.start();
                } else {
                    // On a wrong answer the player is created but never started, and the next
                    // stopPlaying releases it. The XML text shown by lireXML is replaced by the
                    // red "wrong" line and both answers.
                    monAffichage.setText(Html.fromHtml("<font color=\"red\">wrong</font>"));
                    monAffichage.append("\nthe correct solution was " + solution);
                    monAffichage.append("\nbut yours was " + maSolution.getText().toString());
                }

            }
        });
    }
    private void stopPlaying() {
        // The null check and the reset to null let this be called any number of times, even when
        // no sound has ever been created.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Wires all ten drills. Each drill's solution must be buildable from the words given to
     * addMot, with one space before each word as addMot appends them.
     */
    void playText(){
        playButton("exercise_a1");
        addMot("exo_a1", "I");
        addMot("exo_a1", "am");
        addMot("exo_a1", "American");
        check("exo_a1", "I am American");

        playButton("exercise_a2");
        addMot("exo_a2", "My");
        addMot("exo_a2", "name");
        addMot("exo_a2", "is");
        addMot("exo_a2", "John");
        check("exo_a2", "My name is John");

        playButton("exercise_a3");
        addMot("exo_a3", "Where");
        addMot("exo_a3", "is");
        addMot("exo_a3", "the");
        addMot("exo_a3", "bus");
        addMot("exo_a3", "QM");
        check("exo_a3", "Where is the bus?");


        playButton("exercise_a4");
        addMot("exo_a4", "lives");
        addMot("exo_a4", "California");
        addMot("exo_a4", "in");
        addMot("exo_a4", "She");
        check("exo_a4", "She lives in California");

        playButton("exercise_a5");
        addMot("exo_a5", "good");
        addMot("exo_a5", "Her");
        addMot("exo_a5", "very");
        addMot("exo_a5", "English");
        addMot("exo_a5", "is");
        check("exo_a5", "Her English is very good");


        playButton("exercise_a6");
        addMot("exo_a6", "share");
        addMot("exo_a6", "can");
        addMot("exo_a6", "a");
        addMot("exo_a6", "we");
        addMot("exo_a6", "cab");
        check("exo_a6", "we can share a cab");


        playButton("exercise_a7");
        addMot("exo_a7", "woman");
        addMot("exo_a7", "a");
        addMot("exo_a7", "young");
        check("exo_a7", "a young woman");


        playButton("exercise_a8");
        addMot("exo_a8", "four");
        addMot("exo_a8", "afternoon");
        addMot("exo_a8", "in");
        addMot("exo_a8", "o_clock");
        addMot("exo_a8", "the");
        check("exo_a8", "four o'clock in the afternoon");


        playButton("exercise_a9");
        addMot("exo_a9", "Alto");
        addMot("exo_a9", "to");
        addMot("exo_a9", "go");
        addMot("exo_a9", "I");
        addMot("exo_a9", "Palo");
        check("exo_a9", "I go to Palo Alto");


        playButton("exercise_a10");
        addMot("exo_a10", "say");
        addMot("exo_a10", "sidewalk");
        addMot("exo_a10", "goodbye");
        addMot("exo_a10", "the");
        addMot("exo_a10", "on");
        addMot("exo_a10", "they");
        check("exo_a10", "they say goodbye on the sidewalk");


    }


    /**
     * Only finishes this screen, returning to whatever screen started it. The View parameter lets
     * a layout name this method as a click handler.
     */
    public void goToText(View v) {
        stopPlaying();
        this.finish();
    }
    public void goToGrammar(View v) {
        stopPlaying();
        Intent intent = new Intent(this,GrammarActivity.class);
        startActivity(intent);
        // fermer l'activité en cours (la libérer de la mémoire)
        this.finish();
    }
    public void goToReview(View v) {
        stopPlaying();
        Intent intent = new Intent(this,ReviewActivity.class);
        startActivity(intent);
        // fermer l'activité en cours (la libérer de la mémoire)
        this.finish();
    }
    public void goToGame(View v) {
        stopPlaying();
        Intent intent = new Intent(this,GameActivity.class);
        startActivity(intent);
        // fermer l'activité en cours (la libérer de la mémoire)
        this.finish();
    }
    public void goToWords(View v) {
        stopPlaying();
        Intent intent = new Intent(this,WordsActivity.class);
        startActivity(intent);
        // fermer l'activité en cours (la libérer de la mémoire)
        this.finish();
    }
    public void goToPhrases(View v) {
        stopPlaying();
        Intent intent = new Intent(this,PhrasesActivity.class);
        startActivity(intent);
        // fermer l'activité en cours (la libérer de la mémoire)
        this.finish();
    }
    public void goToSpelling(View v) {
        stopPlaying();
        Intent intent = new Intent(this,SpellingActivity.class);
        startActivity(intent);
        // fermer l'activité en cours (la libérer de la mémoire)
        this.finish();
    }
}
