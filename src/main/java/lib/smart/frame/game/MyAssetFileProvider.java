/*
 * Read-only content provider that serves files from the app's assets; delete, update, insert and
 * query do nothing. getType returns one static MIME type, which GameActivity's share helpers set
 * before they send an intent.
 */
package lib.smart.frame.game;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MyAssetFileProvider extends ContentProvider {
    static public final Uri contentUri = Uri.parse("content://lib.smart.frame.game.assetfileprovider");
	static private String   mimeType = "image/*";

    static public void setMimeType(String mime) {
    	mimeType = mime;
    }
	
	@Override
	public int delete(Uri uri, String selection, String[] keyword) {
		return 0;
	}
	
	@Override
	public int update(Uri uri, ContentValues values , String selection, String[] keyword) {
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
	public Cursor query(Uri uri, String[] keyword, String str, String[] seg, String s) {
		return null;
	}
	
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		GameLog.debug("MyAssetFileProvider", "open Asset file [" + uri.getPath() + "]");
		List<String> pathSegments = uri.getPathSegments();
		String filePath = "";
		for (String seg : pathSegments) {
			if (!filePath.isEmpty()) {
				filePath += "/";
			}
			filePath += seg;
		}
		
		AssetFileDescriptor fd;
		try {
			fd = getContext().getAssets().openFd(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			GameLog.debug("MyAssetFileProvider", "ERROR: " + e);
			// The IOException is turned into a FileNotFoundException because that is the only
			// checked exception the method may throw.
			throw new FileNotFoundException(e.getMessage());
		}
		
		return fd;
	}
}
