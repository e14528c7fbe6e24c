/*
 * Keeps birthdays in one SQLite table of id, name, birthday and image; SQLiteOpenHelper creates
 * the table on first open and recreates it on a version change. Each User is written through
 * values and read back through read, which expects the columns in the order id, name, birthday,
 * image, so every query here selects them in that order.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.remainders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of birthdays: one table, one row per person.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "birthdaysManager";
    private static final String TABLE_BIRTHDAYS = "birthdays";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_IMAGE = "image";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BIRTHDAYS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_BIRTHDAY + " INTEGER, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table deletes every stored birthday before the table is created again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BIRTHDAYS);
        onCreate(db);
    }

    private ContentValues values(User user) {
        // The id is left out: inserts get a new one from AUTOINCREMENT, and updates match on it
        // instead of changing it.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, user.get_name());
        values.put(KEY_BIRTHDAY, user.get_birthday());
        values.put(KEY_IMAGE, user.get_image());
        return values;
    }

    private User read(Cursor cursor) {
        return new User(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3));
    }

    public void addUser(User user) {
        getWritableDatabase().insert(TABLE_BIRTHDAYS, null, values(user));
    }

    public int updateUser(User user) {
        // Returns the number of rows changed, which is 0 when no row has this id.
        return getWritableDatabase().update(TABLE_BIRTHDAYS, values(user), KEY_ID + " = ?",
                new String[]{String.valueOf(user.get_id())});
    }

    /** The row with this id, or null when there is none. */
    public User getUser(int id) {
        // The id goes in as a bound string argument; SQLite compares it with the INTEGER key
        // through type affinity, so id 5 matches row 5.
        Cursor cursor = getReadableDatabase().query(TABLE_BIRTHDAYS,
                new String[]{KEY_ID, KEY_NAME, KEY_BIRTHDAY, KEY_IMAGE}, KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every row, in the order they were added. */
    public List<User> getAllUsers() {
        List<User> users = new ArrayList<User>();
        Cursor cursor = getReadableDatabase().query(TABLE_BIRTHDAYS,
                new String[]{KEY_ID, KEY_NAME, KEY_BIRTHDAY, KEY_IMAGE}, null, null, null, null, KEY_ID);
        try {
            while (cursor.moveToNext()) {
                users.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /** True when a row already has exactly this name. */
    public boolean hasObject(String name) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE_BIRTHDAYS + " WHERE " + KEY_NAME + " = ? LIMIT 1", new String[]{name});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void deleteUser(int id) {
        // Deleting an id that does not exist changes nothing and raises no error.
        getWritableDatabase().delete(TABLE_BIRTHDAYS, KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
