package com.alvaren.smallhouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.garvenia.model.imp.MyWebView;
import com.umeng.util.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.*;

public class ViewChaImpTest extends HubTest {
	// a touch on the ad through the window: the ad goes away and both trackers get a click report with its points
	void click(ViewGroup box) throws Exception {
		int[] at = new int[2];
		box.getLocationInWindow(at);
		// The press lands 30,40 into the box in window coordinates and is released at 32,42.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 40, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 32, at[1] + 42, 0));
		// Two view reports plus two click reports make four.
		until(5000, () -> count("/track?by=") == 4);
		assertRemoved();
		// Tracker a gets window coordinates and b gets coordinates within the box. A box at 10,500
		// gives a d=40,540 and b d=30,40.
		assertTrue(requests.contains("/track?by=a&s=table1&t=1&d=" + (at[0] + 30) + "," + (at[1] + 40) + "&u=" + (at[0] + 32) + "," + (at[1] + 42)));
		assertTrue(requests.contains("/track?by=b&s=table1&t=1&d=30,40&u=32,42"));
	}

	@Test
	public void shownWithTemplateImagesAndViewReportsThenClosed() throws Exception {
		ViewGroup box = showAd(4);
		assertTrue(shadowOf((MyWebView) box.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("Tap to download"));
		// Children 2 and 3 are images whose bitmaps must have loaded.
		for (int i = 2; i < 4; i++)
			assertNotNull(((BitmapDrawable) ((ImageView) box.getChildAt(i)).getDrawable()).getBitmap());
		assertTrue(requests.containsAll(java.util.List.of("/track?by=a&s=table1&t=0", "/track?by=b&s=table1&t=0")));
		// Child 1 closes the ad.
		box.getChildAt(1).performClick();
		until(100, () -> false);
		assertRemoved();
	}

	@Test
	public void autoCloseRemovesItAfterMaxTime() throws Exception {
		from = "\"autoClose\":false,\"maxTime\":5";
		// With autoClose and maxTime 1 there is no close button, so the box holds 3 views and the
		// ad is gone within 3 s.
		to = "\"autoClose\":true,\"maxTime\":1";
		assertFalse(showAd(3).getChildAt(1) instanceof Button);
		until(3000, () -> !Constants.isViewChaShow);
		assertRemoved();
	}

	@Test
	public void clickOnApkDownloadsAndInstallsIt() throws Exception {
		click(showAd(4));
		// This waits for both the install intent and downIng being cleared in finally.
		until(5000, () -> shadowOf(activity).peekNextStartedActivity() != null && !DownUtil.downIng);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals("stand-in apk\n", Files.readString(Paths.get(intent.getData().getPath())));
		assertFalse(DownUtil.downIng);
	}

	@Test
	public void apkClickWhileDownloadingOnlyTells() throws Exception {
		// It is set by hand to look mid-download and reset at the end, because it is static.
		DownUtil.downIng = true;
		click(showAd(4));
		assertEquals("正在下载，请稍候...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		DownUtil.downIng = false;
	}

	@Test
	public void clickOnWebPageOpensIt() throws Exception {
		// The landing URL no longer names the apk, so a click opens it instead of downloading it.
		from = "smallhouse.apk";
		to = "page";
		click(showAd(4));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(base + "page", intent.getDataString());
	}

	@Test
	public void otherRenderTypeRemovesItAtOnce() throws Exception {
		from = "\"renderType\":\"0\"";
		// With renderType "1" the container is hidden at once.
		to = "\"renderType\":\"1\"";
		FenShuaBoy.info(0);
		until(5000, () -> find(RelativeLayout.class) != null && find(RelativeLayout.class).getVisibility() == View.GONE);
		assertRemoved();
	}

	@Test
	public void otherSlotOrHubDownShowsNothing() throws Exception {
		from = "\"adpType\":1";
		to = "\"adpType\":0";
		FenShuaBoy.info(0);
		// This waits until the hub has served the interstitial request; with adpType 0 nothing
		// shows.
		until(5000, () -> count("/20180405/1") == 1);
		// Nothing listens on port 1, so the request fails and is only logged.
		Constants.HUB_URL = "http://localhost:1/";
		FenShuaBoy.info(0);
		until(500, () -> false);
		assertNull(find(RelativeLayout.class));
	}
}
