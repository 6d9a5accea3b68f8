/*
 * Shows a participation screen with buttons that open partner and info pages in WebActivity
 * (passing a "url" extra), open InfoActivity, open social links through ACTION_VIEW, start the AR
 * view through ARELLoader.start, and subscribe an entered e-mail address to a MailChimp list.
 * onCreate adds a PlaceholderFragment only on first creation, and that fragment's onCreateView
 * inflates the content and stores the e-mail field into the activity's emailEditText for the
 * newsletter handler. Subscription runs on a background thread that posts a result dialog back to
 * the UI thread and dismisses the progress dialog there.
 */
package nl.melnevo.Spookfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import rsg.mailchimp.api.MailChimpApiException;
import rsg.mailchimp.api.lists.ListMethods;

public class ParticipateActivity extends Activity {
	
	/**
	 * Set from PlaceholderFragment.onCreateView and null before that view is inflated.
	 */
	protected EditText emailEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_participate);
		// Restored state already carries the fragment, so it is added only on a fresh start;
		// otherwise two fragments would share the container.
		if (savedInstanceState == null) {
			PlaceholderFragment placeholderFragment = new PlaceholderFragment();
			// A directly set parent saves the cast in onCreateView; restored fragments obtain it
			// from getActivity() instead.
			placeholderFragment.parent = this;
			getFragmentManager().beginTransaction().add(R.id.container, placeholderFragment).commit();
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;

		// The Up arrow maps to android.R.id.home and closes this screen; anything else is left to
		// the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}
	
	public void seeHowItWorksButtonClicked(View view) {
		// Returns without effect while ARELLoader has no extracted config path, for example before
		// extraction has finished.
		ARELLoader.start(this);
	}
	
	public void infoButtonClicked(View view) {
		Intent intent = new Intent(this, InfoActivity.class);
		startActivity(intent);
	}
	
	public void zoofButtonClicked(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		// Each partner button reuses WebActivity and differs only in the URL constant it passes
		// from MainActivity.
		intent.putExtra("url", MainActivity.ZoofURL);
		startActivity(intent);
	}
	
	public void smartcarButtonClicked(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", MainActivity.SmartCarURL);
		startActivity(intent);
	}
	
	public void flowpatrolButtonClicked(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", MainActivity.FlowPatrolURL);
		startActivity(intent);
	}
	
	public void twitterButtonClicked(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(MainActivity.TwitterURL));
		startActivity(intent);
	}
	
	public void facebookButtonClicked(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(MainActivity.FacebookURL));
		startActivity(intent);
	}
	
	public void youtubeButtonClicked(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(MainActivity.YoutubeURL));
		startActivity(intent);
	}
	
	public void newsletterSubmitButtonClicked(View view) {
		// The progress dialog is dismissed only inside the UI-thread runnables below, once the
		// request has returned.
		final ProgressDialog progress = ProgressDialog.show(this, "Inschrijven", "Je wordt ingeschreven voor de nieuwsbrief", true);
        // The subscription call goes over the network, which must not happen on the main thread,
        // so it runs on a separate thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
        			ListMethods listMethods = new ListMethods(MainActivity.MailChimpAPIKey);
        			// The address is read from the field on this worker thread; a false return
        			// gives the same failure text as an API exception.
        			final boolean success = listMethods.listSubscribe(MainActivity.MailChimpListID, emailEditText.getText().toString());
        			// The dialog and the dismissal have to happen on the UI thread, so they are
        			// posted with runOnUiThread.
        			ParticipateActivity.this.runOnUiThread(new Runnable() {
        				public void run() {
        					// A screen closed or turned meanwhile has no window left for dialogs.
        					if (ParticipateActivity.this.isDestroyed()) {
        						return;
        					}
        					AlertDialog.Builder alert = new AlertDialog.Builder(ParticipateActivity.this);
        		        	alert.setTitle("Nieuwsbrief");
        		        	alert.setMessage(success ? "Je bent aangemeld!" : "Het aanmelden is helaas mislukt, heb je een correct e-mail adres ingevoerd?");
        					alert.setPositiveButton("OK", null);
        					alert.show();
        					progress.dismiss();
        				}
        			});
        		} catch (MailChimpApiException e) {
        			e.printStackTrace();
        			ParticipateActivity.this.runOnUiThread(new Runnable() {
        				public void run() {
        					// A screen closed or turned meanwhile has no window left for dialogs.
        					if (ParticipateActivity.this.isDestroyed()) {
        						return;
        					}
        					AlertDialog.Builder alert = new AlertDialog.Builder(ParticipateActivity.this);
        		        	alert.setTitle("Nieuwsbrief");
        		        	alert.setMessage("Het aanmelden is helaas mislukt, heb je een correct e-mail adres ingevoerd?");
        					alert.setPositiveButton("OK", null);
        					alert.show();
        					progress.dismiss();
        				}
        			});
        		}
            }
        });
        thread.start();
	}

	public static class PlaceholderFragment extends Fragment {

		public ParticipateActivity parent;
		
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A fragment restored by the framework has no parent set
			if (parent == null) {
				parent = (ParticipateActivity) getActivity();
			}
			View rootView = inflater.inflate(R.layout.fragment_participate, container, false);
			// Makes the e-mail field reachable from the activity's submit handler, which reads it
			// through emailEditText.
			parent.emailEditText = (EditText) rootView.findViewById(R.id.emailEditText);
			return rootView;
		}
	}
	
}
