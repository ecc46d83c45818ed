/*
 * Robolectric tests of the flag row. Tapping the to flag opens ListFlagActivity for a result, its
 * filter narrows the languages, each row shows the matching flag, and picking a language sets the
 * flag and the title. They also cover the duplicate alert when both sides would share a language,
 * and the swap tap between the flags, which turns the direction and keeps it for the next main
 * screen.
 */
package com.dalnobex.dictionary;

import static com.dalnobex.dictionary.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalnobex.dictionary.activity.ListFlagActivity;
import com.dalnobex.dictionary.manager.LanguageMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

	/**
	 * Sends a press and then a lift, since SelectionView acts only on ACTION_UP.
	 */
	private static void tap(SelectionView view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static SelectionView flags(Droidslator main) {
		// The SelectionView is the first child of the fraFlag container.
		return (SelectionView) ((android.view.ViewGroup) main.findViewById(R.id.fraFlag)).getChildAt(0);
	}

	private static String title(Droidslator main) {
		return ((TextView) main.findViewById(R.id.txvTitle)).getText().toString();
	}

	/** Taps the flag, picks the language from the list it opens and hands the pick back. */
	private static ListFlagActivity pick(Droidslator main, SimpleImage flag, String filter, String language) {
		// Taps the centre of the flag's bounds, which onSizeChanged set during layout.
		tap(flags(main), flag.bounds.centerX(), flag.bounds.centerY());
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ListFlagActivity list = Robolectric.buildActivity(ListFlagActivity.class, intent).setup().get();
		((EditText) list.findViewById(R.id.edtPopup)).setText(filter);
		ListAdapter languages = list.getListView().getAdapter();
		// The list must hold the language after filtering; otherwise no click happens and the
		// isFinishing check fails.
		for (int i = 0; i < languages.getCount(); i++)
			if (languages.getItem(i).equals(language))
				list.getListView().performItemClick(null, i, 0);
		assertTrue(list.isFinishing());
		// The started list is not connected to the main screen under Robolectric, so its result
		// code and intent are passed back by hand.
		shadowOf(main).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		return list;
	}

	@Test
	public void theToFlagOpensTheFilteredListAndAPickSetsTheTitle() {
		Droidslator main = mainScreen();
		SelectionView flags = flags(main);
		// toFlag is private, so it is read by reflection to reach its bounds and bitmap.
		SimpleImage to = (SimpleImage) ReflectionHelpers.getField(flags, "toFlag");
		tap(flags, to.bounds.centerX(), to.bounds.centerY());
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ListFlagActivity list = Robolectric.buildActivity(ListFlagActivity.class, intent).setup().get();
		assertEquals("Translate to:", ((TextView) list.findViewById(R.id.txvTranslateFromTo)).getText().toString());
		((EditText) list.findViewById(R.id.edtPopup)).setText("pe");
		ListAdapter languages = list.getListView().getAdapter();
		// The filter pe leaves only PERSIAN, the name LanguageMgr gives the fa code.
		assertEquals(1, languages.getCount());
		assertEquals("PERSIAN", languages.getItem(0));
		assertEquals("PERSIAN", new LanguageMgr(main, "pe").getLangNameByCode("fa"));
		((EditText) list.findViewById(R.id.edtPopup)).setText("");
		// An empty filter shows all 17 languages, and each row's icon must equal the flag_<code>
		// drawable for its language.
		assertEquals(17, languages.getCount());
		for (int i = 0; i < languages.getCount(); i++) {
			ImageView icon = (ImageView) languages.getView(i, null, list.getListView()).findViewById(R.id.iconFrom);
			String code = new LanguageMgr(main).getLangCodeByName((String) languages.getItem(i));
			assertTrue(code, ((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(flag(main, code)));
		}
		list.findViewById(R.id.btnPopupBack).performClick();
		assertTrue(list.isFinishing());

		pick(main, to, "ge", "GERMAN");
		// The title keeps the from side's ENGLISH and ends with a space after the to side.
		assertEquals("ENGLISH >> GERMAN ", title(main));
		assertEquals("de", flags.getToFlagCode());
		assertTrue(to.bitmap.sameAs(flag(main, "de")));
		// The bitmap is not the flag_ fallback, so a real flag was found for de.
		assertFalse(to.bitmap.sameAs(flag(main, "")));
	}

	private static Bitmap flag(Droidslator main, String code) {
		int id = main.getResources().getIdentifier("flag_" + code, "drawable", main.getPackageName());
		// Fails with the resource name when no drawable of that name exists; an empty code looks
		// up the fallback flag_.
		assertNotEquals("flag_" + code, 0, id);
		return BitmapFactory.decodeResource(main.getResources(), id);
	}

	@Test
	public void theOtherSidesLanguageGivesTheDuplicateAlert() {
		Droidslator main = mainScreen();
		SimpleImage to = (SimpleImage) ReflectionHelpers.getField(flags(main), "toFlag");
		// ENGLISH is already the from side, so the pick is refused with the duplicate alert and
		// the title stays.
		pick(main, to, "", "ENGLISH");
		assertEquals(main.getString(R.string.alert_flag_duplicate),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("ENGLISH >> PERSIAN ", title(main));
	}

	@Test
	public void aTapBetweenTheFlagsTurnsTheDirection() throws Exception {
		installDictionary();
		Droidslator main = mainScreen();
		type(main, "book");
		enter(main);
		String meaning = output(main);
		SelectionView flags = flags(main);
		// The view's centre lies between the two flag rectangles, so this is the swap tap.
		tap(flags, flags.getWidth() / 2, flags.getHeight() / 2);
		assertEquals("PERSIAN >> ENGLISH ", title(main));
		// The texts trade places: the earlier meaning becomes the input and book the output.
		assertEquals(meaning, ((EditText) main.findViewById(R.id.fromEditor)).getText().toString());
		assertEquals("book", output(main));

		type(main, "کتا");
		// Two Persian headwords start with this prefix.
		assertEquals(2, main.getListView().getAdapter().getCount());
		type(main, "کتاب");
		enter(main);
		assertTrue(output(main).contains("From: (Offline Dictionary)"));
		assertTrue(output(main).contains("book"));

		// translateIt keeps the pair, and the next main screen starts with it
		assertEquals("PERSIAN >> ENGLISH ", title(mainScreen()));
	}
}
