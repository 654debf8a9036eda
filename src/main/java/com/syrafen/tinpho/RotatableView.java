package com.syrafen.tinpho;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A view filling its parent that draws one item at its own centre, angle and scale, and keeps the
 * fingers that hold it. While locked, it does not move, turn or grow.
 */
abstract class RotatableView extends View {
	public boolean isHighQuality, isMarked, isLocked;
	private float centreX, centreY, angle, scale = 1f;
	private final TouchPoint[] points;
	private int pointCount;
	private final Paint markPaint = new Paint();

	/**
	 * The item's top left corner starts at (x, y); up to maxPoints fingers can hold it.
	 */
	RotatableView(Context context, int x, int y, int maxPoints, boolean locked) {
		super(context);
		centreX = x;
		centreY = y;
		points = new TouchPoint[maxPoints];
		isLocked = locked;
		isMarked = locked;
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
		markPaint.setColor(Color.RED);
	}

	/** Called once the subclass knows its size, to turn the corner into the centre. */
	void placeCorner() {
		centreX += itemWidth() / 2f;
		centreY += itemHeight() / 2f;
	}

	abstract float itemWidth();

	abstract float itemHeight();

	/** Draws the item centred on (0, 0). */
	abstract void drawItem(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(centreX, centreY);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		drawItem(canvas);
		if (isMarked) {
			canvas.drawRect(-itemWidth() / 2, -itemHeight() / 2, itemWidth() / 2,
					itemHeight() / 2, markPaint);
		}
		canvas.restore();
	}

	public void addTouchPoint(TouchPoint point) {
		if (pointCount < points.length) {
			points[pointCount++] = point;
		}
	}

	public void removeTouchPoint(int pointerId) {
		for (int i = 0; i < pointCount; i++) {
			if (points[i].pointerId == pointerId) {
				System.arraycopy(points, i + 1, points, i, pointCount - i - 1);
				points[--pointCount] = null;
				return;
			}
		}
	}

	public int getCountPointsOfContact() {
		return pointCount;
	}

	public TouchPoint[] getPointsOfContact() {
		TouchPoint[] held = new TouchPoint[pointCount];
		System.arraycopy(points, 0, held, 0, pointCount);
		return held;
	}

	public void translate(int dx, int dy) {
		if (!isLocked) {
			centreX += dx;
			centreY += dy;
			invalidate();
		}
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		if (!isLocked) {
			this.angle = angle % 360;
			invalidate();
		}
	}

	/** Grows by diff times factor; 30 pixels more between the fingers at 0.005 add 0.15. */
	public void setScale(int diff, float factor) {
		if (!isLocked) {
			scale = Math.max(0.1f, scale + diff * factor);
			invalidate();
		}
	}

	/** True when (x, y) of the parent lies on the turned and scaled item. */
	public boolean isPointInROI(int x, int y) {
		double radians = Math.toRadians(-angle);
		float dx = x - centreX, dy = y - centreY;
		double localX = (dx * Math.cos(radians) - dy * Math.sin(radians)) / scale;
		double localY = (dx * Math.sin(radians) + dy * Math.cos(radians)) / scale;
		return Math.abs(localX) <= itemWidth() / 2 && Math.abs(localY) <= itemHeight() / 2;
	}

	public void refresh() {
		invalidate();
	}
}
