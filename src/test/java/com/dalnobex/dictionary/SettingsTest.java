/*
 * Tests the settings screens and what they change on the main screen. It covers SettingActivity1's
 * check boxes and links, and the colors, font, size and switches that TextSettings saves to shared
 * preferences on pause. It also covers FontActivity's list of fonts from a storage folder, the
 * reading of fonts.json and PersianReshape's letter forms. The TextSettings test builds the main
 * screen first, so that changes made later on the settings screen can be checked on the main
 * screen's open views.
 */
package com.dalnobex.dictionary;

import static com.dalnobex.dictionary.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnobex.dictionary.activity.FontActivity;
import com.dalnobex.dictionary.activity.SettingActivity1;
import com.dalnobex.dictionary.activity.TextSettings;
import com.dalnobex.dictionary.activity.TextSettings.FontInfo;
import com.dalnobex.dictionary.util.FontsManager;
import com.dalnobex.dictionary.util.PersianReshape;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a single-pointer motion event stamped now, at view-local x and y, and dispatches it;
	 * the last argument 0 is the meta state.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void settingScreenAppliesItsCheckBoxesOnBackAndOpensItsEntries() {
		// Static fields keep their values across tests in one JVM, so both switches are set
		// explicitly. alignType starting false and ending true shows that back copies every box,
		// not only the one changed.
		Droidslator.reshapeType = true;
		Droidslator.alignType = false;
		SettingActivity1 setting = Robolectric.buildActivity(SettingActivity1.class).setup().get();
		((CheckBoxPreference) setting.findPreference("reshapetype")).setChecked(false);
		// Back is delivered straight to onKeyDown, which is expected to apply the boxes and finish
		// the screen.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(Droidslator.reshapeType);
		assertTrue(Droidslator.alignType);
		assertTrue(setting.isFinishing());

		// A fresh activity is needed because the first one is finishing.
		setting = Robolectric.buildActivity(SettingActivity1.class).setup().get();
		// performClick(PreferenceScreen) runs the preference's click handling as a tap in the list
		// would.
		setting.findPreference("site").performClick(setting.getPreferenceScreen());
		Intent site = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(app.getString(R.string.our_website), site.getDataString());
		setting.findPreference("textsettings").performClick(setting.getPreferenceScreen());
		assertEquals(TextSettings.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findPreference("font").performClick(setting.getPreferenceScreen());
		assertEquals(FontActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void textSettingsAreSavedOnLeavingAndRestyleTheMainScreen() throws Exception {
		installDictionary();
		Droidslator main = mainScreen();
		// reverse is on: a row shows its text reversed, and the meaning shown is reversed once,
		// not again at each later change
		type(main, "book");
		// Row 0 is built directly with getView, so no layout pass is needed.
		assertTrue(((TextView) main.getListView().getAdapter().getView(0, null, main.getListView()))
				.getText().toString().endsWith(" : koob"));
		enter(main);
		// Captured before any style change, to compare with the output after the second dialog is
		// accepted.
		String meaning = output(main);
		ActivityController<TextSettings> controller = Robolectric.buildActivity(TextSettings.class).setup();
		TextSettings settings = controller.get();

		// The first title-color button opens a color picker dialog; idle() lets the dialog lay
		// out, so the picker has a size for the touches below.
		settings.findViewById(R.id.bP11TitleColor).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		idle();
		View picker = dialog.findViewById(R.id.color_picker_view);
		touch(picker, MotionEvent.ACTION_DOWN, 1, 1);
		// A move far outside the view, ten widths to the right and above the top, must not break
		// the picker; the last two taps, at fixed points of its size, decide the color.
		touch(picker, MotionEvent.ACTION_MOVE, picker.getWidth() * 10, -100);
		touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - 1, picker.getHeight() * 0.84f / 3);
		touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, picker.getHeight() - 1);
		// Alpha 127, red 0, green 255, blue 0: the color the taps are expected to leave on the
		// new-color panel.
		int chosen = Color.argb(127, 0, 255, 0);
		assertEquals(chosen, ((android.graphics.drawable.ColorDrawable)
				dialog.findViewById(R.id.new_color_panel).getBackground()).getColor());
		// The positive button must apply the color to the already open main screen's input at
		// once, without rebuilding that screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		EditText fromEditor = (EditText) main.findViewById(R.id.fromEditor);
		assertEquals(chosen, fromEditor.getCurrentTextColor());
		// The second dialog is accepted without touching the picker; it still restyles the output,
		// which must then equal reverseMe of the text captured before.
		settings.findViewById(R.id.bP12TitleColor).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Droidslator.reverseMe(meaning), output(main));

		((Spinner) settings.findViewById(R.id.sP11TitleFont)).setSelection(1);
		((ToggleButton) settings.findViewById(R.id.tbP11TitleType)).setChecked(false);
		((SeekBar) settings.findViewById(R.id.sbP11TitleTextSize)).setProgress(28);
		((ToggleButton) settings.findViewById(R.id.tbP23TitleType)).setChecked(false);
		((ToggleButton) settings.findViewById(R.id.tbP24TitleType)).setChecked(false);
		((ToggleButton) settings.findViewById(R.id.tbP25TitleType)).setChecked(false);
		// pause() is where the screen is expected to save its settings and finish, so the
		// preferences are read only after it.
		controller.pause();
		assertTrue(settings.isFinishing());

		SharedPreferences prefs = app.getSharedPreferences(Droidslator.PREFERENCES_FILE, Context.MODE_PRIVATE);
		// Spinner position 1 maps to DroidSansArabic.ttf, the second entry of fonts.json, as
		// fontsJsonIsReadAsConsecutiveObjects confirms.
		assertEquals("DroidSansArabic.ttf", prefs.getString("inputfont", ""));
		assertFalse(prefs.getBoolean("inputtype", true));
		// SeekBar progress 28 is saved as the float 28, and delta 0 demands an exact match.
		assertEquals(28f, prefs.getFloat("inputsize", 0), 0);
		assertEquals(chosen, prefs.getInt("inputcolor", 0));
		// The three last toggles are saved as reversetype, reshapetype and aligntype. Using true
		// as the getBoolean default means a missing key also fails this assert.
		assertFalse(prefs.getBoolean("reversetype", true) || prefs.getBoolean("reshapetype", true)
				|| prefs.getBoolean("aligntype", true));
		// The saved 28 is expected as the input's text size in pixels, within half a pixel.
		assertEquals(28f, fromEditor.getTextSize(), 0.5f);
		// The mask drops the vertical part of the gravity; with align off the output is expected
		// to be left-aligned.
		assertEquals(Gravity.LEFT, ((TextView) main.findViewById(R.id.toEditor)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		// the reshape switch is off now: the meaning and the row show the joined forms
		type(main, "book");
		TextView row = (TextView) main.getListView().getAdapter().getView(0, null, main.getListView());
		// These four code points are exactly what PersianReshape returns for the first word in
		// reshapeJoinsLettersByTheirNeighbours.
		assertTrue(row.getText().toString().contains("\uFB90\uFE98\uFE8E\uFE8F"));
		enter(main);
		assertTrue(output(main).contains("\uFB90\uFE98\uFE8E\uFE8F"));
	}

	@Test
	public void fontScreenListsTheStorageFolderAndSavesTheChoice() throws Exception {
		// a position saved when the folder held more fonts
		app.getSharedPreferences(FontActivity.PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
				.putInt(FontActivity.POSITION_KEY, 5).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "persiandicfonts");
		folder.mkdirs();
		// Both files are copies of the bundled BMITRA.TTF, so only their names tell them apart.
		for (String name : new String[] { "Nazanin.ttf", "Yekan.ttf" })
			java.nio.file.Files.copy(app.getAssets().open("fonts/BMITRA.TTF"), new File(folder, name).toPath());
		ActivityController<FontActivity> controller = Robolectric.buildActivity(FontActivity.class);
		// Set by reflection on the activity that get() returns before setup() creates it, so
		// onCreate lists this folder.
		ReflectionHelpers.setField(controller.get(), "currentDirectory", folder);
		FontActivity fonts = controller.setup().get();
		Spinner spinner = (Spinner) fonts.findViewById(R.id.Spinner01);
		// Two files give two entries; the spinner is enabled because the folder has fonts, unlike
		// the no-folder case below.
		assertEquals(2, spinner.getCount());
		assertEquals(0, spinner.getSelectedItemPosition());
		assertTrue(spinner.isEnabled());
		spinner.setSelection(1);
		idle();
		// Each item is a map, and its Name entry is the value the screen saves under FONT_KEY.
		String chosen = (String) ((java.util.Map<?, ?>) spinner.getItemAtPosition(1)).get("Name");
		controller.pause();
		assertEquals(chosen, app.getSharedPreferences(FontActivity.PREFERENCES_FILE, Context.MODE_PRIVATE)
				.getString(FontActivity.FONT_KEY, ""));

		// the next start loads the font chosen from that folder
		ReflectionHelpers.setStaticField(FontsManager.class, "FONT_PATH", folder.getPath() + "/");
		FontsManager.init(app);
		Typeface loaded = FontsManager.getSupportedFontTextView(new TextView(app)).getTypeface();
		// The shadow records the family name of the loaded Typeface; it must equal the saved name,
		// showing that init used the saved choice.
		assertEquals(chosen, shadowOf(loaded).getFontDescription().getFamilyName());
	}

	@Test
	public void fontScreenWithNoFontFolderOpens() {
		// a current platform version, where the Font screen is the first to read the settings
		// when it is restored after a restart
		app.getApplicationInfo().targetSdkVersion = 34;
		FontActivity fonts = Robolectric.buildActivity(FontActivity.class).setup().get();
		// With no font folder the screen must still open, with the spinner disabled.
		assertFalse(fonts.findViewById(R.id.Spinner01).isEnabled());
	}

	@Test
	public void fontsJsonIsReadAsConsecutiveObjects() throws Exception {
		// GetDataFromStream turns the asset stream into the String that FromJsonFile parses.
		List<FontInfo> fonts = FontInfo.FromJsonFile(
				TextSettings.GetDataFromStream(app.getAssets().open("fonts/fonts.json")));
		assertEquals(2, fonts.size());
		assertEquals("BMITRA.TTF", fonts.get(0).Location);
		assertEquals("DroidSansArabic.ttf", fonts.get(1).Location);
		// AssetManager.open throws when an asset is missing, so this loop checks that every
		// Location names a bundled file.
		for (FontInfo font : fonts)
			app.getAssets().open("fonts/" + font.Location).close();
		// One object followed by other text gives exactly one FontInfo, so parsing reads objects
		// one after another and stops at what is not one.
		assertEquals(1, FontInfo.FromJsonFile("{\"name\":\"a\",\"type\":\"ttf\",\"location\":\"a.ttf\"} [1]").size());
	}

	@Test
	public void reshapeJoinsLettersByTheirNeighbours() {
		// medial and final forms; ا ends the word part, so ب stands alone
		assertEquals("\uFB90\uFE98\uFE8E\uFE8F", PersianReshape.reshape("کتاب"));
		// letters that join only to the right: د and و stand alone, then س ت join
		assertEquals("\uFEA9\uFEED\uFEB3\uFE96", PersianReshape.reshape("دوست"));
		// Persian letters پ and ژ
		assertEquals("\uFB58\uFEAA\uFEAD \uFB8A\uFE8D\uFEDF\uFEEA", PersianReshape.reshape("پدر ژاله"));
		// lam with alef becomes the ligature, joined to the letter before it or not
		assertEquals("\uFEB3\uFEFC\uFEE1 \uFEFB", PersianReshape.reshape("سلام لا"));
		// harakat do not break the joining; tags and Latin text stay
		assertEquals("<br>\uFE91\u064E\uFEAE", PersianReshape.reshape("<br>ب\u064Eر"));
		// Text with no Arabic-script letters comes back unchanged.
		assertEquals("a single", PersianReshape.reshape("a single"));
	}
}
