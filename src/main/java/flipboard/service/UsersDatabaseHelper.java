/*
 * Creates the users SQLite database at version 1: sections and accounts rows, keyed by an
 * autoincrement id and tagged with a uid, and a userstate table with one row per uid.
 */
package flipboard.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the users database with its tables: each user's sections, accounts and user state.
 */
final class UsersDatabaseHelper extends SQLiteOpenHelper {
    UsersDatabaseHelper(MainApp mainApp, Context context, String name) {
        // The null argument selects the default cursor factory; a stored database older than
        // version 1 makes SQLiteOpenHelper call onUpgrade.
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sections (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, pos INTEGER, "
                + "descriptor BLOB, metaData BLOB, items BLOB, tocItem BLOB, sectionId TEXT, title TEXT, "
                + "service TEXT, image TEXT, remoteId TEXT, private INTEGER, unreadRemoteId TEXT)");
        db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, service TEXT, "
                + "serviceId TEXT, name TEXT, screenName TEXT, email TEXT, image TEXT, profile TEXT, metaData BLOB)");
        db.execSQL("CREATE TABLE userstate (uid TEXT PRIMARY KEY, state BLOB, syncNeeded INTEGER, lastRefresh INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: each table is dropped, with IF EXISTS so a missing one does
        // not fail, and onCreate then recreates all three empty.
        db.execSQL("DROP TABLE IF EXISTS sections");
        db.execSQL("DROP TABLE IF EXISTS accounts");
        db.execSQL("DROP TABLE IF EXISTS userstate");
        onCreate(db);
    }
}
