/*
 * Robolectric tests for two helpers: Common.getJSONArrFromUrl, run against a local HTTP server,
 * and MenuActivity.getBitmap, checked on a solid red bitmap with native graphics.
 */
package com.galmebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galmebex.util.Common;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void getJSONArrFromUrlReadsTheArrayThatThePostReturns() throws Exception {
		// Port 0 lets the system pick a free port, and the URL reads that port back from the bound
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/list", exchange -> {
			byte[] body = "[{\"movie_id\":\"7\"},\"x\"]".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String list = "http://localhost:" + server.getAddress().getPort() + "/list";
		try {
			JSONArray array = new Common().getJSONArrFromUrl(new HttpPost(list));
			assertEquals(2, array.length());
			assertEquals("7", array.getJSONObject(0).getString("movie_id"));
			// With the server stopped, the second POST fails, and the helper is expected to return
			// null rather than throw.
			server.stop(0);
			assertNull(new Common().getJSONArrFromUrl(new HttpPost(list)));
		} finally {
			// The server is stopped again in case an assertion failed before the first stop.
			server.stop(0);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void getBitmapStretchesTo99By110AndKeepsTheTop100Rows() {
		Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Bitmap copy = new MenuActivity().getBitmap(source);
		assertEquals(99, copy.getWidth());
		assertEquals(110, copy.getHeight());
		// Row 90 is inside the 100 copied rows and row 105 is below them, so the last 10 rows of
		// the 110 stay transparent.
		assertEquals(Color.RED, copy.getPixel(50, 90));
		assertEquals(Color.TRANSPARENT, copy.getPixel(50, 105));
	}
}
