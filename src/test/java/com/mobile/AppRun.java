package com.mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.mobile.show.MfrmMainframe;

/**
 * README's start command: runs the app from its launcher in Robolectric, its host here, follows each screen the app
 * opens by itself and prints it with its visible texts. Not part of the test suite (pom.xml excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() {
		AppDriver app = AppDriver.launch();
		app.print();
		// Screens are followed until the main frame shows or ten seconds pass, so a screen that
		// never leads on cannot hang the run; when nothing new has opened, it waits 200 ms and
		// tries again.
		long end = System.currentTimeMillis() + 10000;
		while (!(app.current instanceof MfrmMainframe) && System.currentTimeMillis() < end) {
			Activity next = app.follow();
			if (next != null) {
				app.print();
			} else {
				app.waitFor(200);
			}
		}
		// Lets the main frame fill in before its texts are printed.
		app.waitFor(500);
		app.print();
	}
}
