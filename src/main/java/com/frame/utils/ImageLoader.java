package com.frame.utils;

import android.content.Context;

/**
 * Loader of the editor's pictures; the editor only creates it for its context.
 */
public class ImageLoader {
	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
