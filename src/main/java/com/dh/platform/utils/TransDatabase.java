/*
 * Stores payment records in the SQLite database "dhtrans" through one shared helper. Rows in
 * dh_transdata are the pending transactions that findAllTransData hands to the resend loop and
 * deleteTransData removes by id. dh_order holds order records keyed by dhorder with extra columns;
 * saveOrder writes them only in oversea builds, together with an encrypted TransDataFile copy that
 * findOrder reads when the table has no match. Each public read or write opens a database handle
 * and closes it before returning, and cursorToTransData maps rows of either table to DHTransData.
 */
package com.dh.platform.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dh.DHSDKHelper;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.DHTransData;

import java.util.ArrayList;

public class TransDatabase extends SQLiteOpenHelper {

    public static final String TABLE_TRANS_DATA = "dh_transdata";
    public static final String TABLE_ORDER = "dh_order";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower number.
     */
    private static final int DB_VERSION = 3;

    private static final String DB_NAME = "dhtrans";

    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully built helper.
     */
    private static volatile TransDatabase instance;

    /**
     * IF NOT EXISTS lets onUpgrade rerun onCreate on a database that already has the tables.
     */
    private static final String CREATE_TRANS_DATA_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_TRANS_DATA + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "gameid varchar(100),areaid varchar(100),userid varchar(100),username varchar(100),roleid varchar(100),proid varchar(100),proname varchar(100)"
            + ",pronum varchar(50),price varchar(100),channel varchar(50),memo varchar(3000), sdkmemo varchar(3000),payurl varchar(500))";

    /**
     * Adds dhorder, isSDKOrder stored as text, currency, region (default 1) and remark to the
     * dh_transdata columns.
     */
    private static final String CREATE_ORDER_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_ORDER + "(id INTEGER PRIMARY KEY AUTOINCREMENT,dhorder varchar(100),isSDKOrder varchar(10),"
            + "gameid varchar(1000),areaid varchar(1000),userid varchar(1000),username varchar(1000),roleid varchar(1000),proid varchar(1000),proname varchar(1000)"
            + ",pronum varchar(1000),price varchar(1000),channel varchar(50),memo varchar(4000), sdkmemo varchar(4000),payurl varchar(1000),"
            + "currency varchar(10),region INTEGER DEFAULT 1,remark varchar(4000))";

    /**
     * Column names must match those cursorToTransData reads; this list has no dhorder, which makes
     * it stop after the shared fields.
     */
    private final static String[] TRANS_DATA_COLUMNS = {"id", "gameid", "areaid", "userid", "username",
            "roleid", "proid", "proname", "pronum", "price", "channel", "memo", "sdkmemo", "payurl"};

    private final static String[] ORDER_COLUMNS = {"id", "dhorder", "isSDKOrder", "gameid", "areaid", "userid",
            "username", "roleid", "proid", "proname", "pronum", "price", "channel", "memo", "sdkmemo", "payurl", "currency", "region", "remark"};

    /**
     * The first caller's context builds the helper; later calls return it and ignore their
     * context.
     */
    public static TransDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TransDatabase.class) {
                if (instance == null) {
                    instance = new TransDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long saveTransData(DHTransData transData) {
        return insert(TABLE_TRANS_DATA, toContentValues(transData));
    }

    /**
     * Leaves out id so AUTOINCREMENT assigns it, and fills only the 13 columns both tables share;
     * saveOrder adds the rest.
     */
    public ContentValues toContentValues(DHTransData transData) {
        ContentValues values = new ContentValues();

        values.put("gameid", transData.getGameid());
        values.put("areaid", transData.getAreaid());
        values.put("userid", transData.getUserid());
        values.put("username", transData.getUsername());
        values.put("roleid", transData.getRoleid());
        values.put("proid", transData.getProid());
        values.put("proname", transData.getProname());
        values.put("pronum", transData.getPronum());
        values.put("price", transData.getPrice());
        values.put("channel", transData.getChannel());
        values.put("memo", transData.getMemo());
        values.put("sdkmemo", transData.getSdkmemo());
        values.put("payurl", transData.getPayurl());
        return values;
    }

    /**
     * Reads a cursor over ORDER_COLUMNS or TRANS_DATA_COLUMNS; the last five fields exist only in
     * dh_order, so a dh_transdata row keeps their defaults.
     */
    private DHTransData cursorToTransData(Cursor cursor) {
        DHTransData transData = new DHTransData();
        transData.setId(cursor.getInt(cursor.getColumnIndex("id")));
        transData.setGameid(cursor.getString(cursor.getColumnIndex("gameid")));
        transData.setAreaid(cursor.getString(cursor.getColumnIndex("areaid")));
        transData.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        transData.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        transData.setRoleid(cursor.getString(cursor.getColumnIndex("roleid")));

        transData.setProid(cursor.getString(cursor.getColumnIndex("proid")));
        transData.setProname(cursor.getString(cursor.getColumnIndex("proname")));
        transData.setPronum(cursor.getString(cursor.getColumnIndex("pronum")));
        transData.setPrice(cursor.getString(cursor.getColumnIndex("price")));
        transData.setChannel(cursor.getString(cursor.getColumnIndex("channel")));

        transData.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        transData.setSdkmemo(cursor.getString(cursor.getColumnIndex("sdkmemo")));
        transData.setPayurl(cursor.getString(cursor.getColumnIndex("payurl")));

        // getColumnIndex returns -1 for a column not in the cursor, so a dh_transdata cursor ends
        // here.
        if (cursor.getColumnIndex("dhorder") < 0) {
            return transData;
        }
        transData.dhorder = cursor.getString(cursor.getColumnIndex("dhorder"));
        // saveOrder stores the flag as "true" or "false"; Boolean.valueOf gives false for anything
        // else, including null.
        transData.isSDKOrder = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSDKOrder")));
        transData.currency = cursor.getString(cursor.getColumnIndex("currency"));
        transData.region = cursor.getInt(cursor.getColumnIndex("region"));
        transData.remark = cursor.getString(cursor.getColumnIndex("remark"));

        return transData;
    }

    public DHTransData findOrder(String dhorder) {

        DHTransData transData = null;
        if (!DHTextUtils.isEmpty(dhorder)) {
            SQLiteDatabase db = openReadableDb();
            Cursor cursor = null;
            try {
                // If several rows carry the same dhorder, the loop keeps the last one read.
                cursor = db.query(TABLE_ORDER, ORDER_COLUMNS, "dhorder = ?", new String[]{dhorder}, null, null,
                        null);
                while (cursor != null && cursor.moveToNext()) {
                    transData = cursorToTransData(cursor);
                }
            } catch (Exception e) {
                // Errors are logged, and transData keeps whatever was read before the failure, or
                // null.
                new DHException(e).log();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            Log.d("find trans order complete, transInfo:" + transData);
            // fall back to the encrypted local copy for oversea builds
            if (transData == null && DHAPPUtils.isOversea(DHSDKHelper.getInstance().getActivity())) {
                // saveOrder writes this file before inserting the row, so the file can answer when
                // the table has no match.
                transData = TransDataFile.loadTransData(DHSDKHelper.getInstance().getActivity(), dhorder);
                if (transData != null) {
                    Log.d("local data from txt " + transData);
                } else
                    Log.d("local data from txt is null");
            }

        }

        return transData;
    }

    /**
     * Returns an empty list when the table is empty or the query throws; rows come in no requested
     * order.
     */
    public ArrayList<DHTransData> findAllTransData() {
        ArrayList<DHTransData> datas = new ArrayList<DHTransData>();
        SQLiteDatabase db = openReadableDb();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_TRANS_DATA, TRANS_DATA_COLUMNS, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                datas.add(cursorToTransData(cursor));
            }
        } catch (Exception e) {
            new DHException(e).log();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
        Log.d("find trans data complete, count:" + datas.size());
        return datas;
    }

    /**
     * Closes the handle in finally, also when insert throws; returns the row id or -1.
     */
    private long insert(String tableName, ContentValues values) {
        SQLiteDatabase db = openWritableDb();
        try {
            return db.insert(tableName, null, values);
        } finally {
            db.close();
        }
    }

    public TransDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Outside oversea builds nothing is stored and the result stays 1. In oversea builds it writes
     * the file copy, then the row, and returns the row id or -1.
     */
    public long saveOrder(DHTransData transData) {
		long result = 1;
		if (DHAPPUtils.isOversea(DHSDKHelper.getInstance().getActivity())) {
			ContentValues values = toContentValues(transData);
			values.put("dhorder", transData.dhorder);
			// Stored as the text of the boolean, which cursorToTransData reads back with
			// Boolean.valueOf.
			values.put("isSDKOrder", transData.isSDKOrder + "");
			values.put("currency", transData.currency);
			values.put("region", transData.region);
			values.put("remark", transData.remark);
			Log.d("save data to disk " + transData);
			TransDataFile.saveTransData(
					DHSDKHelper.getInstance().getActivity(), transData.dhorder,
					transData);
			result = insert(TABLE_ORDER, values);
		}

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TRANS_DATA_SQL);
        db.execSQL(CREATE_ORDER_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases below version 3 get the three extra dh_order columns; the first ALTER that
        // throws, for example on a column that already exists, ends the block and is logged.
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_ORDER + " ADD COLUMN currency varchar(10)");
                db.execSQL("ALTER TABLE " + TABLE_ORDER + " ADD COLUMN region INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " + TABLE_ORDER + " ADD COLUMN remark varchar(4000)");
            } catch (Exception e) {
                new DHException(e).log();
            }
        }
        // Creates any table still missing; IF NOT EXISTS leaves existing tables alone.
        onCreate(db);
    }


    /**
     * Synchronized so two threads do not open, create or upgrade the database at once.
     */
    public synchronized SQLiteDatabase openWritableDb() {
        return getWritableDatabase();
    }

    public synchronized SQLiteDatabase openReadableDb() {
        return getReadableDatabase();
    }

    /**
     * Returns the number of rows removed, 0 when no row has this id; the id comes from
     * cursorToTransData.
     */
    public int deleteTransData(long id) {
        SQLiteDatabase db = openWritableDb();
        try {
            return db.delete(TABLE_TRANS_DATA, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }
}
