package com.syrafen.tinpho.imagegraphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures no larger than the screen needs, so a camera photo does not fill the memory.
 */
public class BitmapScalingUtil {

	/**
	 * Halves the picture while both halves still cover the screen; a 4000 x 3000 picture on a 480
	 * x 800 screen is decoded at a quarter, 1000 x 750.
	 */
	public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);

		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= screen.widthPixels
				&& options.outHeight / (sampleSize * 2) >= screen.heightPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decode(context, uri, options);
		if (bitmap == null) {
			throw new IOException("Not a picture: " + uri);
		}
		return bitmap;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
			throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
