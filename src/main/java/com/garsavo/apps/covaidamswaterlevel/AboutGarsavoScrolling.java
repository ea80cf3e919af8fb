/*
 * Activity that only inflates the scrolling about layout, reading no extras and keeping no state,
 * so all of its content lives in that layout.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows what the app does, scrolling.
 */
public class AboutGarsavoScrolling extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_garsavo_scrolling);
    }
}
