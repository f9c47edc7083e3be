package com.alvaren.smallhouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.*;

import com.garvenia.model.imp.MyWebView;
import com.toumi.comm.WindUtil;
import com.umeng.analytics.AnalyticsConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

/**
 * The shadow replaces FenShuaBoy's static ControlSound with a recorder of the last id.
 */
@Config(shadows = FenShuaBoyTest.ShadowFenShuaBoy.class)
public class FenShuaBoyTest extends HubTest {
	@Implements(FenShuaBoy.class)
	public static class ShadowFenShuaBoy extends ShadowActivity {
		/**
		 * A value of -1 means ControlSound was never called.
		 */
		static int sound = -1;

		@Implementation
		protected static void ControlSound(int id) {
			sound = id;
		}
	}

	@Test
	public void launchShowsTheGameLoadsTheHiddenBannerAndStartsUmeng() {
		// The game view is the first content child; the ad views are added after it.
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// find returns the last MyWebView, which is the launch banner here.
		assertEquals(View.GONE, find(MyWebView.class).getVisibility());
		assertEquals("alvaren", AnalyticsConfig.getChannel(activity));
	}

	@Test
	public void pauseAndResumeControlTheSound() {
		controller.pause();
		// Pause passes 0 to ControlSound and resume passes 1.
		assertEquals(0, ShadowFenShuaBoy.sound);
		controller.resume();
		assertEquals(1, ShadowFenShuaBoy.sound);
	}

	@Test
	public void gameShowsAndHidesBanners() throws Exception {
		// As these tests use it, 1002 shows banners, 1001 hides them, and 0 asks for an
		// interstitial.
		FenShuaBoy.info(1002);
		// A never-true condition runs the looper for the full 100 ms.
		until(100, () -> false);
		assertEquals(View.VISIBLE, find(MyWebView.class).getVisibility());
		assertFalse(WindUtil.bannerHidden);
		FenShuaBoy.info(1001);
		until(100, () -> false);
		assertEquals(View.GONE, find(MyWebView.class).getVisibility());
		assertTrue(WindUtil.bannerHidden);
		// An interstitial also unhides the other network's banner.
		showAd(4);
		assertFalse(WindUtil.bannerHidden);
	}

	@Test
	public void backAsksWhetherToQuit() throws Exception {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		until(100, () -> false);
		// The negative button only closes the dialog; the game must keep running.
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(100, () -> false);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesAnInterstitialInstead() throws Exception {
		showAd(4);
		activity.onBackPressed();
		until(100, () -> false);
		assertRemoved();
		// No quit dialog may appear, because back went to closing the interstitial.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void logUtilLogsUnderItsTagsButDebugStaysSilent() {
		// Only e2, w1 and i1 may reach tag game, and LOG_TAG must start with e1 and then trace. So
		// the d calls and the one-argument i must log nothing.
		LogUtil.d("quiet");
		LogUtil.d("game", "quiet");
		LogUtil.i("quiet");
		LogUtil.e("e1");
		LogUtil.e("game", "e2");
		LogUtil.w("game", "w1");
		LogUtil.i("game", "i1");
		LogUtil.Trace(new Exception("trace"));
		assertEquals("[e2, w1, i1]", ShadowLog.getLogsForTag("game").stream().map(l -> l.msg).toList().toString());
		assertEquals("e1", ShadowLog.getLogsForTag(LogUtil.LOG_TAG).get(0).msg);
		assertEquals("trace", ShadowLog.getLogsForTag(LogUtil.LOG_TAG).get(1).msg);
	}
}
