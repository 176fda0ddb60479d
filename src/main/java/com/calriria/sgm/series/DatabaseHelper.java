/*
 * SQLite store for favorite episodes and series, kept in two tables that onCreate builds together
 * in whichever database file the chosen constructor opens. The add methods insert one row and
 * report success. Episodes are found and deleted by their server URL column and series by
 * SERIE_ID, and the read methods return open cursors that the caller must close. When the schema
 * version rises, both tables are dropped and every saved favorite is lost.
 */
package com.calriria.sgm.series;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper {
    static String urlPrefix = "http://";
    /**
     * Opens the "episodes" database file; both tables are created in it as well.
     */
    public DatabaseHelper(@Nullable Context context) {
        super(context,"episodes",null,1);
    }

    // Opens the "serie" database file; the string argument is not used.
    public DatabaseHelper(Context context, String name) {
        super(context,"serie",null,1);
    }

    /**
     * Returns true when SQLite assigned a row id; insert reports failure as -1 rather than
     * throwing.
     */
    public boolean addEpisodeFavorite(String name, String picture, String urlOK, String urlSRV, String saison){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME",name);
        contentValues.put("PICTURE_URL",picture);
        contentValues.put("EPISODE_URL_Ok",urlOK);
        contentValues.put("EPISODE_URL_SRV",urlSRV);
        contentValues.put("SAISON",saison);
        Log.d("DATABASEHELPER","add  favorite "+name+"\n"+picture+"\n");
        long r = db.insert("episodes",null,contentValues);
        if(r!=-1)
            return true;
        else
            return false;

    }

    /**
     * SerieListActivity checks getSerieById before calling this, so that screen saves each series
     * id only once.
     */
    public boolean addSerieFavorite(String id, String name, String picture){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("SERIE_NAME",name);
        contentValues.put("SERIE_PICTURE",picture);
        contentValues.put("SERIE_ID",id);
        Log.d("DATABASEHELPER","add  favorite "+name+"\n"+picture+"\n"+id+"\n");
        long r = db.insert("serie",null,contentValues);
        if(r!=-1)
            return true;
        else
            return false;

    }
    public Cursor getAllEpisodes(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM episodes",null);
    }

    public Cursor getAllSeries(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM serie",null);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // ID is only a surrogate key. Lookups use the text columns EPISODE_URL_SRV and SERIE_ID,
        // which carry no uniqueness constraint.
        sqLiteDatabase.execSQL("CREATE TABLE episodes (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, PICTURE_URL TEXT, " +
                "EPISODE_URL_Ok TEXT, EPISODE_URL_SRV TEXT, SAISON TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE serie (ID INTEGER PRIMARY KEY AUTOINCREMENT, SERIE_NAME TEXT, SERIE_PICTURE TEXT, " +
                "SERIE_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping first keeps the CREATE TABLE statements in onCreate from failing on tables that
        // already exist.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS episodes");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS serie");
        onCreate(sqLiteDatabase);
    }

    public Cursor getEpisodeByUrl(String urlsrv) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The value is bound as a parameter rather than spliced into the SQL, and String.valueOf
        // turns a null argument into the text "null".
        return db.rawQuery("SELECT * FROM episodes WHERE EPISODE_URL_SRV = ?",new String[]{String.valueOf(urlsrv)});
    }

    public Cursor getSerieById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT * FROM serie WHERE SERIE_ID = ?",new String[]{String.valueOf(id)});
    }

    public void deleteEpisode(String urlsrv){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that URL, so duplicate rows are removed together.
        db.execSQL("DELETE FROM episodes WHERE EPISODE_URL_SRV = ?",new Object[]{String.valueOf(urlsrv)});
    }

    public void deleteSerie(String idSerie){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM serie WHERE SERIE_ID = ?",new Object[]{String.valueOf(idSerie)});
    }
}
