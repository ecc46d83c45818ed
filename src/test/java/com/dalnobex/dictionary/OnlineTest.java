/*
 * Tests the lookup that falls back to an online translation when the installed dictionary has no
 * entry, by pointing Translate at a local HTTP server through the translate.service system
 * property. The first test expects the answer, marked with the target code fa, under an Online
 * Dictionary heading. The second test points at a port where nothing listens and expects the sorry
 * message.
 */
package com.dalnobex.dictionary;

import static com.dalnobex.dictionary.Screens.*;
import static org.junit.Assert.*;

import com.google.api.translate.Translate;
import com.google.api.translate.TranslationService;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	@After
	public void defaultService() {
		// Cleared after every test so that later tests use the default address again.
		System.clearProperty(Translate.SERVICE_PROPERTY);
	}

	@Test
	public void aWordTheDictionaryLacksIsSentToTheService() throws Exception {
		installDictionary();
		HttpServer service = TranslationService.start(0);
		try {
			System.setProperty(Translate.SERVICE_PROPERTY,
					"http://localhost:" + service.getAddress().getPort() + "/translate");
			Droidslator main = mainScreen();
			type(main, "good morning");
			enter(main);
			assertTrue(output(main).startsWith("From: (Online Dictionary)\n\n[fa] good morning\n"));
		} finally {
			service.stop(0);
		}
	}

	@Test
	public void aServiceThatIsDownGivesTheSorryMessage() throws Exception {
		int closedPort;
		// Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
		// on it, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty(Translate.SERVICE_PROPERTY, "http://localhost:" + closedPort + "/translate");
		Droidslator main = mainScreen();
		type(main, "morning");
		enter(main);
		assertTrue(output(main).startsWith("!!! Sorry, not found"));
	}
}
