/*
 * Shows the items of one category, named by the "category" intent extra, one at a time with cyclic
 * navigation by swipe or button. goLeft and goRight move data_index and call setData. setData
 * copies the shown item's id, text, author and category into fields, sets the favourite icon from
 * the database and adds the view to a process-wide interstitial counter. addFavourite, sendSMS,
 * shareThis and copyToClipboard work from those fields, so they reflect the item setData last
 * showed. The options menu can switch to the favourites of the same category or copy the text.
 */
package com.cydano.smsdiary.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydano.smsdiary.R;
import com.cydano.smsdiary.customInterface.OnSwipeTouchListener;
import com.cydano.smsdiary.dataObject.Data;
import com.cydano.smsdiary.database.DB_Manager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class DataListActivity extends AppCompatActivity {

    ImageView btn_favourite;
    /**
     * Static, so the count is shared by every instance of this screen and survives its recreation
     * for the life of the process. It counts the items setData has shown.
     */
    private static int totalDataView = 0;

    TextView tv_data_content;

    private int data_index = 0;
    private int data_id = 0;
    private String data_content = "";
    private String data_author = "";
    private String data_category = "";

    DB_Manager dbManager;
    ArrayList<Data> dataList;
    String catName;
    LinearLayout data_layout;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present, since it is upper-cased for the title and passed on to the
        // category query and to the favourites screen.
        catName = getIntent().getStringExtra("category");
        getSupportActionBar().setTitle(catName.toUpperCase());

        data_layout = findViewById(R.id.data_layout);

        ScrollView sv = findViewById(R.id.ly_4swipe);
        sv.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goRight();
            }

            public void onSwipeRight() {
                super.onSwipeRight();
                goLeft();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });
        tv_data_content = findViewById(R.id.tv_data_content);
        tv_data_content.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goRight();
            }

            public void onSwipeRight() {
                super.onSwipeRight();
                goLeft();

            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        });
        btn_favourite = findViewById(R.id.btn_favourite);

        dbManager = DB_Manager.getInstance(this);
        // initSMS reads the first entry of this result, so the category must have at least one
        // item; goLeft and goRight likewise index into it without a size check.
        dataList = dbManager.getAllDataByCategory(catName);

        tv_data_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyToClipboard();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // Showing the first item here already adds one view to the interstitial counter.
        initSMS();

        showBannerAds();
    }

    /**
     * Copies the trimmed text of the shown item as plain text and confirms with a toast.
     */
    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipdata", data_content.trim());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), R.string.clip_sms, Toast.LENGTH_SHORT).show();
    }

    public void initSMS() {
        setData(0, true);
    }

    public void gotoPrevious(View v) {
        goLeft();
    }

    public void sendSMS(View v) {
        if(dataList.size() > 0){
            // Opens the messaging app with the shown text as the body and no recipient set.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"));
            sendIntent.putExtra("sms_body", data_content.trim());
            startActivity(sendIntent);
        }else{
            Snackbar.make(v,R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Toggles the shown item's favourite state: if its id is already stored, the stored entry is
     * deleted, otherwise a Data built from the current fields is inserted. The snackbar and icon
     * change only when the database call returns true, so the icon follows what was actually
     * stored.
     */
    public void addFavourite(View v) {
        Data data = new Data(data_id, data_content, data_author, data_category);
        if (dbManager.isFound(String.valueOf(data_id))) {
            if (dbManager.deleteData(String.valueOf(data_id))) {
                Snackbar.make(v, R.string.sms_removed_favourite, Snackbar.LENGTH_SHORT).show();
                btn_favourite.setBackgroundResource(R.drawable.icon_favourite_n);
            }

        } else {
            if (dbManager.insertSelectedData(data)) {
                Snackbar.make(v, R.string.sms_added_to_favourite, Snackbar.LENGTH_SHORT).show();
                btn_favourite.setBackgroundResource(R.drawable.icon_favourite_selected);
            }

        }

    }

    public void shareThis(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, data_content.trim());
        intent.setType("text/plain");

        startActivity(intent);
    }

    public void gotoNext(View v) {
        goRight();
    }

    /**
     * Moves back one item and wraps from the first to the last: with 5 items, index 0 becomes 4.
     */
    public void goLeft() {
        if (data_index == 0) {
            data_index = dataList.size() - 1;
        } else {
            data_index = data_index - 1;
        }

        setData(data_index, false);
    }

    /**
     * Moves forward one item and wraps to 0 when the next index would equal the size: with 5
     * items, index 4 becomes 0.
     */
    public void goRight() {
        if (data_index + 1 == dataList.size()) {
            data_index = 0;
        } else {
            data_index = data_index + 1;
        }

        setData(data_index, true);
    }

    private void showInterAds() {
        // setData counts the item it shows before this check, so an interstitial is requested on
        // every 12th item shown (12, 24, 36, ...).
        if (totalDataView % 12 == 0) {
            showInterstitialAds();
        }
    }

    /**
     * Shows the item at index, which must lie within dataList, slides it in from the side given by
     * forward and stores its fields for the actions. It re-reads the favourite state on every
     * call, so the icon is current after a toggle and when returning to an item.
     */
    private void setData(int index, boolean forward) {

        Data d = dataList.get(index);
        tv_data_content.setText(d.getData().trim());
        Animation startAnimation;
        if (forward) {
            startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
        } else {
            startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);
        }
        data_layout.setAnimation(startAnimation);

        data_id = d.getId();
        data_content = d.getData();
        data_author = d.getAuthor();
        data_category = d.getCategory();

        //check if it exists
        if (dbManager.isFound(String.valueOf(data_id))) {
            btn_favourite.setBackgroundResource(R.drawable.icon_favourite_selected);
        } else {
            btn_favourite.setBackgroundResource(R.drawable.icon_favourite_n);
        }
        // The counter is never reset, so views add up across visits: three visits of four items
        // each reach 12 and trigger an interstitial.
        totalDataView++;
        showInterAds();
    }

    /**
     * Loads the banner into adView; once it has loaded, the bottom padding of contentView is set
     * to the banner's height so the content leaves that much room at the bottom.
     */
    public void showBannerAds() {
        final LinearLayout layout = findViewById(R.id.contentView);
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setPadding(0, 0, 0, mAdView.getHeight());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Closes with a sideways slide transition; the toolbar home button is routed here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Builds a new interstitial on each call and shows it as soon as it has loaded; within this
     * screen it is reached only through showInterAds.
     */
    public void showInterstitialAds() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_data_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Opens the favourites screen for the same category and finishes this one, so it is
        // replaced rather than kept underneath.
        if (id == R.id.menu_favourite) {
            startActivity(new Intent(this, FavouriteDataListActivity.class).putExtra("category", catName));
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            finish();
        } else if (id == R.id.menu_copy) {

            copyToClipboard();

        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            // Only the favourites, copy and home items are handled here and report true; anything
            // else goes to the superclass.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
