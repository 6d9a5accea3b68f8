/*
 * Checks that WebActivity loads the address from its "url" extra, which it reads back as the
 * WebView's last loaded URL.
 */
package nl.melnevo.Spookfiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void showsPageFromIntent() {
		// The extra must be on the intent before the activity is built, because the fragment reads
		// it during setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", MainActivity.ZoofURL);
		Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals(MainActivity.ZoofURL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
