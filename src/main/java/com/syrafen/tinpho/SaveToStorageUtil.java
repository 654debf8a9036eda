package com.syrafen.tinpho;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture into the folder the preferences name, as JPEG (format 0, at the preferred
 * quality) or PNG (any other format).
 */
public class SaveToStorageUtil {

	/** Returns the new file's path, or null when it could not be written. */
	public static String save(Bitmap bitmap, Context context) {
		Preferences preferences = new Preferences(context);
		boolean jpeg = preferences.getSaveFormet() == 0;
		File folder = new File(preferences.getSavePath());
		folder.mkdirs();
		try {
			File file = File.createTempFile("tinpho_", jpeg ? ".jpg" : ".png", folder);
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
						preferences.getJpegCompression_value(), out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e("SaveToStorageUtil", "Saving failed", e);
			return null;
		}
	}
}
