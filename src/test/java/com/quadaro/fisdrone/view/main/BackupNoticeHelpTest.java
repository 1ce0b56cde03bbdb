/*
 * Exercises the main menu's local backup and restore dialog, notices, software info and help on a
 * freshly started main screen. setUp empties the backup folder so file counts start at zero.
 * works() adds and lists works through a separate library object and waits on its listener
 * replies, which shows the database's state without the screens. menu() and find() reach overflow
 * items by searching the popup's window for its list, and backupDialog() opens the backup dialog
 * and returns its root view. The tests compare work names and backup file counts before and after
 * backup and restore.
 */
package com.quadaro.fisdrone.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.magnetlib.comm.noticeinfo;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.polarisms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Local database backup and restore, notices, software info and help, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class BackupNoticeHelpTest {

	private MainActivity main;
	private SmartMGApplication app;

	@Before
	public void setUp() {
		main = AppDriver.start().get();
		app = (SmartMGApplication) main.getApplication();
		// the app's folders are kept for the whole test run: no backups of earlier tests
		File[] old = new File(AppPath.AppBackUpPath).listFiles();
		// listFiles returns null when the folder does not exist yet, and the loop is then skipped.
		if (old != null) for (File f : old) f.delete();
	}

	/** Stores a work (when add is given) and reads the works back, through the app's own work operation. */
	private List<String> works(String add) throws Exception {
		// A fresh library object given the app's context and user runs the work requests,
		// independent of the screens.
		magnetLibMain lib = new magnetLibMain();
		lib.setActivityContext(app);
		lib.setUserInfo(app.getMagnet_libmain().getUserInfo());
		workoperation op = new workoperation(lib);
		// Counts listener events with code 10400, one per request; the array lets the lambda
		// change the count.
		final int[] done = {0};
		op.setEventListener((sender, msg, code) -> {
			if (code == 10400) done[0]++;
		});
		if (add != null) {
			workinfo w = new workinfo();
			w.workName = add;
			op.Add_Job(w);
			// Waits up to 10 s for the add to reply before asking for the list, so the list
			// includes the new work.
			for (int i = 0; i < 100 && done[0] == 0; i++) AppDriver.idle(100);
		}
		// The count taken before the list request lets the wait below end on that request's reply,
		// not the add's.
		int before = done[0];
		op.Get_JobList(new listpage());
		for (int i = 0; i < 100 && done[0] == before; i++) AppDriver.idle(100);
		List<String> names = new ArrayList<>();
		// Names come from the library's work list as the list request filled it.
		for (Object o : lib.getWorkInfoList()) names.add(((workinfo) o).workName);
		return names;
	}

	/** The overflow menu of the title bar, and one of its items. */
	private void menu(int item) {
		// Opens the overflow popup, then searches every window root the shadow window manager
		// holds for a ListView and clicks the row whose menu item id matches; the test fails if no
		// row matches.
		main.findViewById(R.id.iv_btn_menu_overflow).performClick();
		AppDriver.idle(300);
		// the popup's list, in the window the menu opened
		ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
		for (View root : wm.getViews()) {
			ListView list = find(root);
			if (list == null) continue;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
					list.performItemClick(null, i, i);
					AppDriver.idle(500);
					return;
				}
			}
		}
		throw new AssertionError("the menu item is not shown");
	}

	/**
	 * Depth-first search returning the first ListView found under v, or null.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	private View backupDialog() {
		menu(R.id.action_localdb_backup);
		DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(LocalDbBackupPopupDialog.TAG);
		assertNotNull("the backup dialog opens", d);
		// Returns the dialog's root view, so the backup and restore buttons and the backup list
		// can all be reached from one view.
		return d.getDialog().findViewById(R.id.btn_backup_local).getRootView();
	}

	@Test
	public void localDatabaseBackupAndRestore() throws Exception {
		// One work, then one backup; because setUp emptied the folder, exactly one file is
		// expected, named with the backup_ prefix.
		assertEquals(1, works("Before backup").size());
		backupDialog().findViewById(R.id.btn_backup_local).performClick();
		AppDriver.idle(500);
		assertTrue(ShadowToast.showedToast(main.getString(R.string.success_backup)));
		File[] backups = new File(AppPath.AppBackUpPath).listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].getName().startsWith("backup_"));

		// a change after the backup, then the restore of the backup
		assertEquals(2, works("After backup").size());
		View v = backupDialog();
		v.findViewById(R.id.btn_restore_local).performClick();
		AppDriver.idle(500);
		RecyclerView list = v.findViewById(R.id.recycler_view);
		// Measured and laid out at 800 by 800 so the list creates its view holders before row 0 is
		// clicked.
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 800);
		assertEquals(1, list.getAdapter().getItemCount());
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Runs the restore with the one backup chosen, then confirms the alert's positive button.
		v.findViewById(R.id.btn_restore_excute).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);
		assertTrue(ShadowToast.showedToast(main.getString(R.string.success_resotre)));

		// the database holds the backed-up works again; the automatic backup taken before the restore is kept beside it
		List<String> names = works(null);
		// Reading the works again through a new library object shows the restored database: only
		// the work from before the backup.
		assertEquals(1, names.size());
		assertEquals("Before backup", names.get(0));
		assertEquals(2, new File(AppPath.AppBackUpPath).listFiles().length);
	}

	@Test
	public void restoreWithoutAChosenBackupChangesNothing() throws Exception {
		// Here no row of the backup list is picked, so confirming the restore shows the
		// select-a-file toast and both works stay.
		works("Kept");
		backupDialog().findViewById(R.id.btn_backup_local).performClick();
		AppDriver.idle(500);
		works("Also kept");
		View v = backupDialog();
		v.findViewById(R.id.btn_restore_local).performClick();
		AppDriver.idle(500);
		v.findViewById(R.id.btn_restore_excute).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);
		assertEquals(main.getString(R.string.please_select_restore_file), ShadowToast.getTextOfLatestToast());
		assertEquals(2, works(null).size());
	}

	@Test
	public void noticesSoftwareInfoAndHelp() throws Exception {
		// offline: the main menu lists the app's own notices; a row opens the notice
		Fragment menu = main.getSupportFragmentManager().findFragmentByTag("10000");
		// The main menu fragment is tagged 10000 and its notice table is filled offline; clicking
		// the first row's content view opens the notice dialog, which is found by type among the
		// fragments.
		TableLayout notices = menu.getView().findViewById(R.id.table_notice);
		assertTrue(notices.getChildCount() > 0);
		notices.getChildAt(0).findViewById(NoticeTableRow.VIEW_CONTENT).performClick();
		AppDriver.idle(500);
		DialogFragment notice = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NoticePopupDialog) notice = (DialogFragment) f;
		}
		assertNotNull("the notice opens", notice);
		TextView title = notice.getDialog().findViewById(R.id.tv_notice_title);
		// The title must match the library's first notice, so the table's rows follow the
		// library's order.
		assertEquals(((noticeinfo) app.getMagnet_libmain().getNoticeList().elementAt(0)).noticeTitle, title.getText().toString());
		notice.dismiss();
		AppDriver.idle(300);

		// software info from the overflow menu: the installed version
		menu(R.id.action_software);
		Fragment info = main.getSupportFragmentManager().findFragmentByTag("60100");
		assertNotNull(info);
		// The shown text must begin with "v", the package's versionName and an opening
		// parenthesis; what follows is not checked.
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		TextView cur = info.getView().findViewById(R.id.tv_cur_version);
		assertTrue(cur.getText().toString(), cur.getText().toString().startsWith("v" + version + "("));

		// help: the service introduction the sub menu opens
		main.viewScreen(60200, null);
		AppDriver.idle(500);
		Fragment help = main.getSupportFragmentManager().findFragmentByTag("60200");
		assertNotNull(help);
		assertNotNull(help.getView());
		assertEquals(60200, app.getCurrent_view());
	}
}
