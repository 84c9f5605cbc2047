/*
 * Serves files from the cache folder that getDir names to other apps as read-only content uris.
 * getUri turns a file into a uri that carries only its name, and openFile and query map that name
 * back to the file through getFile. getType always reports the APK mime type, and insert, delete
 * and update are refused.
 */
package com.dh.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the installer read access to an APK that InstallManager copied into the app's cache
 * folder "apk" (file uris may not leave the app from API 24). Authority: PACKAGE.dh.apk.
 */
public class ApkProvider extends ContentProvider {
	private static final String DIR = "apk";

	static Uri getUri(Context context, File file) {
		return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".dh.apk")
				.appendPath(file.getName()).build();
	}

	static File getDir(Context context) {
		return new File(context.getCacheDir(), DIR);
	}

	private File getFile(Uri uri) throws FileNotFoundException {
		File file = new File(getDir(getContext()), uri.getLastPathSegment());
		// Rejects a missing file, a folder, and a last segment such as "../x" whose file does not
		// sit directly in the apk folder; for example "game.apk" maps to cache/apk/game.apk.
		if (!file.isFile() || !getDir(getContext()).equals(file.getParentFile())) {
			throw new FileNotFoundException(uri.toString());
		}
		return file;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode the caller asks for is ignored, so the descriptor is always read-only.
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			File file = getFile(uri);
			MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
			// One row holds the name and byte length that a receiving app shows for the file. An
			// unknown uri gives null rather than an exception.
			cursor.addRow(new Object[]{file.getName(), file.length()});
			return cursor;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
