// Stand-in for the device's media store (authority "media"), which Robolectric does not have.
// Runs and tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
// Each query indexes the files that are on external storage at that moment into a fresh SQLite table
// of the media store's file columns, then answers the query as given (projection, selection, its
// arguments and sort order) by SQLite.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + FileColumns._ID + " INTEGER PRIMARY KEY, "
                + FileColumns.DATA + " TEXT, " + FileColumns.DATE_ADDED + " INTEGER, "
                + FileColumns.MEDIA_TYPE + " INTEGER, " + FileColumns.MIME_TYPE + " TEXT, "
                + FileColumns.TITLE + " TEXT, " + FileColumns.SIZE + " INTEGER)");
        index(db, Environment.getExternalStorageDirectory());
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void index(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                index(db, file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            ContentValues row = new ContentValues();
            row.put(FileColumns.DATA, file.getAbsolutePath());
            row.put(FileColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_NONE);
            row.put(FileColumns.MIME_TYPE, dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()));
            row.put(FileColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
            row.put(FileColumns.SIZE, file.length());
            db.insert(TABLE, null, row);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
