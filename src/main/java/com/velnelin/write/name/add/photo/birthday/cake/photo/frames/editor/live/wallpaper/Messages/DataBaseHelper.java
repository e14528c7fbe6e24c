package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.Messages;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt read-only SQLite file shipped in assets. The file is copied into the app's
 * databases folder on first use, so onCreate and onUpgrade have nothing to do.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static String DB_PATH;

    private static String DB_NAME = "birthdaymessages.sqlite";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(final Context context) {

        super(context, DB_NAME, null, 1);
        // Static, so each construction overwrites it. The folder is the one the context keeps its
        // databases in (the same one getReadableDatabase() uses), with a trailing slash.
        DB_PATH = context.getDatabasePath(DB_NAME)
                .getParent() + File.separator;

        this.myContext = context;

        // Construction does disk I/O and may copy the whole asset file.
        this.createDataBase();
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() {


        final boolean dbExist = this.checkDataBase();

        if (!dbExist) {
            // Creates the databases folder and an empty file so the FileOutputStream below can
            // open the path. It is closed first so the copy is not written under an open handle.
            this.getReadableDatabase().close();
            try {
                this.copyDataBase();
            } catch (final IOException e) {
                // A failed copy is swallowed. The empty or partial file is deleted, so the next
                // construction finds no database and copies again.
                this.myContext.deleteDatabase(DB_NAME);
            }

        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        // Returns true only if the file exists, is not a folder and opens read-only. A file that
        // fails to open counts as missing and triggers a re-copy.
        SQLiteDatabase checkDB = null;

        try {
            final String myPath = DB_PATH + DB_NAME;
            File dbFile = new File(myPath);
            if (dbFile.exists() && !dbFile.isDirectory()) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            }


        } catch (final SQLiteException e) {
            // database doesn't exist yet.
            // it possibly failed to copy database.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     *
     * @throws IOException
     */
    private void copyDataBase() throws IOException {

        final InputStream myInput = this.myContext.getAssets().open(DB_NAME);

        final String outFileName = DB_PATH + DB_NAME;

        final OutputStream myOutput = new FileOutputStream(outFileName);

        final byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Must run before getDb, which returns null until then. The handle is read-only.
     */
    public void openDataBase() {
        final String myPath = DB_PATH + DB_NAME;
        this.myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {
        if (this.myDataBase != null) {
            this.myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public SQLiteDatabase getDb(){
        return myDataBase;
    }
}
