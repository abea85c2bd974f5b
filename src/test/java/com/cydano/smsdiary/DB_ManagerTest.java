/*
 * Exercises DB_Manager against the bundled database asset. The first getInstance copies the asset
 * to project_db. The read queries and the favourites insert, lookup and delete are then checked
 * against counts from that asset. A second test makes the copy fail by hiding the app's assets,
 * and checks that nothing is left behind to spoil a later good copy.
 */
package com.cydano.smsdiary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.cydano.smsdiary.dataObject.Data;
import com.cydano.smsdiary.database.DB_Manager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class DB_ManagerTest extends AppTest {

    @Test
    public void copiesTheAssetOnFirstUseAndAnswersEachCall() {
        Context context = RuntimeEnvironment.getApplication();
        // The file must be absent here, so the next assertion shows that the first getInstance
        // created it.
        assertFalse(context.getDatabasePath("project_db").exists());
        DB_Manager db = DB_Manager.getInstance(context);
        assertTrue(context.getDatabasePath("project_db").exists());

        String[] categories = db.getAllCategory();
        assertEquals(30, categories.length);
        // Comparing against a sorted clone checks that the categories come back in ascending
        // order, not merely that there are thirty of them.
        String[] sorted = categories.clone();
        Arrays.sort(sorted);
        assertArrayEquals(sorted, categories);
        assertEquals(90, db.getAllDatas().size());

        ArrayList<Data> miss = db.getAllDataByCategory("Miss U SMS");
        assertEquals(3, miss.size());
        assertEquals("Miss U SMS", miss.get(2).getCategory());
        // The lower-case lookup finds nothing, so category matching is case-sensitive.
        assertTrue(db.getAllDataByCategory("miss u sms").isEmpty());

        Data d = miss.get(1);
        String id = String.valueOf(d.getId());
        assertFalse(db.isFound(id));
        assertTrue(db.insertSelectedData(d));
        // A second insert of the same message returns false, so favourites hold at most one row
        // per message id.
        assertFalse(db.insertSelectedData(d));
        assertTrue(db.isFound(id));
        assertEquals(d.getData(), db.getFavouriteDataByCategory("Miss U SMS").get(0).getData());
        assertTrue(db.getFavouriteDataByCategory("Love SMS").isEmpty());
        assertEquals(1, db.getAllFavouriteData().size());

        assertTrue(db.deleteData(id));
        // Deleting an id that is no longer stored returns false rather than throwing.
        assertFalse(db.deleteData(id));
        assertTrue(db.getAllFavouriteData().isEmpty());
    }

    @Test
    public void aFailedCopyLeavesNoEmptyDatabaseBehind() {
        final Context app = RuntimeEnvironment.getApplication();
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // The system AssetManager lacks the app's own assets, so the copy inside
                // getInstance fails with a RuntimeException.
                return Resources.getSystem().getAssets();
            }
        };
        try {
            DB_Manager.getInstance(noAssets);
            fail();
        } catch (RuntimeException expected) {
        }
        // A failed copy must delete its partial file and leave the singleton unset. Otherwise the
        // next getInstance would open an empty database and find no categories.
        assertFalse(app.getDatabasePath("project_db").exists());
        assertEquals(30, DB_Manager.getInstance(app).getAllCategory().length);
    }
}
