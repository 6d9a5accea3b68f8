/*
 * Robolectric tests of InfoActivity. One presses its buttons and checks each started intent:
 * WebActivity with a "url" extra for the info pages, and ACTION_VIEW with the address as data for
 * Twitter. It also checks that Up finishes the screen. The other points the newsletter form at a
 * local MailChimpServer through the mailchimp.url system property, and the @After method clears
 * that property so that later tests do not use a stopped server.
 */
package nl.melnevo.Spookfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import mailchimp.MailChimpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@After
	public void forgetServer() {
		System.clearProperty("mailchimp.url");
	}

	@Test
	public void buttonsOpenPages() {
		Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// Screens.press matches the shown label, so a change to the button text breaks this test
		// even if the id stays the same.
		Screens.press(info, info.getString(R.string.download_marker));
		// getNextStartedActivity takes out the oldest started intent, so each press is followed by
		// exactly one read to keep presses and intents paired.
		Intent page = shadowOf(info).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(MainActivity.MeerInfoURL, page.getStringExtra("url"));
		Screens.press(info, info.getString(R.string.all_partners));
		assertEquals(MainActivity.SamenwerkingsPartnersURL, shadowOf(info).getNextStartedActivity().getStringExtra("url"));

		Screens.press(info, "Twitter");
		Intent social = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, social.getAction());
		assertEquals(MainActivity.TwitterURL, social.getDataString());

		shadowOf(info).clickMenuItem(android.R.id.home);
		assertTrue(info.isFinishing());
	}

	@Test
	public void newsletterSignsUp() throws Exception {
		MailChimpServer server = new MailChimpServer(MainActivity.MailChimpAPIKey, MainActivity.MailChimpListID);
		// Port 0 lets the server pick a free port. The base ends in /1.3/ because ListMethods only
		// appends the query to it.
		System.setProperty("mailchimp.url", "http://127.0.0.1:" + server.start(0) + "/1.3/");
		try {
			Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
			assertEquals("Je bent aangemeld!", shadowOf(Screens.subscribe(info, "lid@example.org")).getMessage());
			// The server keeps an address only when the key, the list id and the address format
			// all match, so this proves the whole request arrived.
			assertTrue(server.holds("lid@example.org"));
			// Closed before the reply: nothing more is shown on the gone screen.
			assertTrue(Screens.subscribeAndClose(Robolectric.buildActivity(InfoActivity.class).setup(), "ander@example.org") instanceof ProgressDialog);
		} finally {
			// Stopped in finally, so that a failed assertion does not leave the server running.
			server.stop();
		}
	}
}
