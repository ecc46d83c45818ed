/*
 * Robolectric tests that drive the main screen, the setup screen and DBAdapter through the Screens
 * helpers. They cover the first-run setup alert, installing the offline dictionary, typing and
 * translating, quoted and unknown words, prefix matching, behaviour without a database and the
 * speech plugin install. Most tests call installDictionary first, since the lookups read the
 * database it leaves in external storage.
 */
package com.dalnobex.dictionary;

import static com.dalnobex.dictionary.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalnobex.dictionary.activity.SettingActivity;
import com.dalnobex.dictionary.dicts.DBAdapter;
import com.dalnobex.dictionary.dicts.DictSpec;
import com.dalnobex.dictionary.dicts.EnglishDict;
import com.dalnobex.dictionary.dicts.ThaiDict;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	/**
	 * The application context, used for preferences, services and assets.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void setupAlertYesInstallsTheDictionaryAndNoCloses() throws Exception {
		Droidslator main = mainScreen();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Setup DataBase ", shadowOf(alert).getTitle().toString());
		assertTrue(shadowOf(alert).getMessage().toString().contains("Free Space"));
		// No starts nothing, and a fresh main screen offers the alert again.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(alert.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = mainScreen();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent setupIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), setupIntent.getComponent().getClassName());
		// Yes opens SettingActivity with PLUGIN_001 set; that intent is reused below for the
		// install that must fail.
		assertTrue(setupIntent.getBooleanExtra("PLUGIN_001", false));

		// storage that cannot take the dictionary: the screen gives its controls back, not installed
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A directory at the .dsdb path, kept non-empty by its child, stands where the dictionary
		// file must go. The install therefore cannot write it and ends with the button enabled and
		// back at Install Now.
		File blocked = new File(Environment.getExternalStorageDirectory(), ".dsdb/blocked");
		blocked.mkdirs();
		SettingActivity failed = Robolectric.buildActivity(SettingActivity.class, setupIntent).setup().get();
		Button button = (Button) failed.findViewById(R.id.download001);
		waitFor(() -> button.isEnabled());
		assertEquals("Not Installed Yet", ((TextView) failed.findViewById(R.id.progressText)).getText().toString());
		assertEquals("Install Now", button.getText().toString());
		// The child is deleted first because File.delete does not remove a directory that still
		// has entries.
		blocked.delete();
		blocked.getParentFile().delete();

		SettingActivity setup = installDictionary();
		// The dictionary is a plain file at the external storage root, the path DBAdapter opens.
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".dsdb").isFile());
		assertEquals("Re-Install", ((Button) setup.findViewById(R.id.download001)).getText().toString());
		assertTrue(AppPreferences.getInstance(app).getBooleanValueOf("PLUGIN_LEXITRON"));
	}

	@Test
	public void typingListsHeadwordsAndEnterOrATapTranslates() throws Exception {
		installDictionary();
		Droidslator main = mainScreen();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.details);
		assertEquals(0, flipper.getDisplayedChild());

		type(main, "bo");
		ListView list = main.getListView();
		// Typing bo gives seven suggestions that all start with the prefix, and the flipper moves
		// to its list page.
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < 7; i++)
			assertTrue(((String) list.getAdapter().getItem(i)).startsWith("bo"));
		assertEquals(1, flipper.getDisplayedChild());
		type(main, "b");
		// A single letter lists nothing.
		assertEquals(0, list.getAdapter().getCount());

		type(main, "book");
		enter(main);
		assertEquals(2, flipper.getDisplayedChild());
		// Enter shows the third page with the meaning, labelled as coming from the offline
		// dictionary.
		assertTrue(output(main).startsWith("From: (Offline Dictionary)"));
		assertTrue(output(main).contains("کتاب\nv. رزرو کردن"));
		long now = SystemClock.uptimeMillis();
		// A press on the output view goes back to the list page.
		main.findViewById(R.id.toEditor).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(1, flipper.getDisplayedChild());

		type(main, "boa");
		idle();
		// Tapping the first suggestion for boa puts boat in the input and translates it at once.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertEquals("boat", ((TextView) main.findViewById(R.id.fromEditor)).getText().toString());
		assertTrue(output(main).contains("قایق"));
		assertEquals(2, flipper.getDisplayedChild());
	}

	@Test
	public void quotesAndUnknownWords() throws Exception {
		installDictionary();
		Droidslator main = mainScreen();
		type(main, "don't");
		enter(main);
		// The apostrophe survives the lookup.
		assertTrue(output(main).contains("نکن"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, an unknown word gets the not-found message.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(main, "xyzzy");
		enter(main);
		assertTrue(output(main).startsWith("!!! Sorry, not found"));
	}

	@Test
	public void prefixesAreMatchedAsTyped() throws Exception {
		installDictionary();
		List<String> rows = new ArrayList<String>();
		// A % in the prefix is a literal character, so nothing starts with b%.
		new DBAdapter().preSearchEnglishPersian("b%", rows);
		assertTrue(rows.isEmpty());
		// rows is still empty here, so its size counts only this match, found despite the upper
		// case.
		new DBAdapter().preSearchEnglishPersian("DON", rows);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).startsWith("don't : "));
		// Each lookup uses a new DBAdapter because every search closes the database.
		assertEquals("", new DBAdapter().searchEnglishPersian("boo"));
	}

	@Test
	public void withoutTheDatabaseNothingIsFound() throws Exception {
		try {
			// No install has run in this test, so opening the database throws.
			new DBAdapter();
			fail("no database to open");
		} catch (RuntimeException expected) {
		}
		List<String> rows = new ArrayList<String>();
		// loadSimilar returns with the list empty instead of throwing, whereas translate lets the
		// failure through for both dictionaries.
		new EnglishDict().loadSimilar("bo", "PERSIAN", rows);
		assertTrue(rows.isEmpty());
		for (DictSpec dict : new DictSpec[] { new EnglishDict(), new ThaiDict() }) {
			try {
				dict.translate("book", dict instanceof EnglishDict ? "PERSIAN" : "ENGLISH");
				fail("the lookup's failure reaches translateIt");
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void speechPluginExtractsAndOpensTheInstaller() throws Exception {
		SettingActivity setup = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Button install = (Button) setup.findViewById(R.id.download001);
		assertEquals("Install Now", install.getText().toString());
		((Spinner) setup.findViewById(R.id.plugInSpinner)).setSelection(1);
		idle();
		// The second plugin in the spinner is the speech one; installing it ends with the progress
		// text reading Installed.
		install.performClick();
		TextView progress = (TextView) setup.findViewById(R.id.progressText);
		waitFor(() -> "Installed".equals(progress.getText().toString()));
		// The extracted app is not left in external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "tts_source/tts_app.apk").exists());
		assertTrue(AppPreferences.getInstance(app).getBooleanValueOf("PLUGIN_TTS"));
		waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
		Intent installer = shadowOf(setup).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// the installer reads the app from this app's own folder, through the granted content URI
		assertEquals("content", installer.getData().getScheme());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The bytes served through the content URI must equal the .apk entry in the PLUGIN_TTS
		// asset archive. Without an .apk, getNextEntry would return null and the loop would throw.
		ZipInputStream plugin = new ZipInputStream(app.getAssets().open("PLUGIN_TTS"));
		while (!plugin.getNextEntry().getName().endsWith(".apk"))
			;
		assertArrayEquals(plugin.readAllBytes(),
				app.getContentResolver().openInputStream(installer.getData()).readAllBytes());
		// The back image finishes the setup screen.
		setup.findViewById(R.id.imgBack).performClick();
		assertTrue(setup.isFinishing());
	}
}
