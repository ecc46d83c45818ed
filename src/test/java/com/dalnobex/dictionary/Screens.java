/*
 * Helpers the test classes import statically to act on screens as a user would: build an activity,
 * type into its input, press Enter, read its output and install the dictionary through the Setup
 * screen. Work posted to the main looper runs only when idle() is called, so waitFor polls a
 * condition while idling.
 */
package com.dalnobex.dictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnobex.dictionary.activity.SettingActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps that the tests take as a user would. */
final class Screens {
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background work and the messages it posts run until done, for at most 10 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms make the 10 000 ms cap, and the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The Setup screen as the setup alert's Yes opens it: it installs the dictionary at once. */
	static SettingActivity installDictionary() throws InterruptedException {
		// Set before the activity is built, so the mounted state is in place when setup() creates
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
				.putExtra("PLUGIN_001", true);
		SettingActivity setup = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		TextView progress = (TextView) setup.findViewById(R.id.progressText);
		// The install counts as done only when the progress text is exactly "Installed".
		waitFor(() -> "Installed".equals(progress.getText().toString()));
		return setup;
	}

	static Droidslator mainScreen() {
		return Robolectric.buildActivity(Droidslator.class).setup().get();
	}

	static void type(Droidslator main, String text) {
		((EditText) main.findViewById(R.id.fromEditor)).setText(text);
	}

	static void enter(Droidslator main) {
		// Only a key-down is sent; idle() then runs whatever the handler posted, so that output()
		// sees the result.
		main.findViewById(R.id.fromEditor).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	static String output(Droidslator main) {
		return ((TextView) main.findViewById(R.id.toEditor)).getText().toString();
	}
}
