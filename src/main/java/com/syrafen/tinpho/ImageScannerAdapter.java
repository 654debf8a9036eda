package com.syrafen.tinpho;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Has the media scanner index a saved picture, so the gallery shows it.
 */
public class ImageScannerAdapter {
	private final Context context;

	public ImageScannerAdapter(Context context) {
		this.context = context;
	}

	public void scanImage(String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
