/*
 * Stores favorite songs in one SQLite table in the database named favorite, looked up by SONG_URL,
 * with insert, delete and query helpers. The query methods return open cursors that the caller has
 * to close.
 */
package com.calriria.sgm.juice_wrld;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper {
    public  FavoriteDbHelper(Context context) {
        super(context, "favorite", null, 1);
    }
    /**
     * Used by the adapters as the start of every picture address they build.
     */
    static  String  httpsPrefix = "https://";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (ID INTEGER PRIMARY KEY AUTOINCREMENT, SONG_NAME TEXT, SONG_PICTURE TEXT, SONG_URL TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any schema version change drops all saved favorites and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(db);
    }

    /**
     * Deletes every row with this URL; the table has no unique constraint, so duplicates go
     * together.
     */
    public void deleteFavorite(final String url){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM favorite WHERE SONG_URL = ?", new Object[]{String.valueOf(url)});
    }


    public boolean addFavorite(final String name, final String picturePath, final String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SONG_NAME", name);
        values.put("SONG_PICTURE", picturePath);
        values.put("SONG_URL", url);
        // insert returns -1 on failure, so false means no row was added.
        return db.insert("favorite", null, values) != -1;
    }

    public Cursor getAllFavorites() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM favorite", null);
    }

    public Cursor findFavorite(final String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The URL is bound through ?, so it is never spliced into the SQL text.
        return db.rawQuery("SELECT * FROM favorite WHERE SONG_URL = ?", new String[]{String.valueOf(url)});
    }

}
