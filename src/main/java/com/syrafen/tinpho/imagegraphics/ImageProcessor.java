package com.syrafen.tinpho.imagegraphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syrafen.tinpho.EditorSaveConstants;
import com.syrafen.tinpho.RotateCommand;

/**
 * Holds the working bitmap of the editor for every screen. A command runs in the background on the
 * saved bitmap, and its result is kept as the preview until save() makes it the saved bitmap.
 */
public class ImageProcessor {
	private static ImageProcessor instance;
	/** Indexed by EditorSaveConstants: the saved bitmap and the last preview. */
	private final Bitmap[] bitmaps = new Bitmap[2];
	private Context context;
	private ImageProcessorListener listener;

	public static synchronized ImageProcessor getInstance() {
		if (instance == null) {
			instance = new ImageProcessor();
		}
		return instance;
	}

	public void setBitmap(Bitmap bitmap) {
		bitmaps[EditorSaveConstants.RESTORE_SAVED_BITMAP] = bitmap;
		bitmaps[EditorSaveConstants.RESTORE_PREVIEW_BITMAP] = null;
	}

	public Bitmap getBitmap() {
		return bitmaps[EditorSaveConstants.RESTORE_SAVED_BITMAP];
	}

	public void setApplicationContext(Context context) {
		this.context = context;
	}

	public void setProcessListener(ImageProcessorListener listener) {
		this.listener = listener;
	}

	/**
	 * Commands run one after another, so their results reach the listener in the order they
	 * were asked for.
	 */
	public void runCommand(final RotateCommand command) {
		new AsyncTask<Bitmap, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				listener.onProcessStart();
			}

			@Override
			protected Bitmap doInBackground(Bitmap... source) {
				return command.process(source[0]);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				bitmaps[EditorSaveConstants.RESTORE_PREVIEW_BITMAP] = result;
				listener.onProcessEnd(result);
			}
		}.execute(getBitmap());
	}

	/** Makes the last preview the saved bitmap; without a preview the saved bitmap stays. */
	public void save() {
		if (bitmaps[EditorSaveConstants.RESTORE_PREVIEW_BITMAP] != null) {
			setBitmap(bitmaps[EditorSaveConstants.RESTORE_PREVIEW_BITMAP]);
		}
	}
}
