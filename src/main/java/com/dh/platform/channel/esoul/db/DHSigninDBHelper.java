/*
 * Keeps one row per uid for the esoul accounts signed in on this device, in a single shared
 * helper. save writes a row stamped with System.nanoTime, and getSigninInfos reads every row
 * sorted by that stamp. delete and deleteAll remove rows. All four are synchronized on the helper,
 * so calls from different threads do not interleave.
 */
package com.dh.platform.channel.esoul.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dh.platform.channel.esoul.entities.DHSigninInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts signed in on this device (SQLite "dh_signin", table "signin_info"), newest first:
 * row 0 is the account offered by default.
 */
public class DHSigninDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "signin_info";
    private static DHSigninDBHelper instance;

    private DHSigninDBHelper(Context context) {
        super(context, "dh_signin", null, 1);
    }

    /**
     * Building on the application context stops the static instance from holding the first
     * caller's activity; contexts passed by later callers are ignored.
     */
    public static synchronized DHSigninDBHelper getIntance(Context context) {
        if (instance == null) {
            instance = new DHSigninDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, which lets replace in save overwrite an account's row instead of
        // adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, uname TEXT, token TEXT, region TEXT,"
                + " accountview TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the account (replacing an older row of the same uid) as the newest.
     */
    public synchronized boolean save(Context context, DHSigninInfo info) {
        ContentValues values = new ContentValues();
        values.put("uid", info.getUid());
        values.put("uname", info.getUname());
        values.put("token", info.getToken());
        values.put("region", info.getRegion());
        values.put("accountview", info.getAccountview());
        // The stamp is used only for sorting in getSigninInfos, where a larger value puts the
        // account nearer row 0.
        values.put("time", System.nanoTime());
        // replace removes any row with the same uid and inserts the new one; -1 means the insert
        // failed, which returns false.
        return getWritableDatabase().replace(TABLE, null, values) != -1;
    }

    /**
     * The kept accounts, newest first.
     */
    public synchronized List<DHSigninInfo> getSigninInfos(Context context) {
        List<DHSigninInfo> infos = new ArrayList<DHSigninInfo>();
        // Columns are read by name, so their order in the table does not matter. An empty table
        // gives an empty list, not null.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                DHSigninInfo info = new DHSigninInfo();
                info.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                info.setUname(cursor.getString(cursor.getColumnIndexOrThrow("uname")));
                info.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
                info.setRegion(cursor.getString(cursor.getColumnIndexOrThrow("region")));
                info.setAccountview(cursor.getString(cursor.getColumnIndexOrThrow("accountview")));
                infos.add(info);
            }
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws.
            cursor.close();
        }
        return infos;
    }

    /**
     * Forgets every account.
     */
    public synchronized boolean deleteAll(Context context) {
        getWritableDatabase().delete(TABLE, null, null);
        return true;
    }

    /**
     * Forgets the account uid; true when it was kept.
     */
    public synchronized boolean delete(Context context, String uid) {
        // The uid is bound as an argument rather than pasted into the SQL; when no row matches, 0
        // rows are deleted and the result is false.
        return getWritableDatabase().delete(TABLE, "uid = ?", new String[]{uid}) > 0;
    }
}
