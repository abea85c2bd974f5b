/*
 * Checks the home screen. It looks at the toolbar, the thirty category entries in the scroll view
 * under lay_full, the padding that matches the banner, and the analytics open event. It then
 * checks that each entry, each menu item and the back dialog lead where they should.
 */
package com.cydano.smsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydano.smsdiary.about.AboutApp;
import com.cydano.smsdiary.view.AllFavouriteDataListActivity;
import com.cydano.smsdiary.view.DataListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;

public class MainActivityTest extends AppTest {

    private MainActivity home() {
        // Built without an intent, as the launcher starts it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private static ViewGroup entries(MainActivity home) {
        ViewGroup lay_full = home.findViewById(R.id.lay_full);
        // This relies on the layout's shape: lay_full's second child is a ScrollView whose only
        // child holds the entries. Reordering the layout breaks these casts.
        return (ViewGroup) ((ScrollView) lay_full.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void startShowsToolbarCategoriesBannerAndSendsOpenEvent() {
        MainActivity home = home();
        Toolbar bar = home.findViewById(R.id.toolBar);
        assertEquals("SMS Diary", bar.getTitle());
        assertNotNull(bar.getLogo());
        ViewGroup lay_full = home.findViewById(R.id.lay_full);
        assertEquals(30, entries(home).getChildCount());

        // The banner height is read after idle() has let the stub's posted load arrive. A bottom
        // padding equal to that height keeps the last entries from sitting under the banner.
        int banner = home.findViewById(R.id.adView).getHeight();
        assertTrue(banner > 0);
        assertEquals(banner, lay_full.getPaddingBottom());

        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Analytics");
        assertEquals(1, sent.size());
        // The stub EventBuilder keeps its fields in a TreeMap, so the logged map always lists
        // action, category, label in that order.
        assertEquals("sent {action=open, category=ui, label=SMS Diary}", sent.get(0).msg);
    }

    @Test
    public void eachEntryOpensItsOwnCategory() {
        MainActivity home = home();
        ViewGroup entries = entries(home);
        for (int n = 0; n < entries.getChildCount(); n++) {
            TextView entry = (TextView) entries.getChildAt(n);
            // Each click must start DataListActivity with the entry's own text as its category, so
            // entries and the categories they open cannot drift apart.
            assertTrue(entry.performClick());
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(DataListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(entry.getText().toString(), started.getStringExtra("category"));
        }
        // A category with an apostrophe checks that the lookup copes with a quote in the name.
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class,
                new Intent().putExtra("category", "Father's Day SMS")).setup().get();
        assertEquals("FATHER'S DAY SMS", list.getSupportActionBar().getTitle());
        assertEquals("Happy Father's Day to the man who taught me to stand tall.", shown(list));
    }

    @Test
    public void menuOpensAllFavouritesAndAbout() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_all_favourite);
        assertEquals(AllFavouriteDataListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.menu_about_app);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutApp.class.getName(), about.getComponent().getClassName());
        AboutApp screen = Robolectric.buildActivity(AboutApp.class, about).setup().get();
        assertEquals("SMS Diary", ((Toolbar) screen.findViewById(R.id.toolBar)).getTitle());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getTitle().toString());
        // The dialog is not cancelable, so only its two buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Yes calls exit with status 0. A security manager that throws in checkExit turns that
        // exit into an exception the test can catch, and the empty checkPermission lets it be
        // installed and later replaced.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so later tests in the same JVM are not blocked from exiting.
            System.setSecurityManager(before);
        }
        // This passes only if finish() runs before the exit call, because the exit throws here and
        // skips anything after it.
        assertTrue(home.isFinishing());
    }
}
