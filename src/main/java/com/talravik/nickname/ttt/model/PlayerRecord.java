/*
 * Holds one row of the player table as plain mutable fields, filled through the constructor or the
 * setters.
 */
package com.talravik.nickname.ttt.model;

/*
    data container for the player sqlite table
 */
public class PlayerRecord {
    /**
     * Mirrors the _id column; it has a setter but no getter, so PlayerDao.insert cannot read it
     * and new rows get their id from SQLite.
     */
    private int rowId;
    private String nickname;
    private int numberOfSpace;
    private String realName;
    private int spaceRealname;

    /**
     * Arguments follow the table's column order: id, nickname, numberOfSpace, realName,
     * spaceRealname.
     */
    public PlayerRecord(int rowId, String nickname, int numberOfSpace, String realName, int spaceRealname) {
        this.rowId = rowId;
        this.nickname = nickname;
        this.numberOfSpace = numberOfSpace;
        this.realName = realName;
        this.spaceRealname = spaceRealname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNumberOfSpace() {
        return numberOfSpace;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNumberOfSpace(int numberOfSpace) {
        this.numberOfSpace = numberOfSpace;
    }

    public String getRealName() {
        return realName;
    }

    public void setSpaceRealname(int spaceRealname) {
        this.spaceRealname = spaceRealname;
    }

    public int getSpaceRealname() {
        return spaceRealname;
    }
}
