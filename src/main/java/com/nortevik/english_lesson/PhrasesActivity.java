package com.nortevik.english_lesson;

import android.support.v7.app.AppCompatActivity;

/**
 * Opened by every screen's goToPhrases. Nothing in the lesson says what it shows, so it is empty.
 */
public class PhrasesActivity extends AppCompatActivity {
}
