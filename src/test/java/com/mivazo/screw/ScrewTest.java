/*
 * Checks under Robolectric that a promotion fetched over HTTP is shown as a dialog only after
 * readyToShowPromotion. A local server answers each request with its query string as the body, and
 * the proxy properties send HttpURLConnection's plain-HTTP requests to it.
 */
package com.mivazo.screw;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScrewTest {
	@Test
	public void showsLoadedPromotionWhenReady() throws Exception {
		// Port 0 lets the system pick a free port, read back below for the proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = exchange.getRequestURI().getQuery().getBytes();
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Screw.onActivityCreate(activity);
		assertSame(activity, Screw.getActivity());
		Screw.onActivityStart();
		Screw.loadPromotion();
		// Polls every 10 ms, up to 500 times (about 5 s), until work is posted to the main looper;
		// idle() then runs it.
		for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(getMainLooper()).idle();
		// Loading alone must not show any dialog.
		assertNull(ShadowDialog.getLatestDialog());
		Screw.readyToShowPromotion();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		server.stop(0);
	}
}
