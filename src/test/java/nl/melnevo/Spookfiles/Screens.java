/*
 * Helpers shared by the screen tests. press walks the view tree from the window's decor view and
 * clicks the first Button whose text equals the label. awaitExtraction and the two subscribe
 * helpers bridge real background threads and the main looper. They wait for the background work
 * and then idle the looper, so that the posted result handling runs on the test thread.
 */
package nl.melnevo.Spookfiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.FutureTask;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do with the screens: press buttons, and wait for the work that runs off the UI thread. */
class Screens {

	/** Presses the shown button with that label. */
	static void press(Activity activity, CharSequence label) {
		Button button = find(activity.getWindow().getDecorView(), label);
		assertNotNull("no button " + label, button);
		button.performClick();
	}

	/**
	 * Depth first in child order, and the first match wins. The label must be a String, because
	 * equals on another CharSequence type never matches the String text. Returns null when no
	 * button matches.
	 */
	private static Button find(View view, CharSequence label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = find(((ViewGroup) view).getChildAt(i), label);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** Waits until ARELLoader's extraction, an AsyncTask, has ended and its result is handled. */
	static void awaitExtraction() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task finishes only
		// after the extraction queued before it, and get() blocks until then.
		FutureTask<Void> after = new FutureTask<>(() -> {}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		// The AsyncTask result is posted to the main looper, so it is handled only when the looper
		// is idled here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the newsletter button and returns the reply dialog, checking that the progress dialog went. */
	static AlertDialog subscribe(Activity activity, String emailAddress) throws Exception {
		((EditText) activity.findViewById(R.id.emailEditText)).setText(emailAddress);
		press(activity, activity.getString(R.string.newsletter_submit));
		// Read right after the press, the latest dialog is the progress dialog that stays up while
		// the request runs.
		Dialog progress = ShadowDialog.getLatestDialog();
		// A ProgressDialog is itself an AlertDialog, so the loop waits for a newer alert. It polls
		// up to 1000 times 10 ms, about 10 seconds, idling the looper each time. On timeout the
		// next assertion fails.
		for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == progress; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the newsletter button, closes the screen once the reply is on its way back, and returns the last dialog shown. */
	static Dialog subscribeAndClose(ActivityController<? extends Activity> screen, String emailAddress) throws Exception {
		((EditText) screen.get().findViewById(R.id.emailEditText)).setText(emailAddress);
		press(screen.get(), screen.get().getString(R.string.newsletter_submit));
		// Waits, at most about 10 seconds, until the background request has posted its result to
		// the main looper, without running it yet.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The screen is destroyed before the queued result runs, so the following idle delivers
		// that result to a screen that is gone.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// If the result handling showed nothing, this is still the progress dialog from the press.
		return ShadowDialog.getLatestDialog();
	}
}
