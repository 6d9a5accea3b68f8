/*
 * Sets up the home screen and starts the background extraction through ARELLoader.load, so that
 * the scene exists before the see-how-it-works button hands it to ARELLoader.start. The constants
 * are read by the other screens and by the tests, which compare started intents and newsletter
 * requests against them. The options menu and the info button each lead to another screen.
 */
package nl.melnevo.Spookfiles;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home screen; starts the extraction of the AR scene assets and holds the addresses that the other
 * screens open. The values below are placeholders, to be set to the real ones.
 */
public class MainActivity extends Activity {

	public static final String MeerInfoURL = "https://example.org/meer-info";
	public static final String SamenwerkingsPartnersURL = "https://example.org/samenwerkingspartners";
	public static final String TwitterURL = "https://example.org/twitter";
	public static final String FacebookURL = "https://example.org/facebook";
	public static final String YoutubeURL = "https://example.org/youtube";
	public static final String ZoofURL = "https://example.org/zoof";
	public static final String SmartCarURL = "https://example.org/smartcar";
	public static final String FlowPatrolURL = "https://example.org/flowpatrol";
	/**
	 * The tests start their MailChimp server with this key and MailChimpListID and expect a
	 * sign-up to succeed, so the screens must send exactly these two values.
	 */
	public static final String MailChimpAPIKey = "00000000000000000000000000000000-us1";
	public static final String MailChimpListID = "0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on first creation; after recreation the framework restores the fragment itself.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}
		// Extracts the AR scene assets while the home screen shows.
		ARELLoader.load(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true shows the inflated menu_main, and MainActivityTest asserts this result.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;

		// The item with id action_settings opens ParticipateActivity, not a settings screen. Every
		// other item goes to the framework, whose answer is returned.
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, ParticipateActivity.class));
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	/**
	 * Reached by clicking seeHowItWorksButton. After a failed extraction, MainActivityTest expects
	 * this click to start no activity at all.
	 */
	public void seeHowItWorksButtonClicked(View view) {
		// Needs ARELLoader.load() to have finished extracting the assets first.
		ARELLoader.start(this);
	}

	public void infoButtonClicked(View view) {
		Intent intent = new Intent(this, InfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Static, with a public no-argument constructor, so the framework can recreate it by itself
	 * after a configuration change, which the savedInstanceState check in onCreate relies on.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_main, container, false);
		}
	}

}
