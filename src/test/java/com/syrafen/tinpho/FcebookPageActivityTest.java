/*
 * Tests the in-app web view of the studio's Facebook page and the fan-page check that runs when
 * the user presses back. An HttpServer on a free local port answers in Facebook's place: a request
 * whose path ends in restserver.php gets a list of page ids, and any other request gets a single
 * id. LocalFacebook points the SDK's base URLs at that server. The activity's static flags are
 * cleared before each test, and backThenWait presses back and polls until the contacting dialog
 * closes, after which checkpageval holds the outcome.
 */
package com.syrafen.tinpho;

import static com.syrafen.tinpho.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.facebook.android.Facebook;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FcebookPageActivityTest {
	private HttpServer server;

	/** Points the real SDK at this machine, where the test answers for Facebook. */
	static class LocalFacebook extends Facebook {
		LocalFacebook(String base) {
			super("test-app");
			// Both URLs lead to the local server. The REST one keeps its file name so the handler
			// can tell the two kinds of request apart.
			GRAPH_BASE_URL = base;
			RESTSERVER_URL = base + "restserver.php";
		}
	}

	@Before
	public void setUp() throws Exception {
		FcebookPageActivity.check = false;
		FcebookPageActivity.checkpageval = false;
		// Port 0 lets the system pick a free port, read back later through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean fanPages = exchange.getRequestURI().getPath().endsWith("restserver.php");
			byte[] body = (fanPages ? "[{\"page_id\":\"1\"},{\"page_id\":\"270516002984975\"}]"
					: "{\"id\":\"4\"}").getBytes("UTF-8");
			// The content length is the byte count of the UTF-8 body, not its character count.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void pageLoadsInsideWithProgress() {
		FcebookPageActivity page = Robolectric.buildActivity(FcebookPageActivity.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.fbweviewid);
		assertEquals("http://www.facebook.com/examplestudio?fref=ts", shadowOf(web).getLastLoadedUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// The WebViewClient is driven by hand. Finishing a page hides the progress dialog, and a
		// followed link returns true, loads in the same view and shows the dialog again.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.facebook.com/examplestudio");
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.facebook.com/a"));
		assertEquals("http://www.facebook.com/a", shadowOf(web).getLastLoadedUrl());
		assertTrue(progress.isShowing());
	}

	private void backThenWait(Facebook facebook) throws Exception {
		MainMenuActivity.fb = facebook;
		FcebookPageActivity page = Robolectric.buildActivity(FcebookPageActivity.class).setup().get();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The dialog shown after back is the one the wait watches; it closes whether the check
		// succeeds or fails.
		final Dialog contacting = ShadowDialog.getLatestDialog();
		assertTrue(contacting.isShowing());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !contacting.isShowing();
			}
		});
	}

	@Test
	public void backFindsTheFanPage() throws Exception {
		backThenWait(new LocalFacebook("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		assertTrue(FcebookPageActivity.checkpageval);
	}

	@Test
	public void failedCheckLeavesTheFlag() throws Exception {
		int port = server.getAddress().getPort();
		// Stopping the server before the check makes the connection fail, and the flag must stay
		// false.
		server.stop(0);
		backThenWait(new LocalFacebook("http://127.0.0.1:" + port + "/"));
		assertFalse(FcebookPageActivity.checkpageval);
	}

	@Test
	public void backClosesThePageWithItsDialogs() throws Exception {
		// Facebook never answers, so the check is still running when the page goes
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			MainMenuActivity.fb = new LocalFacebook("http://127.0.0.1:" + silent.getLocalPort() + "/");
			ActivityController<FcebookPageActivity> controller = Robolectric.buildActivity(FcebookPageActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			Dialog contacting = ShadowDialog.getLatestDialog();
			assertTrue(controller.get().isFinishing());
			// Taking the activity to destroy must dismiss both the page-loading dialog and the
			// contacting dialog while the request still hangs.
			controller.pause().stop().destroy();
			assertFalse(loading.isShowing());
			assertFalse(contacting.isShowing());
		} finally {
			// Closing in finally ends the hanging connection even when an assertion fails.
			silent.close();
		}
	}
}
