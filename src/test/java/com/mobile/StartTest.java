package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dranonix.EasyCloud.R;
import com.mobile.show.MfrmHelper;
import com.mobile.show.MfrmMainframe;
import com.mobile.standin.Cloud;
import com.mobile.util.Values;

/** The start: from the launcher through the guide on a first run, straight to the main frame later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Cloud is static, so it is reset before every test; the second launch below depends only
		// on what this test's own first run left behind.
		Cloud.reset();
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainFrameWithItsTabs() {
		AppDriver app = AppDriver.launch();
		// The first launch must create the database file before the guide appears.
		assertTrue(new File(Values.DATABASE_PATH + "easycloud.db").exists());
		// the phone is turned on the guide: the screen is made anew, and its picture still draws
		app.waitForScreen(MfrmHelper.class, 8000);
		// Recreating the newest activity mimics turning the phone; the old screen's teardown must
		// not recycle the bitmap the new screen still draws.
		app.current = app.controllers.get(app.controllers.size() - 1).recreate().get();
		app.idle();
		ImageView picture = (ImageView) app.view(R.id.helpviewImage1);
		assertFalse(((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
		app.goThroughGuide(); // the guide's five pages, swiped to the last, whose button starts in
		MfrmMainframe main = app.waitForScreen(MfrmMainframe.class, 2000);
		assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

		// There is no reset before this launch, so the finished guide must be remembered and the
		// main frame comes first.
		AppDriver again = AppDriver.launch();
		again.waitForScreen(MfrmMainframe.class, 8000);
	}
}
