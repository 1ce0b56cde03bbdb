package com.quadaro.fisdrone.utility.dgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.utility.dgps.mount_point.NtripMountPoint;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.NtripCaster;

/**
 * The rules under the RTK corrections: the NTRIP source table read in chunks and parsed into
 * mount points, an unreachable caster, and which GGA sentence the NTRIP client sends (GGA validity).
 */
@RunWith(RobolectricTestRunner.class)
public class NtripRulesTest {

	private final List<Message> messages = new ArrayList<>();
	/**
	 * Each message is copied because the looper recycles the original after dispatch, which would
	 * clear the fields kept in the list.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = new Message();
			copy.copyFrom(msg);
			messages.add(copy);
		}
	};
	private ServerSocket server;
	private NtripCaster caster;
	private RTCM3Client client;

	@After
	public void tearDown() throws Exception {
		// Closing the server socket also ends a serveOnce thread that is still blocked in accept.
		if (server != null) server.close();
		if (client != null) client.stop(true, 2000);
		if (caster != null) caster.stop();
	}

	private void await(int count) throws InterruptedException {
		// Runs for up to 500 rounds of 10 ms, about 5 s. Messages posted from the client threads
		// are delivered only when the main looper is idled here.
		for (int i = 0; i < 500 && messages.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A caster that answers one request with the given chunks, 200 ms apart; keeps the request. */
	private StringBuilder serveOnce(final String... chunks) throws Exception {
		// Port 0 lets the system pick a free port, which getLocalPort reads back; the socket is
		// bound to the loopback address only.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		final StringBuilder request = new StringBuilder();
		Thread caster = new Thread(() -> {
			try (Socket s = server.accept()) {
				InputStream in = s.getInputStream();
				byte[] b = new byte[2048];
				// The request counts as complete once 500 ms pass without data, because the read
				// loop would otherwise wait for the end of the stream.
				s.setSoTimeout(500);
				try {
					int n;
					while ((n = in.read(b)) > 0) request.append(new String(b, 0, n, StandardCharsets.US_ASCII));
				} catch (java.net.SocketTimeoutException e) {
					// the request is complete
				}
				OutputStream out = s.getOutputStream();
				for (String c : chunks) {
					out.write(c.getBytes(StandardCharsets.US_ASCII));
					out.flush();
					// The 200 ms gaps make the reply arrive in separate reads, which is the case
					// the chunk test checks.
					Thread.sleep(200);
				}
			} catch (Exception e) {
				// test ends
			}
		});
		caster.start();
		// The server thread fills this builder, so a test reads it only after the client's reply
		// message has arrived.
		return request;
	}

	@Test
	public void sourceTableSentInChunksArrivesWhole() throws Exception {
		// The header, the ALPHA line, and the BETA line with the end marker go out as three
		// separate writes.
		StringBuilder request = serveOnce("SOURCETABLE 200 OK\r\nServer: test caster\r\n\r\n",
				"STR;ALPHA;Alpha;RTCM 3.2;1005(1);2;GPS;net;KOR;37.50;127.00;0;0;gen;none;B;N;2400;\r\n",
				"STR;BETA;Beta;RTCM 3.2;1005(1);2;GPS;net;KOR;37.60;127.10;0;0;gen;none;B;N;2400;\r\nENDSOURCETABLE\r\n");

		// what 0 reports a table, and the whole table must come as one message despite the three
		// writes.
		new NtripMountPoint(handler, "127.0.0.1", server.getLocalPort(), "user", "pw").startNtripMountPoint();
		await(1);
		assertEquals(1, messages.size());
		assertEquals(0, messages.get(0).what);
		String table = (String) messages.get(0).obj;
		assertTrue(table.startsWith("SOURCETABLE 200 OK"));
		assertTrue(table.contains("STR;ALPHA;"));
		assertTrue(table.contains("STR;BETA;"));
		assertTrue(table.trim().endsWith("ENDSOURCETABLE"));
		// The Authorization header carries Basic credentials: the Base64 of "user:pw".
		assertTrue(request.toString().startsWith("GET / HTTP/1.1\r\n"));
		assertTrue(request.toString().contains("Authorization: Basic "
				+ Base64.getEncoder().encodeToString("user:pw".getBytes(StandardCharsets.US_ASCII))));
	}

	/** The source table request ends its header block with a blank line, as HTTP casters wait for it. */
	@Test
	public void sourceTableRequestEndsItsHeaderBlock() throws Exception {
		// The request must close with CRLF CRLF, and the server's 500 ms timeout lets it capture
		// the request whole.
		StringBuilder request = serveOnce("SOURCETABLE 200 OK\r\n\r\nENDSOURCETABLE\r\n");
		new NtripMountPoint(handler, "127.0.0.1", server.getLocalPort(), "user", "pw").startNtripMountPoint();
		await(1);
		assertTrue(request.toString().endsWith("\r\n\r\n"));
	}

	@Test
	public void rtkScreenKeepsTheStrLinesAfterTheLastServerLineEachAsOneMountPoint() throws Exception {
		MainActivity main = AppDriver.start().get();
		// a short STR line still takes its place; lines before a later "Server" line are dropped
		serveOnce("SOURCETABLE 200 OK\r\nServer: caster one\r\n\r\n"
						+ "STR;OLD;Old;RTCM 3.2;1005(1);2;GPS;net;KOR;37.50;127.00;0;0;gen;none;B;N;2400;\r\n",
				"Server: caster two\r\nSTR;SHORT;Short\r\n"
						+ "STR;FULL;Full;RTCM 3.2;1005(1);2;GPS;net;KOR;37.60;127.10;0;0;gen;none;B;N;2400;site\r\nENDSOURCETABLE\r\n");
		// Opens the screen by its number; the fragment is then found under the same number as its
		// tag.
		main.viewScreen(50300, null);
		AppDriver.idle(500);
		View rtk = main.getSupportFragmentManager().findFragmentByTag("50300").getView();
		((Spinner) rtk.findViewById(R.id.spinner_rtk_type)).setSelection(5);
		// Idling after the selection lets the spinner's listener run before the fields are filled.
		AppDriver.idle(500);
		((EditText) rtk.findViewById(R.id.et_input_rtk_address)).setText("127.0.0.1");
		((EditText) rtk.findViewById(R.id.et_input_rtk_port)).setText(String.valueOf(server.getLocalPort()));
		((EditText) rtk.findViewById(R.id.et_input_rtk_id)).setText("user");
		((EditText) rtk.findViewById(R.id.et_input_rtk_pw)).setText("pw");
		rtk.findViewById(R.id.btn_rtk_mount_update).performClick();
		Spinner mounts = rtk.findViewById(R.id.spinner_rtk_mount_point);
		long end = System.currentTimeMillis() + 10000;
		while ((mounts.getAdapter() == null || mounts.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) AppDriver.idle(100);
		// OLD comes before the second Server line and is dropped. SHORT stays even though it has
		// only three fields, so there are two mount points, in table order.
		assertEquals(2, mounts.getAdapter().getCount());
		assertEquals("SHORT", mounts.getAdapter().getItem(0));
		assertEquals("FULL", mounts.getAdapter().getItem(1));
	}

	@Test
	public void unreachableCasterReportsFailure() throws Exception {
		// Binding a socket and then closing it yields a port that most likely has no listener, so
		// the connection is refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		new NtripMountPoint(handler, "127.0.0.1", port, "user", "pw").startNtripMountPoint();
		await(1);
		assertEquals(1, messages.size());
		// what 1 is the failure report, against what 0 for a table in the tests above.
		assertEquals(1, messages.get(0).what);
	}

	@Test
	public void ggaValidityDecidesWhichPositionTheCasterGets() throws Exception {
		client = new RTCM3Client();
		// A $GPGGA sentence with fix quality 1 and all position fields present is valid.
		assertTrue(client.isValidGGA("$GPGGA,050740.00,3734.4898320,N,12654.3022993,E,1,05,6.72,29.1335,M,0.0,M,,*58"));
		// Characters before the $ and the GN talker are accepted here; the fix quality is 4.
		assertTrue(client.isValidGGA("xx$GNGGA,050740.00,3734.48,N,12654.30,E,4,12,0.8,29.1,M,0.0,M,1.0,0001*4A"));
		assertFalse("no fix", client.isValidGGA("$GPGGA,050740.00,3734.48,N,12654.30,E,0,00,,,M,,M,,*58"));
		assertFalse("no latitude", client.isValidGGA("$GPGGA,050740.00,,N,12654.30,E,1,05,6.72,29.1,M,0.0,M,,*58"));
		assertFalse("not GGA", client.isValidGGA("$GPRMC,050740.00,A,3734.48,N,12654.30,E,0.0,0.0,131226,,,A*58"));
		assertFalse("cut short", client.isValidGGA("$GPGGA,050740.00,3734.48,N"));
		assertFalse(client.isValidGGA(null));

		caster = new NtripCaster();
		caster.addMountPoint("BASE", 7, 37.5, 127.0, 50, "u", "p");
		// start(0) takes a free port, which getPort reads back.
		caster.start(0);
		String saved = "$GPGGA,010000.00,3730.0000000,N,12700.0000000,E,1,08,1.0,30.0,M,0.0,M,,*50";
		client.setHandler(handler);
		client.setReconnectionPolicy(RTCM3Client.RECONNECT_NEVER);
		client.settingVRSInfo("127.0.0.1", caster.getPort(), "u", "p", "BASE");
		// The saved sentence is the position sent when the receiver's own sentence is not valid.
		client.setMostRecentGGA(saved);
		// a receiver sentence without a fix is not kept: the saved position goes out
		client.setNtripGAA("$GPGGA,020000.00,3731.0000000,N,12701.0000000,E,0,00,,,M,,M,,*50");
		client.init();
		// Waits up to 3 s for the caster to log its first GGA.
		for (int i = 0; i < 300 && caster.receivedGga().isEmpty(); i++) Thread.sleep(10);
		assertEquals(saved, caster.receivedGga().get(0));
		assertTrue(client.getRTKConnectionStatus());
		boolean rtcm = false;
		for (int i = 0; i < 300 && !rtcm; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			// All collected messages are scanned in each round; a message passes when it is VRS
			// data whose first byte is the frame start the assertion message names as RTCM3.
			for (Message m : messages) rtcm |= m.what == RTCM3Client.MESSAGE_READ_VRS_DATA && ((byte[]) m.obj)[0] == (byte) 0xD3;
		}
		assertTrue("RTCM3 frames reach the handler", rtcm);
		// The first session is stopped before the second init, so the caster sees a new
		// connection.
		client.stop(true, 2000);

		// a fixed receiver sentence replaces it on the next session
		String fixed = "$GPGGA,030000.00,3732.0000000,N,12702.0000000,E,4,12,0.8,31.0,M,0.0,M,1.0,0001*50";
		client.setNtripGAA(fixed);
		client.init();
		// The caster keeps every GGA it receives in order, so the second session's sentence is at
		// index 1.
		for (int i = 0; i < 300 && caster.receivedGga().size() < 2; i++) Thread.sleep(10);
		assertEquals(fixed, caster.receivedGga().get(1));
	}
}
