/*
 * Drives the image editor through its panels: loading a photo from a byte extra or a file Uri,
 * frames, rotation, stickers, text labels and the exit prompt. photo builds a red bitmap with a
 * blue 10-pixel corner, so a rotation can be read from where the corner lands. editor opens the
 * screen the way the other test classes also use. Gestures go through Screens.touch, and idleFor
 * waits out the editor's delays, such as the fade-in and the long-press timeout. Stickers and
 * labels are read from the static stikerparent container, and isPointInROI shows where they now
 * lie.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.click;
import static com.syrafen.tinpho.Screens.idleFor;
import static com.syrafen.tinpho.Screens.pointer;
import static com.syrafen.tinpho.Screens.press;
import static com.syrafen.tinpho.Screens.shown;
import static com.syrafen.tinpho.Screens.touch;
import static com.syrafen.tinpho.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrafen.tinpho.imagegraphics.ImageProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

	/** 200 x 100, red with a blue top left corner. */
	static Bitmap photo(int width, int height) {
		// Pixels at x and y 0 through 9 turn blue and the rest stay red, so the corner's position
		// after a turn shows the angle.
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				photo.setPixel(x, y, Color.BLUE);
			}
		}
		return photo;
	}

	/** The editor opened with a camera picture, as the picker opens it. */
	static ImageEditorActivity editor() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The quality of 100 is ignored for PNG, which is lossless, so the editor decodes exactly
		// these pixels.
		photo(200, 100).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return Robolectric.buildActivity(ImageEditorActivity.class,
				new Intent().putExtra("image", bytes.toByteArray())).setup().get();
	}

	private static ActivityController<ImageEditorActivity> editorOfFile(Bitmap photo) throws Exception {
		// A real file is needed here: this path passes a file Uri string under the image_uri_flag
		// key instead of the bytes.
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent().putExtra(RuntimeEnvironment.getApplication()
				.getString(R.string.image_uri_flag), Uri.fromFile(file).toString());
		// The controller is returned, not the activity, so a test can recreate the screen.
		return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup();
	}

	private static ImageView photoView(ImageEditorActivity editor) {
		return (ImageView) editor.findViewById(R.id.image_view);
	}

	/** Taps a sticker in the gallery and waits for its fade-in. */
	private static Photograph addSticker(ImageEditorActivity editor, int position) {
		((Gallery) editor.findViewById(R.id.frame_gallery)).performItemClick(null, position, position);
		// Waits out the fade-in with 100 ms to spare; the new sticker is the container's last
		// child.
		idleFor(ImageEditorActivity.PICTURE_ADD_DURATION + 100);
		return (Photograph) ImageEditorActivity.stikerparent
				.getChildAt(ImageEditorActivity.stikerparent.getChildCount() - 1);
	}

	/** Holds a finger still on the item until the editor asks to delete it, and says yes. */
	private static void holdAndDelete(View surface, String question, int x, int y) {
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		// Waits past the system long-press timeout with no move or lift, so the hold counts as a
		// long press.
		idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(delete).getMessage());
		press(delete, AlertDialog.BUTTON_POSITIVE);
		// Each caller has a single item on screen, so confirming leaves the container empty.
		assertEquals(0, ImageEditorActivity.stikerparent.getChildCount());
	}

	/** Rotates with the frame panel's button and waits for the turned photo. */
	private static Bitmap rotate(ImageEditorActivity editor, int button) throws Exception {
		final ImageView view = photoView(editor);
		final Bitmap before = shown(view);
		click(editor, button);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The editor puts a new bitmap in the view once the turn is done, so a change of
				// instance, not of content, marks the end; waitUntil polls for it.
				return shown(view) != before;
			}
		});
		return shown(view);
	}

	@Test
	public void photoFromItsUriIsShownAndKeptWhenRecreated() throws Exception {
		ActivityController<ImageEditorActivity> controller = editorOfFile(photo(200, 100));
		Bitmap shown = shown(photoView(controller.get()));
		assertEquals(200, shown.getWidth());
		// The view shows the same instance the ImageProcessor singleton holds, and recreation must
		// show it again rather than decode anew.
		assertSame(ImageProcessor.getInstance().getBitmap(), shown);

		controller.recreate();
		assertSame(shown, shown(photoView(controller.get())));
	}

	@Test
	public void largePhotoIsDecodedScaledToTheScreen() throws Exception {
		// 1400 x 2000 on a 320 x 470 screen: a quarter still covers it, an eighth would not.
		Bitmap shown = shown(photoView(editorOfFile(photo(1400, 2000)).get()));
		// 1400 / 4 = 350 and 2000 / 4 = 500, both above 320 and 470; a factor of 8 gives 175 x
		// 250, smaller than the screen.
		assertEquals(350, shown.getWidth());
		assertEquals(500, shown.getHeight());
	}

	@Test
	public void framesLieOverThePhotoThatDrags() {
		ImageEditorActivity editor = editor();
		ImageView frame = (ImageView) editor.findViewById(R.id.frame_id);
		ImageView photo = photoView(editor);
		click(editor, R.id.frameImageBtn);
		Gallery gallery = (Gallery) editor.findViewById(R.id.frame_gallery);
		// 18 frames are offered; picking item 2 sets the frame view's background.
		assertEquals(18, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 2, 2);
		assertNotNull(frame.getBackground());
		// A drag 30 right and 20 down puts the photo's left margin at 30. Cancel then resets the
		// margins and clears the frame.
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		touch(photo, MotionEvent.ACTION_MOVE, 130, 120);
		assertEquals(30, ((RelativeLayout.LayoutParams) photo.getLayoutParams()).leftMargin);
		click(editor, R.id.select_cancelbtn_id);
		assertEquals(0, ((RelativeLayout.LayoutParams) photo.getLayoutParams()).leftMargin);
		assertNull(frame.getBackground());

		click(editor, R.id.frameImageBtn);
		((Gallery) editor.findViewById(R.id.frame_gallery)).performItemClick(null, 5, 5);
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		// This time the drag is 40 down, and OK keeps both the top margin and the new frame and
		// shows the button bar again.
		touch(photo, MotionEvent.ACTION_MOVE, 110, 140);
		click(editor, R.id.select_okbtn_id);
		assertEquals(40, ((RelativeLayout.LayoutParams) photo.getLayoutParams()).topMargin);
		assertNotNull(frame.getBackground());
		assertTrue(editor.findViewById(R.id.buttonLayout).isShown());
	}

	@Test
	public void rotationIsShownCancelledOrKept() throws Exception {
		ImageEditorActivity editor = editor();
		click(editor, R.id.frameImageBtn);
		// A quarter turn of the 200 x 100 photo makes it 100 wide.
		assertEquals(100, rotate(editor, R.id.rotate_right_btn_id).getWidth());
		click(editor, R.id.select_cancelbtn_id);
		// After cancel the view shows the photo at its first width again.
		assertEquals(200, shown(photoView(editor)).getWidth());
		// a select with no rotation of its own does not commit the cancelled one
		click(editor, R.id.frameImageBtn);
		click(editor, R.id.select_okbtn_id);
		assertEquals(200, ImageProcessor.getInstance().getBitmap().getWidth());

		click(editor, R.id.frameImageBtn);
		rotate(editor, R.id.rotate_right_btn_id);
		click(editor, R.id.select_okbtn_id);
		// OK writes the turn into the ImageProcessor bitmap, not only into the view.
		assertEquals(100, ImageProcessor.getInstance().getBitmap().getWidth());
		// right, select, right: 180 degrees in all, so the photo lies as it came
		click(editor, R.id.frameImageBtn);
		assertEquals(200, rotate(editor, R.id.rotate_right_btn_id).getWidth());
	}

	@Test
	public void rotationAnglesAddUp() throws Exception {
		ImageEditorActivity editor = editor();
		click(editor, R.id.frameImageBtn);
		// left alone is 270 degrees: the blue corner goes to the bottom left
		Bitmap left = rotate(editor, R.id.rotate_left_btn_id);
		// After 270 degrees the photo is 100 x 200, so (0, 199) is its bottom left pixel.
		assertEquals(Color.BLUE, left.getPixel(0, 199));
		// then right twice: 270 + 90 + 90 = 90, the blue corner at the top right
		rotate(editor, R.id.rotate_right_btn_id);
		Bitmap right = rotate(editor, R.id.rotate_right_btn_id);
		// (99, 0) is the top right pixel of the 100-wide result.
		assertEquals(Color.BLUE, right.getPixel(99, 0));
	}

	@Test
	public void stickersAreAddedMovedTurnedAndDeleted() {
		ImageEditorActivity editor = editor();
		View surface = editor.stikergrandParent;
		click(editor, R.id.stickerImageBtn);
		// 30 stickers against 18 frames: the same gallery view is filled anew for each panel.
		assertEquals(30, ((Gallery) editor.findViewById(R.id.frame_gallery)).getAdapter().getCount());
		// a finger put down during the fade-in is ignored, and so are its move and lift after it
		((Gallery) editor.findViewById(R.id.frame_gallery)).performItemClick(null, 0, 0);
		// The finger goes down on what will be the sticker's centre while it is still fading in.
		touch(surface, MotionEvent.ACTION_DOWN, 32, 182);
		idleFor(ImageEditorActivity.PICTURE_ADD_DURATION + 100);
		touch(surface, MotionEvent.ACTION_MOVE, 52, 182);
		touch(surface, MotionEvent.ACTION_UP, 52, 182);
		Photograph sticker = (Photograph) ImageEditorActivity.stikerparent.getChildAt(0);
		// placed with its corner at (0, 150), 64 pixels square
		assertTrue(sticker.isPointInROI(32, 182));

		// A drag 40 right moves the 64-pixel square from x 0..63 to x 40..103, so x 100 is inside
		// it and x 5 is not.
		touch(surface, MotionEvent.ACTION_DOWN, 32, 182);
		touch(surface, MotionEvent.ACTION_MOVE, 72, 182);
		touch(surface, MotionEvent.ACTION_UP, 72, 182);
		assertTrue(sticker.isPointInROI(100, 182));
		assertFalse(sticker.isPointInROI(5, 182));

		touch(surface, MotionEvent.ACTION_DOWN, 72, 182);
		// A second finger 20 to the right then moves 20 down. The line between the fingers turns
		// from 0 to 45 degrees, since atan(20 / 20) = 45, and the sticker turns with it.
		touch(surface, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 72, 182, 92, 182);
		touch(surface, MotionEvent.ACTION_MOVE, 72, 182, 92, 202);
		touch(surface, pointer(MotionEvent.ACTION_POINTER_UP, 1), 72, 182, 92, 202);
		touch(surface, MotionEvent.ACTION_UP, 72, 182);
		assertEquals(45f, sticker.getAngle(), 0.01f);
		// turned by 45 degrees, the old corner is off the sticker and an edge point reaches out
		assertFalse(sticker.isPointInROI(42, 152));
		// The centre is at x 72, and after a 45-degree turn a corner points along the x axis about
		// 45 pixels out, so 40 to the right is still inside.
		assertTrue(sticker.isPointInROI(72 + 40, 182));

		holdAndDelete(surface, "Are you sure you want to Delete picture ?", 72, 182);

		addSticker(editor, 1);
		// Cancel on the sticker panel leaves no sticker in the container.
		click(editor, R.id.above_cancelbtn_id);
		assertEquals(0, ImageEditorActivity.stikerparent.getChildCount());
	}

	@Test
	public void smallMovesAndLockedStickersStay() {
		ImageEditorActivity editor = editor();
		View surface = editor.stikergrandParent;
		click(editor, R.id.stickerImageBtn);
		Photograph sticker = addSticker(editor, 0);
		touch(surface, MotionEvent.ACTION_DOWN, 32, 182);
		// The first move is 2 pixels from the down point. The second is 5 from the down point and
		// 3 from the last move, and that one shifts the sticker so x 0 is no longer on it.
		touch(surface, MotionEvent.ACTION_MOVE, 34, 182);
		assertTrue("2 pixels do not move it", sticker.isPointInROI(0, 182));
		touch(surface, MotionEvent.ACTION_MOVE, 37, 182);
		assertFalse("3 pixels do", sticker.isPointInROI(0, 182));
		touch(surface, MotionEvent.ACTION_UP, 37, 182);

		// Three fingers down switch the lock: the first pass locks it and the second unlocks it,
		// checked while the third finger is still down.
		for (int turn = 0; turn < 2; turn++) {
			touch(surface, MotionEvent.ACTION_DOWN, 37, 182);
			touch(surface, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 37, 182, 47, 182);
			touch(surface, pointer(MotionEvent.ACTION_POINTER_DOWN, 2), 37, 182, 47, 182, 57, 182);
			assertEquals(turn == 0, sticker.isLocked);
			touch(surface, pointer(MotionEvent.ACTION_POINTER_UP, 2), 37, 182, 47, 182, 57, 182);
			touch(surface, pointer(MotionEvent.ACTION_POINTER_UP, 1), 37, 182, 47, 182);
			touch(surface, MotionEvent.ACTION_UP, 37, 182);
			touch(surface, MotionEvent.ACTION_DOWN, 37, 182);
			// A 50-pixel drag down would move the square from y 150..213 to y 200..263. A locked
			// sticker stays over (37, 182), and an unlocked one leaves it.
			touch(surface, MotionEvent.ACTION_MOVE, 37, 232);
			touch(surface, MotionEvent.ACTION_UP, 37, 232);
			assertEquals("a locked sticker stays", turn == 0, sticker.isPointInROI(37, 182));
		}
	}

	/** Adds a label through the text panel's add dialog. */
	private static RotatingTxtView addText(ImageEditorActivity editor, String text) {
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.show_textonimage_id)).setText(text);
		add.findViewById(R.id.select_okbtn_id).performClick();
		assertFalse(add.isShowing());
		idleFor(ImageEditorActivity.PICTURE_ADD_DURATION + 100);
		// With empty text nothing is added, and getChildAt(-1) on the empty container gives null,
		// which the instanceof check passes on as the result.
		View last = ImageEditorActivity.stikerparent
				.getChildAt(ImageEditorActivity.stikerparent.getChildCount() - 1);
		return last instanceof RotatingTxtView ? (RotatingTxtView) last : null;
	}

	/** A point on the label, which starts at a random height. */
	private static int heightOf(RotatingTxtView label) {
		int y = 0;
		// Scans down the column at x 10 for the first row inside the label, then goes 5 rows
		// further in so the point is off its edge.
		while (!label.isPointInROI(10, y)) {
			y++;
		}
		return y + 5;
	}

	@Test
	public void textLabelsAreAddedStyledEditedAndCancelled() {
		ImageEditorActivity editor = editor();
		View surface = editor.stikergrandParent;
		click(editor, R.id.textImageBtn);
		assertNull("empty text adds nothing", addText(editor, ""));
		click(editor, R.id.textone_btn_id);
		RotatingTxtView label = addText(editor, "Hello");
		assertEquals("Hello", label.str);
		int y = heightOf(label);
		touch(surface, MotionEvent.ACTION_DOWN, 10, y);
		touch(surface, MotionEvent.ACTION_UP, 10, y);

		click(editor, R.id.texttwo_btn_id);
		Dialog fonts = ShadowDialog.getLatestDialog();
		ListView list = (ListView) fonts.findViewById(R.id.show_text_fonts_id);
		assertEquals(8, list.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			// Builds each font row once; tf is then cleared so the click is seen to set a
			// typeface.
			list.getAdapter().getView(i, null, list);
		}
		ImageEditorActivity.tf = null;
		list.performItemClick(null, 3, 3);
		assertNotNull(ImageEditorActivity.tf);
		assertFalse(fonts.isShowing());

		click(editor, R.id.textthree_btn_id);
		ColorPickerDialog picker = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// color is preset to white so the check proves OK wrote 0xFFFF0000.
		ImageEditorActivity.color = Color.WHITE;
		press(picker, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFFFF0000, ImageEditorActivity.color);

		click(editor, R.id.textfour_btn_id);
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText field = (EditText) edit.findViewById(R.id.show_textonimage_id);
		// The edit dialog opens filled with the label's text, and OK changes that same label.
		assertEquals("Hello", field.getText().toString());
		field.setText("Bye");
		edit.findViewById(R.id.select_okbtn_id).performClick();
		assertEquals("Bye", label.str);

		click(editor, R.id.above_cancelbtn_id);
		assertEquals(0, ImageEditorActivity.stikerparent.getChildCount());
	}

	@Test
	public void textLabelsDragAndAskToBeDeleted() {
		ImageEditorActivity editor = editor();
		View surface = editor.stikergrandParent;
		click(editor, R.id.textImageBtn);
		RotatingTxtView label = addText(editor, "Hello");
		int y = heightOf(label);
		touch(surface, MotionEvent.ACTION_DOWN, 10, y);
		touch(surface, MotionEvent.ACTION_MOVE, 10, y + 100);
		touch(surface, MotionEvent.ACTION_UP, 10, y + 100);
		assertTrue(label.isPointInROI(10, y + 100));
		assertFalse(label.isPointInROI(10, y));

		holdAndDelete(surface, "Are you sure you want to Delete Text ?", 10, y + 100);
	}

	@Test
	public void backAsksBeforeLeaving() {
		ImageEditorActivity editor = editor();
		// The negative answer comes first and keeps the editor open, so the second round asks
		// again on the same instance; the positive one then finishes it.
		for (int answer : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(editor.isFinishing());
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Done !! Why Not Try More", shadowOf(exit).getTitle());
			press(exit, answer);
			assertEquals(answer == AlertDialog.BUTTON_POSITIVE, editor.isFinishing());
		}
	}
}
