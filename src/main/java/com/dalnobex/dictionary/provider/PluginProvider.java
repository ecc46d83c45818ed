/*
 * A file-only content provider. openFile resolves the URI path under this app's files folder and
 * opens the file read-only whatever mode is asked, while the other operations answer null or zero.
 */
package com.dalnobex.dictionary.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a plugin's file from this app's own files folder to the app that the URI is granted to,
 * such as the package installer: content://com.dalnobex.dictionary.plugins/tts_source/tts_app.apk
 * reads files/tts_source/tts_app.apk.
 */
public class PluginProvider extends ContentProvider {
	public static final String AUTHORITY = "com.dalnobex.dictionary.plugins";

	@Override
	public boolean onCreate() {
		// Returns true because no setup is needed before openFile can serve a file.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// For a missing file, ParcelFileDescriptor.open throws FileNotFoundException, which
		// reaches the reading app.
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getPath()),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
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
