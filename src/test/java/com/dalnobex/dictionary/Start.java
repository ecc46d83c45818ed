/*
 * Runs the app from the command line as a scripted session: standard input gives the words, and
 * standard output gets the title, each word's suggestions and the meaning shown, all in UTF-8. All
 * the work happens in one JUnit test because Robolectric needs its runner. main() only prints
 * failures and turns the result into the exit status: 0 on success, 1 otherwise. Screens are built
 * through launch(), which resolves each intent with the package manager, so the manifest decides
 * which screen follows the splash and which one installs.
 */
package com.dalnobex.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start here. Robolectric, its host, runs only inside JUnit's runner, so main() runs
 * this class there. It does what Android does: it launches the manifest's launcher activity, lets
 * the splash open the activity its intent resolves to, answers the first-run "Setup DataBase"
 * alert with Yes and waits for the install, prints the main screen's title, then types each line
 * of standard input into the input, presses Enter and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Autoflush is on so each line appears at once when output is piped, and UTF-8 keeps Persian
	 * meanings intact.
	 */
	private static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);

	public static void main(String[] args) {
		// as the build's test runs have them
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Runs this class's single test in the same JVM; each failure's stack trace goes to
		// stderr.
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = launch(launcher);
		Intent next;
		// Polls about every 100 ms until the splash has started its next screen, with no limit on
		// the number of rounds.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null)
			idle();
		Droidslator main = (Droidslator) launch(next);

		AlertDialog setupAlert = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog gives null when no alert was shown, and isShowing skips an alert
		// already closed; only a showing alert leads to the install.
		if (setupAlert != null && setupAlert.isShowing()) {
			setupAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// Yes is expected to start the Setup screen from the main screen, and launch builds
			// that screen from the started intent.
			Activity setup = launch(shadowOf(main).getNextStartedActivity());
			TextView progress = (TextView) setup.findViewById(R.id.progressText);
			// At most 300 rounds of about 100 ms, roughly 30 s; the line printed next shows
			// whether the install reached Installed.
			for (int i = 0; i < 300 && !"Installed".equals(progress.getText().toString()); i++)
				idle();
			out.println("Setup: " + progress.getText());
			// Back closes Setup so that the main screen is used from here on.
			setup.findViewById(R.id.imgBack).performClick();
		}

		out.println(((TextView) main.findViewById(R.id.txvTitle)).getText());
		EditText fromEditor = (EditText) main.findViewById(R.id.fromEditor);
		TextView toEditor = (TextView) main.findViewById(R.id.toEditor);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			fromEditor.setText(line);
			// Read after setText so that it holds this line's suggestions.
			ListAdapter suggestions = main.getListAdapter();
			out.println("> " + line);
			for (int i = 0; i < suggestions.getCount(); i++)
				out.println("  " + Html.fromHtml((String) suggestions.getItem(i)).toString().replace('\n', ' '));
			fromEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			idle();
			out.println(toEditor.getText());
		}
	}

	/**
	 * Loads the resolved class by name and builds it with setup(), passing the intent so the
	 * activity gets its action and extras. A missing class throws ClassNotFoundException, and an
	 * intent nothing matches leaves info null, which ends in a NullPointerException.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> activity = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static void idle() throws InterruptedException {
		// The sleep gives background threads time to post to the main looper before its queued
		// messages are run.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
