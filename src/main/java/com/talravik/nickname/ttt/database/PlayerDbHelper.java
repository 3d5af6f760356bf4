/*
 * Creates and owns the single SQLite file that holds the player table, and hands every caller the
 * same helper instance.
 */
package com.talravik.nickname.ttt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
    we only manage one sqlite table, so this class is only
    creating/updating the one table.
 */
public class PlayerDbHelper extends SQLiteOpenHelper {
    private static PlayerDbHelper instance;

    private PlayerDbHelper(Context context) {
        super(context, "db.sqlite", null, 1);
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two helpers; after the first
     * call the context argument is ignored.
     */
    public static synchronized PlayerDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS player ( _id INTEGER primary key, " +
                "nickname TEXT, " +
                "numberOfSpace INT, " +
                "realName TEXT, " +
                "spaceRealname INT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate leaves an existing player table and its rows unchanged, since the
        // statement uses IF NOT EXISTS.
        onCreate(db);
    }
}
