/*
 * Activity that only inflates the disclaimer layout; the drawer test reads the text back from the
 * first child of its scroll container.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the disclaimer text, scrolling.
 */
public class DisclaimerScrolling extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer_scrolling);
    }
}
