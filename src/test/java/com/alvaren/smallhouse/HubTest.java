package com.alvaren.smallhouse;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.RelativeLayout;

import com.garvenia.model.imp.MyWebView;
import com.sun.net.httpserver.HttpServer;
import com.umeng.util.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

// The tests' own ad hub (stubs/hub pointed at itself; a test may change one piece of text) and the game launched on it.
@RunWith(RobolectricTestRunner.class)
public abstract class HubTest {
	/**
	 * There is one server per JVM; the first test starts it and later tests reuse it.
	 */
	static HttpServer hub;
	static String base, from, to;
	static final List<String> requests = new CopyOnWriteArrayList<>();
	ActivityController<FenShuaBoy> controller;
	FenShuaBoy activity;

	@Before
	public void launch() throws Exception {
		if (hub == null) {
			// Port 0 lets the system pick a free port, which base then records.
			hub = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			base = "http://localhost:" + hub.getAddress().getPort() + "/";
			hub.createContext("/", exchange -> {
				requests.add(exchange.getRequestURI().toString());
				// The hub serves stubs/hub files by request path. ISO_8859_1 maps each byte to one
				// char and back, so text edits leave the other bytes intact.
				byte[] body = new String(Files.readAllBytes(Paths.get("stubs/hub" + exchange.getRequestURI().getPath())), ISO_8859_1)
						.replace("http://localhost:8000/", base).replace(from, to).getBytes(ISO_8859_1);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			hub.start();
		}
		requests.clear();
		// These are reset so that one test's text swap never reaches the next.
		from = to = "";
		Constants.isViewChaShow = false;
		Constants.HUB_URL = base;
		controller = Robolectric.buildActivity(FenShuaBoy.class).setup();
		activity = controller.get();
		// This waits up to 5 s for the launch banner.
		until(5000, () -> find(MyWebView.class) != null);
	}

	// runs the main looper until cond holds or ms pass
	static void until(int ms, BooleanSupplier cond) throws InterruptedException {
		// Each round idles 20 ms of looper time, then sleeps 20 ms of real time so worker threads
		// advance; 100 ms gives 5 rounds.
		for (int i = 0; i < ms / 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean())
				return;
			Thread.sleep(20);
		}
	}

	static long count(String prefix) {
		return requests.stream().filter(r -> r.startsWith(prefix)).count();
	}

	<T extends View> T find(Class<T> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The last match is kept, which is the most recently added view of that type.
		T last = null;
		for (int i = 0; i < content.getChildCount(); i++)
			if (type.isInstance(content.getChildAt(i)))
				last = type.cast(content.getChildAt(i));
		return last;
	}

	// the game asks for an interstitial; waits until its box holds n views and both trackers had a view report
	ViewGroup showAd(int n) throws InterruptedException {
		FenShuaBoy.info(0);
		// Two tracker requests means both view reports (t=0) arrived.
		until(5000, () -> Constants.isViewChaShow && find(RelativeLayout.class) != null && box().getChildCount() == n && count("/track?by=") == 2);
		return box();
	}

	ViewGroup box() {
		// The ad box is the container's first child.
		return (ViewGroup) find(RelativeLayout.class).getChildAt(0);
	}

	void assertRemoved() {
		assertEquals(View.GONE, find(RelativeLayout.class).getVisibility());
		assertEquals(0, find(RelativeLayout.class).getChildCount());
		assertFalse(Constants.isViewChaShow);
	}
}
