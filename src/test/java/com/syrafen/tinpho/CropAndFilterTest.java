/*
 * Robolectric tests that drive the crop and effect screens from the editor. They check what ends
 * up in ImageProcessor's shared bitmap and in the editor's image view, and feed results back to
 * the editor by hand where the editor's view is checked.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.click;
import static com.syrafen.tinpho.Screens.nextStarted;
import static com.syrafen.tinpho.Screens.shown;
import static com.syrafen.tinpho.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syrafen.tinpho.imagegraphics.ImageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropAndFilterTest {

	/**
	 * Clicks the editor's button and checks that the started intent names the expected screen. It
	 * then builds that screen from the same intent, so the screen runs as the editor launched it.
	 */
	private static <T extends Activity> T open(ImageEditorActivity editor, int button, Class<T> screen) {
		click(editor, button);
		Intent intent = nextStarted(editor);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Drags over the crop screen's picture from one point of the bitmap to another. */
	private static void drag(ImageCropActivity crop, float left, float top, float right, float bottom) {
		ImageView view = (ImageView) crop.findViewById(R.id.image_view_crop);
		RectF onScreen = new RectF(left, top, right, bottom);
		// Bitmap coordinates go through the view's image matrix to screen coordinates, the inverse
		// of the crop screen's mapping, so callers pass bitmap pixels however the view scales the
		// picture.
		view.getImageMatrix().mapRect(onScreen);
		touch(view, MotionEvent.ACTION_DOWN, Math.round(onScreen.left), Math.round(onScreen.top));
		touch(view, MotionEvent.ACTION_MOVE, Math.round(onScreen.right), Math.round(onScreen.bottom));
		touch(view, MotionEvent.ACTION_UP, Math.round(onScreen.right), Math.round(onScreen.bottom));
	}

	private static ImageView photoView(ImageEditorActivity editor) {
		return (ImageView) editor.findViewById(R.id.image_view);
	}

	@Test
	public void cropCutsTheDraggedRectangle() {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		ImageCropActivity crop = open(editor, R.id.cropImageBtn, ImageCropActivity.class);
		drag(crop, 20, 10, 120, 60);
		click(crop, R.id.ok_button);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

		// Robolectric does not deliver the crop screen's result to the editor on its own, so it is
		// handed back before the editor's view is checked.
		shadowOf(editor).receiveResult(new Intent(editor, ImageCropActivity.class), Activity.RESULT_OK, null);
		Bitmap cropped = shown(photoView(editor));
		assertSame(ImageProcessor.getInstance().getBitmap(), cropped);
		// Bitmap pixels 20 to 120 and 10 to 60 give 100 x 50; the delta of 1 absorbs rounding when
		// the rectangle is mapped to the screen and back.
		assertEquals(100, cropped.getWidth(), 1);
		assertEquals(50, cropped.getHeight(), 1);
	}

	@Test
	public void cropKeepsThePictureWithoutARectangleOrOnCancel() {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		Bitmap photo = ImageProcessor.getInstance().getBitmap();
		ImageCropActivity crop = open(editor, R.id.cropImageBtn, ImageCropActivity.class);
		// A drag that starts and ends on one point gives an empty rectangle, so ok reports
		// cancelled. Cancel after a real drag must also keep the very same bitmap object.
		drag(crop, 20, 10, 20, 10);
		click(crop, R.id.ok_button);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

		crop = open(editor, R.id.cropImageBtn, ImageCropActivity.class);
		drag(crop, 20, 10, 120, 60);
		click(crop, R.id.cancel_button);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertSame(photo, ImageProcessor.getInstance().getBitmap());
	}

	@Test
	public void cropBeyondThePictureStopsAtItsEdge() {
		ImageCropActivity crop = open(ImageEditorActivityTest.editor(), R.id.cropImageBtn,
				ImageCropActivity.class);
		// The drag runs past the picture's right and bottom edges, and clipping leaves 50 x 50,
		// which fixes the test picture at 200 x 100 pixels.
		drag(crop, 150, 50, 260, 160);
		click(crop, R.id.ok_button);
		assertEquals(50, ImageProcessor.getInstance().getBitmap().getWidth(), 1);
		assertEquals(50, ImageProcessor.getInstance().getBitmap().getHeight(), 1);
	}

	@Test
	public void effectIsPreviewedThenApplied() {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		ImageFilterActivity filter = open(editor, R.id.EffectImageBtn, ImageFilterActivity.class);
		Gallery gallery = (Gallery) filter.findViewById(R.id.filter_gallery);
		// Position 0 is the grey effect, and in a grey pixel red equals green; the sampled pixel
		// must also differ from pure red.
		gallery.performItemClick(null, 0, 0);
		int grey = shown((ImageView) filter.findViewById(R.id.image_view)).getPixel(100, 50);
		assertNotEquals(Color.RED, grey);
		assertEquals(Color.red(grey), Color.green(grey));
		click(filter, R.id.ok_button);
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

		shadowOf(editor).receiveResult(new Intent(editor, ImageFilterActivity.class), Activity.RESULT_OK, null);
		// Once the result is fed back, the editor must show the filtered bitmap, with the same
		// pixel as the preview.
		assertEquals(grey, shown(photoView(editor)).getPixel(100, 50));
	}

	@Test
	public void effectCancelledKeepsThePicture() {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		Bitmap photo = ImageProcessor.getInstance().getBitmap();
		ImageFilterActivity filter = open(editor, R.id.EffectImageBtn, ImageFilterActivity.class);
		((Gallery) filter.findViewById(R.id.filter_gallery)).performItemClick(null, 2, 2);
		click(filter, R.id.cancel_button);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
		assertSame(photo, ImageProcessor.getInstance().getBitmap());
	}
}
