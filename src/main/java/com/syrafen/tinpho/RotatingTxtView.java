/*
 * Measures and draws its text centred on the origin, so RotatableView's centre, marking box and
 * hit test all use the text's measured width and line spacing.
 */
package com.syrafen.tinpho;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A text label. Font, colour and new text are taken from ImageEditorActivity's static tf, color
 * and UpdatedTxt.
 */
public class RotatingTxtView extends RotatableView {
	public String str;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RotatingTxtView(Context context, String str, int x, int y, int maxPoints,
			boolean locked) {
		super(context, x, y, maxPoints, locked);
		this.str = str;
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(ImageEditorActivity.color);
		paint.setTypeface(ImageEditorActivity.tf);
		// The paint must be set up first, because the size placeCorner reads comes from
		// measureText with this text size and typeface.
		placeCorner();
	}

	@Override
	float itemWidth() {
		return paint.measureText(str);
	}

	@Override
	float itemHeight() {
		return paint.getFontSpacing();
	}

	@Override
	void drawItem(Canvas canvas) {
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically; an
		// ascent of -30 and a descent of 8 put the baseline at 11.
		canvas.drawText(str, 0, -(paint.ascent() + paint.descent()) / 2, paint);
	}

	public void txtsetfont() {
		paint.setTypeface(ImageEditorActivity.tf);
	}

	public void txtsetcolor() {
		paint.setColor(ImageEditorActivity.color);
	}

	public void editTxt() {
		str = ImageEditorActivity.UpdatedTxt;
	}
}
