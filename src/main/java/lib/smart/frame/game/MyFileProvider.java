/*
 * Serves files to other apps through a content URI, opening the absolute path formed from the URI
 * path as read-only. Insert, update, delete and query do nothing and return 0 or null. getType
 * gives one MIME type for every URI, set globally through setMimeType.
 */
package lib.smart.frame.game;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MyFileProvider extends ContentProvider {
    
    public static final Uri AUTHORITY_URI = Uri.parse("content://lib.smart.frame.game.fileprovider");
    /**
     * Static, so a value set through setMimeType applies to every later getType call, for every
     * URI.
     */
    private static String mimeType = "image/*";

    // getType()で返すMIMEタイプを設定する
    public static void setMimeType(String type) {
        mimeType = type;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        // Logger出力
        GameLog.debug("MyFileProvider", "open file [" + uri.getPath() + "]");
        
        //uriからセグメント取得
        List<String> ls_segment = uri.getPathSegments();
        // Segments are joined with single slashes and a leading slash is added, so segments sdcard
        // and a.png open /sdcard/a.png. A missing file makes ParcelFileDescriptor.open throw
        // FileNotFoundException.
        String strPath = "";

        // uri→パスに変換
        for (String strSegment : ls_segment) {
            if(!strPath.isEmpty()) {
                strPath += "/";
            }
            strPath += strSegment;
        }

        // Logger出力
        GameLog.debug("MyFileProvider", "open file ["
                + "file:///" + strPath + "]");

        // ファイルを開いて返す
        return ParcelFileDescriptor.open(
                new File("/" + strPath),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
