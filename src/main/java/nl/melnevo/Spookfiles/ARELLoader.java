package nl.melnevo.Spookfiles;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.metaio.sdk.MetaioDebug;
import com.metaio.tools.io.AssetsManager;

import java.io.File;
import java.io.IOException;

/**
 * Holds static state: load() extracts assets in the background, and start() needs that extraction
 * to have succeeded, as only then is ArelConfigFilePath set; until then start() does nothing.
 */
public class ARELLoader {
	private static AssetsExtracter Task;
	private static Activity MainActivity;
	private static File ArelConfigFilePath;
	
	private static class AssetsExtracter extends AsyncTask<Integer, Integer, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
		}
		
		@Override
		protected Boolean doInBackground(Integer... arg0)
		{		
			try
			{
				// Extract all assets without overwriting existing files
				AssetsManager.extractAllAssets(MainActivity.getApplicationContext(), false);
			}
			catch (IOException e)
			{
				MetaioDebug.log(Log.ERROR, "Error extracting assets: "+e.getMessage());
				MetaioDebug.printStackTrace(Log.ERROR, e);
				// False makes onPostExecute show an error toast and leave the scene path unset.
				return false;
			}

			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			// Runs on the UI thread once extraction ends, so the toast can be shown here.
			if (result)
			{
				// Obtain absolute asset path from asset manager
				ARELLoader.ArelConfigFilePath = AssetsManager.getAssetPathAsFile(MainActivity.getApplicationContext(), "index.xml");
			}
			else
			{
				Toast toast = Toast.makeText(MainActivity.getApplicationContext(), "Error extracting application assets!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
	}	
	
	public static void load(Activity activity) {
		// Disable Metaio logging
		MetaioDebug.enableLogging(false);
		ARELLoader.MainActivity = activity;
		ARELLoader.Task = new AssetsExtracter();
		ARELLoader.Task.execute(0);
	}
	
	public static void start(Activity activity){
		if (ArelConfigFilePath == null) {
			return;
		}
		MetaioDebug.log("AREL config to be passed to intent: " + ArelConfigFilePath.getPath());
		
		final Intent i = new Intent(MainActivity.getApplicationContext(), ARELViewActivity.class);
	    // The extra key is the package name plus ".AREL_SCENE"; any reader must build the same
	    // key.
	    i.putExtra(MainActivity.getPackageName() + ".AREL_SCENE", ArelConfigFilePath);
	    activity.startActivity(i);
	}
}
