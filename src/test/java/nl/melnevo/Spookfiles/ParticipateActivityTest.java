/*
 * Robolectric tests of ParticipateActivity. Its buttons must open the three partner pages in
 * WebActivity and also the info screen. Its newsletter form must show FAILED for a malformed
 * address or an error reply, and must show nothing once the screen is gone. Each newsletter test
 * starts a MailChimpServer on a free port, points ListMethods at it through mailchimp.url and
 * stops it in finally. The @After method then clears the property.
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
public class ParticipateActivityTest {
	/**
	 * This must match, character for character, the message the screen shows for any failed
	 * sign-up. Both error tests compare the reply dialog with it.
	 */
	private static final String FAILED = "Het aanmelden is helaas mislukt, heb je een correct e-mail adres ingevoerd?";

	@After
	public void forgetServer() {
		System.clearProperty("mailchimp.url");
	}

	@Test
	public void buttonsOpenPages() {
		Activity participate = Robolectric.buildActivity(ParticipateActivity.class).setup().get();
		// Each row pairs a button label with the address its WebActivity intent must carry. A
		// label with no matching button fails inside Screens.press.
		String[][] pages = { { "Zoof", MainActivity.ZoofURL }, { "SmartCar", MainActivity.SmartCarURL }, { "FlowPatrol", MainActivity.FlowPatrolURL } };
		for (String[] page : pages) {
			Screens.press(participate, page[0]);
			Intent web = shadowOf(participate).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(page[1], web.getStringExtra("url"));
		}
		Screens.press(participate, participate.getString(R.string.info_title));
		assertEquals(InfoActivity.class.getName(), shadowOf(participate).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newsletterRefusesMalformedAddress() throws Exception {
		// The key and the list match, so only the address can fail. The server's pattern needs a
		// '@' with a dot after it, and "geen-adres" has neither, so the reply is false.
		assertEquals(FAILED, subscribeWith(MainActivity.MailChimpListID, "geen-adres"));
	}

	@Test
	public void newsletterErrorReplyShowsFailure() throws Exception {
		// The server keeps the list "onbekend", so the app's own list id gets an "Invalid
		// MailChimp List ID" error reply, which ListMethods raises as MailChimpApiException.
		assertEquals(FAILED, subscribeWith("onbekend", "lid@example.org"));
	}

	@Test
	public void newsletterErrorAfterClosingShowsNothing() throws Exception {
		MailChimpServer server = new MailChimpServer(MainActivity.MailChimpAPIKey, "onbekend");
		System.setProperty("mailchimp.url", "http://127.0.0.1:" + server.start(0) + "/1.3/");
		try {
			// The error arrives after the screen is destroyed, so no alert may follow and the
			// latest dialog stays the progress dialog.
			assertTrue(Screens.subscribeAndClose(Robolectric.buildActivity(ParticipateActivity.class).setup(), "lid@example.org") instanceof ProgressDialog);
		} finally {
			server.stop();
		}
	}

	/** Signs up through the screen with a stand-in that keeps the given list, and returns the reply shown. */
	private static CharSequence subscribeWith(String listId, String emailAddress) throws Exception {
		MailChimpServer server = new MailChimpServer(MainActivity.MailChimpAPIKey, listId);
		System.setProperty("mailchimp.url", "http://127.0.0.1:" + server.start(0) + "/1.3/");
		try {
			Activity participate = Robolectric.buildActivity(ParticipateActivity.class).setup().get();
			return shadowOf(Screens.subscribe(participate, emailAddress)).getMessage();
		} finally {
			server.stop();
		}
	}
}
