package com.syrafen.tinpho;

/**
 * Last known position of one pointer; extra names the view it holds, if any.
 */
public class TouchPoint {
	public int pointerId;
	public boolean isDown;
	public Object extra;
	private int x, y;
	private int pointerIndex;
	private boolean valid = true;

	public TouchPoint(int x, int y, int pointerId, int pointerIndex, Object extra) {
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
		this.pointerIndex = pointerIndex;
		this.extra = extra;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void putXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValidity(boolean valid) {
		this.valid = valid;
	}
}
