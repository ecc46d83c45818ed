/*
 * Opens the database read-only in the constructor. Each lookup runs one query and then closes the
 * database in a finally block, so an instance answers a single call and callers make a new one per
 * lookup. search returns one meaning for an exact headword, and preSearch appends every headword
 * with a given prefix to the caller's list.
 */
package com.dalnobex.dictionary.dicts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Reads the offline dictionary ".dsdb" that installing PLUGIN_LEXITRON puts at the root of
 * external storage: one table per direction, each row a headword and its meaning. A missing
 * database throws from the constructor.
 */
public class DBAdapter {
	private static final String ENGLISH_PERSIAN = "english_persian";
	private static final String PERSIAN_ENGLISH = "persian_english";

	private final SQLiteDatabase db;

	public DBAdapter() {
		File dbfile = new File(Environment.getExternalStorageDirectory(), ".dsdb");
		db = SQLiteDatabase.openDatabase(dbfile.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	/** English to Persian: the meaning of the headword, "" when there is none. */
	public String searchEnglishPersian(String word) {
		return search(ENGLISH_PERSIAN, word);
	}

	/** English headwords starting with prefix, as "headword : meaning". */
	public void preSearchEnglishPersian(String prefix, List<String> list) {
		preSearch(ENGLISH_PERSIAN, prefix, list);
	}

	/** Persian to English: the meaning of the headword, "" when there is none. */
	public String searchPersianEnglish(String word) {
		return search(PERSIAN_ENGLISH, word);
	}

	/** Persian headwords starting with prefix, as "headword : meaning". */
	public void preSearchPersianEnglish(String prefix, List<String> list) {
		preSearch(PERSIAN_ENGLISH, prefix, list);
	}

	/**
	 * The caller gives the word in SQL literal form, its quotes doubled; it is bound as a
	 * parameter, so each doubled quote becomes one again.
	 */
	private String search(String table, String word) {
		try {
			// COLLATE NOCASE makes the match ignore case for ASCII letters. A partial word such as
			// boo finds nothing, since only whole headwords match.
			Cursor c = db.rawQuery("SELECT meaning FROM " + table
					+ " WHERE word = ? COLLATE NOCASE", new String[] { word.replace("''", "'") });
			String meaning = c.moveToFirst() ? c.getString(0) : "";
			c.close();
			return meaning;
		} finally {
			db.close();
		}
	}

	private void preSearch(String table, String prefix, List<String> list) {
		// Backslash is escaped first so the escapes added after it are not doubled. For example,
		// b% becomes b\%% and matches only headwords that begin with a literal b%.
		String pattern = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
		try {
			Cursor c = db.rawQuery("SELECT word, meaning FROM " + table
					+ " WHERE word LIKE ? ESCAPE '\\' ORDER BY word", new String[] { pattern });
			// Rows are appended in headword order without clearing the list. SQLite's LIKE ignores
			// ASCII case, so DON matches don't.
			while (c.moveToNext())
				list.add(c.getString(0) + " : " + c.getString(1));
			c.close();
		} finally {
			db.close();
		}
	}
}
