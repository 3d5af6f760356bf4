/*
 * Inserts a fixed list of 75 nickname rows into the player table through a PlayerDao, then reads
 * the whole table back and writes each row to the debug log as one comma-separated line. The DAO
 * is opened once, used for every insert and for the read, and closed last, after the cursor. No
 * step checks for rows already stored, so each call to seed adds all 75 rows again under new ids.
 */
package com.talravik.nickname.ttt.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talravik.nickname.ttt.model.PlayerRecord;

/**
 * Holds no state; each seed call builds its own PlayerDao over the shared helper singleton.
 */
public class DatabaseSeeder {
    // Fills the player table and logs every stored row.
    public void seed(Context context) {
        // The DAO takes its helper from PlayerDbHelper.getInstance, so it opens the same database
        // file as any other PlayerDao.
        PlayerDao playerDao = new PlayerDao(context);
        // Must come before the inserts: open sets the DAO's database field, which insert and
        // findAll use directly and which is null until then.
        playerDao.open();
        // The leading 0 is the row id argument, but insert never writes it, so SQLite assigns _id
        // itself because that column is an INTEGER primary key. In every row here numberOfSpace
        // equals the count of spaces in the nickname, and the last argument equals the count of
        // spaces in the real name; this nickname has one space and so gets 1.
        playerDao.insert(new PlayerRecord(0, "air jordan", 1, "michael jordan", 1));
        playerDao.insert(new PlayerRecord(0, "black mamba", 1, "kobe bryant", 1));
        playerDao.insert(new PlayerRecord(0, "king james", 1, "lebron james", 1));
        playerDao.insert(new PlayerRecord(0, "durantula", 0, "kevin durant", 1));
        playerDao.insert(new PlayerRecord(0, "the beard", 1, "james harden", 1));
        playerDao.insert(new PlayerRecord(0, "superman", 0, "dwight howard", 1));
        playerDao.insert(new PlayerRecord(0, "the answer", 1, "allen iverson", 1));
        playerDao.insert(new PlayerRecord(0, "uncle drew", 1, "kyrie irving", 1));
        playerDao.insert(new PlayerRecord(0, "magic", 0, "earvin johnson", 1));
        // A three-word nickname: its two spaces give numberOfSpace 2, as in the other three-word
        // rows.
        playerDao.insert(new PlayerRecord(0, "the big ticket", 2, "kevin garnett", 1));
        playerDao.insert(new PlayerRecord(0, "the dream", 1, "hakeem olajuwon", 1));
        // A one-word nickname gets numberOfSpace 0, while its two-word real name still gets
        // spaceRealname 1.
        playerDao.insert(new PlayerRecord(0, "diesel", 0, "shaquille oneal", 1));
        playerDao.insert(new PlayerRecord(0, "the brow", 1, "anthony davis", 1));
        playerDao.insert(new PlayerRecord(0, "the truth", 1, "paul pierce", 1));
        playerDao.insert(new PlayerRecord(0, "flash", 0, "dwyane wade", 1));
        playerDao.insert(new PlayerRecord(0, "larry legend", 1, "larry bird", 1));
        playerDao.insert(new PlayerRecord(0, "chuck", 0, "charles barkley", 1));
        playerDao.insert(new PlayerRecord(0, "white chocolate", 1, "jason williams", 1));
        playerDao.insert(new PlayerRecord(0, "the mailman", 1, "karl malone", 1));
        playerDao.insert(new PlayerRecord(0, "pistol pete", 1, "pete maravich", 1));
        playerDao.insert(new PlayerRecord(0, "the reignman", 1, "shawn kemp", 1));
        playerDao.insert(new PlayerRecord(0, "big fundamental", 1, "tim duncan", 1));
        playerDao.insert(new PlayerRecord(0, "vinsanity", 0, "vince carter", 1));
        playerDao.insert(new PlayerRecord(0, "the stilt", 1, "wilt chamberlain", 1));
        playerDao.insert(new PlayerRecord(0, "the logo", 1, "jerry west", 1));
        playerDao.insert(new PlayerRecord(0, "the admiral", 1, "david robinson", 1));
        playerDao.insert(new PlayerRecord(0, "the worm", 1, "dennis rodman", 1));
        playerDao.insert(new PlayerRecord(0, "mr big shot", 2, "chauncey billups", 1));
        playerDao.insert(new PlayerRecord(0, "the glide", 1, "clyde drexler", 1));
        playerDao.insert(new PlayerRecord(0, "the glove", 1, "gary payton", 1));
        playerDao.insert(new PlayerRecord(0, "grandmama", 0, "larry johnson", 1));
        playerDao.insert(new PlayerRecord(0, "birdman", 0, "chris andersen", 1));
        playerDao.insert(new PlayerRecord(0, "the beast", 1, "patrick ewing", 1));
        playerDao.insert(new PlayerRecord(0, "iso joe", 1, "joe johnson", 1));
        playerDao.insert(new PlayerRecord(0, "big baby", 1, "glen davis", 1));
        playerDao.insert(new PlayerRecord(0, "thunder dan", 1, "dan majerle", 1));
        playerDao.insert(new PlayerRecord(0, "agent zero", 1, "gilbert arenas", 1));
        playerDao.insert(new PlayerRecord(0, "captain kirk", 1, "kirk hinrich", 1));
        playerDao.insert(new PlayerRecord(0, "polish hammer", 1, "marcin gortat", 1));
        playerDao.insert(new PlayerRecord(0, "crash", 0, "gerald wallace", 1));
        playerDao.insert(new PlayerRecord(0, "the chief", 1, "robert parish", 1));
        playerDao.insert(new PlayerRecord(0, "red rocket", 1, "matt bonner", 1));
        playerDao.insert(new PlayerRecord(0, "j smoove", 1, "josh smith", 1));
        playerDao.insert(new PlayerRecord(0, "born ready", 1, "lance stephenson", 1));
        playerDao.insert(new PlayerRecord(0, "the iceman", 1, "george gervin", 1));
        playerDao.insert(new PlayerRecord(0, "big game james", 2, "james worthy", 1));
        playerDao.insert(new PlayerRecord(0, "zeke", 0, "isiah thomas", 1));
        playerDao.insert(new PlayerRecord(0, "chef curry", 1, "stephen curry", 1));
        playerDao.insert(new PlayerRecord(0, "the big o", 2, "oscar robertson", 1));
        playerDao.insert(new PlayerRecord(0, "penny", 0, "anfernee hardaway", 1));
        playerDao.insert(new PlayerRecord(0, "the pearl", 1, "earl monroe", 1));
        playerDao.insert(new PlayerRecord(0, "big shot bob", 2, "robert horry", 1));
        playerDao.insert(new PlayerRecord(0, "the matrix", 1, "shawn marion", 1));
        playerDao.insert(new PlayerRecord(0, "psycho t", 1, "tyler hansbrough", 1));
        playerDao.insert(new PlayerRecord(0, "skywalker", 0, "david thompson", 1));
        playerDao.insert(new PlayerRecord(0, "starbury", 0, "stephon marbury", 1));
        playerDao.insert(new PlayerRecord(0, "manimal", 0, "kenneth faried", 1));
        playerDao.insert(new PlayerRecord(0, "the white mamba", 2, "brian scalabrine", 1));
        playerDao.insert(new PlayerRecord(0, "the claw", 1, "kawhi leonard", 1));
        playerDao.insert(new PlayerRecord(0, "stifle tower", 1, "rudy gobert", 1));
        playerDao.insert(new PlayerRecord(0, "doctor j", 1, "julius erving", 1));
        playerDao.insert(new PlayerRecord(0, "big al", 1, "al jefferson", 1));
        playerDao.insert(new PlayerRecord(0, "black falcon", 1, "harrison barnes", 1));
        playerDao.insert(new PlayerRecord(0, "brazilian blur", 1, "leandro barbosa", 1));
        playerDao.insert(new PlayerRecord(0, "the dragon", 1, "goran dragic", 1));
        // The only row whose real name is a single word, and so the only one with spaceRealname 0.
        playerDao.insert(new PlayerRecord(0, "greek freak", 1, "giannis", 0));
        playerDao.insert(new PlayerRecord(0, "iron man", 1, "wesley matthews", 1));
        playerDao.insert(new PlayerRecord(0, "jimmy buckets", 1, "jimmy butler", 1));
        playerDao.insert(new PlayerRecord(0, "kryptonate", 0, "nate robinson", 1));
        playerDao.insert(new PlayerRecord(0, "jr swish", 1, "jr smith", 1));
        playerDao.insert(new PlayerRecord(0, "the microwave", 1, "vinnie johnson", 1));
        playerDao.insert(new PlayerRecord(0, "j crossover", 1, "jamal crawford", 1));
        playerDao.insert(new PlayerRecord(0, "sleepy", 0, "eric floyd", 1));
        playerDao.insert(new PlayerRecord(0, "big ben", 1, "ben wallace", 1));
        playerDao.insert(new PlayerRecord(0, "the jet", 1, "kenny smith", 1));
        // Reads back every row in the table, including any left by earlier seed calls, not just
        // the 75 inserted above.
        Cursor c = playerDao.findAll();
        // moveToFirst returns false on an empty result, which skips the loop entirely; a do-while
        // is used because the cursor already sits on the first row when the body first runs.
        if (c.moveToFirst()) {
            do {
                // Each column is looked up by name, so the fields are logged in a fixed order
                // whatever order SELECT * returns them in: id, nickname, numberOfSpace, real name,
                // spaceRealname. A three-word nickname therefore logs 2 as its third field.
                Log.d("SQLITE",
                        c.getInt(c.getColumnIndex("_id")) + ","
                                + c.getString(c.getColumnIndex("nickname")) + ","
                                + c.getInt(c.getColumnIndex("numberOfSpace")) + ","
                                + c.getString(c.getColumnIndex("realName")) + ","
                                + c.getInt(c.getColumnIndex("spaceRealname")));
            } while (c.moveToNext());
        }
        // The cursor is closed before playerDao.close so that it is released while its database is
        // still open.
        c.close();
        playerDao.close();
    }
}
