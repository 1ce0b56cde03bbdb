/*
 * Drives the app from launch under Robolectric through AppDriver and checks where the start lands,
 * plus one check of the weather request's time field. The first test reads the system properties
 * before anything starts and hands them to AppDriver's static print flag, product and variant, so
 * the chosen product decides which branch runs. With releaseType 1 the start ends on the sign-in
 * screen; any other value runs the full start and looks for a MainFragment among the activity's
 * fragments.
 */
package com.quadaro.fisdrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.weather.WeatherUtil;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.main.MainFragment;
import com.quadaro.fisdrone.view.main.MainSubMenuPopupDialog;
import com.quadaro.polarisms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The app's start: intro, offline sign-in, main menu. With -Dstart=print it prints what each screen
 * shows and the Measure and Design sub-menus (the README's start command). -Dproduct=0|1|2 (2 when
 * absent) and -Dvariant=<a GLV boolean flag> choose the product.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void offlineSignInReachesTheMainMenu() throws Exception {
		AppDriver.print = "print".equals(System.getProperty("start"));
		AppDriver.product(Integer.getInteger("product", 2));
		AppDriver.variant(System.getProperty("variant"));
		if (GLV.releaseType == 1) {
			// Polaris G signs in only on a certified device; the certification check stays in force,
			// so the start ends at the sign-in screen, which offers the certification
			LoginActivity login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
			assertEquals(View.VISIBLE, login.findViewById(R.id.btn_certification).getVisibility());
			return;
		}
		org.robolectric.android.controller.ActivityController<MainActivity> controller = AppDriver.start();
		MainActivity main = controller.get();
		MainFragment menu = null;
		// The last MainFragment found is kept; if none is attached, menu stays null and the
		// assertion below fails.
		for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragment) menu = (MainFragment) f;
		}
		assertNotNull("the main menu is shown", menu);
		// Sub-menus are opened only when printing; otherwise the loop runs over an empty array and
		// does nothing.
		for (int choice : AppDriver.print ? new int[] {40000, 30000} : new int[0]) {
			// as MainFragment.viewSubPage opens them
			MainSubMenuPopupDialog sub = new MainSubMenuPopupDialog();
			Bundle args = new Bundle();
			args.putInt("choice_menu", choice);
			sub.setArguments(args);
			sub.show(main.getSupportFragmentManager(), "10020");
			// Idling lets the dialog create its window and views before its decor view is read.
			AppDriver.idle(500);
			AppDriver.show("Sub-menu", sub.getDialog().getWindow().getDecorView());
			sub.dismiss();
		}
		// Runs the activity through the rest of its lifecycle, in order, so it is torn down at the
		// end of the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void weatherBaseTimeIsFourDigitsBeforeTen() {
		// the main menu's forecast request sends base_time as HHmm; at 09:20 local time it is 0800
		TimeZone was = TimeZone.getDefault();
		// Minutes since UTC midnight at this moment; for example, at 14:05 UTC this is 845.
		int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
		// The zone offset in minutes that makes local time 09:20. With utcMinute 845: (560 − 845 +
		// 1440) % 1440 = 1155, which the next line folds to −285, so 845 − 285 = 560 = 09:20.
		int offset = (9 * 60 + 20 - utcMinute + 1440) % 1440;
		// Keeps the offset within −12 h to +12 h.
		if (offset > 720) offset -= 1440;
		try {
			// The zone ID is only a label; the offset is what counts.
			TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "09:20"));
			assertEquals("0800", WeatherUtil.getTime());
		} finally {
			// Restores the default zone even when the assertion fails, so later tests see the
			// original zone.
			TimeZone.setDefault(was);
		}
	}
}
