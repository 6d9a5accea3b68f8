/*
 * Shows a single web page. onCreate adds the fragment once and turns on the Up arrow, the fragment
 * loads the address from the activity's intent into its WebView, and Up finishes the activity.
 */
package nl.melnevo.Spookfiles;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the page whose address is in the intent extra "url" in an in-app web view.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Only on first creation; after recreation the framework restores the fragment itself.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
		}
		// getActionBar() returns null when the theme has no action bar, so this screen needs a
		// theme that has one.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes this screen and returns to the one that opened the page.
			finish();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	/**
	 * Static with a no-argument constructor, so the framework can recreate it.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_web, container, false);
			WebView webView = (WebView) rootView.findViewById(R.id.webView);
			// The address is read from the hosting activity's intent each time the view is
			// created, including after recreation.
			webView.loadUrl(getActivity().getIntent().getStringExtra("url"));
			return rootView;
		}
	}

}
