package com.syrafen.tinpho;

import android.graphics.Bitmap;

/**
 * Hands the editor's finished picture to the share screen.
 */
public class SharingFinal_Image {
	private static Bitmap bitmap;

	public static void setBitmap(Bitmap finalImage) {
		bitmap = finalImage;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}
}
