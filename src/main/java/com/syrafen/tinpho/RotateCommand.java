package com.syrafen.tinpho;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a bitmap clockwise by the total angle it is given, in degrees.
 */
public class RotateCommand {
	private int angle;

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public Bitmap process(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}
}
