package com.milazo.hardwareassistant.lib;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's internal cache directory (context.getCacheDir()), keeping the directory.
 */
public class DataCleanManager {

	private DataCleanManager() {
	}

	public static void cleanInternalCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteChildren(f);
			}
			f.delete();
		}
	}
}
