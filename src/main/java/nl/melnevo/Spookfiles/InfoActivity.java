/*
 * Shows an info screen whose buttons open pages in WebActivity (passing a "url" extra), open
 * social links through ACTION_VIEW, start the AR view through ARELLoader.start, and subscribe an
 * entered e-mail address to a MailChimp list. onCreate adds a PlaceholderFragment only on first
 * creation, and that fragment's onCreateView inflates the content and hands the e-mail field to
 * the activity's emailEditText, which the newsletter handler reads later. The subscription runs on
 * a background thread, and its result dialog is posted back to the UI thread.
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

public class InfoActivity extends Activity {
	
	/**
	 * Filled in by PlaceholderFragment.onCreateView rather than by the activity, so it stays null
	 * until the fragment's view exists.
	 */
	protected EditText emailEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// After recreation the framework restores the fragment by itself, so adding one only when
		// there is no saved state keeps a second fragment out of the container.
		if (savedInstanceState == null) {
			PlaceholderFragment placeholderFragment = new PlaceholderFragment();
			// Gives the fragment its host so it can set emailEditText; a restored fragment falls
			// back to getActivity() instead.
			placeholderFragment.parent = this;
			getFragmentManager().beginTransaction().add(R.id.container, placeholderFragment).commit();
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;

		// The Up arrow enabled in onCreate arrives as android.R.id.home and just finishes this
		// screen; other items get the default handling.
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
		// Does nothing until the asset extraction started by ARELLoader.load has succeeded and set
		// the config path.
		ARELLoader.start(this);
	}
	
	public void downloadMarkerClicked(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", MainActivity.MeerInfoURL);
		startActivity(intent);
	}
	
	public void allPartnersClicked(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", MainActivity.SamenwerkingsPartnersURL);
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
		// The indeterminate dialog stays up until one of the result runnables below dismisses it.
		final ProgressDialog progress = ProgressDialog.show(this, "Inschrijven", "Je wordt ingeschreven voor de nieuwsbrief", true);
        // The network request runs on its own thread because Android forbids network access on the
        // UI thread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
        			ListMethods listMethods = new ListMethods(MainActivity.MailChimpAPIKey);
        			// A false result leads to the same failure text that the exception branch
        			// shows.
        			final boolean success = listMethods.listSubscribe(MainActivity.MailChimpListID, emailEditText.getText().toString());
        			// Dialogs must be built on the UI thread, so the result is posted back with
        			// runOnUiThread.
        			InfoActivity.this.runOnUiThread(new Runnable() {
        				public void run() {
        					// A screen closed or turned meanwhile has no window left for dialogs.
        					if (InfoActivity.this.isDestroyed()) {
        						return;
        					}
        					AlertDialog.Builder alert = new AlertDialog.Builder(InfoActivity.this);
        		        	alert.setTitle("Nieuwsbrief");
        		        	alert.setMessage(success ? "Je bent aangemeld!" : "Het aanmelden is helaas mislukt, heb je een correct e-mail adres ingevoerd?");
        					alert.setPositiveButton("OK", null);
        					alert.show();
        					progress.dismiss();
        				}
        			});
        		} catch (MailChimpApiException e) {
        			e.printStackTrace();
        			InfoActivity.this.runOnUiThread(new Runnable() {
        				public void run() {
        					// A screen closed or turned meanwhile has no window left for dialogs.
        					if (InfoActivity.this.isDestroyed()) {
        						return;
        					}
        					AlertDialog.Builder alert = new AlertDialog.Builder(InfoActivity.this);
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

		public InfoActivity parent;
		
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A fragment restored by the framework has no parent set
			if (parent == null) {
				parent = (InfoActivity) getActivity();
			}
			View rootView = inflater.inflate(R.layout.fragment_info, container, false);
			// The newsletter handler reads this field through the activity, so it has to be set
			// here before a submit can work.
			parent.emailEditText = (EditText) rootView.findViewById(R.id.emailEditText);
			return rootView;
		}
	}
	
}
