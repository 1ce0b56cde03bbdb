/*
 * Walks the app through its start under Robolectric. The steps grant permissions, build the intro,
 * poll for the activity it starts, fill and submit offline sign-in, and build the main screen from
 * the resulting intent. Each step asserts that the intent targets the expected activity before
 * building it, and time advances by idling the main looper in 100 ms steps. product and variant
 * change static GLV settings, so they must run before intro(), and show prints visible texts when
 * print is set.
 */
package com.quadaro.fisdrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.view.intro.IntroActivity;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.polarisms.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives the app as a person would: SmartMGApplication (Robolectric starts it) -> IntroActivity ->
 * LoginActivity -> offline sign-in -> MainActivity. Used by the start command and the job tests.
 */
public class AppDriver {

	/**
	 * All of these are granted to the application in intro() before any activity is built, so the
	 * app finds them granted.
	 */
	public static final String[] PERMISSIONS = {
			Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
			Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_CONNECT};

	/**
	 * While false, show() returns without printing anything.
	 */
	public static boolean print = false;

	/** Sets the product before the intro (GLV.releaseType: 0 Polaris, 1 Polaris G, 2 Polaris MS); returns the one before. */
	public static int product(int releaseType) {
		// Returning the old value lets a caller restore it afterwards, since GLV fields are static
		// and outlive one test.
		int was = GLV.releaseType;
		GLV.releaseType = releaseType;
		return was;
	}

	/** Sets a variant of the product before the intro: the GLV boolean flag named (isGS, isDroneOnly, isFisDrone, isLidar, droneGlobal), if any. */
	public static void variant(String flag) throws ReflectiveOperationException {
		// getField needs a public field, and an unknown name throws NoSuchFieldException; the flag
		// is only ever set to true here, never cleared.
		if (flag != null) GLV.class.getField(flag).setBoolean(null, true);
	}

	/** Runs the main looper, background tasks included, for the given simulated time. */
	public static void idle(long millis) {
		// The bound is inclusive: idle(1000) advances 11 steps, 1100 ms, and idle(100) advances
		// 200 ms.
		for (long t = 0; t <= millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// A short real sleep gives threads outside the looper time to post their results
				// before the next step.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static Intent next(Activity from, long waitMillis) {
		Intent next = null;
		// Each round calls idle(100), so there are at most waitMillis/100 rounds (100 polls for
		// 10000); the result is null if nothing was started in time.
		for (long t = 0; t < waitMillis && next == null; t += 100) {
			idle(100);
			// getNextStartedActivity removes the intent it returns, so a later call sees the next
			// one.
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	public static IntroActivity intro() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// setup() runs the lifecycle through create, start and resume and makes the activity
		// visible.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		show("Intro", intro);
		return intro;
	}

	public static LoginActivity login(Intent intent) {
		assertNotNull("the intro opens the sign-in screen", intent);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the intro's intent, so its extras reach the sign-in screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		show("Sign-in", login);
		return login;
	}

	/** Offline sign-in with the given id and password; returns the intent that opens the main menu. */
	public static Intent offlineSignIn(LoginActivity login, String id, String password) {
		((EditText) login.findViewById(R.id.et_login_id)).setText(id);
		((EditText) login.findViewById(R.id.et_login_passwd)).setText(password);
		// The click runs on the main looper; next() then idles until the activity it starts is
		// recorded.
		login.findViewById(R.id.btn_offline_login).performClick();
		return next(login, 10000);
	}

	public static ActivityController<MainActivity> main(Intent intent) {
		assertNotNull("sign-in opens the main menu", intent);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Lets the main menu's startup work finish before its texts are printed.
		idle(1000);
		show("Main", main.get());
		return main;
	}

	/** The whole start, to the main menu. */
	public static ActivityController<MainActivity> start() {
		IntroActivity intro = intro();
		LoginActivity login = login(next(intro, 10000));
		// Chains each step's intent into the next; a step that opens nothing fails its
		// assertNotNull.
		return main(offlineSignIn(login, "surveyor", "secret"));
	}

	/** Prints the texts a screen shows (the start command's output). */
	public static void show(String title, Activity activity) {
		// android.R.id.content is the root of the activity's own layout.
		show(title + " (" + activity.getClass().getSimpleName() + ")", activity.findViewById(android.R.id.content));
	}

	public static void show(String title, View root) {
		if (!print) return;
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		// Prints the title and then each collected text on its own indented line.
		System.out.println("== " + title + sb);
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden or gone view skips its whole subtree.
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		// EditText and Button are TextViews, so entered text and button labels are collected too.
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.length() > 0) sb.append("\n   ").append(text);
		}
		if (v instanceof ViewGroup) {
			// Depth-first in child order, matching the layout's order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
