/*
 * Stand-in for the metaio AR SDK's ARELActivity, which no registry serves. The AR renderer and the
 * camera are not rebuilt: it loads the scene file handed in the extra <package>.AREL_SCENE and shows
 * in a plain view that the scene at that path was loaded.
 */
package com.metaio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ARELActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File scene = (File) getIntent().getSerializableExtra(getPackageName() + ".AREL_SCENE");
		TextView view = new TextView(this);
		try {
			String xml = new String(Files.readAllBytes(scene.toPath()), "UTF-8");
			view.setText("AREL scene loaded: " + scene.getPath() + " (" + xml.length() + " characters)");
		} catch (IOException e) {
			view.setText("AREL scene could not be loaded: " + e.getMessage());
		}
		setContentView(view);
	}
}
