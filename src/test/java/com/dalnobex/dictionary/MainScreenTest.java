/*
 * Robolectric tests of the Droidslator main screen, driven as a user would through the Screens
 * helpers: mainScreen() builds the activity, type() sets the input text and installDictionary()
 * fills the word database before any lookup. The tests cover the input's clear icon, the speaker's
 * voice-data check and speech, copying suggestion rows through the long-press dialog, the options
 * menu's three entries, and the About screen's banner and back button. Each test builds its own
 * activity. Tests that need dictionary rows install the dictionary first, then call idle() so work
 * posted to the main looper runs before they assert.
 */
package com.dalnobex.dictionary;

import static com.dalnobex.dictionary.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnobex.dictionary.activity.ContactUsActivity;
import com.dalnobex.dictionary.activity.SettingActivity;
import com.dalnobex.dictionary.activity.SettingActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void theClearIconEmptiesTheInputAndShowsOnlyWithText() {
		Droidslator main = mainScreen();
		EditText fromEditor = (EditText) main.findViewById(R.id.fromEditor);
		// Index 2 of getCompoundDrawables() is the right-hand drawable (the order is left, top,
		// right, bottom), so an empty input is expected to show no icon.
		assertNull(fromEditor.getCompoundDrawables()[2]);
		type(main, "book");
		assertNotNull(fromEditor.getCompoundDrawables()[2]);
		long now = SystemClock.uptimeMillis();
		// A tap at x=5, near the left edge, must leave the text alone; only a tap on the
		// right-hand icon clears it.
		fromEditor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("book", fromEditor.getText().toString());
		// width - 2 lands inside the right-hand icon, so this tap is expected to clear the text
		// and hide the icon again.
		fromEditor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, fromEditor.getWidth() - 2, 5, 0));
		assertEquals("", fromEditor.getText().toString());
		assertNull(fromEditor.getCompoundDrawables()[2]);
	}

	/** The speech engine, a service of the device, reports that it has started. */
	private static void engineReady() {
		// The shadow keeps the last TextToSpeech created, so the screen must have made a new one
		// since the previous call; otherwise an older instance's listener is called again.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	@Test
	public void theSpeakerChecksTheVoiceDataThenSpeaksOrOpensTheInstaller() {
		Droidslator main = mainScreen();
		type(main, "book");
		main.findViewById(R.id.imgTranslate).performClick();
		// The speaker first starts the voice-data check for a result, and the test feeds that
		// intent back below with a chosen result code.
		IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// CHECK_VOICE_DATA_PASS is the answer after which the screen is expected to create the
		// engine and speak.
		shadowOf(main).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		engineReady();
		assertEquals("book", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		// For the one-letter input the expected spoken text is not the typed text, so the screen
		// does not always speak the input as typed.
		type(main, "b");
		main.findViewById(R.id.imgTranslate).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		engineReady();
		assertEquals("long life persian", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		main.findViewById(R.id.imgTranslate).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		// With MISSING_DATA the screen is expected to start the ACTION_INSTALL_TTS_DATA installer
		// instead of speaking.
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(main).getNextStartedActivity().getAction());
	}

	/**
	 * Long-presses a suggestion row, picks an entry of the context dialog by its position and
	 * returns what is then on the clipboard. The results below show that choice 0 copies the
	 * pressed row and choice 1 copies every row. idle() lets the click's posted work finish before
	 * the clipboard is read.
	 */
	private static String copy(Droidslator main, int row, int choice) {
		ListView list = main.getListView();
		// row is a child index of the visible list, so the list must already hold that many
		// laid-out rows.
		list.showContextMenuForChild(list.getChildAt(row));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		menu.getListView().performItemClick(null, choice, 0);
		idle();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void aLongPressCopiesOneOrAllEntriesWithoutMarkup() throws Exception {
		installDictionary();
		Droidslator main = mainScreen();
		type(main, "bol");
		idle();
		// Expected format: each entry starts with a newline, then the word, " : ", and each
		// meaning on its own line.
		assertEquals("\nbold : adj. پررنگ\nadj. دلیر\n", copy(main, 0, 0));
		type(main, "bor");
		idle();
		assertEquals("\nborder : n. مرز\n", copy(main, 0, 1));
		type(main, "bo");
		idle();
		// Pressing row 1 and choosing all still copies from the first row (boat before body), so
		// the copy does not start at the pressed row.
		String all = copy(main, 1, 1);
		assertTrue(all.startsWith("\nboat : n. قایق\n\nbody : n. بدن\nn. تنه\n"));
		// The suggestion items are HTML strings (Start prints them through Html.fromHtml), so the
		// absence of '<' shows the markup is stripped.
		assertFalse(all.contains("<"));
	}

	@Test
	public void theMenuOpensSetupSettingAndAbout() {
		Droidslator main = mainScreen();
		// RoboMenu is a plain in-memory Menu for the activity to fill; its items are looked up by
		// their title text.
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		String[] titles = { "Setup", "Setting", "AboutUS" };
		String[] screens = { SettingActivity.class.getName(), SettingActivity1.class.getName(),
				ContactUsActivity.class.getName() };
		for (int i = 0; i < titles.length; i++) {
			MenuItem item = menu.findMenuItem(titles[i]);
			assertNotNull(titles[i], item);
			// Selects each item as the options panel would; each selection must start the screen
			// at the same index of screens.
			assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
			assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutsBannerOpensTheSiteAndBackCloses() {
		// setup() runs create, start and resume and makes the activity visible, so its views can
		// be clicked.
		ContactUsActivity about = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		about.findViewById(R.id.imgBanner).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		// The banner is expected to open the address held in the our_website string resource.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.our_website), site.getDataString());
		about.findViewById(R.id.imgBack).performClick();
		// isFinishing() being true shows that the back image finishes the screen.
		assertTrue(about.isFinishing());
	}
}
