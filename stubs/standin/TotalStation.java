/*
 * Keeps all instrument state behind the object's monitor. input() splits bytes into
 * CR/LF-terminated lines, records each one and dispatches it to the iX or LN handler. Those
 * handlers change the pointing, units and stream flags. tick() then turns the flags into periodic
 * records.
 */
package standin;

/*
 * Stand-in for the Bluetooth total station the app drives over its serial link
 * (com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService), answering the two command
 * sets the app speaks: the iX set (com.quadaro.smartmagnetts.utility.TSCommand.TSCommand_iX and
 * its iXCommand classes: "A", "Ea", "Ee", "/B ...", "*ST1", 0x13 ...) and the LN set (TSCommand_LN
 * and its LNCommand classes: "@MFILD,...", "@RTRCK,...", ...). Like the instrument, it echoes each
 * command it takes and then answers it; an unknown command gets the error reply instead.
 * The instrument stands on a station (N, E, Z, instrument height) with a horizontal circle whose
 * zero points to an azimuth; prisms (N, E, Z, target height) stand in the field. Angle and distance
 * replies are computed from the station to the prism the telescope points at (horizontal angle,
 * zenith angle, slope distance to the prism centre), so measuring a known prism gives back its
 * coordinates. Motors (turn to angle, search, tracking, rotation) act on the telescope's pointing.
 * Bytes from the app go in through input(); what the instrument sends back comes out as messages
 * (each a byte[] sent in one burst) from input() and, for the streaming outputs and rotation, from
 * tick(), which advances simulated time by one output period (getTickMillis()).
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TotalStation {

	public static final int SET_IX = 0;
	public static final int SET_LN = 1;

	// error replies
	public static final String ERR_UNKNOWN_COMMAND = "E001";
	public static final String ERR_OUT_OF_RANGE = "E200";
	public static final String ERR_TIMEOUT = "E572";
	public static final String ERR_TARGET_LOST = "E575";

	// telescope pointing is taken as on a prism within this angle, degrees
	private static final double BEAM = 0.005;

	private final int commandSet;
	private final String modelName;
	private final boolean motorized;
	private final List<double[]> prisms = new ArrayList<double[]>();
	private final List<String> commands = new ArrayList<String>();
	private final StringBuilder line = new StringBuilder();

	private double stationN, stationE, stationZ, instrumentHeight;
	private double zeroAzimuth = 0;		// azimuth of horizontal angle 0, degrees
	private boolean haLeft = false;
	private double pointAz = 0;			// telescope azimuth, degrees
	private double pointZa = 90;		// telescope zenith angle, degrees
	private boolean face2 = false;		// telescope in face II (circle readings turned over)

	private int angleUnit = 0;			// 0 degree (DMS), 1 gon, 2 mil
	private int distUnit = 0;			// 0 metre, 1 feet
	private String targetHeight = "0.000";
	private String ppm = "0";
	private int battery = 90;
	private double searchHorz = 15, searchVert = 15;

	private boolean streamAngle = false;	// iX *ST1
	private boolean streamDist = false;		// iX *ST2, LN @MFILD
	private boolean streamTilt = false;		// LN @MTILT
	private boolean tracking = false;
	private int locked = -1;				// prism followed while tracking
	private double haSpeed = 0, vaSpeed = 0;	// rotation, degrees per second
	private long tickMillis = 200;

	/**
	 * @param commandSet SET_IX or SET_LN
	 * @param modelName  name the instrument reports (one of the app's total station models)
	 * @param motorized  motor drive, auto pointing and tracking present
	 */
	public TotalStation(int commandSet, String modelName, boolean motorized) {
		this.commandSet = commandSet;
		this.modelName = modelName;
		this.motorized = motorized;
	}

	public synchronized void setStation(double n, double e, double z, double instrumentHeight) {
		stationN = n;
		stationE = e;
		stationZ = z;
		this.instrumentHeight = instrumentHeight;
	}

	/** Azimuth (degrees from grid north, clockwise) that horizontal angle 0 points to. */
	public synchronized void setOrientation(double zeroAzimuth) {
		this.zeroAzimuth = norm(zeroAzimuth);
	}

	/** Places a prism; returns its index. */
	public synchronized int addPrism(double n, double e, double z, double targetHeight) {
		prisms.add(new double[] {n, e, z, targetHeight});
		return prisms.size() - 1;
	}

	public synchronized void movePrism(int index, double n, double e, double z) {
		double[] p = prisms.get(index);
		p[0] = n;
		p[1] = e;
		p[2] = z;
	}

	/** The operator sights the prism: the telescope points at its centre. */
	public synchronized void sight(int index) {
		double[] d = direction(prisms.get(index));
		pointAz = d[0];
		pointZa = d[1];
	}

	/** Target height the instrument reports in its measurement replies. */
	public synchronized void setTargetHeight(double height) {
		targetHeight = String.format(Locale.US, "%.3f", height);
	}

	public synchronized void setBattery(int percent) {
		battery = percent;
	}

	public synchronized void setTickMillis(long millis) {
		tickMillis = millis;
	}

	public synchronized long getTickMillis() {
		return tickMillis;
	}

	/** Horizontal angle the circle reads now, degrees. */
	public synchronized double getHorizontalAngle() {
		return haReading();
	}

	/** Vertical (zenith) angle the circle reads now, degrees. */
	public synchronized double getZenithAngle() {
		return vaReading();
	}

	/** Command lines received so far, in order. */
	public synchronized List<String> getCommands() {
		return new ArrayList<String>(commands);
	}

	/**
	 * Takes bytes the app wrote; returns the echoes and replies of the complete commands.
	 */
	public synchronized List<byte[]> input(byte[] data, int off, int len) {
		List<byte[]> out = new ArrayList<byte[]>();
		for (int i = off; i < off + len; i++) {
			char c = (char) (data[i] & 0xff);
			if (c == '\r' || c == '\n') {
				// spaces only: the 0x12 / 0x13 commands are control characters
				String cmd = line.toString().replaceAll("^ +| +$", "");
				line.setLength(0);
				if (cmd.length() == 0) continue;
				commands.add(cmd);
				if (commandSet == SET_LN) {
					lnCommand(cmd, out);
				} else {
					ixCommand(cmd, out);
				}
			} else {
				line.append(c);
			}
		}
		return out;
	}

	/**
	 * One output period of simulated time: rotation moves the telescope, tracking follows its
	 * prism, and each running output stream sends one record.
	 */
	public synchronized List<byte[]> tick() {
		List<byte[]> out = new ArrayList<byte[]>();
		double dt = tickMillis / 1000.0;
		if (haSpeed != 0 || vaSpeed != 0) {
			pointAz = norm(pointAz + haSpeed * dt);
			pointZa = Math.max(0, Math.min(180, pointZa + vaSpeed * dt));
		}
		// A locked prism is followed exactly however far it moves between ticks, so tracking is
		// never lost here. A real instrument can lose a prism that moves too fast or out of sight.
		if (tracking && locked >= 0) {
			double[] d = direction(prisms.get(locked));
			pointAz = d[0];
			pointZa = d[1];
		}
		if (commandSet == SET_LN) {
			if (streamDist) out.add(msg(mfildRecord()));
			// The tilt record is fixed at zero tilt, whereas a real instrument reports the tilt it
			// measures.
			if (streamTilt) out.add(msg("@MTILT,0.0000,0.0000,20,"));
		} else {
			int status = tracking ? (locked >= 0 ? 5 : 4) : 0;
			if (streamDist) {
				int t = tracking ? locked : inBeam();
				String sd = t >= 0 ? dist(slopeDistance(t)) : ERR_OUT_OF_RANGE;
				out.add(msg("*ST2 " + status + "," + battery + "," + angle(haReading()) + "," + angle(vaReading()) + "," + sd));
			} else if (streamAngle) {
				out.add(msg("*ST1 " + status + "," + battery + "," + angle(haReading()) + "," + angle(vaReading()) + ","));
			}
		}
		return out;
	}

	/* ------------------------------------------------------------ iX set */

	private void ixCommand(String cmd, List<byte[]> out) {
		String c = cmd;
		if (c.equals("\u0012") || c.equals("*Q")) {
			out.add(msg(cmd));
		} else if (c.equals("\u0013")) {
			out.add(msg(cmd));
			int t = inBeam();
			String d = t >= 0 ? String.format(Locale.US, "%07.4f", toUnit(slopeDistance(t))) : "00.0000";
			out.add(msg(d + " " + angleNoDot(vaReading()) + " " + angleNoDot(haReading())));
		} else if (c.equals("A")) {
			out.add(msg(cmd));
			// The serial and version fields are fixed text, the same whatever model name is given,
			// where a real instrument reports its own.
			out.add(msg("A " + modelName + ",000001,1.00,1.00"));
		} else if (c.equals("Dm")) {
			out.add(msg(cmd));
			String f = motorized ? "1" : "0";
			out.add(msg("Dm 0," + f + "," + f + "," + f + "," + f + ",0,0,0,0,0,0,0"));
		} else if (c.equals("Ej")) {
			out.add(msg(cmd));
			out.add(msg("Ej 0," + (battery < 15 ? 1 : 0) + "," + battery + ",7.4,0,0,0,0"));
		} else if (c.equals("Ea")) {
			out.add(msg(cmd));
			int t = inBeam();
			String sd = t >= 0 ? dist(slopeDistance(t)) : ERR_OUT_OF_RANGE;
			out.add(msg("Ea " + status() + ",0," + targetHeight + "," + ppm + "," + sd + "," + angle(vaReading()) + "," + angle(haReading())));
		} else if (c.equals("Ee")) {
			out.add(msg(cmd));
			out.add(msg("Ee " + status() + ",0," + targetHeight + "," + ppm + "," + angle(vaReading()) + "," + angle(haReading()) + "," + angle(0) + "," + angle(0)));
		} else if (c.equals("*ST0")) {
			streamAngle = false;
			streamDist = false;
			out.add(msg(cmd));
		} else if (c.equals("*ST1")) {
			streamAngle = true;
			streamDist = false;
			out.add(msg(cmd));
		} else if (c.equals("*ST2")) {
			streamDist = true;
			out.add(msg(cmd));
		} else if (motorized && c.equals("*TBON")) {
			out.add(msg(cmd));
			int t = search();
			if (t >= 0) {
				tracking = true;
				locked = t;
				out.add(msg("OK"));
			} else {
				out.add(msg(ERR_TARGET_LOST));
			}
		} else if (motorized && c.equals("*TBSP")) {
			tracking = false;
			locked = -1;
			out.add(msg(cmd));
		} else if (motorized && c.startsWith("*SJ")) {
			out.add(msg(cmd));
			int t = search();
			out.add(msg(t >= 0 ? "OK" : ERR_TARGET_LOST));
		} else if (motorized && c.startsWith("*DHA") && c.indexOf("VA", 4) > 0) {
			int v = c.indexOf("VA", 4);
			double ha = parseNoDot(c.substring(4, v));
			double va = parseNoDot(c.substring(v + 2));
			if (Double.isNaN(ha) || Double.isNaN(va)) {
				out.add(msg(ERR_UNKNOWN_COMMAND));
				return;
			}
			out.add(msg(cmd));
			tracking = false;
			locked = -1;
			// The telescope jumps to the new pointing at once and "OK" follows in the same reply;
			// a real motorised instrument takes time to turn.
			turnTo(ha, va);
			out.add(msg("OK"));
		} else if (motorized && c.equals("*DHF")) {
			out.add(msg(cmd));
			// face change: the telescope turns over and points the same way
			face2 = !face2;
			out.add(msg("OK"));
		} else if (motorized && c.startsWith("*JH") && c.length() >= 10) {
			out.add(msg(cmd));
			haSpeed = speed(c.charAt(3), c.substring(4, 6));
			vaSpeed = speed(c.charAt(7), c.substring(8, 10));
		} else if (motorized && c.equals("*R")) {
			haSpeed = 0;
			vaSpeed = 0;
			tracking = false;
			locked = -1;
			out.add(msg(cmd));
		} else if (c.startsWith("/Dc ")) {
			double ha = parseDot(c.substring(4).trim());
			if (Double.isNaN(ha)) {
				out.add(msg(ERR_UNKNOWN_COMMAND));
				return;
			}
			out.add(msg(cmd));
			setHaReading(ha);
		} else if (c.startsWith("/B ")) {
			String[] f = c.substring(3).split(",", -1);
			if (f.length != 12) {
				out.add(msg(ERR_UNKNOWN_COMMAND));
				return;
			}
			if (f[0].length() > 0) distUnit = toInt(f[0], distUnit);
			if (f[4].length() > 0) angleUnit = toInt(f[4], angleUnit);
			out.add(msg(cmd));
		} else if (c.startsWith("/Di ")) {
			String[] f = c.substring(4).split(",", -1);
			if (f.length == 4 && f[3].trim().length() > 0) ppm = f[3].trim();
			out.add(msg(cmd));
		} else if (c.startsWith("*/PA ")) {
			String[] f = c.substring(5).split(",", -1);
			if (f.length == 4) {
				double h = parseDot(f[2]);
				double v = parseDot(f[3]);
				if (!Double.isNaN(h)) searchHorz = h;
				if (!Double.isNaN(v)) searchVert = v;
			}
			out.add(msg(cmd));
		} else if (c.startsWith("/C ") || c.startsWith("/Dn ") || c.startsWith("*/PD ") || c.startsWith("*/PF ")
				|| c.startsWith("*/PG ") || c.startsWith("*/PH ") || c.startsWith("*/PI ")
				|| c.equals("*GLON") || c.equals("*GLOFF") || c.matches("X[a-fhi]")) {
			out.add(msg(cmd));
		} else if (c.equals("Xk") || c.equals("Xl")) {
			// the reading stays where it is; only its direction of increase changes
			double ha = haReading();
			haLeft = c.equals("Xl");
			setHaReading(ha);
			out.add(msg(cmd));
		} else if (c.equals("*PA")) {
			out.add(msg(cmd));
			out.add(msg("*PA 1,0," + angle(searchHorz) + "," + angle(searchVert)));
		} else if (c.equals("*PD")) {
			out.add(msg(cmd));
			out.add(msg("*PD 10"));
		} else if (c.equals("*PH")) {
			out.add(msg(cmd));
			out.add(msg("*PH 0"));
		} else if (c.equals("*PI")) {
			out.add(msg(cmd));
			out.add(msg("*PI 0,0,0,0,0,0,0,0"));
		} else {
			out.add(msg(ERR_UNKNOWN_COMMAND));
		}
	}

	// unit status of measurement replies: distance unit, angle unit, zenith 0, right
	private String status() {
		return distUnit + "" + angleUnit + "0" + (haLeft ? "1" : "0");
	}

	private static double speed(char sign, String level) {
		double s = toInt(level, 0);
		return sign == '-' ? -s : s;
	}

	/* ------------------------------------------------------------ LN set */

	private void lnCommand(String cmd, List<byte[]> out) {
		String[] f = cmd.split(",", -1);
		String id = f[0];
		if ("@ONUMB".equals(id)) {
			out.add(msg(cmd));
			out.add(msg("@ONUMB," + modelName + ",000001,1.00,1.00,1.00,1.00,1.00,1.00,"));
		} else if ("@MBATT".equals(id)) {
			out.add(msg(cmd));
			int level = battery >= 90 ? 5 : battery >= 50 ? 4 : battery >= 15 ? 3 : 2;
			out.add(msg("@MBATT," + level + ","));
		} else if ("@MFILD".equals(id)) {
			streamDist = true;
			out.add(msg(cmd));
		} else if ("@SFILD".equals(id)) {
			streamDist = false;
			out.add(msg(cmd));
		} else if ("@MTILT".equals(id)) {
			streamTilt = true;
			out.add(msg(cmd));
		} else if ("@STILT".equals(id)) {
			streamTilt = false;
			out.add(msg(cmd));
		} else if ("@RTRCK".equals(id)) {
			out.add(msg(cmd));
			tracking = true;
			locked = search();
		} else if ("@SMOTR".equals(id)) {
			tracking = false;
			locked = -1;
			haSpeed = 0;
			vaSpeed = 0;
			out.add(msg(cmd));
		} else if ("@RSPOS".equals(id) && f.length == 7) {
			double va = toDouble(f[3]);
			double ha = toDouble(f[5]);
			if (Double.isNaN(va) || Double.isNaN(ha)) {
				out.add(msg(id + ",," + ERR_UNKNOWN_COMMAND));
				return;
			}
			out.add(msg(cmd));
			tracking = false;
			locked = -1;
			double h = "1".equals(f[4]) ? ha * 360 : haReading();
			double v = "1".equals(f[2]) ? va * 360 : vaReading();
			if ("1".equals(f[1])) {
				// relative to the present readings
				if ("1".equals(f[4])) h += haReading();
				if ("1".equals(f[2])) v += vaReading();
			}
			turnTo(norm(h), v);
			out.add(msg("@RSPOS,OK,"));
		} else if ("@RSSPD".equals(id) && f.length >= 3) {
			out.add(msg(cmd));
			vaSpeed = toInt(f[1], 0);
			haSpeed = toInt(f[2], 0);
		} else if ("@IHANG".equals(id) && f.length >= 2) {
			double ha = toDouble(f[1]);
			if (Double.isNaN(ha)) {
				out.add(msg(id + ",," + ERR_UNKNOWN_COMMAND));
				return;
			}
			out.add(msg(cmd));
			setHaReading(norm(ha * 360));
		} else if ("@LSLON".equals(id)) {
			out.add(msg(cmd));
			out.add(msg("@LSLON,OK,"));
		} else if ("@LSLOF".equals(id) || "@ITLCR".equals(id) || "@IATMS".equals(id) || "@ITRGT".equals(id)
				|| "@LGLON".equals(id) || "@LGLOF".equals(id) || "@LLPON".equals(id) || "@LLPOF".equals(id)) {
			out.add(msg(cmd));
		} else {
			out.add(msg(id + ",," + ERR_UNKNOWN_COMMAND));
		}
	}

	// @MFILD,slope distance,zenith,horizontal angle,layout,tracking,rotation,tilt,leveling,average,vertical status,
	private String mfildRecord() {
		String track = "0";
		String sd = "";
		if (tracking) {
			if (locked >= 0) {
				track = "2";
				sd = String.format(Locale.US, "%.4f", slopeDistance(locked));
			} else {
				track = ERR_TARGET_LOST;
			}
		} else if (inBeam() >= 0) {
			sd = String.format(Locale.US, "%.4f", slopeDistance(inBeam()));
		}
		int rotating = haSpeed != 0 || vaSpeed != 0 ? 1 : 0;
		return "@MFILD," + sd + "," + String.format(Locale.US, "%.8f", vaReading() / 360) + ","
				+ String.format(Locale.US, "%.8f", haReading() / 360) + ",0," + track + "," + rotating + ",1,0,2,0,";
	}

	/* ------------------------------------------------------------ geometry */

	// azimuth and zenith angle from the instrument to the prism centre, degrees
	private double[] direction(double[] p) {
		double dn = p[0] - stationN;
		double de = p[1] - stationE;
		double dz = (p[2] + p[3]) - (stationZ + instrumentHeight);
		double hd = Math.sqrt(dn * dn + de * de);
		return new double[] {norm(Math.toDegrees(Math.atan2(de, dn))), Math.toDegrees(Math.atan2(hd, dz))};
	}

	/**
	 * Gives the exact geometric distance at once, with no noise, measuring delay, ppm or prism
	 * constant correction as a real instrument would apply. The ppm set by /Di is only echoed back
	 * in the Ea and Ee replies.
	 */
	private double slopeDistance(int index) {
		double[] p = prisms.get(index);
		double dn = p[0] - stationN;
		double de = p[1] - stationE;
		double dz = (p[2] + p[3]) - (stationZ + instrumentHeight);
		return Math.sqrt(dn * dn + de * de + dz * dz);
	}

	private double haReading() {
		double ha = haLeft ? norm(zeroAzimuth - pointAz) : norm(pointAz - zeroAzimuth);
		return face2 ? norm(ha + 180) : ha;
	}

	private double vaReading() {
		return face2 ? 360 - pointZa : pointZa;
	}

	// turns the circle so that it reads ha where the telescope points
	private void setHaReading(double ha) {
		double base = face2 ? ha - 180 : ha;
		zeroAzimuth = haLeft ? norm(pointAz + base) : norm(pointAz - base);
	}

	// turns the telescope to the readings ha, va (a zenith angle over 180 is face II)
	private void turnTo(double ha, double va) {
		va = norm(va);
		face2 = va > 180;
		pointZa = face2 ? 360 - va : va;
		double base = face2 ? ha - 180 : ha;
		pointAz = haLeft ? norm(zeroAzimuth - base) : norm(zeroAzimuth + base);
	}

	// prism the telescope points at, or -1
	private int inBeam() {
		for (int i = 0; i < prisms.size(); i++) {
			double[] d = direction(prisms.get(i));
			if (angleDiff(d[0], pointAz) < BEAM && Math.abs(d[1] - pointZa) < BEAM) return i;
		}
		return -1;
	}

	// nearest prism within the search range around the pointing; the telescope turns to it
	private int search() {
		int best = -1;
		double bestOff = Double.MAX_VALUE;
		for (int i = 0; i < prisms.size(); i++) {
			double[] d = direction(prisms.get(i));
			double h = angleDiff(d[0], pointAz);
			double v = Math.abs(d[1] - pointZa);
			// For the LN set the search range is never checked, so the nearest prism anywhere is
			// found and turned to. A real instrument's limited search field would not find it.
			if (commandSet == SET_IX && (h > searchHorz || v > searchVert)) continue;
			if (h + v < bestOff) {
				bestOff = h + v;
				best = i;
			}
		}
		if (best >= 0) {
			double[] d = direction(prisms.get(best));
			pointAz = d[0];
			pointZa = d[1];
		}
		return best;
	}

	private static double angleDiff(double a, double b) {
		double d = Math.abs(norm(a - b));
		return d > 180 ? 360 - d : d;
	}

	private static double norm(double deg) {
		double d = deg % 360;
		return d < 0 ? d + 360 : d;
	}

	/* ------------------------------------------------------------ formats */

	private double toUnit(double metres) {
		return distUnit == 1 ? metres / 0.3048 : metres;
	}

	private String dist(double metres) {
		return String.format(Locale.US, "%.4f", toUnit(metres));
	}

	// iX angle: D.MMSSs in degrees, or plain gon / mil
	private String angle(double deg) {
		if (angleUnit == 1) return String.format(Locale.US, "%.4f", deg * 400 / 360);
		if (angleUnit == 2) return String.format(Locale.US, "%.4f", deg * 6400 / 360);
		long[] dms = dms(deg);
		return String.format(Locale.US, "%d.%02d%02d%d", dms[0], dms[1], dms[2], dms[3]);
	}

	// 0x13 reply angle: DDDMMSSs with three degree digits and no point
	private String angleNoDot(double deg) {
		if (angleUnit == 1 || angleUnit == 2) return angle(deg);
		long[] dms = dms(deg);
		return String.format(Locale.US, "%03d%02d%02d%d", dms[0], dms[1], dms[2], dms[3]);
	}

	// degrees, minutes, seconds, tenths of a second
	private static long[] dms(double deg) {
		long tenths = Math.round(norm(deg) * 36000);
		if (tenths >= 360L * 36000) tenths -= 360L * 36000;
		return new long[] {tenths / 36000, tenths / 600 % 60, tenths / 10 % 60, tenths % 10};
	}

	// D.MMSSs (or gon / mil) to degrees
	private double parseDot(String raw) {
		raw = raw.trim();
		if (angleUnit == 1) return toDouble(raw) * 360 / 400;
		if (angleUnit == 2) return toDouble(raw) * 360 / 6400;
		int dot = raw.indexOf('.');
		if (dot < 0) return toDouble(raw);
		return fromDms(raw.substring(0, dot), raw.substring(dot + 1));
	}

	// DDDMMSS (degrees), DDDdddd (gon) or DDDDddd (mil) to degrees
	private double parseNoDot(String raw) {
		raw = raw.trim();
		if (angleUnit == 1) return raw.length() < 4 ? Double.NaN : toDouble(raw.substring(0, 3) + "." + raw.substring(3)) * 360 / 400;
		if (angleUnit == 2) return raw.length() < 5 ? Double.NaN : toDouble(raw.substring(0, 4) + "." + raw.substring(4)) * 360 / 6400;
		if (raw.length() < 3) return Double.NaN;
		return fromDms(raw.substring(0, 3), raw.substring(3));
	}

	private static double fromDms(String degrees, String minSec) {
		String mm = minSec.length() >= 2 ? minSec.substring(0, 2) : (minSec + "00").substring(0, 2);
		String ss = minSec.length() >= 4 ? minSec.substring(2, 4) : "00";
		String frac = minSec.length() > 4 ? minSec.substring(4) : "0";
		double d = toDouble(degrees.length() == 0 ? "0" : degrees);
		double m = toDouble(mm);
		double s = toDouble(ss + "." + frac);
		return d + m / 60 + s / 3600;
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static byte[] msg(String text) {
		return (text + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
	}
}
