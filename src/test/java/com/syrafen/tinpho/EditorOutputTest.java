/*
 * Checks the three ways the image editor sends out its composition: saving it to the folder set in
 * preferences, handing it to the sharing screen and on to a send chooser, and setting it as
 * wallpaper. Each test opens an editor with ImageEditorActivityTest.editor and clicks one button
 * through Screens. It then reads the result back: saved files by decoding only their headers, and
 * shared and wallpaper bitmaps by comparing their size with the composition view or the display.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.chosen;
import static com.syrafen.tinpho.Screens.click;
import static com.syrafen.tinpho.Screens.nextStarted;
import static com.syrafen.tinpho.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorOutputTest {
	private Preferences preferences;
	private File folder;

	@Before
	public void setUp() throws Exception {
		preferences = new Preferences(RuntimeEnvironment.getApplication());
		// The Pictures folder under a fresh temporary directory is not created here, so the save
		// has to create it. A new root for each test keeps the file count checked below free of
		// files from other runs.
		folder = new File(Files.createTempDirectory("saved").toFile(), "Pictures");
		preferences.setSavePath(folder.getPath());
	}

	/**
	 * Reads only the size and MIME type: with inJustDecodeBounds set, decodeStream fills the
	 * options and returns no bitmap, so no pixel memory is used.
	 */
	private static BitmapFactory.Options decoded(String path) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream picture = new FileInputStream(path);
		BitmapFactory.decodeStream(picture, null, options);
		picture.close();
		return options;
	}

	@Test
	public void saveWritesTheCompositionInTheChosenFormat() throws Exception {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		View composition = editor.findViewById(R.id.outer_layout_id);
		click(editor, R.id.save_btn_id);
		assertEquals("Saving...", ShadowToast.getTextOfLatestToast());
		// The media scanner records each saved path; with the default format the first one is a
		// JPEG.
		String jpeg = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
		assertEquals(folder, new File(jpeg).getParentFile());
		assertEquals("image/jpeg", decoded(jpeg).outMimeType);
		assertEquals(composition.getWidth(), decoded(jpeg).outWidth);
		assertEquals(composition.getHeight(), decoded(jpeg).outHeight);

		// Format 1 makes the next save a PNG. The second save must add a file rather than
		// overwrite the first, so the folder then holds two.
		preferences.setSaveFormet(1);
		click(editor, R.id.save_btn_id);
		assertEquals(2, folder.list().length);
		// The recorded paths hold both saves, so the JPEG is skipped and only the new file's type
		// is checked.
		for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
			if (!path.equals(jpeg)) {
				assertEquals("image/png", decoded(path).outMimeType);
			}
		}
	}

	@Test
	public void shareShowsTheCompositionAndSendsIt() throws Exception {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		click(editor, R.id.share_btn_id);
		// The composition is read back through SharingFinal_Image's static getter; the sharing
		// screen must show this very instance, as assertSame checks below.
		Bitmap composition = SharingFinal_Image.getBitmap();
		assertEquals(editor.findViewById(R.id.outer_layout_id).getWidth(), composition.getWidth());
		Intent next = nextStarted(editor);
		assertEquals(ImageSharingActivity.class.getName(), next.getComponent().getClassName());
		// The editor finishes as it hands over, so the sharing screen does not return to it.
		assertTrue(editor.isFinishing());

		// Built from the captured intent, so the sharing screen gets the extras the editor sent.
		ImageSharingActivity sharing = Robolectric.buildActivity(ImageSharingActivity.class, next).setup().get();
		assertSame(composition, shown((ImageView) sharing.findViewById(R.id.sharing_image_id)));
		click(sharing, R.id.share_others_id);
		Intent send = chosen(nextStarted(sharing));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The sent picture is checked by decoding the file behind its stream Uri and comparing its
		// height with the composition's.
		assertEquals(composition.getHeight(), decoded(image.getPath()).outHeight);
	}

	/**
	 * Robolectric 4.18.1's own wallpaper shadow needs a class of SDK 36 and cannot load on 35, so
	 * this one stands in for the wallpaper service and keeps the bitmap it is given.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperService {
		/**
		 * Static so the test can read the bitmap the activity passed in without a handle on the
		 * shadow instance.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			wallpaper = bitmap;
		}
	}

	@Test
	@Config(shadows = WallpaperService.class)
	public void wallpaperIsTheCompositionAtScreenSize() {
		ImageEditorActivity editor = ImageEditorActivityTest.editor();
		click(editor, R.id.setaswallpaper_btn_id);
		assertEquals("Wallpaper Changed...", ShadowToast.getTextOfLatestToast());
		Bitmap wallpaper = WallpaperService.wallpaper;
		// The wallpaper is sized to the display, not to the composition. The last check needs the
		// heights to differ, so a bitmap passed on unscaled fails it.
		assertEquals(editor.getWindowManager().getDefaultDisplay().getWidth(), wallpaper.getWidth());
		assertEquals(editor.getWindowManager().getDefaultDisplay().getHeight(), wallpaper.getHeight());
		assertNotEquals(editor.findViewById(R.id.outer_layout_id).getHeight(), wallpaper.getHeight());
	}
}
