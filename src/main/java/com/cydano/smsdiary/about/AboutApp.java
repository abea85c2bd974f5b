/*
 * Activity that only inflates the about layout and installs that layout's Toolbar as its action
 * bar.
 */
package com.cydano.smsdiary.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cydano.smsdiary.R;

/**
 * About screen: the app's name under the same Toolbar as the other screens.
 */
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This must follow setContentView, because the Toolbar is looked up in the layout that
        // call inflates.
        setSupportActionBar(findViewById(R.id.toolBar));
    }
}
