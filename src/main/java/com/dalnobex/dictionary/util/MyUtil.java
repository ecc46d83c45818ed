/*
 * Groups helpers for a dictionary app: a letter-to-position table built from resources, clipboard
 * and browser shortcuts, a sum of zip entry sizes, and a stream copy that reports percentage
 * progress through a ProgressGUIUpdate callback. The letter table reads the static context, so
 * init must run first.
 */
package com.dalnobex.dictionary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.ClipboardManager;

import com.dalnobex.dictionary.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MyUtil {

	private static Context context;

	public static void init(Context _context) {
		context = _context;
	}

	/**
	 * Maps each entry of the persian_letters array to its 1-based position as a string, so the
	 * third entry maps to "3". If an entry repeats, the later position overwrites the earlier one.
	 */
	public static Hashtable<String, String> getPersianLettersHashTbl() {
		CharSequence[] strings = context.getResources().getTextArray(
				R.array.persian_letters);
		Hashtable<String, String> persianLetters = new Hashtable<String, String>();
		for (int i = 0; i < strings.length; i++) {
			persianLetters.put(strings[i].toString(), String.valueOf(i + 1));
		}
		return persianLetters;
	}

	public static void clipboard(String input, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(input);
	}

	public static void callWebBrowser(String uriStr, Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
		context.startActivity(i);
	}

	public static final boolean isFileExist(String file) {
		return new File(file).exists();
	}

	/**
	 * Adds up the uncompressed sizes of all entries. Any IOException, including a failure to open
	 * the file, yields 0.
	 */
	public long getZipSize(String zipname) {
		long ret = 0;
		try {
			ZipFile zipFile = new ZipFile(zipname);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				ret += entry.getSize();
			}
			zipFile.close();
		} catch (IOException io) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Copies in to outFile in chunks of up to 1024 bytes and calls the callback after each chunk
	 * with the percent done and the bytes copied so far; for example, 2048 of 8192 bytes gives 25.
	 * Returns false if the output cannot be opened or the copy fails. If the output cannot be
	 * opened, in is left open.
	 */
	public static final boolean copyInputStream(InputStream in, long fileSize,
			File outFile, Handler mHandler, ProgressGUIUpdate mPgGUIUpdate,
			int mProgressID) throws IOException {
		byte[] buffer = new byte[1024];
		float actualFinishedSize = 0;
		float FULL_SCALE = 100;
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(outFile));
		} catch (Exception e) {
			return false;
		}
		try {
			while (true) {
				int len = in.read(buffer);
				if (len < 0)
					break;
				out.write(buffer, 0, len);
				actualFinishedSize += len;
				float percentProg = (actualFinishedSize * FULL_SCALE)
						/ fileSize;
				mPgGUIUpdate.updateProgressGUI(mProgressID, percentProg,
						actualFinishedSize);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			in.close();
			out.close();
			return false;
		}
		return true;
	}

	/**
	 * Returns true only if the callback runs without throwing.
	 */
	public static final boolean reportCopyProgress(float actualFinishedSize,
			float percentProg, Handler mHandler,
			ProgressGUIUpdate mPgGUIUpdate, int mProgressID) throws IOException {
		boolean ret = false;
		try {
			mPgGUIUpdate.updateProgressGUI(mProgressID, percentProg,
					actualFinishedSize);
			ret = true;
		} catch (Exception e) {

		}
		return ret;
	}

}
