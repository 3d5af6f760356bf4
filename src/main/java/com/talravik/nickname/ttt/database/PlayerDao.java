/*
 * Maps PlayerRecord objects to and from rows of the player table. open takes the writable database
 * from the shared PlayerDbHelper and must run before insert, findById or findAll, which all use
 * the field it sets; close shuts that database.
 */
package com.talravik.nickname.ttt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talravik.nickname.ttt.model.PlayerRecord;

public class PlayerDao {

    private SQLiteDatabase database;
    private PlayerDbHelper helper;

    public PlayerDao(Context context) {
        helper = PlayerDbHelper.getInstance(context);
    }

    public long insert(PlayerRecord playerRecord) {
        ContentValues values = new ContentValues();
        values.put("spaceRealname", playerRecord.getSpaceRealname());
        values.put("numberOfSpace", playerRecord.getNumberOfSpace());
        values.put("nickname", playerRecord.getNickname());
        values.put("realName", playerRecord.getRealName());
        // Returns the new row id, or -1 on failure; the record's rowId is not written.
        return database.insert("player", null, values);
    }

    public PlayerRecord findById(int id) {
        // These defaults are returned unchanged when no row has this id, so a miss yields empty
        // strings and zeros.
        PlayerRecord playerRecord = new PlayerRecord(0, "", 0, "", 0);
        Cursor cursor = database.rawQuery("SELECT * FROM player WHERE _id=" + id, null);
        if (cursor.moveToFirst()) {
            playerRecord.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
            playerRecord.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            playerRecord.setNumberOfSpace(cursor.getInt(cursor.getColumnIndex("numberOfSpace")));
            playerRecord.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
            playerRecord.setSpaceRealname(cursor.getInt(cursor.getColumnIndex("spaceRealname")));
        }
        cursor.close();
        return playerRecord;
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    public Cursor findAll() {
        // The caller owns this cursor and must close it before calling close.
        return database.rawQuery("SELECT * FROM player", null);
    }
}
