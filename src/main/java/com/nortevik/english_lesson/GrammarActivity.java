/*
 * Shows a grammar lesson in which tapping a word view or a sentence button looks up an entry of
 * the same name in R.xml.grammar and displays its HTML text. playText, called from onCreate,
 * attaches playMot listeners to text views and playButton listeners to image buttons. Both
 * listeners go through lireXML, which picks the text for the language held in
 * TextActivity.langueChoisie. Buttons also play a raw sound with that name through the static
 * MediaPlayer, and stopPlaying releases it before each new sound, on navigation and in onDestroy.
 */
package com.nortevik.english_lesson;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GrammarActivity extends AppCompatActivity {

    TextView linkInTrado;
    TextView monTextView;
    ImageButton monImageBouton;
    static int resId;
    static int resRaw;
    static MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        final TextView myXmlContent = findViewById(R.id.zone_trado_scrollable);
        myXmlContent.setMovementMethod(new ScrollingMovementMethod());
        // Same view as myXmlContent. LinkMovementMethod replaces the scrolling method set just
        // before it, but it extends ScrollingMovementMethod, so the text still scrolls and links
        // in the HTML become clickable.
        linkInTrado = findViewById(R.id.zone_trado_scrollable);
        linkInTrado.setMovementMethod(LinkMovementMethod.getInstance());
        playText();
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }

    /**
     * Walks the whole file, and for a <word> element whose text equals theWord ignoring case,
     * shows the text of a following sibling element. If several entries match, the last one read
     * is displayed.
     */
    void lireXML(String theWord) throws XmlPullParserException, IOException {
        TextView monMessage = findViewById(R.id.zone_trado_scrollable);
        XmlResourceParser monFichierXML = getResources().getXml(R.xml.grammar);
        // Moves past the start of the document so the loop begins on the first real event.
        monFichierXML.next();
        int eventType = monFichierXML.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && monFichierXML.getName().equalsIgnoreCase("word")) {
                // Steps into the <word> element's text, which is compared with the view or
                // resource name passed in, e.g. "phrase_1".
                monFichierXML.next();
                if( monFichierXML.getText().equalsIgnoreCase(theWord) ) {
                    // Two tag steps leave the <word> element and enter the next element, and
                    // next() lands on its text. That first element is used unless a language below
                    // moves further.
                    monFichierXML.nextTag();
                    monFichierXML.nextTag();
                    monFichierXML.next();
                    // Each extra triple of steps skips one more sibling: francais reads the second
                    // element after <word>, espanol the third and chinois the fourth.
                    if( TextActivity.langueChoisie == "francais" ) {
                        monFichierXML.nextTag();
                        monFichierXML.nextTag();
                        monFichierXML.next();
                    }
                    if( TextActivity.langueChoisie == "espanol" ) {
                        monFichierXML.nextTag();
                        monFichierXML.nextTag();
                        monFichierXML.next();
                        monFichierXML.nextTag();
                        monFichierXML.nextTag();
                        monFichierXML.next();
                    }
                    if( TextActivity.langueChoisie == "chinois" ) {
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
                    // The selected text is parsed as HTML, so markup in the XML styles the message
                    // and can add links.
                    monMessage.setText(Html.fromHtml(monFichierXML.getText()));
                }
            }
            eventType = monFichierXML.next();
        }
        monFichierXML.close();
    }

    /**
     * Attaches a listener to a text view whose id name is also the <word> key, so tapping it shows
     * that entry's text; no sound is played.
     */
    void playMot(final String mot) {
        resId = getResources().getIdentifier(mot, "id", getPackageName());
        monTextView = findViewById(resId);
        monTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    lireXML(mot);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The name passed in has to match three things: the button id, a raw sound resource and a
     * <word> key in grammar.xml.
     */
    void playButton(final String bouton) {
        resId = getResources().getIdentifier(bouton, "id", getPackageName());
        monImageBouton = findViewById(resId);
        monImageBouton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Releases the previous sound first so only one player is held in the static
                // field.
                stopPlaying();
                resRaw = getResources().getIdentifier(bouton, "raw", getPackageName());
                mp = MediaPlayer.create(GrammarActivity.this, resRaw);
                try {
                    lireXML(bouton);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Starts playback after the text is shown; an XML error is only printed, so the
                // sound still plays.
                mp.start();
            }
        });
    }

    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Attaches each listener once; every name must exist as a view id in activity_grammar, and the
     * button names must also exist as raw sounds.
     */
    void playText() {
        playButton("numero1");
        playMot("titre");
        playButton("phrase_1");
        playMot("goes");
        playButton("phrase_2");
        playMot("he_is");
        playMot("his");
        playMot("not");
        playButton("phrase_3");
        playButton("phrase_4");
        playButton("phrase_5");
        playButton("phrase_6");
        playButton("phrase_7");
        playButton("phrase_8");
        playButton("phrase_9");
        playMot("young_woman");
        playButton("phrase_10");
        playButton("phrase_11");
        playButton("phrase_12");
        playButton("phrase_13");
        playButton("phrase_14");
        playButton("phrase_15");
        playButton("phrase_16");
    }

    /**
     * Only stops the sound and finishes, without starting another screen.
     */
    public void goToText(View view) {
        stopPlaying();
        finish();
    }

    /**
     * Releases the sound, starts the target screen and then finishes this one so it is not kept
     * behind it; the other navigation methods follow the same order.
     */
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

    public void goToGame(View view) {
        stopPlaying();
        Intent intent = new Intent(this, GameActivity.class);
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
