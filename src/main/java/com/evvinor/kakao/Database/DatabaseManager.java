/*
 * Keeps per-user chat counts, per-user keyword counts and message times in a local SQLite
 * database. onCreate and onUpgrade do nothing, so the three tables exist only after createTable
 * runs, and dropTable removes them; a reset therefore calls dropTable and then createTable before
 * any insert. Each method opens the database through the helper, runs its statements and closes it
 * again, so no connection is held between calls. The insert methods bind values as arguments, the
 * count methods increment rows that already exist, and the select methods return null rather than
 * an empty list when there are no rows.
 */
package com.evvinor.kakao.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvinor.kakao.DTO.ChatCountDto;
import com.evvinor.kakao.DTO.KeywordDto;

import java.util.ArrayList;

public class DatabaseManager extends SQLiteOpenHelper {
    /**
     * Name and version passed to SQLiteOpenHelper; because onUpgrade is empty, raising the version
     * changes no table.
     */
    private final static String DATABASE_NAME   = "ktalk_analyzer";
    private final static int DATABASE_VERSION   = 1;

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses plain CREATE TABLE, so calling it while the tables already exist makes execSQL throw
     * SQLiteException; call dropTable first to rebuild them.
     */
    public void createTable(){
        SQLiteDatabase db = getWritableDatabase();

        String sqlChatCount = "CREATE TABLE " + TABLE_CHATCOUNT.TABLE_NAME + "("
                + TABLE_CHATCOUNT.UID + " integer primary key autoincrement, "
                + TABLE_CHATCOUNT.USERNAME + " text, "
                + TABLE_CHATCOUNT.CHAT_COUNT + " integer)";

        String sqlKeyword = "CREATE TABLE " + TABLE_KEYWORD.TABLE_NAME + "("
                + TABLE_KEYWORD.UID + " integer primary key autoincrement, "
                + TABLE_KEYWORD.KEYWORD + " text, "
                + TABLE_KEYWORD.USERNAME + " text, "
                + TABLE_KEYWORD.COUNT_WORD + " integer)";

        String sqlChattime = "CREATE TABLE " + TABLE_CHATTIME.TABLE_NAME + "("
                + TABLE_CHATTIME.UID + " integer primary key autoincrement, "
                + TABLE_CHATTIME.USERNAME + " text, "
                + TABLE_CHATTIME.REGDATE + " datetime)";

        db.execSQL(sqlChatCount);
        db.execSQL(sqlKeyword);
        db.execSQL(sqlChattime);

        db.close();
    }

    /**
     * IF EXISTS keeps this from failing when a table is absent, so it can run before the first
     * createTable.
     */
    public void dropTable(){
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATCOUNT.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_KEYWORD.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATTIME.TABLE_NAME);

        db.close();
    }

    /**
     * Appends one row per call with no duplicate check; REGDATE is stored exactly as the given
     * string.
     */
    public void insertChattime(String strUserName, String strRegDate){
        SQLiteDatabase db = getWritableDatabase();

        String sqlChattimeInsert = "INSERT INTO " + TABLE_CHATTIME.TABLE_NAME + " (" +
                TABLE_CHATTIME.USERNAME + ", " + TABLE_CHATTIME.REGDATE + ") VALUES" +
                " (?, ?)";
        db.execSQL(sqlChattimeInsert, new Object[] {strUserName, strRegDate});

        db.close();
    }

    /**
     * Read-then-write count: the query looks for an existing row for the user, then either adds 1
     * to CHAT_COUNT or inserts the user with 1. Example: the first call for "A" stores 1, and
     * after a third call the row holds 3.
     */
    public void insertChatCount(String strUserName){
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.query(TABLE_CHATCOUNT.TABLE_NAME,
                new String[] {TABLE_CHATCOUNT.CHAT_COUNT},
                TABLE_CHATCOUNT.USERNAME + " = ?",
                new String[] {strUserName},
                null, null, null);

        cursor.moveToFirst();

        // The row test uses getCount, so the result of moveToFirst does not affect which branch
        // runs.
        if(cursor.getCount() > 0){
            String sqlUpdate = "UPDATE " + TABLE_CHATCOUNT.TABLE_NAME + " SET " +
                    TABLE_CHATCOUNT.CHAT_COUNT + " = " + TABLE_CHATCOUNT.CHAT_COUNT + " + 1 WHERE " +
                    TABLE_CHATCOUNT.USERNAME + " = ?";
            db.execSQL(sqlUpdate, new Object[] {strUserName});
        } else {
            String sqlInsert = "INSERT INTO " + TABLE_CHATCOUNT.TABLE_NAME + " (" +
                    TABLE_CHATCOUNT.USERNAME + ", " + TABLE_CHATCOUNT.CHAT_COUNT + ") VALUES" +
                    " (?, 1)";
            db.execSQL(sqlInsert, new Object[] {strUserName});
        }

        cursor.close();
        db.close();
    }

    /**
     * Same pattern keyed on the keyword and user pair: "hi" said by A and by B gives two separate
     * rows, each counting from 1.
     */
    public void insertKeyword(String strKeyword, String strUserName){
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.query(TABLE_KEYWORD.TABLE_NAME,
                new String[] {TABLE_KEYWORD.COUNT_WORD},
                TABLE_KEYWORD.KEYWORD + " = ? AND " + TABLE_KEYWORD.USERNAME + " = ?",
                new String[] {strKeyword, strUserName},
                null, null, null);

        cursor.moveToFirst();

        if(cursor.getCount() > 0){
            String sqlUpdate = "UPDATE " + TABLE_KEYWORD.TABLE_NAME + " SET " +
                    TABLE_KEYWORD.COUNT_WORD + " = " + TABLE_KEYWORD.COUNT_WORD + " + 1 WHERE " +
                    TABLE_KEYWORD.KEYWORD + " = ? AND " +
                    TABLE_KEYWORD.USERNAME + " = ?";
            db.execSQL(sqlUpdate, new Object[] {strKeyword, strUserName});
        } else {
            String sqlInsert = "INSERT INTO " + TABLE_KEYWORD.TABLE_NAME + " (" +
                    TABLE_KEYWORD.KEYWORD + ", " + TABLE_KEYWORD.USERNAME + ", " + TABLE_KEYWORD.COUNT_WORD + ") VALUES" +
                    " (?, ?, 1)";

            db.execSQL(sqlInsert, new Object[] {strKeyword, strUserName});
        }

        cursor.close();
        db.close();
    }

    /**
     * Returns every user's row as a ChatCountDto in cursor order, or null when the table is empty,
     * so callers must check for null before iterating.
     */
    public ArrayList<ChatCountDto> selectChatCount(){
        SQLiteDatabase db = getReadableDatabase();

        String strSelection = null;
        String[] strSelectArg = null;

        Cursor cursor = db.query(TABLE_CHATCOUNT.TABLE_NAME,
                new String[] {TABLE_CHATCOUNT.USERNAME, TABLE_CHATCOUNT.CHAT_COUNT},
                strSelection,
                strSelectArg,
                null, null, null);

        // The database stays open until the cursor has been read.
        if(cursor != null && cursor.getCount() > 0){
            ArrayList<ChatCountDto> strList = new ArrayList<>();
            ChatCountDto chatCountDto = null;

            // A fresh cursor sits before the first row, so moveToNext visits every row beginning
            // with the first.
            while(cursor.moveToNext()){
                chatCountDto = new ChatCountDto();
                chatCountDto.setUsername(cursor.getString(0));
                chatCountDto.setCount(cursor.getInt(1));

                strList.add(chatCountDto);
            }
            cursor.close();
            db.close();
            return strList;
        } else {
            if(cursor != null) cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Keyword totals across all users, taken through the null branch of
     * selectKeywordCountByUserName.
     */
    public ArrayList<KeywordDto> selectKeywordCount(){
        return selectKeywordCountByUserName(null);
    }

    /**
     * One row per keyword with its summed count. strUserName limits the query to one user; null
     * means all users. Returns null when nothing matches.
     */
    public ArrayList<KeywordDto> selectKeywordCountByUserName(String strUserName){
        SQLiteDatabase db = getReadableDatabase();

        String strSelection = null;
        String[] strSelectArg = null;

        if(strUserName != null){
            strSelection = TABLE_KEYWORD.USERNAME + " = ?";
            strSelectArg = new String[] {strUserName};
        } else {
            strSelection = null;
            strSelectArg = null;
        }

        // Grouping by KEYWORD sums across users in the null case: A with "hi" 2 and B with "hi" 3
        // give one row "hi" 5, while filtering on "A" gives "hi" 2.
        Cursor cursor = db.query(TABLE_KEYWORD.TABLE_NAME,
                new String[] {TABLE_KEYWORD.KEYWORD, "SUM(" + TABLE_KEYWORD.COUNT_WORD + ")"},
                strSelection,
                strSelectArg,
                TABLE_KEYWORD.KEYWORD, null, null);

        // The database stays open until the cursor has been read.
        if(cursor != null && cursor.getCount() > 0){
            ArrayList<KeywordDto> strList = new ArrayList<>();
            KeywordDto keywordDto = null;

            while(cursor.moveToNext()){
                keywordDto = new KeywordDto();
                keywordDto.setKeyword(cursor.getString(0));
                // Column 1 is the SUM expression, read back as an int.
                keywordDto.setCount(cursor.getInt(1));

                strList.add(keywordDto);
            }
            cursor.close();
            db.close();
            return strList;
        } else {
            if(cursor != null) cursor.close();
            db.close();
            return null;
        }
    }
}
