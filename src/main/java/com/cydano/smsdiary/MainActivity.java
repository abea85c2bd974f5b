/*
 * Home screen that sends the user to a list of SMS texts for one chosen category, and also loads a
 * banner ad, logs an open event and asks before exiting. Each itemNClick handler takes the clicked
 * View, writes its category label into the one shared listIntent under the key category, and then
 * calls goList, which starts DataListActivity with a left-push animation. Because the same Intent
 * is reused, each tap replaces the earlier category value rather than adding a second extra. The
 * options menu opens the favourites list or the about screen with an upward animation.
 */
package com.cydano.smsdiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cydano.smsdiary.about.AboutApp;
import com.cydano.smsdiary.service.AnalyticsService;
import com.cydano.smsdiary.view.AllFavouriteDataListActivity;
import com.cydano.smsdiary.view.DataListActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;

public class MainActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reused by every item handler, so it must exist before any click
     * arrives; it always targets DataListActivity and carries whichever category was set last.
     */
    Intent listIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolBar = findViewById(R.id.toolBar);
        // The toolbar has to be installed as the action bar first, so that getSupportActionBar on
        // the next line returns it for setting the launcher icon.
        setSupportActionBar(toolBar);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        listIntent = new Intent(this, DataListActivity.class);

        //Admob items
        showBannerAds();

        //Analytics
        setAnalytics();
    }

    /**
     * Like the 29 handlers after it, this only sets the category string and opens the list; the
     * string is passed unchanged, e.g. "Adult SMS" with its exact spacing and case.
     */
    public void item1Click(View v) {
        listIntent.putExtra("category", "Adult SMS");
        goList();
    }

    public void item2Click(View v) {
        listIntent.putExtra("category", "Anniversary SMS");
        goList();
    }

    public void item3Click(View v) {
        listIntent.putExtra("category", "Birthday SMS");
        goList();
    }

    public void item4Click(View v) {
        listIntent.putExtra("category", "Break up SMS");
        goList();
    }

    public void item5Click(View v) {
        listIntent.putExtra("category", "Broken Heart SMS");
        goList();
    }

    public void item6Click(View v) {
        listIntent.putExtra("category", "Chocolate Day SMS");
        goList();
    }

    public void item7Click(View v) {
        listIntent.putExtra("category", "Christmas SMS");
        goList();
    }

    public void item8Click(View v) {
        listIntent.putExtra("category", "Durga Puja SMS");
        goList();
    }

    public void item9Click(View v) {
        listIntent.putExtra("category", "Eid SMS");
        goList();
    }

    public void item10Click(View v) {
        listIntent.putExtra("category", "Exam SMS");
        goList();
    }

    public void item11Click(View v) {
        listIntent.putExtra("category", "Father's Day SMS");
        goList();
    }

    public void item12Click(View v) {
        listIntent.putExtra("category", "Flirt SMS");
        goList();
    }

    public void item13Click(View v) {
        listIntent.putExtra("category", "Friendship SMS");
        goList();
    }

    public void item14Click(View v) {
        listIntent.putExtra("category", "Funny SMS");
        goList();
    }

    public void item15Click(View v) {
        listIntent.putExtra("category", "Good Morning SMS");
        goList();
    }

    public void item16Click(View v) {
        listIntent.putExtra("category", "Good Night SMS");
        goList();
    }

    public void item17Click(View v) {
        listIntent.putExtra("category", "Holidays SMS");
        goList();
    }

    public void item18Click(View v) {
        listIntent.putExtra("category", "Islamic SMS");
        goList();
    }

    public void item19Click(View v) {
        listIntent.putExtra("category", "Love SMS");
        goList();
    }

    public void item20Click(View v) {
        listIntent.putExtra("category", "Marriage SMS");
        goList();
    }

    public void item21Click(View v) {
        listIntent.putExtra("category", "Miss U SMS");
        goList();
    }

    public void item22Click(View v) {
        listIntent.putExtra("category", "Mother's day SMS");
        goList();
    }

    public void item23Click(View v) {
        listIntent.putExtra("category", "New Year SMS");
        goList();
    }

    public void item24Click(View v) {
        listIntent.putExtra("category", "Rainy day SMS");
        goList();
    }

    public void item25Click(View v) {
        listIntent.putExtra("category", "Ramadan SMS");
        goList();
    }

    public void item26Click(View v) {
        listIntent.putExtra("category", "Romantic SMS");
        goList();
    }

    public void item27Click(View v) {
        listIntent.putExtra("category", "Rose Day SMS");
        goList();
    }

    public void item28Click(View v) {
        listIntent.putExtra("category", "Sad SMS");
        goList();
    }

    public void item29Click(View v) {
        listIntent.putExtra("category", "Sorry SMS");
        goList();
    }

    public void item30Click(View v) {
        listIntent.putExtra("category", "Valentine SMS");
        goList();
    }

    /**
     * Shared by all item handlers; the transition override comes right after startActivity so that
     * it applies to the activity just launched.
     */
    private void goList() {
        startActivity(listIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced by a confirmation dialog; setCancelable(false)
        // means tapping outside or pressing back does not dismiss it, so only its two buttons
        // close it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.sms_exit);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Finishes this activity and then ends the whole process with status 0, so nothing
                // else in the app keeps running.
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        // A null listener means choosing No only closes the dialog and leaves the activity as it
        // was.
        alertDialog.setNegativeButton(R.string.exit_no, null);
        alertDialog.show();
    }

    /**
     * Builds a default ad request and loads it into the adView from the layout; of the listener
     * callbacks, only onAdLoaded does anything beyond calling the base class.
     */
    public void showBannerAds() {
        final LinearLayout lay_full = findViewById(R.id.lay_full);
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Pads the bottom of lay_full by the loaded banner's height so that space is kept
                // for it, e.g. a 150 px banner gives 150 px of bottom padding; if loading fails,
                // no padding is added.
                lay_full.setPadding(0, 0, 0, mAdView.getHeight());
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                super.onAdLeftApplication();
            }
        });

    }

    /**
     * Sends one event hit, with category ui, action open and the app name as its label, through
     * the tracker from AnalyticsService; it runs in each onCreate, so every creation of this
     * activity logs another open.
     */
    public void setAnalytics() {
        AnalyticsService.tracker()
                .send(new HitBuilders.EventBuilder("ui", "open").setLabel(getString(R.string.app_name)).build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True tells the framework the selection was consumed; it stays true for the two handled
        // items, and for any other item the result comes from the base class.
        boolean flag = true;
        int id = item.getItemId();

        if (id == R.id.menu_all_favourite) {
            startActivity(new Intent(MainActivity.this, AllFavouriteDataListActivity.class));
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (id == R.id.menu_about_app) {
            startActivity(new Intent(this, AboutApp.class));
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
