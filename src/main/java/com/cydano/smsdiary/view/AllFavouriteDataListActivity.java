/*
 * Shows the user's saved favourite items one at a time. They are loaded from DB_Manager when the
 * screen is created and reloaded after each removal. Swipes on the scroll view or on the text, and
 * the previous and next buttons, move a cyclic index through the list via goLeft and goRight,
 * which hand it to setData. setData copies the shown item's id and text into fields that sendSMS,
 * shareThis, copyToClipboard and deleteFavourite then read, so those actions work on the item last
 * shown. When the list is empty, each action shows the empty-list message instead, and a banner
 * and an interstitial ad are requested on each creation.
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

public class AllFavouriteDataListActivity extends AppCompatActivity {
    ImageView btn_favourite;

    TextView tv_data_content;

    /**
     * Position of the shown item in dataList, kept in 0..size-1 by goLeft, goRight and
     * deleteFavourite while the list is non-empty.
     */
    private int data_index = 0;
    /**
     * Database id of the shown item; deleteFavourite removes the favourite by this key.
     */
    private int data_id = 0;
    /**
     * Untrimmed text of the shown item, written only by setData; it stays empty when there were no
     * favourites at creation, so the consumers check the list size before using it.
     */
    private String data_content = "";
    private String data_author = "";
    private String data_category = "";

    DB_Manager dbManager;
    /**
     * Snapshot of the favourites that is replaced by a fresh query after each successful delete
     * rather than edited in place.
     */
    ArrayList<Data> dataList;
    LinearLayout data_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_favourite_data);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        data_layout = findViewById(R.id.data_layout);

        ScrollView sv = findViewById(R.id.ly_4swipe);

        tv_data_content = findViewById(R.id.tv_data_content);
        btn_favourite = findViewById(R.id.btn_favourite);

        dbManager = DB_Manager.getInstance(this);
        dataList = dbManager.getAllFavouriteData();


        // With no favourites, setData is never called, so the index stays 0 and the text shows the
        // empty-list message; the long-press copy listener is attached only when there is
        // something to copy.
        if (dataList.size() > 0) {
            initSMS();
            btn_favourite.setBackgroundResource(R.drawable.icon_favourite_selected);
            tv_data_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        } else {
            btn_favourite.setBackgroundResource(R.drawable.icon_favourite_n);
            tv_data_content.setText(R.string.sms_favourite_list_empty);
        }

        // Swiping left moves forward through the list and swiping right moves back; the empty-list
        // result of goLeft and goRight is ignored here, whereas the buttons turn it into a
        // message.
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

        // The same swipe mapping on the text view, so a swipe that starts on the text also
        // navigates.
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


        // Both ads are requested on every creation of this screen.
        showBannerAds();
        showInterstitialAds();
    }

    public void initSMS() {
        setData(0, true);
    }

    public void gotoPrevious(View v) {
        // goLeft returns true only when the list is empty, which is the one case that shows the
        // message.
        if (goLeft()) {
            Snackbar.make(v, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void sendSMS(View v) {
        if (dataList.size() > 0) {
            // Opens the messaging app with the shown text pre-filled as the body and no recipient
            // set.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"));
            sendIntent.putExtra("sms_body", data_content.trim());
            startActivity(sendIntent);
        } else {
            Snackbar.make(v, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void shareThis(View v) {
        if (dataList.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, data_content.trim());
            intent.setType("text/plain");

            startActivity(intent);
        } else {
            Snackbar.make(v, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }

    }

    public void gotoNext(View v) {
        if (goRight()) {
            Snackbar.make(v, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves back one item and wraps from the first to the last: with 4 items, index 0 becomes 3.
     * Returns true for an empty list, and then nothing is shown or changed.
     */
    public boolean goLeft() {
        boolean isEmpty = false;
        if (dataList.size() > 0) {
            if (data_index == 0) {
                data_index = dataList.size() - 1;
            } else {
                data_index = data_index - 1;
            }
            setData(data_index, false);
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Moves forward one item and wraps from the last to the first: with 4 items, index 3 gives 3 +
     * 1 >= 4, so it becomes 0. Returns true only for an empty list.
     */
    public boolean goRight() {
        boolean isEmpty = false;
        if (dataList.size() > 0) {
            if (data_index + 1 >= dataList.size()) {
                data_index = 0;
            } else {
                data_index = data_index + 1;
            }
            setData(data_index, true);
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Deletes the shown item by data_id and then reloads the whole list from the database; if the
     * delete call returns false, neither the list nor the screen changes.
     */
    public void deleteFavourite(View v) {
        if (dataList.size() > 0) {
            if (dbManager.deleteData(String.valueOf(data_id))) {
                Snackbar.make(v, R.string.sms_removed_favourite, Snackbar.LENGTH_SHORT).show();
                dataList = dbManager.getAllFavouriteData();
                if (dataList.size() > 0) {
                    // Steps back one place unless at the start, keeping the index inside the
                    // shorter list: deleting index 2 of 3 leaves index 1, the new last item, while
                    // deleting index 0 keeps 0, which now holds the item that followed it.
                    if (data_index != 0) {
                        data_index = data_index - 1;
                    }

                    setData(data_index, true);
                } else {
                    // The last favourite is gone, so the empty state is restored; the fields still
                    // hold the removed item, but every action checks the list size before reading
                    // them.
                    tv_data_content.setText(R.string.sms_favourite_list_empty);
                    btn_favourite.setBackgroundResource(R.drawable.icon_favourite_n);
                    tv_data_content.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in));
                }

            }
        } else {
            Snackbar.make(v, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Precondition: index must lie within dataList. forward picks the slide-in direction: it is
     * true for forward moves. The text is displayed trimmed but stored untrimmed, and each
     * consumer trims its own copy.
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
        data_category = d.getCategory();


    }

    /**
     * Creates a new interstitial on each call and shows it as soon as it has loaded, with no other
     * condition; onCreate calls it once per creation.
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
     * Plays the downward slide transition as this screen closes; the toolbar home button is routed
     * here too, so both exits look the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        finish();
    }

    /**
     * Copies the trimmed text of the shown item as plain text and confirms with a toast; with no
     * favourites only the empty-list toast appears.
     */
    private void copyToClipboard() {
        if (dataList.size() > 0) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("clipdata", data_content.trim());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), R.string.clip_sms, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.sms_favourite_list_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home and copy are handled here and report true; any other item is passed to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_copy) {

            copyToClipboard();

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_list, menu);
        return true;
    }
}
