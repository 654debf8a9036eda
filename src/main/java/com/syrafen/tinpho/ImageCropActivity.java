package com.syrafen.tinpho;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.syrafen.tinpho.imagegraphics.ImageProcessor;

/**
 * Crops the editor's bitmap to a rectangle the user drags over it.
 */
public class ImageCropActivity extends Activity implements OnTouchListener, OnClickListener {
	private ImageView imageView;
	private float startX, startY;
	/** The dragged rectangle in the view's coordinates, drawn over the picture. */
	private final RectF selection = new RectF();
	private final GradientDrawable outline = new GradientDrawable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop_editor);
		imageView = (ImageView) findViewById(R.id.image_view_crop);
		imageView.setImageBitmap(ImageProcessor.getInstance().getBitmap());
		imageView.setOnTouchListener(this);
		outline.setStroke(3, Color.YELLOW);
		imageView.getOverlay().add(outline);
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startX = event.getX();
			startY = event.getY();
		}
		selection.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
				Math.max(startX, event.getX()), Math.max(startY, event.getY()));
		Rect bounds = new Rect();
		selection.round(bounds);
		outline.setBounds(bounds);
		return true;
	}

	/** Ok crops to the rectangle, when it holds any of the picture; otherwise nothing changes. */
	public void onClick(View v) {
		Bitmap cropped = v.getId() == R.id.ok_button ? crop() : null;
		if (cropped != null) {
			ImageProcessor.getInstance().setBitmap(cropped);
		}
		setResult(cropped != null ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	private Bitmap crop() {
		Bitmap bitmap = ImageProcessor.getInstance().getBitmap();
		Rect area = toBitmap(selection, imageView.getImageMatrix());
		if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || area.isEmpty()) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
	}

	/** Maps a rectangle of the view onto the bitmap the view draws with the given matrix. */
	private static Rect toBitmap(RectF viewRect, Matrix imageMatrix) {
		Matrix inverse = new Matrix();
		imageMatrix.invert(inverse);
		RectF mapped = new RectF();
		inverse.mapRect(mapped, viewRect);
		Rect area = new Rect();
		mapped.round(area);
		return area;
	}
}
