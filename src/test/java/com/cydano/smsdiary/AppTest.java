/*
 * Base for the Robolectric tests. It clears static state that outlives a test in the same JVM,
 * then lets subclasses drive screens the way a user would. Most helpers run the main looper, so
 * posted work such as stub ad loads and snackbars has already happened when a test reads the
 * screen.
 */
package com.cydano.smsdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydano.smsdiary.database.DB_Manager;
import com.cydano.smsdiary.view.DataListActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Each test starts as a fresh install would: no open database and no messages viewed yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() throws Exception {
        // A leftover database instance would keep an earlier test's favourites. A leftover view
        // count would shift when the every-twelfth interstitial fires.
        setStatic(DB_Manager.class, "managerInstance", null);
        setStatic(DataListActivity.class, "totalDataView", 0);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField reaches the private field. If the field is renamed, setup fails with
        // NoSuchFieldException instead of silently skipping the reset.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static <T extends Activity> T start(Class<T> type, String category) {
        Intent intent = new Intent().putExtra("category", category);
        // setup() carries the activity through create, start, resume and visible. The layout
        // therefore exists before idle() runs whatever onCreate posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String shown(Activity screen) {
        return text(screen, R.id.tv_data_content);
    }

    protected static String snackbar(Activity activity) {
        // Idles first so posted work, such as adding the snackbar view, has run before its text is
        // read.
        idle();
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    /** Taps the list screen's button that shows this word, as its layout binds it. */
    protected static void press(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Only the contentView subtree is searched. findViewsWithText matches text
        // case-insensitively as a substring, so the first Button among the matches is the one
        // clicked.
        screen.findViewById(R.id.contentView).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + word);
    }

    /** A finger drawn across the view from fromX to toX, quickly enough to be a fling. */
    protected static void swipe(View view, float fromX, float toX) {
        // All three events share down time t. About 230 px in 40 ms gives thousands of pixels per
        // second, far above the swipe listener's 100.
        long t = SystemClock.uptimeMillis();
        // y stays constant, so diffY is zero and the move counts as horizontal. Five pixels above
        // the bottom edge keeps the points inside the laid-out view.
        float y = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The midpoint move gives the velocity tracker a sample between the down and up events.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
