package com.cydano.smsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydano.smsdiary.database.DB_Manager;
import com.cydano.smsdiary.view.DataListActivity;
import com.cydano.smsdiary.view.FavouriteDataListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives DataListActivity over categories from the bundled asset. It covers paging with buttons
 * and swipes that wrap at both ends, the every-twelfth-message interstitial, the favourite toggle
 * and its icon, and sending, sharing and copying the shown message. Rainy day SMS holds three
 * messages, shown in the order FIRST, SECOND, LAST.
 */
public class DataListActivityTest extends AppTest {

    private static final String FIRST = "Rain outside, tea inside, thinking of you.";
    private static final String SECOND = "Let the rain wash away the worries of the week.";
    private static final String LAST = "Puddles are just tiny invitations to jump.";

    @Test
    public void buttonsAndSwipesPageAndWrap() {
        DataListActivity list = start(DataListActivity.class, "Rainy day SMS");
        // The action bar title is the category extra upper-cased.
        assertEquals("RAINY DAY SMS", list.getSupportActionBar().getTitle());
        assertEquals(FIRST, shown(list));
        // Prev from the first message wraps round to the last.
        press(list, "Prev");
        assertEquals(LAST, shown(list));
        press(list, "Next");
        assertEquals(FIRST, shown(list));

        View text = list.findViewById(R.id.tv_data_content);
        View scroll = list.findViewById(R.id.ly_4swipe);
        // A leftward swipe advances like Next, both on the text and on the scroll view, so both
        // views carry the swipe listener.
        swipe(text, 250, 20);
        assertEquals(SECOND, shown(list));
        // Two more swipes go from SECOND to LAST, then wrap back to FIRST, because the category
        // holds three messages.
        swipe(scroll, 250, 20);
        swipe(scroll, 250, 20);
        assertEquals(FIRST, shown(list));
        // A rightward swipe goes back, wrapping from FIRST to LAST.
        swipe(text, 20, 250);
        assertEquals(LAST, shown(list));
    }

    @Test
    public void everyTwelfthMessageViewedRequestsAnInterstitial() {
        DataListActivity list = start(DataListActivity.class, "Sad SMS");
        // The message shown on start is already counted, so the loop begins at 2. viewed / 12 is 0
        // up to 11, 1 from 12 to 23 and 2 at 24: one Ads log per interstitial shown.
        for (int viewed = 2; viewed <= 24; viewed++) {
            list.gotoNext(null);
            // Idles so any load the stub interstitial posted has been delivered before the logs
            // are counted.
            idle();
            assertEquals("after " + viewed, viewed / 12, ShadowLog.getLogsForTag("Ads").size());
        }
    }

    @Test
    public void favouriteButtonStoresThenRemovesTheShownMessage() {
        DB_Manager db = DB_Manager.getInstance(RuntimeEnvironment.getApplication());
        // Gives FIRST an author, so the test can show that the stored favourite keeps the answer
        // column.
        db.getDatabase().execSQL("UPDATE data_list SET answer = ? WHERE content = ?", new Object[]{"Mira", FIRST});
        DataListActivity list = start(DataListActivity.class, "Rainy day SMS");
        View button = list.findViewById(R.id.btn_favourite);
        // getCreatedFromResId names the drawable the background was built from. Before any click
        // it is the not-favourite icon.
        assertEquals(R.drawable.icon_favourite_n, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        assertEquals("Added to favourites", snackbar(list));
        assertEquals(R.drawable.icon_favourite_selected, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(FIRST, db.getFavouriteDataByCategory("Rainy day SMS").get(0).getData());
        assertEquals("Mira", db.getFavouriteDataByCategory("Rainy day SMS").get(0).getAuthor());

        // The icon follows the shown message: not-favourite on SECOND, and favourite again on
        // returning to FIRST.
        list.gotoNext(null);
        assertEquals(R.drawable.icon_favourite_n, shadowOf(button.getBackground()).getCreatedFromResId());
        list.gotoPrevious(null);
        assertEquals(R.drawable.icon_favourite_selected, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        assertEquals("Removed from favourites", snackbar(list));
        assertEquals(R.drawable.icon_favourite_n, shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue(db.getAllFavouriteData().isEmpty());
    }

    @Test
    public void sendShareAndCopyTheShownMessage() {
        DataListActivity list = start(DataListActivity.class, "Rainy day SMS");
        list.gotoNext(null);

        // The SMS intent is a VIEW of the bare sms: URI with the text in sms_body, leaving the
        // recipient to the user.
        press(list, "SMS");
        Intent sms = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals(SECOND, sms.getStringExtra("sms_body"));

        press(list, "Share");
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(SECOND, share.getStringExtra(Intent.EXTRA_TEXT));

        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy menu item puts the shown text in the primary clip and confirms with a toast.
        shadowOf(list).clickMenuItem(R.id.menu_copy);
        assertEquals(SECOND, clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("SMS copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Moving to LAST before the long press means the check cannot pass on the clip left by the
        // menu copy.
        list.gotoNext(null);
        list.findViewById(R.id.tv_data_content).performLongClick();
        assertEquals(LAST, clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void favouritesMenuOpensThisCategorysFavourites() {
        DataListActivity list = start(DataListActivity.class, "Rainy day SMS");
        shadowOf(list).clickMenuItem(R.id.menu_favourite);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(FavouriteDataListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Rainy day SMS", started.getStringExtra("category"));
        // The list finishes when its favourites open, so back from there does not land on it. The
        // favourites screen starts a fresh list instead.
        assertTrue(list.isFinishing());
    }
}
