/*
 * Opens customer.db through SQLiteOpenHelper and creates the single login table the first time the
 * database is opened. rowIdExists and getlogin both read that table; getlogin always reads row 1
 * and returns its COLUMNS as a map, which PaymentActivity reads only after rowIdExists("1")
 * returns true.
 */
package com.zaltador.customer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Local store of the logged-in shop. The shop is kept in table "login" as the row whose id is 1.
 */
public class database extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "customer.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * These are the columns getlogin copies, under the same names onCreate gives them; the id key
     * column is left out.
     */
    private static final String[] COLUMNS = {"logId", "Name", "shopname", "email", "mobile",
            "shopaddress", "state", "city", "pincode"};

    public database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login (id INTEGER PRIMARY KEY, logId TEXT, Name TEXT, shopname TEXT,"
                + " email TEXT, mobile TEXT, shopaddress TEXT, state TEXT, city TEXT, pincode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean rowIdExists(String id) {
        // The id is bound as a parameter, and moveToFirst is true only when a matching row exists.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM login WHERE id = ?", new String[]{id});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public HashMap<String, String> getlogin() {
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = getReadableDatabase().query("login", COLUMNS, "id = ?", new String[]{"1"}, null, null, null);
        // With no row 1 the map comes back empty, not null.
        if (cursor.moveToFirst()) {
            for (String column : COLUMNS) {
                // A column stored as NULL is put into the map as a null value.
                map.put(column, cursor.getString(cursor.getColumnIndex(column)));
            }
        }
        cursor.close();
        return map;
    }
}
