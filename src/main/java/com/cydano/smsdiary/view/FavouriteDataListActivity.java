/*
 * Shows the favourite entries of one category, one at a time, in a single text view. The category
 * comes from the launching intent's "category" extra. The entries are loaded from DB_Manager in
 * onCreate and reloaded after each delete. data_index marks the shown entry, and setData copies
 * that entry's id and text into fields that the send, share, copy and delete actions read. Swipes
 * and the previous/next buttons cycle through the list with wrap-around, each action shows an
 * empty-list message when there are no favourites, and back navigation reopens DataListActivity
 * for the same category.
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

import java.util.ArrayList;

public class FavouriteDataListActivity extends AppCompatActivity {

    ImageView btn_favourite;

    DB_Manager dbManager;
    ArrayList<Data> dataList;
    String catName;
    LinearLayout data_layout;
    /**
     * Position in dataList of the entry on screen. While the list is non-empty, goLeft, goRight
     * and deleteFavourite keep it within 0..size-1.
     */
    private int data_index = 0;
    /**
     * data_id and data_content hold the shown entry's values, copied by setData. They keep these
     * defaults until the first setData call, which happens only when the list is non-empty.
     */
    private int data_id = 0;
    private String data_content = "";
    private String data_author = "";
    private String data_category = "";
    TextView tv_data_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_data_list);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The same category name sets the title, selects the favourites query and is passed back
        // to DataListActivity on back navigation.
        catName = getIntent().getStringExtra("category");
        //setting up action bar title
        getSupportActionBar().setTitle(catName.toUpperCase());

        data_layout = findViewById(R.id.data_layout);
        final ScrollView sv = findViewById(R.id.ly_4swipe);
        tv_data_content = findViewById(R.id.tv_data_content);

        btn_favourite = findViewById(R.id.btn_favourite);

        dbManager = DB_Manager.getInstance(this);
        dataList = dbManager.getFavouriteDataByCategory(catName);
        // Only a non-empty list gets its first entry shown and the long-press copy attached.
        // Otherwise the text view shows the empty-list message and the unselected favourite icon.
        if(dataList.size() > 0){
            initSMS();
            btn_favourite.setBackgroundResource(R.drawable.icon_favourite_selected);
            tv_data_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyToClipboard();
                    // Returning false leaves the long click unconsumed, so the view's default
                    // long-click handling can still run after the copy.
                    return false;
                }
            });
        }else{
            btn_favourite.setBackgroundResource(R.drawable.icon_favourite_n);
            tv_data_content.setText(R.string.sms_favourite_list_empty);
        }

        // A left swipe advances (goRight) and a right swipe goes back (goLeft). The return value,
        // true only for an empty list, is ignored here, so swiping an empty list does nothing
        // visible.
        sv.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()){
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goRight();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                goLeft();
            }

            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return super.onTouch(view, motionEvent);
            }
        });

        // Gives the text view the same swipe handling as the scroll view, so a gesture that starts
        // on either view moves through the list.
        tv_data_content.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()){
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goRight();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                goLeft();
            }

            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return super.onTouch(view, motionEvent);
            }
        });

        showBannerAds();
    }

    public void initSMS(){
        // data_index is still 0 here, so the display and the index agree, and the first entry
        // slides in with the forward animation.
        setData(0, true);
    }

    public void gotoPrevious(View view) {
        // goLeft returns true only when the list is empty, so this snackbar is shown only for the
        // empty case.
        if (goLeft()){
            Snackbar.make(view, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void sendSMS(View view) {
        if(dataList.size()>0){
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // An "sms:" URI with no number, plus the sms_body extra, asks a messaging app to open
            // with the text filled in and the recipient left blank.
            sendIntent.setData(Uri.parse("sms:"));
            sendIntent.putExtra("sms_body", data_content.trim());
            startActivity(sendIntent);
        }else{
            Snackbar.make(view, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void shareThis(View view) {
        if(dataList.size()>0){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, data_content.trim());
            intent.setType("text/plain");
            startActivity(intent);
        }else{
            Snackbar.make(view, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void gotoNext(View view) {
        if (goRight()){
            Snackbar.make(view, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    public boolean goLeft(){
        boolean isEmpty = false;
        if(dataList.size() > 0){
            // Wraps backwards: with 3 entries at index 0, the next index is 2.
            if(data_index == 0){
                data_index = dataList.size() - 1;
            }else{
                data_index--;
            }
            setData(data_index, false);
        }else{
            isEmpty = true;
        }
        return isEmpty;
    }

    public boolean goRight(){
        boolean isEmpty = false;
        if(dataList.size()>0){
            // Wraps forwards: with 3 entries at index 2, index+1 is 3, which is not less than
            // size, so the index becomes 0.
            if((data_index+1) >= dataList.size()){
                data_index = 0;
            }else{
                data_index++;
            }
            setData(data_index, true);
        }else{
            isEmpty = true;
        }
        return isEmpty;
    }

    public void deleteFavourite(View view){
        if(dataList.size()>0){
            // The id is the one setData stored for the shown entry. If the delete returns false,
            // nothing changes on screen.
            if(dbManager.deleteData(String.valueOf(data_id))){
                Snackbar.make(view, R.string.sms_removed_favourite, Snackbar.LENGTH_SHORT).show();
                // Reloads the list from the database instead of removing the item locally, so the
                // list matches what is stored.
                dataList = dbManager.getFavouriteDataByCategory(catName);
                if(dataList.size()>0){
                    // Stepping back one keeps the index inside the smaller list. Deleting index 2
                    // of 3 shows index 1 of the remaining 2. At index 0 the index stays 0, which
                    // now holds the former second entry.
                    if(data_index != 0){
                        data_index = data_index - 1;
                    }
                    setData(data_index, true);
                }else{
                    tv_data_content.setText(R.string.sms_favourite_list_empty);
                    btn_favourite.setBackgroundResource(R.drawable.icon_favourite_n);
                    tv_data_content.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in));
                }
            }
        }else{
            Snackbar.make(view, R.string.sms_favourite_list_empty, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void copyToClipboard() {
        if(dataList.size()>0){
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("clipdata", data_content.trim());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), R.string.clip_sms, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getApplicationContext(), R.string.sms_favourite_list_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void setData(int position, boolean forward){
        // position must be a valid index. Every caller checks that the list is non-empty and keeps
        // the index within range first.
        Data data = dataList.get(position);
        // Only the displayed text is trimmed here. data_content keeps the raw text, and send,
        // share and copy trim it themselves.
        tv_data_content.setText(data.getData().trim());
        if(forward){
            // The forward direction slides content in from one side, and the backward direction
            // uses the mirrored animation.
            data_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
        }
        else{
            data_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
        }
        data_id = data.getId();
        data_content = data.getData();
        data_category = data.getCategory();
    }


    public void showBannerAds(){
        final LinearLayout layout = findViewById(R.id.contentView);
        final AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once the banner has loaded, bottom padding equal to its height is added so the
                // banner does not cover the content layout's last lines.
                layout.setPadding(0,0,0,mAdView.getHeight());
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back navigation reopens the category list with the same category extra and then finishes
        // this activity, instead of relying only on the back stack.
        startActivity(new Intent(this, DataListActivity.class).putExtra("category", catName));
        overridePendingTransition(R.anim.push_down_out, R.anim.push_down_in);
        finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so both routes return to
        // DataListActivity in the same way.
        if(id == android.R.id.home){
            onBackPressed();
        }
        else if (id == R.id.menu_copy) {
            copyToClipboard();
        }else{
            return super.onOptionsItemSelected(item);
        }
        // Returns true only for the home and copy items handled above. Other items are passed to
        // the superclass.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_list, menu);
        return true;
    }
}
