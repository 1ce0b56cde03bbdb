package com.quadaro.fisdrone;

import static org.junit.Assert.assertNotNull;

import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: intro, offline sign-in, main menu. With -Dstart=print it prints what each screen
 * shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void offlineSignInReachesTheMainMenu() {
		AppDriver.print = "print".equals(System.getProperty("start"));
		org.robolectric.android.controller.ActivityController<MainActivity> controller = AppDriver.start();
		MainActivity main = controller.get();
		MainFragment menu = null;
		for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragment) menu = (MainFragment) f;
		}
		assertNotNull("the main menu is shown", menu);
		controller.pause().stop().destroy();
	}
}
