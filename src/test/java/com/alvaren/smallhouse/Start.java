package com.alvaren.smallhouse;

import android.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// The start: Robolectric launches FenShuaBoy as Android's launcher would and prints the window's views.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		// setup runs create, start and resume, as a launch does.
		View decor = Robolectric.buildActivity(FenShuaBoy.class).setup().get().getWindow().getDecorView();
		HubTest.until(2000, () -> false);// the banner's chance to load
		print(decor, "");
	}

	static void print(View v, String indent) {
		System.out.println(indent + v.getClass().getName() + (v.isShown() ? " shown " : " hidden ") + v.getWidth() + "x" + v.getHeight());
		// The walk is depth-first, with two more spaces of indent per level.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
