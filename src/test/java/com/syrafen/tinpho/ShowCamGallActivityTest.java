/*
 * Tests the picker screen as a user meets it. Each test clicks a button, reads the intent that
 * click started, has Robolectric hand a result back for that intent, and then reads the next
 * started intent to see where the picker went. Each test builds its own activity, so no state
 * carries between them.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.click;
import static com.syrafen.tinpho.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowCamGallActivityTest {

	@Test
	public void galleryPickOpensTheEditorWithItsUri() {
		ShowCamGallActivity picker = Robolectric.buildActivity(ShowCamGallActivity.class).setup().get();
		click(picker, R.id.choose_from_sd_button);
		Intent pick = nextStarted(picker);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// The gallery answer carries the chosen image only as the intent's data Uri. The editor
		// must receive that same string under the image_uri_flag extra.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		Intent editor = nextStarted(picker);
		assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("content://media/external/images/media/7",
				editor.getStringExtra(picker.getString(R.string.image_uri_flag)));
	}

	@Test
	public void cameraPictureGoesToTheEditorAsBytes() {
		ShowCamGallActivity picker = Robolectric.buildActivity(ShowCamGallActivity.class).setup().get();
		click(picker, R.id.take_picture_button);
		Intent capture = nextStarted(picker);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

		// The camera answer carries a 40 by 30 bitmap under "data". The picker must pass it on as
		// encoded bytes under "image", so decoding those bytes gives back a width of 40.
		Intent taken = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, taken);
		byte[] image = nextStarted(picker).getByteArrayExtra("image");
		assertEquals(40, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
	}

	@Test
	public void cancelledPickStaysHere() {
		ShowCamGallActivity picker = Robolectric.buildActivity(ShowCamGallActivity.class).setup().get();
		click(picker, R.id.choose_from_sd_button);
		// nextStarted has already taken the pick intent off the queue, so the following call sees
		// only what the cancelled result started, which must be nothing, that is, null.
		shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_CANCELED, null);
		assertNull(nextStarted(picker));
	}
}
