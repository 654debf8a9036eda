/*
 * Paints a yellow ring of radius 30 around each pointer that is down. update copies the positions
 * out of the shared table, so drawing reads only this snapshot and not TouchPoints that change
 * later.
 */
package com.syrafen.tinpho;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Lies over the stickers and marks each finger that is down with a ring.
 */
public class Slate extends View {
	private final List<int[]> downPoints = new ArrayList<int[]>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Slate(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.YELLOW);
	}

	public void update(Hashtable<Integer, TouchPoint> points) {
		// Cleared first, so pointers that have lifted lose their ring on the next update.
		downPoints.clear();
		for (TouchPoint point : points.values()) {
			if (point.isDown) {
				downPoints.add(new int[] { point.getX(), point.getY() });
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int[] point : downPoints) {
			canvas.drawCircle(point[0], point[1], 30, paint);
		}
	}
}
