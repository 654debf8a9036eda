/*
 * Runs the Launch test through JUnit from a plain main. Launch builds Cam through its full setup
 * and draws its decor view into a bitmap of the same size. Failures print their traces, and the
 * exit code is 0 only on success.
 */
package com.syrafen.tinpho;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host would: Robolectric, standing in for Android, launches Cam. Its screen
 * is written to target/cam.png.
 */
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launch.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			Cam cam = Robolectric.buildActivity(Cam.class).setup().get();
			View screen = cam.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new android.graphics.Canvas(picture));
			// The path is relative to the working directory. If there is no target directory,
			// FileOutputStream throws and the launch fails.
			File file = new File("target/cam.png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Cam started; its screen is in " + file.getAbsolutePath());
		}
	}
}
