package com.quadaro.magnetlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quadaro.magnetlib.job.achieveoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workjoboperation;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.magnetlib.user.userinfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import standin.CompanyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The offline request path: operation -> webcomm -> LocalTask -> SQLite, and the reply parsed back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineWorkTest {

	private magnetLibMain main;
	/**
	 * Counts replies with code 10400 in the current test. JUnit makes a new instance for each
	 * test, so it starts at 0 every time.
	 */
	private int finished;

	/**
	 * Only code 10400 is counted; other event codes are ignored.
	 */
	private final magnetListner listener = (obj, msg, code) -> {
		if (code == 10400) finished++;
	};

	@Before
	public void setUp() {
		// The flag is static, so it is set back to 1 (offline) before each test, even after an
		// online test has set it to 2.
		globalmain.g_onoffline_flag = 1;
		globalmain.setAppName(globalmain.APP_ID_POLARIS_MS);
		main = new magnetLibMain();
		main.setActivityContext(RuntimeEnvironment.getApplication());
		main.setUserInfo(new userinfo());
	}

	/**
	 * Pumps the main looper up to 500 times with 10 ms sleeps, about 5 s at most. It stops once
	 * finished reaches count and fails if it never does. For example, Add_Job is followed by
	 * await(1) and the next Get_Job_List by await(2).
	 */
	private void await(int count) throws InterruptedException {
		for (int i = 0; i < 500 && finished < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(count, finished);
	}

	@Test
	public void workAndMeasuredPointAreStoredAndReadBack() throws Exception {
		workoperation works = new workoperation(main);
		works.setEventListener(listener);
		workinfo work = new workinfo();
		work.workName = "site A";
		work.workCoord.workProjection = 20310;
		works.Add_Job(work);
		await(1);
		// Reading the list fills main's work info list, which the assertions below read.
		works.Get_JobList(new listpage());
		await(2);

		Vector list = main.getWorkInfoList();
		assertEquals(1, list.size());
		workinfo stored = (workinfo) list.elementAt(0);
		assertEquals("site A", stored.workName);
		assertEquals(20310, stored.workCoord.workProjection);
		// Selects the stored work; the points read back later come from
		// main.getSelectedWorkInfo().
		assertTrue(main.setWorkInfo(stored.workIndex));

		currentoperation current = new currentoperation(main);
		current.setEventListener(listener);
		measurepoint mp = new measurepoint();
		mp.setMeasurePointName("P1");
		mp.setX(451579.894);
		mp.setY(197986.726);
		mp.setZ(12.5);
		Vector<measurepoint> points = new Vector<>();
		points.add(mp);
		// every point of one add is stored
		for (String name : new String[]{"P2", "P3"}) {
			measurepoint more = new measurepoint();
			more.setMeasurePointName(name);
			points.add(more);
		}
		// One Add_Job call sends all three points, so only one further reply is awaited.
		current.Add_Job(points);
		await(3);
		current.Get_JobList(new listpage());
		await(4);

		Vector read = main.getSelectedWorkInfo().currentMeasure.designPointList();
		assertEquals(3, read.size());
		assertEquals("P3", ((measurepoint) read.elementAt(2)).getMeasurePointName());
		measurepoint back = (measurepoint) read.elementAt(0);
		assertNotNull(back);
		assertEquals("P1", back.getMeasurePointName());
		assertEquals(451579.894, back.getOriginX(), 1e-6);
		assertEquals(12.5, back.getOriginZ(), 1e-6);
	}

	@Test
	public void codeAndWorkJobGetRequestsAreAnswered() throws Exception {
		// the code get reply comes back as a code
		codeoperation codes = new codeoperation(main);
		final Vector got = new Vector();
		codes.setEventListener((obj, msg, code) -> {
			if (code == 10400) {
				got.addAll(obj.getRetObject());
				finished++;
			}
		});
		codes.Get_Job(new listpage());
		await(1);
		// The reply holds exactly one entry, and it must be a code.
		assertEquals(1, got.size());
		assertTrue(got.elementAt(0) instanceof code);

		// the job info of a work is kept under the work's index
		main.setWorkJobList(new HashMap());
		workinfo work = new workinfo();
		work.workIndex = 7;
		// No listener is set here and a null listpage is passed, so the loop below polls for the
		// entry under index 7 instead of calling await.
		new workjoboperation(main, work).Get_Job(null);
		for (int i = 0; i < 500 && main.getWorkJobinfo(7) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(main.getWorkJobinfo(7));
	}

	@Test
	public void operationsWithoutMainObjectSendTheirRequests() throws Exception {
		surveydesignoperation designs = new surveydesignoperation(null);
		designs.setEventListener(listener);
		designs.Get_JobList(new listpage());
		await(1);
		achieveoperation results = new achieveoperation(null);
		results.setEventListener(listener);
		results.Get_JobList(new listpage());
		await(2);
	}

	/** The company server stand-in started, and the library's requests sent to it. */
	private CompanyServer online() throws Exception {
		CompanyServer server = new CompanyServer();
		server.start(CompanyServer.DEFAULT_PORT);
		globalmain.g_onoffline_flag = 2;
		main.setDevAppServerURL("http://127.0.0.1:" + CompanyServer.DEFAULT_PORT + "/");
		main.setAppServerURL("http://127.0.0.1:" + CompanyServer.DEFAULT_PORT + "/");
		return server;
	}

	/** Online: a job request the company server refuses reaches the job's listener with the server's ret. */
	@Test
	public void workJobRefusalReachesTheListener() throws Exception {
		CompanyServer server = online();
		try {
			main.setWorkJobList(new HashMap());
			workinfo work = new workinfo();
			work.workIndex = 7;
			workjoboperation jobs = new workjoboperation(main, work);
			final int[] ret = {0};
			// The listener is written into the private mListener field by reflection instead of
			// through setEventListener.
			Field slot = workjoboperation.class.getDeclaredField("mListener");
			slot.setAccessible(true);
			slot.set(jobs, (magnetListner) (obj, msg, code) -> {
				if (code == 10400) {
					ret[0] = obj.getRetCode();
					finished++;
				}
			});
			jobs.Get_Job(null);
			await(1);
			assertEquals("the server's refusal", -1, ret[0]);
		} finally {
			server.stop();
		}
	}

	/** Online: deleting a job by a list page deletes the picked job on the company server. */
	@Test
	public void workJobDeletedByItsListPage() throws Exception {
		CompanyServer server = online();
		try {
			// two jobs of work 7 on the server
			for (int i = 0; i < 2; i++) {
				// Two raw JSON posts create two job records for work 7 directly on the server.
				// Reading and closing the input stream completes each request.
				HttpURLConnection post = (HttpURLConnection) new URL(constraints.SERVERURL.DEV_APPSERVER_URL + constraints.SERVICEURL.JOBADD_URL).openConnection();
				post.setDoOutput(true);
				post.getOutputStream().write("{\"workIndex\":7}".getBytes());
				post.getInputStream().close();
			}
			// The first record's idx must survive the delete; the page picks only the second
			// record's idx.
			Object kept = server.records("job").get(0).get("idx");
			listpage page = new listpage();
			page.pick_itemIDX = new Vector();
			page.pick_itemIDX.add(server.records("job").get(1).get("idx"));
			workinfo work = new workinfo();
			work.workIndex = 7;
			new workjoboperation(main, work).Del_Job(page);
			// Polls until the server's job count drops from 2, about 5 s at most.
			for (int i = 0; i < 500 && server.records("job").size() == 2; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals(1, server.records("job").size());
			assertEquals(kept, server.records("job").get(0).get("idx"));
		} finally {
			server.stop();
		}
	}
}
