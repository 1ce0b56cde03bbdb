/*
 * Feeds raw reply lines to the iX and LN command sets and checks the TSData each set hands on.
 * setUp builds both sets on the Robolectric application and gives them one main-looper Handler,
 * which adds every posted TSData to out. reply() encodes the text with CR LF as ISO-8859-1 bytes
 * and passes it in a Message straight to the set's Bluetooth handler. It then runs the main looper
 * so the post arrives, and returns the newest TSData, or null if none came. Error replies are read
 * against the command that is running, so the tests send the search or turn echo before its error.
 * The locale test changes the global default Locale and angle unit and restores both in finally.
 */
package com.quadaro.smartmagnetts.utility.TSCommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSCommand.LNCommand.IHANG_SetHa;
import com.quadaro.smartmagnetts.utility.TSCommand.iXCommand.DHA_TurnToAngle;
import com.quadaro.smartmagnetts.utility.TSData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * How the iX command set reads the instrument's replies: measurements in other units and circle
 * directions, and the error replies of a target search and of a turn.
 */
@RunWith(RobolectricTestRunner.class)
public class TSCommandRepliesTest {

	private TSCommand_iX ix;
	private TSCommand_LN ln;
	/**
	 * Both command sets post here, in the order their handlers run.
	 */
	private final List<TSData> out = new ArrayList<TSData>();

	@Before
	public void setUp() {
		SmartMGApplication app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		// Posts to this Handler are delivered only when the main looper is idled, which reply()
		// does after each line.
		Handler collect = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				out.add((TSData) msg.obj);
			}
		};
		ix = new TSCommand_iX(app, app.getBluetoothSerialService());
		ix.setHandler(collect);
		ln = new TSCommand_LN(app, app.getBluetoothSerialService());
		ln.setHandler(collect);
	}

	/** One reply read from the serial link, as BluetoothSerialService hands it on. */
	private TSData reply(String text) {
		return reply(ix, text);
	}

	private TSData reply(TSCommand set, String text) {
		byte[] bytes = (text + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = bytes;
		// arg1 holds the byte count, including the CR LF added above.
		msg.arg1 = bytes.length;
		int before = out.size();
		set.getBtHandler().handleMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the line produced no post. A test that expects nothing therefore
		// compares out.size() instead, as the last lines of searchAndTurnErrorReplies do.
		return out.size() > before ? out.get(out.size() - 1) : null;
	}

	@Test
	public void measurementRepliesComeOutInMetresAndDegrees() {
		// feet and gon: 328.084 ft at zenith 90 gon, HA 120 gon
		TSData d = reply("Ea 1100,0,5.906,0,328.0840,90.0000,120.0000");
		assertEquals("CMD_MEASURE", d.getCmd());
		assertTrue(d.isValid());
		assertEquals(100.0, Double.parseDouble(d.getSlopeDist()), 1e-3);
		assertEquals(81.0, Double.parseDouble(d.getVertAngle()), 1e-9);
		assertEquals(108.0, Double.parseDouble(d.getHorzAngle()), 1e-9);
		// The horizontal distance is the slope distance times the sine of the zenith, here 100 ×
		// sin 81.
		assertEquals(100.0 * Math.sin(Math.toRadians(81)), Double.parseDouble(d.getHorzDist()), 1e-3);
		// metres, D.MMSS, circle counting left: HA 30 deg 30' reads 329 deg 30' clockwise
		d = reply("Ea 0001,0,1.800,0,100.0000,90.0000,30.3000");
		assertEquals(100.0, Double.parseDouble(d.getSlopeDist()), 1e-9);
		assertEquals(329.5, Double.parseDouble(d.getHorzAngle()), 1e-9);
		// no prism in the beam: the distance field carries the error, the reading is not valid
		d = reply("Ea 0000,0,1.800,0,E200,90.0000,30.0000");
		assertEquals(false, d.isValid());
	}

	@Test
	public void searchAndTurnErrorReplies() {
		// a target search the instrument gives up on
		assertEquals("CMD_SEARCH_TARGET", reply("*SJ").getCmd());
		TSData d = reply("E575");
		assertEquals("RESULT_SEARCH_TARGET", d.getCmd());
		assertEquals(1, d.getResult());
		// a turn that timed out, and one refused
		assertEquals("CMD_TURN", reply("*DHA0900000VA0900000").getCmd());
		d = reply("E572");
		assertEquals("RESULT_TURN", d.getCmd());
		// E572 during a turn gives result 3, while E001 below gives 1, so the result number
		// depends on the error code.
		assertEquals(3, d.getResult());
		// A new turn echo is needed here because the earlier turn already ended with its result.
		reply("*DHA0900000VA0900000");
		assertEquals(1, reply("E001").getResult());
		// an error reply with nothing running is not handed on
		int n = out.size();
		reply("E001");
		assertEquals(n, out.size());
	}

	@Test
	public void lnSearchLocksOrLosesTheTarget() {
		// the LN set gives angles as fractions of a full circle
		ln.actionAutoTarget();
		assertEquals("CMD_SEARCH_TARGET", reply(ln, "@RTRCK,0,").getCmd());
		TSData d = reply(ln, "@MFILD,95.1234,0.25000000,0.12500000,0,2,0,1,0,2,0,");
		assertEquals("RESULT_SEARCH_TARGET", d.getCmd());
		assertEquals(0, d.getResult());
		// The LN fractions are taken of 360 degrees: 0.25 × 360 = 90 and 0.125 × 360 = 45.
		assertEquals(90.0, Double.parseDouble(d.getVertAngle()), 1e-9);
		assertEquals(45.0, Double.parseDouble(d.getHorzAngle()), 1e-9);
		// a search that loses the target
		ln.actionAutoTarget();
		reply(ln, "@RTRCK,0,");
		// An empty first value and an E-code in place of the lock field turn the same reply into
		// result 1.
		d = reply(ln, "@MFILD,,0.25000000,0.12500000,0,E575,0,1,0,2,0,");
		assertEquals("RESULT_SEARCH_TARGET", d.getCmd());
		assertEquals(1, d.getResult());
	}

	@Test
	public void anglesAreSentWithAPointInACommaLocale() {
		Locale locale = Locale.getDefault();
		int unit = TSConfigBase.getAngleUnit();
		// The German locale writes decimals with a comma, so the checks below show that commands
		// are still built with a point.
		Locale.setDefault(Locale.GERMANY);
		try {
			// the LN set-angle command, as the instrument echoes it, is its set HA reply
			IHANG_SetHa ha = new IHANG_SetHa();
			ha.setHorzAngle(90);
			// 90 degrees is 0.25 of a circle, written with eight decimals.
			assertEquals("@IHANG,0.25000000,", ha.getInputCommand());
			assertEquals("CMD_SET_HA", reply(ln, ha.getInputCommand()).getCmd());
			// an iX turn in gon: HA 120.48 gon, a zenith just short of 100 gon rounds up to it
			TSConfigBase.setAngleUnit(1);
			DHA_TurnToAngle turn = new DHA_TurnToAngle();
			turn.setHorzAngle("108.432");
			turn.setVertAngle("89.99999");
			// 108.432 / 0.9 = 120.48 gon, which gives 1204800. 89.99999 / 0.9 = 99.999989 gon,
			// which rounds at four decimals to 100.0000 and gives 1000000.
			assertEquals("*DHA1204800VA1000000", turn.getInputCommand());
		} finally {
			// Both values are static and shared by later tests, so they are put back even when an
			// assertion fails.
			Locale.setDefault(locale);
			TSConfigBase.setAngleUnit(unit);
		}
	}
}
