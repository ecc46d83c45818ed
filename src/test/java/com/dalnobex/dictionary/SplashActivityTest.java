/*
 * Tests the splash screen's two ways to the main screen: a timer that starts it and finishes the
 * splash, and a skip button that starts it at once. The timer test resolves the started intent
 * through the package manager and opens it, to check that the title shows the English-Persian
 * pair. The skip test destroys the splash after skipping and expects no further start from a
 * pending timer.
 */
package com.dalnobex.dictionary;

import static com.dalnobex.dictionary.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.dalnobex.dictionary.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void timerOpensTheMainScreenWithTheLanguagePair() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started during setup, so the launch depends on the timer, which waitFor lets
		// run by idling.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
		assertEquals(Droidslator.class.getName(), target.activityInfo.name);

		Droidslator main = Robolectric.buildActivity(Droidslator.class, next).setup().get();
		// The trailing space is part of the expected title.
		assertEquals("ENGLISH >> PERSIAN ", ((TextView) main.findViewById(R.id.txvTitle)).getText().toString());
	}

	@Test
	public void skipOpensTheMainScreenAtOnceAndOnlyOnce() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		splash.findViewById(R.id.skip).performClick();
		idle();
		// The skip intent is identified by its action, which is the main activity's full class
		// name.
		assertEquals("com.dalnobex.dictionary.Droidslator", shadowOf(splash).getNextStartedActivity().getAction());
		controller.destroy();
		// Waiting 400 ms and then idling gives any pending timer the chance to fire; after
		// destroy, none must start a screen.
		Thread.sleep(400);
		idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
