/*
 * Draws a bitmap sticker centred on the origin, which RotatableView moves, turns and scales. The
 * size used for centring, the marking box and the hit test comes from the high quality bitmap.
 */
package com.syrafen.tinpho;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker: its high quality bitmap is drawn while a finger holds it, the other one otherwise.
 */
public class Photograph extends RotatableView {
	private final Bitmap highQuality, lowQuality;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public Photograph(Context context, Bitmap highQuality, Bitmap lowQuality, int x,
			int y, int maxPoints, boolean locked) {
		super(context, x, y, maxPoints, locked);
		this.highQuality = highQuality;
		this.lowQuality = lowQuality;
		// Must run after both bitmaps are set, because placeCorner reads itemWidth and itemHeight
		// to turn the (x, y) corner into the centre.
		placeCorner();
	}

	@Override
	float itemWidth() {
		return highQuality.getWidth();
	}

	@Override
	float itemHeight() {
		return highQuality.getHeight();
	}

	@Override
	void drawItem(Canvas canvas) {
		Bitmap bitmap = isHighQuality ? highQuality : lowQuality;
		canvas.drawBitmap(bitmap, -itemWidth() / 2, -itemHeight() / 2, paint);
	}
}
