package com.syrafen.tinpho.imagegraphics;

import android.graphics.Bitmap;

/**
 * Told by ImageProcessor when a command starts and, on the UI thread, what it produced.
 */
public interface ImageProcessorListener {
	void onProcessStart();

	void onProcessEnd(Bitmap result);
}
