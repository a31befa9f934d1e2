package mobi.quarador.music.aggregate.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates album_table; column 1 is the album name and column 3 the song name, as queryAlbumInfo
 * reads them.
 */
final class AlbumDbHelper extends SQLiteOpenHelper {

    AlbumDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table album_table (_id integer primary key autoincrement, album_name text, "
                + "album_song_path text, album_song_name text, album_is_from_my_music integer, "
                + "album_song_id integer, album_lyric_id integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
