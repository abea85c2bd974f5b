/*
 * Gives the app one shared SQLite connection to a database that ships prebuilt in the assets and
 * is copied to the app's database folder on first use. getInstance creates the single helper,
 * whose constructor sets the static DB_PATH and calls openDatabase; that method copies the asset
 * when no database file exists yet and then opens it read-write. Every query and update uses that
 * one handle: data_list holds the bundled texts and is only read here, while favourites_list is
 * read, inserted into and deleted from. Every read maps cursor rows to Data objects through the
 * same four columns.
 */
package com.cydano.smsdiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydano.smsdiary.dataObject.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DB_Manager extends SQLiteOpenHelper {
    //Database things
    private static final String DB_NAME = "project_db";
    /**
     * Opened once by openDatabase and shared by every method; it is null until the first open.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Static and set in the constructor, so it is filled before openDatabase and createDatabase
     * build paths from it; it ends with a slash so the file name can be appended directly.
     */
    private static String DB_PATH;

    private static final String DATA_TABLE = "data_list";

    private static final String ID_FIELD = "id";
    private static final String DATA_FIELD = "content";
    /**
     * The author value of a Data object is stored in, and read back from, the column named answer.
     */
    private static final String AUTHOR_FIELD = "answer";
    private static final String CATEGORY_FIELD = "category";

    /**
     * Public name of the table of saved favourites; insertSelectedData checks the id first, so
     * that method saves a given text at most once.
     */
    public static final String FAVOURITES_TABLE = "favourites_list";

    /**
     * Uses version 1 and a null cursor factory; onCreate and onUpgrade are empty, because the
     * schema comes from the copied asset file.
     */
    private DB_Manager(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // The directory SQLiteOpenHelper uses, because createDatabase relies on the helper to
        // create it.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        // Opening here means the first getInstance call does the copy and open on whatever thread
        // made that call.
        database = openDatabase();
    }

    private static DB_Manager managerInstance;

    /**
     * Creates the instance lazily; later calls return the same object and ignore their context, so
     * the context from the first call is the one kept for asset access.
     */
    public static DB_Manager getInstance(Context context) {
        if (managerInstance == null) {
            managerInstance = new DB_Manager(context);
        }
        return managerInstance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns the cached handle when there is one; otherwise it makes sure the file exists and
     * opens it read-write by path, separately from the helper's own handle.
     */
    public SQLiteDatabase openDatabase() {
        String dbPath = DB_PATH + DB_NAME;
        if (database == null) {
            createDatabase();
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    private void createDatabase() {
        String dbPath = DB_PATH + DB_NAME;
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            // Lets SQLiteOpenHelper create the databases directory and an empty file, which
            // copyDatabase then overwrites with the contents of the asset.
            getReadableDatabase();
            copyDatabase();
        }
    }

    private void copyDatabase() {
        try {
            InputStream is = context.getAssets().open(DB_NAME);
            String outFileName = DB_PATH + DB_NAME;
            OutputStream os = new FileOutputStream(outFileName);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream; e.g. a
            // 10,000-byte asset is written as 4096, 4096 and 1808 bytes.
            byte[] b = new byte[4096];
            int length;
            while ((length = is.read(b)) > 0) {
                os.write(b, 0, length);
            }
            is.close();
            os.close();
        } catch (IOException e) {
            // Removes the empty or partly copied file, so the next start copies again.
            context.deleteDatabase(DB_NAME);
            throw new RuntimeException("Error copying database", e);
        }
    }

    /**
     * Adds a copy of the given text to favourites unless its id is already there; it returns false
     * for a duplicate id or when insert reports failure with -1, e.g. saving id 12 twice gives
     * true and then false.
     */
    public boolean insertSelectedData(Data data) {
        boolean isSuccessful = false;
        if (!isFound(String.valueOf(data.getId()))) {
            ContentValues cv = new ContentValues();
            cv.put(ID_FIELD, data.getId());
            cv.put(DATA_FIELD, data.getData());
            cv.put(AUTHOR_FIELD, data.getAuthor());
            cv.put(CATEGORY_FIELD,data.getCategory());
            long rowId = database.insert(FAVOURITES_TABLE, null, cv);
            if (rowId > 0) {
                isSuccessful = true;
            }
        }

        return isSuccessful;
    }

    /**
     * Looks only in favourites_list and matches on a bound id argument; the cursor is closed on
     * both branches before the result is returned.
     */
    public boolean isFound(String id) {
        boolean isFound = false;
        Cursor cursor = database.query(FAVOURITES_TABLE, null, ID_FIELD + "=?", new String[]{id}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            isFound = true;
            cursor.close();
        } else {
            cursor.close();
        }

        return isFound;
    }

    /**
     * Returns true when a favourite with this id existed before and the delete was issued; an id
     * that is not there leaves the table untouched and returns false.
     */
    public boolean deleteData(String id) {
        boolean isDone = false;
        if (isFound(id)) {
            database.delete(FAVOURITES_TABLE, ID_FIELD + "=?", new String[]{id});
            isDone = true;
        }
        return isDone;
    }

    /**
     * Moves through the cursor from the first row, building one Data per row in the order the
     * query returns them; an empty table gives an empty list rather than null.
     */
    public ArrayList<Data> getAllFavouriteData() {
        ArrayList<Data> dataList = new ArrayList<Data>();
        Cursor cursor = database.query(FAVOURITES_TABLE, null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                int id = cursor.getInt(cursor.getColumnIndex(ID_FIELD));
                String data = cursor.getString(cursor.getColumnIndex(DATA_FIELD));
                String author = cursor.getString(cursor.getColumnIndex(AUTHOR_FIELD));
                String category = cursor.getString(cursor.getColumnIndex(CATEGORY_FIELD));
                Data d = new Data(id, data, author, category);
                dataList.add(d);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Uses the same row mapping as getAllFavouriteData, limited to favourites whose category
     * equals the bound value cat.
     */
    public ArrayList<Data> getFavouriteDataByCategory(String cat) {
        ArrayList<Data> dataList = new ArrayList<Data>();
        Cursor cursor = database.query(FAVOURITES_TABLE, null, CATEGORY_FIELD + "=?", new String[]{cat}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                int id = cursor.getInt(cursor.getColumnIndex(ID_FIELD));
                String data = cursor.getString(cursor.getColumnIndex(DATA_FIELD));
                String author = cursor.getString(cursor.getColumnIndex(AUTHOR_FIELD));
                String category = cursor.getString(cursor.getColumnIndex(CATEGORY_FIELD));
                Data d = new Data(id, data, author, category);
                dataList.add(d);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dataList;
    }


    /**
     * Reads every bundled text from data_list, using the same mapping as the favourites readers.
     */
    public ArrayList<Data> getAllDatas() {
        ArrayList<Data> dataList = new ArrayList<Data>();
        Cursor cursor = database.query(DATA_TABLE, null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                int id = cursor.getInt(cursor.getColumnIndex(ID_FIELD));
                String data = cursor.getString(cursor.getColumnIndex(DATA_FIELD));
                String author = cursor.getString(cursor.getColumnIndex(AUTHOR_FIELD));
                String category = cursor.getString(cursor.getColumnIndex(CATEGORY_FIELD));
                Data d = new Data(id, data, author, category);
                dataList.add(d);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Returns the bundled texts for one category, matched with an equals test against the bound
     * value.
     */
    public ArrayList<Data> getAllDataByCategory(String cat) {
        ArrayList<Data> dataList = new ArrayList<Data>();
        Cursor cursor = database.query(DATA_TABLE, null, CATEGORY_FIELD + "=?", new String[]{cat}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                int id = cursor.getInt(cursor.getColumnIndex(ID_FIELD));
                String data = cursor.getString(cursor.getColumnIndex(DATA_FIELD));
                String author = cursor.getString(cursor.getColumnIndex(AUTHOR_FIELD));
                String category = cursor.getString(cursor.getColumnIndex(CATEGORY_FIELD));
                Data d = new Data(id, data, author, category);
                dataList.add(d);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Returns each distinct category once, sorted ascending; e.g. rows Sad, Love, Sad give {Love,
     * Sad}. The array is sized from the cursor's row count before it is filled.
     */
    public String[] getAllCategory() {
        Cursor cursor = database.rawQuery("SELECT DISTINCT " + CATEGORY_FIELD + " FROM " + DATA_TABLE + " ORDER BY " + CATEGORY_FIELD + " ASC", null);
        String[] categoryList = new String[cursor.getCount()];

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                categoryList[i] = cursor.getString(cursor.getColumnIndex(CATEGORY_FIELD));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return categoryList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Closes the handle opened by openDatabase when there is one; the method is synchronized like
     * the base close it overrides.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
    }
}
