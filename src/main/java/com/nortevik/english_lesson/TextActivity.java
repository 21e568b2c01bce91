package com.nortevik.english_lesson;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextActivity extends AppCompatActivity {

    public static String langueChoisie = "francais";

    Button boutonGenerique;
    RadioButton monBoutonRadio;
    static int resId;
    static int resRaw;
    static MediaPlayer mp;
    TextView monMessage;
    TextView linkInTrado;
    TextView monTextView;
    ImageButton monImageBouton;
    static String numeroLesson;
    static String nomPackageALancer;
    static String nomPackageALancerNoAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text);

        //rendre scrollable un champ Texte dans le layout
        final TextView myContent = findViewById(R.id.zone_trado_scrollable);
        myContent.setMovementMethod(new ScrollingMovementMethod());

        //rendre cliquable les liens http dans un champ texte
        linkInTrado = findViewById(R.id.zone_trado_scrollable);
        linkInTrado.setMovementMethod(LinkMovementMethod.getInstance());

        //vérifier la langue choisie
        verifLangue();

        //ouvrir lesson avant ou lesson suivante
        openLesson("lesson0");
        openLesson("lesson2");

        //ouvrir menu
        openMenu();

        //afficher le message d'avertissement au démarrage, en clignotant
        try {
            lireXML("warning_sounds");

            // Fades from invisible to visible over 1.5 s after a 0.5 s delay, then reverses and
            // repeats. The result is a blink with a period of 3 s that continues until
            // clearAnimation is called.
            final Animation anim = new AlphaAnimation(0.0f, 1.0f); //effet clignotement
            anim.setDuration(1500); // duration - one and a half seconds
            anim.setStartOffset(500); // start animation after 0.5 second
            anim.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the text will fade back in
            anim.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely

            myContent.startAnimation(anim);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //rendre cliquables les mots et phrases du texte en arrière-plan
        AttenteTask tacheLongue = new AttenteTask();
        tacheLongue.execute();
        //le handler affiche le message de fin et arrête le clignotement après 12 secondes
        final Handler handler = new Handler();
        // Runs on the thread that created the handler. After 12000 ms it replaces the warning with
        // the end message and stops the blinking started above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lireXML("end_warning_sounds");
                    myContent.clearAnimation();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 12000);
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }

    /**
     * Only the button that becomes checked updates the language. The stored strings must match the
     * literals compared in verifLangue and lireXML, or the French branch is used by default.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.english:
                if (checked)
                    langueChoisie = "english";
                break;
            case R.id.francais:
                if (checked)
                    langueChoisie = "francais";
                break;
            case R.id.espanol:
                if (checked)
                    langueChoisie = "espanol";
                break;
            case R.id.chinois:
                if (checked)
                    langueChoisie = "chinois";
                break;
        }
    }

    //vérifier la langue pour initialiser les sons
    void verifLangue(){
        if (langueChoisie=="english") {
            monBoutonRadio = findViewById(R.id.english);
            monBoutonRadio.setChecked(true);
        } else if (langueChoisie=="espanol"){
            monBoutonRadio = findViewById(R.id.espanol);
            monBoutonRadio.setChecked(true);
        } else if (langueChoisie=="chinois"){
            monBoutonRadio = findViewById(R.id.chinois);
            monBoutonRadio.setChecked(true);
        } else {
            monBoutonRadio = findViewById(R.id.francais);
            monBoutonRadio.setChecked(true);
        }
    } //vérifier la langue pour initialiser les sons

    /**
     * Scans R.xml.text for every <word> element whose text equals mot, ignoring case, and shows
     * one language text from the elements that follow it. The scan does not stop at a match, so if
     * a word appears twice, the last entry is displayed.
     */
    void lireXML(String mot) throws XmlPullParserException, IOException {
        //lire le fichier xml
        TextView monMessage = findViewById(R.id.zone_trado_scrollable);
        XmlResourceParser monFichierXML = getResources().getXml(R.xml.text); //fichier xml dans le dossier xml
        //prochain top après démarrage
        monFichierXML.next();

        int eventType = monFichierXML.getEventType(); //eventType correspond à monFichierXML.getEventType()
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                //nom de la balise
                if(monFichierXML.getName().equalsIgnoreCase("word")) {
                    monFichierXML.next(); //prochain top dans la balise
                    //contenu de la balise <word>
                    if(monFichierXML.getText().equalsIgnoreCase(mot)){
                        // Each nextTag, nextTag, next triple leaves the current element and lands
                        // on the text of the next sibling. The first triple reaches the English
                        // text. This only works if the siblings follow each other with nothing but
                        // whitespace between them.
                        monFichierXML.nextTag();
                        monFichierXML.nextTag();
                        monFichierXML.next(); //langueEnglish
                        //choix de la langue
                        if (langueChoisie == "francais") {
                            // French is one element after English.
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next(); //langueFrançais
                        }
                        if (langueChoisie == "espanol") {
                            // Spanish is two elements after English, French first and then
                            // Spanish.
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next(); //langueFrançais
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next(); //langueEspanol
                        }
                        if (langueChoisie == "chinois") {
                            // Chinese is three elements after English, after the French and
                            // Spanish texts.
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next();
                            monFichierXML.nextTag();
                            monFichierXML.nextTag();
                            monFichierXML.next(); //langueChinois
                        }
                        //afficher le texte dans l'activité
                        monMessage.setText(Html.fromHtml(monFichierXML.getText()));
                    }
                } //balise word
            }
            eventType = monFichierXML.next();
        }//lire le fichier
        monFichierXML.close();
    }//lire fichier xml

    //mots cliquables
    void playMot(final String mot)
    {
        resId = getResources().getIdentifier(mot, "id", getPackageName());

        monTextView = findViewById(resId);
        //ecouteur sur le mot puis jouer le ID = nomduson
        monTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //éteindre le son réecouté
                stopPlaying();
                resRaw = getResources().getIdentifier(mot, "raw", getPackageName());
                // MediaPlayer.create returns a player that is already prepared, which is why start
                // can follow without a prepare call.
                mp = MediaPlayer.create(TextActivity.this, resRaw);
                //lire le fichier xml pour affichage et langue
                try {
                    // The translation is shown before the sound starts.
                    lireXML(mot);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mp.start();
            }
        });
    } //mots cliquables


//boutons cliquables
    void playButton(final String bouton)
    {
        resId = getResources().getIdentifier(bouton, "id", getPackageName());

        monImageBouton = findViewById(resId);
        //ecouteur sur le mot puis jouer le ID = nomduson
        monImageBouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //éteindre le son réecouté
                stopPlaying();
                //remettre le fichier si en écoute
                resRaw = getResources().getIdentifier(bouton, "raw", getPackageName());
                mp = MediaPlayer.create(TextActivity.this, resRaw);
                //lire le fichier xml pour affichage et langue
                try {
                    lireXML(bouton);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //lecture du son
                if (mp.isPlaying()) {
                    mp.reset();
                }
                mp.start();

            }
        });
    }//playButton

    private void stopPlaying() {
        // Setting mp to null after release lets this method be called any number of times. The
        // next click then always creates a new player.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }//stopPlaying

    /**
     * The result type is unused, and doInBackground always returns null. playText finds views and
     * sets their listeners, so it runs in onPostExecute, on the main thread.
     */
    private class AttenteTask extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            playText();
        }
    }

//lecture du texte
    private void playText() {


        //titre
        playButton("numero1"); //imagebutton
        playMot("titre");
        playMot("tout"); //bouton
        playButton("phrase_1");
        playMot("francois1");
        playMot("goes1");
        playMot("to1");
        playMot("the1");
        playMot("united1");
        playMot("states1");
        playMot("to2");
        playMot("spend1");
        playMot("one1");
        playMot("year1");
        playMot("in1");
        playMot("california1");
        playButton("phrase_2");
        playMot("he1");
        playMot("is1");
        playMot("french1");
        playMot("and1");
        playMot("his1");
        playMot("english1");
        playMot("is2");
        playMot("not1");
        playMot("very1");
        playMot("good1");
        playButton("phrase_3");
        playMot("but1");
        playMot("he2");
        playMot("plans1");
        playMot("to3");
        playMot("improve1");
        playMot("it1");
        playMot("when1");
        playMot("he3");
        playMot("lives1");
        playMot("there1");
        playButton("phrase_4");
        playMot("his2");
        playMot("plane1");
        playMot("takes1");
        playMot("off1");
        playMot("from1");
        playMot("paris1");
        playMot("on1");
        playMot("sunday1");
        playMot("at1");
        playMot("ten1");
        playMot("o_clock1");
        playButton("phrase_5");
        playMot("twelve1");
        playMot("hours1");
        playMot("later1");
        playMot("it2");
        playMot("lands1");
        playMot("at2");
        playMot("san1");
        playMot("francisco1");
        playMot("airport1");
        playButton("phrase_6");
        playMot("the2");
        playMot("time1");
        playMot("difference1");
        playMot("between1");
        playMot("france1");
        playMot("and2");
        playMot("the3");
        playMot("west1");
        playMot("coast1");
        playMot("of1");
        playMot("the4");
        playMot("united2");
        playMot("states2");
        playMot("is3");
        playMot("nine1");
        playMot("hours2");
        playButton("phrase_7");
        playMot("so1");
        playMot("the5");
        playMot("local1");
        playMot("time2");
        playMot("is4");
        playMot("only1");
        playMot("one2");
        playMot("o_clock2");
        playMot("in2");
        playMot("the6");
        playMot("afternoon1");
        playMot("of2");
        playMot("the7");
        playMot("same1");
        playMot("day1");
        playMot("when2");
        playMot("his3");
        playMot("plane2");
        playMot("lands2");
        playButton("phrase_8");
        playMot("francois2");
        playMot("changes1");
        playMot("five_hundred1");
        playMot("euros1");
        playMot("into1");
        playMot("dollars1");
        playMot("at3");
        playMot("the8");
        playMot("airport2");
        playButton("phrase_9");
        playMot("then1");
        playMot("he4");
        playMot("asks1");
        playMot("a1");
        playMot("young1");
        playMot("woman1");
        playMot("where1");
        playMot("is5");
        playMot("the9");
        playMot("bus1");
        playMot("to4");
        playMot("palo1");
        playMot("alto1");
        playButton("phrase_10");
        playMot("oh1");
        playMot("i1");
        playMot("go1");
        playMot("to5");
        playMot("palo2");
        playMot("alto2");
        playMot("too1");
        playMot("she1");
        playMot("says1");
        playButton("phrase_11");
        playMot("we1");
        playMot("can1");
        playMot("share1");
        playMot("a2");
        playMot("cab1");
        playButton("phrase_12");
        playMot("my1");
        playMot("name1");
        playMot("is6");
        playMot("margaret1");
        playMot("and3");
        playMot("you1");
        playButton("phrase_13");
        playMot("i_am1");
        playMot("francois3");
        playButton("phrase_14");
        playMot("an1");
        playMot("hour1");
        playMot("later2");
        playMot("they1");
        playMot("are1");
        playMot("in3");
        playMot("palo3");
        playMot("alto3");
        playButton("phrase_15");
        playMot("margaret2");
        playMot("gives1");
        playMot("her1");
        playMot("phone1");
        playMot("number1");
        playMot("to6");
        playMot("francois4");
        playButton("phrase_16");
        playMot("they2");
        playMot("say1");
        playMot("goodbye1");
        playMot("on2");
        playMot("the10");
        playMot("sidewalk1");
        playMot("of3");
        playMot("university1");
        playMot("avenue1");
    } //lecture du texte

    public void goToGrammar(View view) {
        // Each navigation method stops the current sound before starting the other activity so
        // that playback does not continue behind it.
        stopPlaying();
        Intent intent = new Intent(this, GrammarActivity.class);
        startActivity(intent);
    }

    public void goToExercises(View view) {
        stopPlaying();
        Intent intent = new Intent(this, ExercisesActivity.class);
        startActivity(intent);
    }

    public void goToReview(View view) {
        stopPlaying();
        Intent intent = new Intent(this, ReviewActivity.class);
        startActivity(intent);
    }

    public void goToGame(View view) {
        stopPlaying();
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }

    public void goToWords(View view) {
        stopPlaying();
        Intent intent = new Intent(this, WordsActivity.class);
        startActivity(intent);
    }

    public void goToPhrases(View view) {
        stopPlaying();
        Intent intent = new Intent(this, PhrasesActivity.class);
        startActivity(intent);
    }

    public void goToSpelling(View view) {
        stopPlaying();
        Intent intent = new Intent(this, SpellingActivity.class);
        startActivity(intent);
    }

    //ouverture des autres lessons et création package
    private void openLesson(final String lesson) {

        if (lesson.equalsIgnoreCase("lesson0")) {
            boutonGenerique = findViewById(R.id.previous);
        }
        else if (lesson.equalsIgnoreCase("lesson2")) {
            boutonGenerique = findViewById(R.id.next);
        }
        monMessage = findViewById(R.id.zone_trado_scrollable);

        //ecouteur sur le bouton
        View.OnClickListener monEcouteur = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //éteindre le son réecouté
                stopPlaying();
                //numero de la lesson sélectionnée
                numeroLesson = lesson.substring(6); //ne garder que le numéro pour lesson1 ==> 1
                monMessage.setText("you clicked on "+lesson);

                //construction du nom du package suivant la version gratuite/payante & lesson suivante
                if(numeroLesson.equalsIgnoreCase("1")) {
                    nomPackageALancer = "com.nortevik.english_lesson";
                    nomPackageALancerNoAds = "com.nortevik.english_lesson_no_ads";
                }
                else {
                    nomPackageALancer = "com.nortevik.english_lesson_"+numeroLesson;
                    nomPackageALancerNoAds = "com.nortevik.english_lesson_"+numeroLesson+ "_no_ads";
                }

                //ouvrir la prochaine ou la lesson précédente si installée sinon afficher un message
                if(doesPackageExist(nomPackageALancer)||doesPackageExist(nomPackageALancerNoAds)) {
                    //exécuter la lesson suivante sans pub si installée sinon exécuter celle gratuite
                    if (doesPackageExist(nomPackageALancerNoAds)){
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(nomPackageALancerNoAds);
                        startActivity(launchIntent);
                    }
                    else {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(nomPackageALancer);
                        startActivity(launchIntent);}
                }
                else {
                    monMessage.setText("you clicked on "+lesson);

                    //messages pour information et orienter vers le menu pour téléchargement de la lesson
                    //si lesson précédente demandée depuis la lesson 1
                    if (lesson.equalsIgnoreCase("lesson0")) {

                        monMessage.append("\nthe course begins at lesson 1");
                    }
                    //si lesson manquante
                    else {
                        monMessage.append("\nthis lesson is not on your device");
                        monMessage.append("\ngo to menu to install it");
                    }
                }
            }
        };
        boutonGenerique.setOnClickListener(monEcouteur);
    }//openLesson

    //charger le menu
    private void openMenu() {
        Resources res = getResources();
        // The menu button is looked up by its name at run time instead of through an R.id
        // constant.
        resId = res.getIdentifier("menu", "id", getPackageName());
        boutonGenerique = findViewById(resId);
        monMessage = findViewById(R.id.zone_trado_scrollable);
        //ecouteur sur les boutons
        View.OnClickListener monEcouteur = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //éteindre le son réecouté
                stopPlaying();
                //package du menu
                nomPackageALancer = "com.nortevik.english_menu";
                if (doesPackageExist(nomPackageALancer)) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(nomPackageALancer);
                    startActivity(launchIntent);
                }
                else {
                    monMessage.setText("the app English menu is not installed on your device");
                    //charger la page web des applis
                    loadApplis();
                }
            }
        };
        boutonGenerique.setOnClickListener(monEcouteur);
    }//ouvrir menu

    /**
     * Walks the list of installed applications and compares package names exactly. The flag 0 asks
     * for no extra metadata. The list is read again on every call.
     */
    public boolean doesPackageExist(String targetPackage) {

        boolean found = false;

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                found = true;
                break;
            }
        }
        return found;

    }//doesPackageExist

    //afficher les autres applis (menu ou lesson0)
    public void loadApplis() {
        // The course list opens through ACTION_VIEW, so whichever installed app handles http URLs
        // shows it.
        stopPlaying();
        //charger la page web de la liste des cours
        Uri uri = Uri.parse("http://www.lessons.example/english/mobile/index.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }//charger applis


}
