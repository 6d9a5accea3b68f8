/*
 * Stand-in for the metaio AR SDK's AssetsManager, which no registry serves: copies the app's assets
 * into its files folder and tells where each one was put.
 */
package com.metaio.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsManager {

	public static void extractAllAssets(Context context, boolean overwrite) throws IOException {
		extract(context.getAssets(), "", context.getFilesDir(), overwrite);
	}

	public static File getAssetPathAsFile(Context context, String assetPath) {
		File file = new File(context.getFilesDir(), assetPath);
		return file.isFile() ? file : null;
	}

	private static void extract(AssetManager assets, String path, File target, boolean overwrite) throws IOException {
		String[] names = assets.list(path);
		if (names.length == 0 && !path.isEmpty()) {
			// No entries below it: a file
			if (overwrite || !target.exists()) {
				File folder = target.getParentFile();
				if (!folder.isDirectory() && !folder.mkdirs()) {
					throw new IOException("Cannot create " + folder);
				}
				try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			}
			return;
		}
		for (String name : names) {
			extract(assets, path.isEmpty() ? name : path + "/" + name, new File(target, name), overwrite);
		}
	}
}
