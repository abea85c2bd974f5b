/*
 * Checks the two favourites screens over favourites stored before each test: all three Love SMS
 * messages and the second Sad SMS message. The category screen pages and removes within one
 * category and leads back to that category's list. The all-favourites screen spans categories. An
 * empty category answers every action with a fixed text.
 */
package com.cydano.smsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydano.smsdiary.dataObject.Data;
import com.cydano.smsdiary.database.DB_Manager;
import com.cydano.smsdiary.view.AllFavouriteDataListActivity;
import com.cydano.smsdiary.view.DataListActivity;
import com.cydano.smsdiary.view.FavouriteDataListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    /**
     * Shown in place of a message, and used as the snackbar and toast text, whenever there is no
     * favourite to act on.
     */
    private static final String EMPTY = "Your favourite list is empty";

    @Before
    public void favouriteSomeMessages() {
        DB_Manager db = DB_Manager.getInstance(RuntimeEnvironment.getApplication());
        for (Data d : db.getAllDataByCategory("Love SMS")) {
            db.insertSelectedData(d);
        }
        // Only one Sad SMS message is stored, so the all-favourites list holds four rows across
        // two categories.
        db.insertSelectedData(db.getAllDataByCategory("Sad SMS").get(1));
    }

    @Test
    public void categoryFavouritesPageRemoveAndGoBackToTheCategory() {
        FavouriteDataListActivity favourites = start(FavouriteDataListActivity.class, "Love SMS");
        assertEquals("LOVE SMS", favourites.getSupportActionBar().getTitle());
        assertEquals("You are my favourite hello and my hardest goodbye.", shown(favourites));
        // The three Love favourites cycle as You are, Every love song, My heart. Prev from the
        // first wraps to My heart.
        press(favourites, "Prev");
        assertEquals("My heart has a home, and it is with you.", shown(favourites));
        swipe(favourites.findViewById(R.id.tv_data_content), 250, 20);
        assertEquals("You are my favourite hello and my hardest goodbye.", shown(favourites));
        press(favourites, "Next");
        assertEquals("Every love song makes sense since I met you.", shown(favourites));

        View remove = favourites.findViewById(R.id.btn_favourite);
        // Removing Every love song leaves two and shows You are. Removing that shows My heart.
        // Removing the last one shows the empty text with the not-favourite icon.
        remove.performClick();
        assertEquals("Removed from favourites", snackbar(favourites));
        assertEquals("You are my favourite hello and my hardest goodbye.", shown(favourites));
        remove.performClick();
        assertEquals("My heart has a home, and it is with you.", shown(favourites));
        remove.performClick();
        assertEquals(EMPTY, shown(favourites));
        assertEquals(R.drawable.icon_favourite_n, shadowOf(remove.getBackground()).getCreatedFromResId());

        // Home in the action bar starts the list for the same category and finishes this screen,
        // mirroring the list's favourites menu.
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Love SMS", back.getStringExtra("category"));
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void allFavouritesPageSendShareCopyRemoveAndClose() {
        // No category is passed, because this screen lists the favourites of every category.
        AllFavouriteDataListActivity all = start(AllFavouriteDataListActivity.class, null);
        // This screen shows an interstitial as soon as it opens, while the category list waits for
        // twelve views.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        // Prev from the first row wraps to the last, which is the Sad SMS favourite.
        all.gotoPrevious(null);
        String sad = "It is okay to feel sad. Tomorrow can still be kind.";
        assertEquals(sad, shown(all));

        press(all, "SMS");
        assertEquals(sad, shadowOf(all).getNextStartedActivity().getStringExtra("sms_body"));
        press(all, "Share");
        assertEquals(sad, shadowOf(all).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        all.findViewById(R.id.tv_data_content).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) all.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sad, clipboard.getPrimaryClip().getItemAt(0).getText());

        // Removing the last of four rows shows My heart and leaves three favourites stored.
        all.findViewById(R.id.btn_favourite).performClick();
        assertEquals("My heart has a home, and it is with you.", shown(all));
        assertEquals(3, DB_Manager.getInstance(all).getAllFavouriteData().size());
        // Back only finishes this screen. Unlike the category screen, it starts no other screen.
        all.onBackPressed();
        assertTrue(all.isFinishing());
        assertNull(shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void anEmptyListAnswersEveryActionWithTheEmptyMessage() {
        FavouriteDataListActivity favourites = start(FavouriteDataListActivity.class, "Exam SMS");
        assertEquals(EMPTY, shown(favourites));
        View v = favourites.findViewById(R.id.tv_data_content);
        // Each action is called directly on the empty list. None may throw or start an activity,
        // and sending answers with the empty text in a snackbar.
        favourites.sendSMS(v);
        assertEquals(EMPTY, snackbar(favourites));
        favourites.shareThis(v);
        favourites.gotoNext(v);
        favourites.deleteFavourite(v);
        assertNull(shadowOf(favourites).getNextStartedActivity());
        shadowOf(favourites).clickMenuItem(R.id.menu_copy);
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
    }
}
