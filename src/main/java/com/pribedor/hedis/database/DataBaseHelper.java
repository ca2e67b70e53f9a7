/*
 * Keeps the app's SQLite data in a file that ships as an asset, and reads and writes it for the
 * screens that use it. One shared instance comes from getInstance, and load() must run before any
 * query. On first creation, load() copies the asset over the new file. On a version change, it
 * copies the asset to a side file, carries the pin rows across through an attached database, and
 * swaps the files. Every later method opens the file read-write through openDatabase, runs one
 * statement, then closes the cursor and closeDatabase, so all calls share the one mDatabase field.
 * Text rows are turned into Dua objects with footnote markers; head, pin and notification rows
 * become Head, History and Notification objects.
 */
package com.pribedor.hedis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pribedor.hedis.model.ApplicationModules;
import com.pribedor.hedis.model.Dua;
import com.pribedor.hedis.model.Head;
import com.pribedor.hedis.model.History;
import com.pribedor.hedis.model.KeyValue;
import com.pribedor.hedis.model.Notification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper serves here only to report, through onCreate and onUpgrade, that the file is
 * new or has an older version; the schema and content come from the asset copy.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static DataBaseHelper mInstance;
    /**
     * Used for the asset stream, the database paths and deleteDatabase.
     */
    private final Context mContext;
    /**
     * The one connection that every method uses. openDatabase reuses it while it is open, and
     * setDatabaseVersion replaces it with a connection to whatever file it stamps.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Set by onCreate while load calls getReadableDatabase, so load knows to fill the empty new
     * file from the asset.
     */
    private boolean mIsCreated = false;
    /**
     * Set by onUpgrade during the same call, so load knows to rebuild the file while keeping the
     * pins.
     */
    private boolean mIsUpgraded = false;
    /**
     * The folder of getDatabasePath, where the helper and every query open the file.
     */
    private final String DB_LOCATION;
    /**
     * Both the asset name and the database file name, so the copy lands where the helper and
     * openDatabase look.
     */
    private static final String DB_NAME = "db.sqlite";
    /**
     * Side file that the upgrade fills from the asset before it is renamed to DB_NAME.
     */
    private static final String DB_NAME_NEW = "db.sqlite.new";

    /**
     * Written as user_version into each copied file, so the helper's next open finds a matching
     * version and calls neither callback. Raising it sends existing installs through the upgrade
     * branch of load.
     */
    private static final int DB_VERSION = 2;
    /**
     * The side file's path is bound as the parameter, and its tables are reached under the schema
     * name new.
     */
    private static final String ATTACH_NEW = "ATTACH DATABASE ? AS 'new';";
    /**
     * Copies every pin row of the current file into the fresh file, so both pin tables need the
     * same columns in the same order.
     */
    private static final String UPDATE_TABLE_PIN = "insert into new.pin select * from pin;";
    /**
     * Run after the transaction ends, because SQLite refuses to detach a database inside a
     * transaction.
     */
    private static final String DETACH_NEW = "DETACH DATABASE 'new';";


    private static final String TABLE_LESSON = "head";
    private static final String COLUMN_LESSON_ID = "id";
    private static final String COLUMN_LESSON_TITLE = "head";
    private static final String COLUMN_LESSON_PRACTICE = "groupid";

    /**
     * Each row of this table holds a JSON text column; the query methods below parse it into a
     * Dua.
     */
    private static final String TABLE_DUA = "text2";
    private static final String COLUMN_DUA_ID = "id";

    /**
     * Rows here mark items as pinned, and each row names an item id and the app part it belongs
     * to.
     */
    private static final String TABLE_PIN = "pin";
    private static final String COLUMN_PIN_ID = "p_id";
    private static final String COLUMN_PIN_ITEM_ID = "p_item_id";
    private static final String COLUMN_PIN_PART = "p_app_part";
    private static final String COLUMN_PIN_DESC = "p_desc";

    /**
     * Private, so instances come only from getInstance.
     */
    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // Takes the parent folder of the helper's own path and adds a trailing slash, so
        // DB_LOCATION + DB_NAME is the path the helper opens.
        DB_LOCATION = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * The application context of the first caller is kept for the life of the process. Later
     * calls ignore their argument.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        // The method is synchronized, so two threads arriving together still build only one
        // instance.
        if (mInstance == null) {
            mInstance = new DataBaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * getReadableDatabase runs onCreate or onUpgrade synchronously, and load then acts on the
     * flags they set. Without this call, a fresh install would query an empty file.
     */
    public void load() {
        try {
            // Opening through the helper is the only step that compares the stored version with
            // DB_VERSION.
            mDatabase = getReadableDatabase();
            if (mDatabase != null) {
                // Closed before any copy, so the helper's connection is not left on a file that is
                // about to be overwritten or deleted.
                mDatabase.close();
            }

            if (mIsCreated) {
                // Overwrites the empty file the helper just made, and stamps it with DB_VERSION.
                copyDatabase(DB_LOCATION + DB_NAME);
                mIsCreated = false;
            }

            if (mIsUpgraded) {
                // The fresh content goes to the side file first, because the old file at DB_NAME
                // still holds the pins to keep.
                copyDatabase(DB_LOCATION + DB_NAME_NEW);
                // This connection is to the old file, and the side file is attached to it.
                openDatabase();
                mDatabase.execSQL(ATTACH_NEW, new Object[]{DB_LOCATION + DB_NAME_NEW});
                // Wraps the pin copy, so the rows arrive all at once or not at all.
                mDatabase.beginTransaction();
                try {
                    mDatabase.execSQL(UPDATE_TABLE_PIN);
                    mDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    // The failure is rethrown; endTransaction in finally then rolls back, since
                    // setTransactionSuccessful was never reached.
                    throw e;
                } finally {
                    mDatabase.endTransaction();
                }
                mDatabase.execSQL(DETACH_NEW);
                closeDatabase();
                // deleteDatabase removes the old file together with its journal files before the
                // side file takes its name.
                mContext.deleteDatabase(DB_NAME);
                File file = mContext.getDatabasePath(DB_NAME_NEW);
                File newName = new File(DB_LOCATION + DB_NAME);
                // After the rename, the next open of DB_NAME sees the asset content plus the
                // carried pins.
                file.renameTo(newName);

                // Both flags are cleared, so a second call to load on the same instance copies
                // nothing.
                mIsCreated = false;
                mIsUpgraded = false;
            }
        } catch (SQLiteException e) {
            throw e;
        } finally {
            // Runs on success and on error, and closes whichever connection is still open.
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
        }
    }

    /**
     * Builds no tables; load replaces the whole file after this returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mIsCreated = true;
    }

    /**
     * Only records the change; the copy happens in load once the helper's connection is closed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            mIsUpgraded = true;
        }
    }

    /**
     * Opens DB_NAME read-write directly, not through the helper. It returns at once if mDatabase
     * is still open, so a call inside another call shares that connection.
     */
    public void openDatabase() {
        String path = mContext.getDatabasePath(DB_NAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the connection but keeps the reference; openDatabase's isOpen check then opens a new
     * one.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * Copies the asset db.sqlite byte for byte to the given path in 1 KB chunks. Any copy error is
     * only logged, and the copy's version is still stamped afterwards.
     */
    public void copyDatabase(String newName) {
        // Try-with-resources closes both streams even when the copy fails partway.
        try (InputStream input = mContext.getAssets().open(DB_NAME);
             OutputStream output = new FileOutputStream(newName)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            Log.w("FeatureActivity", "DB copied");
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("alabalaaa", "sehvv varr");
        }
        // This stamp sets the version the helper compares against on the next open.
        setDatabaseVersion(newName);
    }


    private void setDatabaseVersion(String path) {
        try {
            // Open db
            mDatabase = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READWRITE);

            // Set database version
            mDatabase.execSQL("PRAGMA user_version = " + DB_VERSION);
        } catch (SQLiteException e) {
            // ignored: the database is closed below
        } finally {
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
        }
    }


    //    ------------------------------------------------------------
    private static final String SELECT_GROUP_GROUP = "select h.groupid, count(*) as cnt from head h group by h.groupid";

    /**
     * Returns a map from each head groupid to the number of head rows in that group. For example,
     * rows with groupid 1, 1 and 3 give {1=2, 3=1}. An empty table gives an empty map.
     */
    public HashMap<Integer, Integer> getGroupBy() {
        HashMap<Integer, Integer> groups = new HashMap<>();
        openDatabase();
        // The GROUP BY query yields one row per groupid, so put never overwrites a key.
        Cursor cursor = mDatabase.rawQuery(SELECT_GROUP_GROUP
                , new String[]{});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
                int cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
                groups.put(groupId, cnt);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return groups;
    }

    //    ------------------------------------------------------------
    private static final String SELECT_DUA_TABLE_ID = "SELECT kk.cnt as cnt, t.priority as priority, " +
            "t.id as id," + "t.headid as headId, " +
            "h.head as h_head," +
            "t.text as text, " +
            "p.p_item_id as p_item_id " +
            "FROM text2 t " +
            "left join head h on t.headid=h.id " +
            "LEFT JOIN (SELECT p_item_id FROM pin WHERE p_app_part =? ) p ON p.p_item_id=t.id " +
            "LEFT JOIN (select headid, count(*) as cnt from text2 group by headid) kk  on kk.headid = t.headid " +
            "where t.id=?";

    /**
     * Returns the text2 row with this id, joined to its head title, its pin for the DUA part if
     * any, and cnt, the number of text2 rows sharing its headid. It returns null when no row
     * matches or parsing fails before construction.
     */
    public Dua getDua(int duaId) {
        openDatabase();
        Dua dua = null;
        // The first parameter binds p_app_part in the pin subquery, and the second binds t.id.
        Cursor cursor = mDatabase.rawQuery(SELECT_DUA_TABLE_ID
                , new String[]{String.valueOf(ApplicationModules.DUA.getValue()),
                        String.valueOf(duaId)});
        if (cursor.moveToFirst()) {
            String line = cursor.getString(cursor.getColumnIndex("text"));
            try {
                // Encodes with the platform default charset, then decodes the bytes as UTF-8.
                line = new String(line.getBytes(), StandardCharsets.UTF_8);
                // The text is a JSON array of objects with string keys t and m. A missing key
                // throws, and the catch below turns that into a null result.
                JSONArray array = new JSONArray(line);
                List<KeyValue> pairs = new ArrayList<>();
                List<String> footer = new ArrayList<>();
                // Footnote numbers run across all pairs of one text, so the second pair's first
                // note can be [3].
                int footNum = 1;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String trans = jsonObject.getString("t");
                    String man = jsonObject.getString("m");
                    for (int q = 0; q < man.length(); q++) {
                        if (q + 1 < man.length()) {
                            if (man.substring(q, q + 2).equals("/*")) {
                                for (int w = q + 2; w < man.length(); w++) {
                                    if (w + 1 < man.length() && man.substring(w, w + 2).equals("*/")) {
                                        String footNote = man.substring(q + 2, w);
                                        man = man.substring(0, q + 2) + "<sup><small>[" + footNum + "]</small></sup>" + man.substring(w, man.length());
                                        man = man.trim();
                                        footer.add("<sup><small>[" + footNum + "]</small></sup>" + footNote);
                                        footNum++;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    man = man.replace("/*", "");
                    man = man.replace("*/", "");
                    man = man.trim();
                    pairs.add(new KeyValue(trans, man));
                }
                // With no pin row, the left-joined p_item_id is NULL and getInt reads it as 0.
                dua = new Dua(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("headId")), cursor.getString(cursor.getColumnIndex("h_head")),
                        pairs, footer, cursor.getInt(cursor.getColumnIndex("p_item_id")), cursor.getInt(cursor.getColumnIndex
                        ("priority")));
                String headText = dua.getHeadText();
                int cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
                // When a head has several texts, the title shows this one's place. For example,
                // priority 2 with cnt 3 gives "Title (2/3)", while cnt 1 leaves the title plain.
                if (cnt > 1) {
                    headText = headText + " (" + dua.getPriority() + "/" + cnt + ")";
                }
                dua.setHeadText(headText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        closeDatabase();
        return dua;
    }


    //    ------------------------------------------------------------
    private static final String SELECT_DUA_TABLE = "SELECT kk.cnt as cnt, t.priority as priority, " +
            "t.id as id," + "t.headid as headId," +
            "h.head as h_head," +
            "t.text as text, " +
            "p.p_item_id as p_item_id " +
            "FROM text2 t " +
            "left join head h on t.headid=h.id " +
            "LEFT JOIN (SELECT p_item_id FROM pin WHERE p_app_part =? ) p ON p.p_item_id=t.id " +
            "LEFT JOIN (select headid, count(*) as cnt from text2 group by headid) kk  on kk.headid = t.headid";

    /**
     * Parses every text2 row the same way getDua does. A row that fails to parse is skipped, not
     * the whole list, so the result can be shorter than the table.
     */
    public ArrayList<Dua> getDuas() {
        ArrayList<Dua> duas = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_DUA_TABLE
                , new String[]{String.valueOf(ApplicationModules.DUA.getValue())});
        // The do-while fits because moveToFirst already placed the cursor on the first row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String line = cursor.getString(cursor.getColumnIndex("text"));
                try {
                    line = new String(line.getBytes(), StandardCharsets.UTF_8);
                    JSONArray array = new JSONArray(line);
                    List<KeyValue> pairs = new ArrayList<>();
                    List<String> footer = new ArrayList<>();
                    int footNum = 1;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String trans = jsonObject.getString("t");
                        String man = jsonObject.getString("m");
                        for (int q = 0; q < man.length(); q++) {
                            if (q + 1 < man.length()) {
                                if (man.substring(q, q + 2).equals("/*")) {
                                    for (int w = q + 2; w < man.length(); w++) {
                                        if (w + 1 < man.length() && man.substring(w, w + 2).equals("*/")) {
                                            String footNote = man.substring(q + 2, w);
                                            man = man.substring(0, q + 2) + "<sup><small>[" + footNum + "]</small></sup>" + man.substring(w, man
                                                    .length());
                                            man = man.trim();
                                            footer.add("<sup><small>[" + footNum + "]</small></sup>" + footNote);
                                            footNum++;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        man = man.replace("/*", "");
                        man = man.replace("*/", "");
                        man = man.trim();
                        pairs.add(new KeyValue(trans, man));
                    }
                    Dua dua = new Dua(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("headId")), cursor.getString(cursor.getColumnIndex("h_head")),
                            pairs, footer, cursor.getInt(cursor.getColumnIndex("p_item_id")), cursor.getInt(cursor.getColumnIndex
                            ("priority")));
                    String headText = dua.getHeadText();
                    int cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
                    if (cnt > 1) {
                        headText = headText + " (" + dua.getPriority() + "/" + cnt + ")";
                    }
                    dua.setHeadText(headText);
                    duas.add(dua);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return duas;
    }

    //    ------------------------------------------------------------=
    private static final String SELECT_DUA_TABLE_GROUP = "SELECT h.groupid as grpId, kk.cnt as cnt, t.priority as priority, " +
            "t.id as id," + "t.headid as headId," +
            "h.head as h_head," +
            "t.text as text, " +
            "p.p_item_id as p_item_id " +
            "FROM text2 t " +
            "left join head h on t.headid=h.id " +
            "LEFT JOIN (SELECT p_item_id FROM pin WHERE p_app_part =? ) p ON p.p_item_id=t.id " +
            "LEFT JOIN (select headid, count(*) as cnt from text2 group by headid) kk  on kk.headid = t.headid " +
            "where h.groupid=?";

    /**
     * Same parsing as getDuas(), limited to texts whose head has the given groupid. Texts with no
     * matching head drop out, because the WHERE clause tests a left-joined column.
     */
    public ArrayList<Dua> getDuas(int groupId) {
        ArrayList<Dua> duas = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_DUA_TABLE_GROUP
                , new String[]{String.valueOf(ApplicationModules.DUA.getValue()), String.valueOf(groupId)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String line = cursor.getString(cursor.getColumnIndex("text"));
                try {
                    // The charset is named by string here, so an unknown name would throw
                    // UnsupportedEncodingException; the catch below handles that like any other
                    // parse error.
                    line = new String(line.getBytes(), "UTF8");
                    JSONArray array = new JSONArray(line);
                    List<KeyValue> pairs = new ArrayList<>();
                    List<String> footer = new ArrayList<>();
                    int footNum = 1;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String trans = jsonObject.getString("t");
                        String man = jsonObject.getString("m");
                        for (int q = 0; q < man.length(); q++) {
                            if (q + 1 < man.length()) {
                                if (man.substring(q, q + 2).equals("/*")) {
                                    for (int w = q + 2; w < man.length(); w++) {
                                        if (w + 1 < man.length() && man.substring(w, w + 2).equals("*/")) {
                                            String footNote = man.substring(q + 2, w);
                                            man = man.substring(0, q + 2) + "<sup><small>[" + footNum + "]</small></sup>" + man.substring(w, man
                                                    .length());
                                            man = man.trim();
                                            footer.add("<sup><small>[" + footNum + "]</small></sup>" + footNote);
                                            footNum++;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        man = man.replace("/*", "");
                        man = man.replace("*/", "");
                        man = man.trim();
                        pairs.add(new KeyValue(trans, man));
                    }
                    Dua dua = new Dua(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getInt(cursor.getColumnIndex("headId")), cursor.getString(cursor.getColumnIndex("h_head")),
                            pairs, footer, cursor.getInt(cursor.getColumnIndex("p_item_id")), cursor.getInt(cursor.getColumnIndex
                            ("priority")));
                    String headText = dua.getHeadText();
                    int cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
                    if (cnt > 1) {
                        headText = headText + " (" + dua.getPriority() + "/" + cnt + ")";
                    }
                    dua.setHeadText(headText);
                    duas.add(dua);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return duas;
    }

    private static final String SELECT_MP3_TABLE = "SELECT t.id as id,t.headid as headId,h.head as h_head," +
            "t.text as text FROM text2 t " +
            "left join head h on t.headid=h.id";


    //    ------------------------------------------------------------=
    private static final String SELECT_NOTIFICATION_TABLE = "select n.*, g.priority as priority " +
            ",g.id as duaId, g.cnt as cnt, g.h_head as h_head,g.text as title, g.headId as h_id " +
            "from notfication n left join (" +
            "SELECT  kk.cnt as cnt, t.priority as priority, t.id as id,t.headid as headId, h.head as h_head,t.text as text FROM text2 t " +
            "left join head h on t.headid=h.id " +
            "LEFT JOIN (select headid, count(*) as cnt from text2 group by headid) kk  on kk.headid = t.headid) g on g.id=n.page";
    /**
     * Fetches one notification row with its text and head. The head id is exposed as hhhhh, which
     * getNotification reads.
     */
    private static final String SELECT_NOTIFICATIONBY_ID_TABLE = "select n.*, h.id as hhhhh, t" +
            ".id as duaId," +
            "t.text as title, h.head as head " +
            "from notfication n " +
            "left join text2 t on t.id=n.page " +
            "left join head h on h.id =t.headid " +
            "where n.id=?";

    /**
     * Reads every notfication row, left-joined on page to its text2 row and head, with cnt per
     * head as in the dua queries. A notification whose page matches no text still appears, with a
     * null head and cnt read as 0.
     */
    public ArrayList<Notification> getNotifications() {
        ArrayList<Notification> notifications = new ArrayList<>();
        openDatabase();
        // Null selection arguments fit here because the query has no placeholders.
        Cursor cursor = mDatabase.rawQuery(SELECT_NOTIFICATION_TABLE, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String head = cursor.getString(cursor.getColumnIndex("h_head"));
                int cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
                // Builds the same "(priority/cnt)" suffix as the dua titles, so a notification and
                // its text show matching heads.
                if (cnt > 1) {
                    head = head + " (" + cursor.getInt(cursor.getColumnIndex("priority")) + "/" + cnt + ")";
                }
                Notification notification = new Notification();
                notification.setId(cursor.getInt(cursor.getColumnIndex("id")));
                notification.setDays(cursor.getString(cursor.getColumnIndex("days")));
                notification.setDuaId(cursor.getInt(cursor.getColumnIndex("page")));
                notification.setHead(head);
                notification.setHeadId(cursor.getInt(cursor.getColumnIndex("h_id")));
                // The flag is stored as an integer; any nonzero value reads as enabled.
                notification.setEnable(cursor.getInt(cursor.getColumnIndex("enable")) != 0);
                notification.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                notification.setMin(cursor.getInt(cursor.getColumnIndex("minute")));
                notifications.add(notification);
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return notifications;
    }

    /**
     * Always returns an object. When no row has this id, the Notification is left unfilled, so
     * callers cannot tell it apart from an empty row by a null check.
     */
    public Notification getNotification(int notificationId) {
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_NOTIFICATIONBY_ID_TABLE
                , new String[]{String.valueOf(notificationId)});
        Notification notification = new Notification();
        if (cursor != null && cursor.moveToFirst()) {
            notification.setId(cursor.getInt(cursor.getColumnIndex("id")));
            notification.setDays(cursor.getString(cursor.getColumnIndex("days")));
            notification.setDuaId(cursor.getInt(cursor.getColumnIndex("page")));
            // Reads the head id from the hhhhh alias, whereas getNotifications reads it from h_id.
            notification.setHeadId(cursor.getInt(cursor.getColumnIndex("hhhhh")));
            notification.setHead(cursor.getString(cursor.getColumnIndex("head")));
            notification.setEnable(cursor.getInt(cursor.getColumnIndex("enable")) != 0);
            notification.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            notification.setMin(cursor.getInt(cursor.getColumnIndex("minute")));
        }
        cursor.close();
        closeDatabase();
        return notification;
    }

    // ------------------------------------------------------------=
    private static final String SELECT_LESSON_TABLE_GROUP = "SELECT * FROM head where groupid=? ORDER BY " +
            "head.priority";

    /**
     * Returns the head rows of one group, ordered by their priority column, with groupid read as a
     * string. A group with no rows gives an empty list.
     */
    public ArrayList<Head> getLessons(int groupId) {
        ArrayList<Head> lessons = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_LESSON_TABLE_GROUP, new String[]{String.valueOf(groupId)});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                lessons.add(new Head(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("head")),
                        cursor.getString(cursor.getColumnIndex("groupid"))));
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return lessons;
    }

    //    ------------------------------------------------------------=
    private static final String SELECT_LESSON_TABLE = "SELECT * FROM head ORDER BY " +
            "head.priority";

    /**
     * Same mapping as getLessons(int) over every head row, ordered by priority.
     */
    public ArrayList<Head> getLessons() {
        ArrayList<Head> lessons = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_LESSON_TABLE, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                lessons.add(new Head(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("head")),
                        cursor.getString(cursor.getColumnIndex("groupid"))));
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return lessons;
    }


    //    ------------------------------------------------------------=
    private static final String SELECT_LESSON_BY_ID_TABLE = "SELECT * FROM head WHERE id=?";

    /**
     * An id with no row makes the column reads below throw.
     */
    public Head getLesson(int id) {
        // Only the first matching row is read, because the id is compared for equality.
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_LESSON_BY_ID_TABLE, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        Head lesson = new Head(cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("head")),
                cursor.getString(cursor.getColumnIndex("groupid")));
        cursor.close();
        closeDatabase();
        return lesson;
    }

    //    ------------------------------------------------------------=

    private static final String SELECT_PIN_TABLE = "SELECT pin.*, head.id AS headId, head" +
            ".head as headText, kk.cnt as cnt, text2.priority as priority FROM pin " +
            "LEFT JOIN text2 ON p_item_id=text2.id AND p_app_part = ? " +
            "LEFT JOIN head ON head.id=text2.headid " +
            "LEFT JOIN (select headid, count(*) as cnt from text2 group by headid) kk  on kk.headid = text2.headid";

    /**
     * Lists every pin row with its text's head title and "(priority/cnt)" suffix. The app-part
     * test sits in the join's ON clause, not in a WHERE clause, so pins of other parts still
     * appear, with a null title and headId and cnt read as 0.
     */
    public ArrayList<History> getPins() {
        ArrayList<History> pins = new ArrayList<>();
        openDatabase();
        Cursor cursor = mDatabase.rawQuery(SELECT_PIN_TABLE, new String[]{String.valueOf(ApplicationModules
                .DUA.getValue())});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String headText = cursor.getString(cursor.getColumnIndex("headText"));
                int cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
                if (cnt > 1) {
                    headText = headText + " (" + cursor.getInt(cursor.getColumnIndex("priority")) + "/" + cnt + ")";
                }
                // Each History takes the PIN module value as its kind, whatever part the pin row
                // names.
                pins.add(new History(cursor.getInt(cursor.getColumnIndex(COLUMN_PIN_ID)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_PIN_ITEM_ID)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_PIN_PART)),
                        headText,
                        ApplicationModules.PIN.getValue(),
                        cursor.getInt(cursor.getColumnIndex("headId"))));
                cursor.moveToNext();
            }
        }
        cursor.close();
        closeDatabase();
        return pins;
    }


    //    -----------------------------------------------------------------------------------=

    private static final String TABLE_NOTIFICATION = "notfication";

    /**
     * The id is taken from the object, not from the table. SQLiteDatabase.insert returns -1, not
     * an exception, when a row such as one with a duplicate id cannot be added.
     */
    public void insertNotification(Notification notification) {
        ContentValues values = new ContentValues();
        values.put("id", notification.getId());
        values.put("hour", notification.getHour());
        values.put("minute", notification.getMin());
        values.put("days", notification.getDays());
        values.put("page", notification.getDuaId());
        values.put("enable", notification.isEnable() ? 1 : 0);
        openDatabase();
        mDatabase.insert(TABLE_NOTIFICATION, null, values);
        closeDatabase();
    }

    //    -----------------------------------------------------------------------------------=

    // Updates the stored notification, including its enabled flag
    public void updateNotificationEnable(Notification notification) {
        // Rewrites every column of the row whose id matches. The WHERE clause is built from the
        // int id, and an id with no row changes nothing.
        ContentValues values = new ContentValues();
        values.put("id", notification.getId());
        values.put("hour", notification.getHour());
        values.put("minute", notification.getMin());
        values.put("days", notification.getDays());
        values.put("page", notification.getDuaId());
        values.put("enable", notification.isEnable() ? 1 : 0);
        openDatabase();
        mDatabase.update(TABLE_NOTIFICATION, values, "id=" + notification.getId(), null);
        closeDatabase();
    }

    //    -----------------------------------------------------------------------------------=

    public void insertPin(int itemId, int appPartId) {
        // p_id is not set, so its value comes from the table.
        ContentValues values = new ContentValues();
        values.put(COLUMN_PIN_ITEM_ID, itemId);
        values.put(COLUMN_PIN_PART, appPartId);
        openDatabase();
        mDatabase.insert(TABLE_PIN, null, values);
        closeDatabase();
    }

    //    -----------------------------------------------------------------------------------=

    // should be used to delete pin
    public void deletePin(int itemId, int appPartId) {
        // Removes every pin row matching both the item id and the app part; pins of the same item
        // in other parts stay.
        openDatabase();
        String[] args = new String[]{Integer.toString(itemId), Integer.toString(appPartId)};
        mDatabase.delete(TABLE_PIN, COLUMN_PIN_ITEM_ID + "=? AND " + COLUMN_PIN_PART + " =?", args);
        closeDatabase();
    }

    //    -----------------------------------------------------------------------------------=

    // should be used to delete notification
    public void deleteNotification(int notificationId) {
        // Removes the row whose id matches; an unknown id deletes nothing.
        openDatabase();
        String[] args = new String[]{Integer.toString(notificationId)};
        mDatabase.delete(TABLE_NOTIFICATION, "id = ?", args);
        closeDatabase();
    }

    /**
     * Clears the pins of every app part at once, not just one part.
     */
    public void deleteAllPin() {
        openDatabase();
        mDatabase.execSQL("delete from " + TABLE_PIN);
        closeDatabase();
    }
}
