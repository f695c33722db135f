package flipboard.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download table: one row per cached URL, times in seconds, location the file's name
 * in downloadsDir.
 */
final class DownloadDatabase extends SQLiteOpenHelper {
    DownloadDatabase(DownloadCache cache, Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, touched INTEGER, downloaded INTEGER, expires INTEGER, contentLength INTEGER, contentType TEXT, charset TEXT, location TEXT, width INTEGER, height INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the cache can be refetched, so an old table is simply replaced
        db.execSQL("DROP TABLE IF EXISTS download");
        onCreate(db);
    }
}
