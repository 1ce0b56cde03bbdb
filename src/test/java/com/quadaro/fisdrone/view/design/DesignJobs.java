/*
 * Helpers the design job tests share. newWork adds, lists and selects a work through the library's
 * work operation; it counts replies to step through each asynchronous request, so only one request
 * is outstanding at a time. online signs a user in against a CompanyServer, dismisses the licence
 * refusal and starts the main activity directly. screen, shown and dialog find fragments by tag or
 * class after letting the looper run. waitFor polls a condition in 100 ms idle steps.
 */
package com.quadaro.fisdrone.view.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.polarisms.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Vector;
import java.util.function.BooleanSupplier;

/** What the design job tests share: a work to design in, the screens the menu opens, waiting. */
public class DesignJobs {

	/** Adds a work through the app's work operation (offline, SQLite) and selects it. */
	static workinfo newWork(MainActivity main, String name) throws Exception {
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		magnetLibMain lib = app.getMagnet_libmain();
		// A one-element array so the listener lambda can change it. Each reply with code 10400
		// adds one, and the three waits below expect 1, 2 and 3, so each request must answer that
		// way once, in order.
		final int[] replies = {0};
		workoperation works = new workoperation(lib);
		works.setEventListener((o, s, code) -> { if (code == 10400) replies[0]++; });
		workinfo w = new workinfo();
		w.workName = name;	// default coordinates: GRS80 TM central belt (10100 + 10 + 200)
		works.Add_Job(w);
		// waitFor returns silently after 5000 ms, so a missing reply shows only as a later
		// assertion failing.
		waitFor(() -> replies[0] >= 1, 5000);
		listpage mine = new listpage();
		mine.userId = lib.getUserInfo().userID;	// the user's works, as the work screen asks (the server lists by user)
		works.Get_JobList(mine);
		waitFor(() -> replies[0] >= 2, 5000);
		int idx = -1;
		// Scans the refreshed list by name; if several works share it the last one wins, and if
		// none does idx stays -1 and the assertion fails.
		for (Object o : lib.getWorkInfoList()) {
			if (name.equals(((workinfo) o).workName)) idx = ((workinfo) o).workIndex;
		}
		assertTrue("the work is stored", idx > 0);
		listpage lp = new listpage();
		Vector<Integer> pick = new Vector<>();
		pick.add(idx);
		// Select_Job takes a vector of work indexes; only the one found above is picked.
		lp.pick_itemIDX = pick;
		works.Select_Job(lp);
		waitFor(() -> replies[0] >= 3, 5000);
		// The returned work is the application's current work after selection, not the workinfo
		// object built above.
		assertNotNull("the work is selected", app.getCurrentWorkInfo());
		return app.getCurrentWorkInfo();
	}

	/**
	 * Online sign-in of kim on the company server stand-in. The server signs kim in, then the licence
	 * term check (in force) refuses: the stand-in's licence has expired. The job begins behind that
	 * check, on the main menu the sign-in opens when it passes, with the user the server sent.
	 */
	public static ActivityController<MainActivity> online(standin.CompanyServer server) {
		// Registers the account the form fills in below; id and password must match it for the
		// server to sign the user in.
		server.addUser("kim", "pw-right", "Kim");
		LoginActivity login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
		((EditText) login.findViewById(R.id.et_login_id)).setText("kim");
		((EditText) login.findViewById(R.id.et_login_passwd)).setText("pw-right");
		login.findViewById(R.id.btn_login).performClick();
		// Waits until the latest dialog is showing and has a message view, since the cast and text
		// read below need android.R.id.message.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null, 10000);
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.license_has_expired),
				((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
		// The refused sign-in never opens the main menu itself, so MainActivity is started here
		// with an intent from the login activity.
		refusal.dismiss();
		return AppDriver.main(new Intent(login, MainActivity.class));
	}

	/** Opens a screen the way the menu does (MainActivity.viewScreen) and returns its fragment. */
	static <T extends Fragment> T screen(MainActivity main, int flag, Bundle args, Class<T> type) {
		// The lookup expects viewScreen to tag the fragment with the flag's decimal string, e.g.
		// 30200 -> "30200"; the 500 ms idle lets the transaction run.
		main.viewScreen(flag, args);
		AppDriver.idle(500);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag));
		assertNotNull("screen " + flag + " is shown", f);
		return type.cast(f);
	}

	/**
	 * For screens opened by a click rather than by viewScreen: finds the fragment by tag after 300
	 * ms idle, fails if none, and type.cast throws on the wrong class.
	 */
	static <T extends Fragment> T shown(MainActivity main, String tag, Class<T> type) {
		AppDriver.idle(300);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag + " is shown", f);
		return type.cast(f);
	}

	/** The dialog of the given class now shown (the last one opened). */
	static <T extends androidx.fragment.app.DialogFragment> T dialog(MainActivity main, Class<T> type) {
		AppDriver.idle(300);
		T found = null;
		// The loop does not break, so when several showing dialogs match the class, the last one
		// in the manager's list is returned.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
					&& ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) found = type.cast(f);
		}
		assertNotNull(type.getSimpleName() + " is shown", found);
		return found;
	}

	/**
	 * Precondition: the fragment has a dialog; if getDialog() is null this throws before the
	 * assertion.
	 */
	static android.view.View in(androidx.fragment.app.DialogFragment d, int id) {
		android.view.View v = d.getDialog().findViewById(id);
		assertNotNull("the dialog has view " + id, v);
		return v;
	}

	/**
	 * Checks done before each 100 ms idle and stops at millis without failing; callers assert on
	 * the outcome. E.g. millis 5000 allows up to 50 idle steps.
	 */
	static void waitFor(BooleanSupplier done, long millis) {
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) {
			AppDriver.idle(100);
		}
	}
}
