/*
 * Robolectric tests of the home screen. They check that the manifest's launcher opens it with its
 * buttons, and that the menu and the info button start the right screens. They check that
 * see-how-it-works starts ARELViewActivity with the extracted index.xml, and that a failed
 * extraction shows a toast and starts nothing. Each test waits with Screens.awaitExtraction for
 * the background extraction before it looks at files or presses the button.
 */
package nl.melnevo.Spookfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app as Android does, through the manifest's launcher activity. */
	@Test
	public void launcherShowsHomeScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Builds whatever class the launch intent names, so the test follows the manifest instead
		// of naming MainActivity.
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertNotNull(home.findViewById(R.id.seeHowItWorksButton));
		Screens.awaitExtraction();
		// index.xml in the files folder is the scene that extraction must produce. The next test
		// reads the same file back from the AREL_SCENE extra.
		assertTrue(new File(app.getFilesDir(), "index.xml").isFile());
		System.out.println("Home screen up: " + home.getClass().getName() + " with its buttons shown");

		// A PopupMenu only supplies a real Menu to inflate into, because the test calls the menu
		// callbacks directly instead of opening the options menu.
		Menu menu = new PopupMenu(home, home.findViewById(R.id.infoButton)).getMenu();
		assertTrue(home.onCreateOptionsMenu(menu));
		home.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		assertEquals(ParticipateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.infoButton).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void seeHowItWorksOpensExtractedScene() throws Exception {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.awaitExtraction();
		home.findViewById(R.id.seeHowItWorksButton).performClick();
		Intent arel = shadowOf(home).getNextStartedActivity();
		assertEquals(ARELViewActivity.class.getName(), arel.getComponent().getClassName());
		// The scene travels as a File under the key <package>.AREL_SCENE, which ARELActivity reads
		// back in onCreate.
		File scene = (File) arel.getSerializableExtra(home.getPackageName() + ".AREL_SCENE");
		assertEquals("index.xml", scene.getName());
		assertTrue(scene.isFile());
		// Building the scene screen from this very intent checks that it accepts the extra.
		Robolectric.buildActivity(ARELViewActivity.class, arel).setup();
	}

	@Test
	public void failedExtractionShowsToast() throws Exception {
		// As in a new process, where no extraction has yet set the scene path.
		Field scene = ARELLoader.class.getDeclaredField("ArelConfigFilePath");
		scene.setAccessible(true);
		// The field is not accessible, hence reflection. Setting it to null removes any scene path
		// left by earlier extractions in this process.
		scene.set(null, null);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// A plain file in place of the files folder makes extraction fail, because nothing can be
		// created below a file. If either step fails, the test stops here.
		assertTrue(files.delete() && files.createNewFile());
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.awaitExtraction();
		assertEquals("Error extracting application assets!", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.seeHowItWorksButton).performClick();
		// With no scene path, the click starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
