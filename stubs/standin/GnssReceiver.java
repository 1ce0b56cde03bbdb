package standin;

/*
 * Stand-in for the Bluetooth GNSS RTK receiver the app drives over its serial link
 * (com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService): a receiver with a text
 * command terminal ("[%id%]set|print|em|dm|out,..." lines, replies "RE<len>%id%<value>", errors
 * "ER<len>%id%{code,text}") that outputs the NMEA 0183 sentences the app parses ($GPGGA, $GNGSA,
 * $GPGST, $GPGSV/$GLGSV, with checksums) once per second of simulated time, for a set position
 * (WGS84 latitude, longitude, ellipsoidal height) and fix quality, with the scatter a receiver of
 * that fix quality shows. RTCM3 correction frames written to it (raw, wrapped in a checksum and
 * line end, or framed as ">>", three hex digits of length, "c", the frames, two hex checksum
 * digits and a line feed) are consumed and counted, as a receiver would.
 * Bytes from the app go in through input(); what the receiver sends back comes out as messages
 * (each a byte[] a real receiver would send in one burst) from input() and tick().
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class GnssReceiver {

	// GGA fix quality
	public static final int FIX_NONE = 0;
	public static final int FIX_SINGLE = 1;
	public static final int FIX_DGPS = 2;
	public static final int FIX_RTK_FIXED = 4;
	public static final int FIX_RTK_FLOAT = 5;

	private static final double WGS84_A = 6378137.0;
	private static final double WGS84_E2 = 6.69437999014e-3;

	// satellites in view: talker, prn, elevation, azimuth, snr
	private static final int[][] GPS_SATS = {
			{2, 63, 42, 48}, {5, 31, 118, 44}, {12, 72, 305, 50}, {13, 18, 212, 39},
			{15, 46, 262, 47}, {18, 25, 80, 41}, {24, 55, 170, 49}, {25, 12, 331, 36}};
	private static final int[][] GLO_SATS = {
			{67, 38, 140, 45}, {68, 61, 222, 48}, {77, 22, 30, 40}, {78, 49, 295, 46}};

	/**
	 * Seeded with a fixed value, so the position scatter, HDOP and correction age repeat
	 * identically from run to run unless setSeed is called, unlike a real receiver, whose noise is
	 * not reproducible.
	 */
	private final Random random = new Random(1);
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<String> commands = new ArrayList<String>();
	private final StringBuilder line = new StringBuilder();

	private double latitude;
	private double longitude;
	private double height;
	private double geoidSeparation = 25.0;
	private int fix;
	private String model = "GSX2";
	private int battery = 85;
	private long timeMillis;

	private boolean outGga = true;
	private boolean outGsa = true;
	private boolean outGst = true;
	private boolean outGsv = true;

	// RTCM3 frame being read: its bytes so far and expected size
	private byte[] frame = null;
	private int frameLen = 0;
	private int frameNeed = 0;
	private int trailerSkip = 0;
	// ">>" framed corrections: RTCM bytes still to come, and whether the open frame came in them
	private int wrapped = 0;
	private boolean frameWrapped = false;
	private int rtcmFrames = 0;
	private int rtcmBadFrames = 0;
	private long rtcmBytes = 0;

	/**
	 * @param latitude  WGS84 latitude, degrees
	 * @param longitude WGS84 longitude, degrees
	 * @param height    ellipsoidal height, metres
	 * @param fix       GGA fix quality (FIX_*)
	 */
	public GnssReceiver(double latitude, double longitude, double height, int fix) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.height = height;
		this.fix = fix;
		timeMillis = System.currentTimeMillis() / 1000 * 1000;
		params.put("rcv/model", "");
		params.put("bt/device/pincode", "\"0000\"");
		params.put("pos/mode/cur", "sp");
		params.put("pwr/charge/bat", "auto");
	}

	public synchronized void setPosition(double latitude, double longitude, double height) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.height = height;
	}

	public synchronized void setFix(int fix) {
		this.fix = fix;
	}

	public synchronized int getFix() {
		return fix;
	}

	/** Geoid separation (ellipsoidal minus orthometric height) written in GGA, metres. */
	public synchronized void setGeoidSeparation(double separation) {
		geoidSeparation = separation;
	}

	/** Model name the receiver prints for rcv/model (after its maker word). */
	public synchronized void setModel(String model) {
		this.model = model == null ? "" : model;
	}

	public synchronized void setBattery(int percent) {
		battery = percent;
	}

	public synchronized void setPinCode(String pin) {
		params.put("bt/device/pincode", "\"" + pin + "\"");
	}

	public synchronized void setSeed(long seed) {
		random.setSeed(seed);
	}

	/** UTC of the next epoch, milliseconds since 1970. */
	public synchronized void setTime(long utcMillis) {
		timeMillis = utcMillis;
	}

	/** Command lines received so far, in order. */
	public synchronized List<String> getCommands() {
		return new ArrayList<String>(commands);
	}

	/** Value a set command left for a parameter path (e.g. "pos/mode/cur"), or null. */
	public synchronized String getParameter(String path) {
		return params.get(normalize(path));
	}

	public synchronized int getRtcmFrames() {
		return rtcmFrames;
	}

	public synchronized int getRtcmBadFrames() {
		return rtcmBadFrames;
	}

	public synchronized long getRtcmBytes() {
		return rtcmBytes;
	}

	/**
	 * Takes bytes the app wrote; returns the replies to the complete commands among them.
	 */
	public synchronized List<byte[]> input(byte[] data, int off, int len) {
		List<byte[]> out = new ArrayList<byte[]>();
		for (int i = off; i < off + len; i++) {
			int b = data[i] & 0xff;
			boolean inWrap = wrapped > 0;
			if (inWrap && --wrapped == 0) trailerSkip = 4;
			if (frame != null && (inWrap || !frameWrapped)) {
				frame[frameLen++] = (byte) b;
				if (frameLen == 3) {
					frameNeed = 3 + (((frame[1] & 0x03) << 8) | (frame[2] & 0xff)) + 3;
					byte[] f = new byte[frameNeed];
					System.arraycopy(frame, 0, f, 0, 3);
					frame = f;
				}
				if (frameLen >= 3 && frameLen == frameNeed) {
					rtcmBytes += frameNeed;
					if (crc24q(frame, 0, frameNeed - 3) == (((frame[frameNeed - 3] & 0xff) << 16) | ((frame[frameNeed - 2] & 0xff) << 8) | (frame[frameNeed - 1] & 0xff))) {
						// Correction frames with a good CRC are only counted. The fix quality
						// never reacts to them and changes only through setFix, whereas a real RTK
						// receiver moves to float or fixed solutions as corrections arrive.
						rtcmFrames++;
					} else {
						rtcmBadFrames++;
					}
					frame = null;
					trailerSkip = 4;
				}
				continue;
			}
			if (b == 0xD3 && (line.length() == 0 || inWrap)) {
				frame = new byte[3];
				frame[0] = (byte) b;
				frameLen = 1;
				frameWrapped = inWrap;
				continue;
			}
			if (inWrap) continue;
			if (b == '\r' || b == '\n') {
				String cmd = line.toString();
				line.setLength(0);
				// hex checksum and line end wrapped around a correction frame
				if (trailerSkip > 0 && cmd.matches("[0-9A-Fa-f]{0,2}")) {
					trailerSkip = 0;
					continue;
				}
				trailerSkip = 0;
				for (String part : cmd.split(";")) {
					if (part.trim().length() > 0) {
						command(part.trim(), out);
					}
				}
				continue;
			}
			if (b >= 0x20 && b < 0x7f) {
				line.append((char) b);
				// the length counts the RTCM bytes and 3 more
				if (line.length() == 6 && line.toString().matches(">>[0-9A-Fa-f]{3}c")) {
					wrapped = Integer.parseInt(line.substring(2, 5), 16) - 3;
					line.setLength(0);
				}
			}
		}
		return out;
	}

	/**
	 * One second of simulated time: the enabled NMEA sentences of one epoch, as one message.
	 */
	public synchronized List<byte[]> tick() {
		List<byte[]> out = new ArrayList<byte[]>();
		StringBuilder sb = new StringBuilder();
		if (outGga) sb.append(gga());
		if (outGsa) sb.append(gsa());
		if (outGst) sb.append(gst());
		if (outGsv) sb.append(gsv());
		// Time advances by exactly one second per tick, not with the wall clock as on a real
		// receiver. The constructor starts it at the current second with the milliseconds cut off.
		timeMillis += 1000;
		if (sb.length() > 0) out.add(sb.toString().getBytes(StandardCharsets.US_ASCII));
		return out;
	}

	private void command(String cmd, List<byte[]> out) {
		commands.add(cmd);
		String id = null;
		String body = cmd;
		if (body.startsWith("%")) {
			int end = body.indexOf('%', 1);
			if (end < 0) {
				out.add(reply("ER", null, "{2,\"syntax error\"}"));
				return;
			}
			id = body.substring(1, end);
			body = body.substring(end + 1);
		}
		int comma = body.indexOf(',');
		String verb = (comma < 0 ? body : body.substring(0, comma)).trim().toLowerCase(Locale.US);
		String[] args = comma < 0 ? new String[0] : splitArgs(body.substring(comma + 1));

		if ("set".equals(verb)) {
			if (args.length < 2) {
				out.add(reply("ER", id, "{3,\"wrong number of arguments\"}"));
				return;
			}
			String path = normalize(args[0]);
			if ("pos/mode/cur".equals(path) && !args[1].matches("sp|cd|pd|pf|rtk|dgps")) {
				out.add(reply("ER", id, "{4,\"invalid value\"}"));
				return;
			}
			params.put(path, args[1]);
			if (id != null) out.add(reply("RE", id, ""));
		} else if ("print".equals(verb)) {
			if (args.length < 1) {
				out.add(reply("ER", id, "{3,\"wrong number of arguments\"}"));
				return;
			}
			String path = args[0];
			boolean named = false;
			int colon = path.indexOf(':');
			if (colon >= 0) {
				named = "on".equals(path.substring(colon + 1));
				path = path.substring(0, colon);
			}
			String value = printValue(normalize(path), named);
			if (value == null) {
				out.add(reply("ER", id, "{5,\"unknown parameter\"}"));
			} else {
				out.add(reply("RE", id, value));
			}
		} else if ("em".equals(verb) || "out".equals(verb)) {
			if (args.length < 2) {
				out.add(reply("ER", id, "{3,\"wrong number of arguments\"}"));
				return;
			}
			String msgs = args[1];
			int rate = msgs.indexOf(':');
			if (rate >= 0) msgs = msgs.substring(0, rate);
			if ("em".equals(verb)) {
				if (msgs.startsWith("nmea/")) enable(msgs.substring(5), true);
			} else if (msgs.startsWith("nmea/")) {
				// one-time output of the listed sentences
				String list = msgs.substring(5);
				StringBuilder sb = new StringBuilder();
				if (list.contains("GGA")) sb.append(gga());
				if (list.contains("GSA")) sb.append(gsa());
				if (list.contains("GST")) sb.append(gst());
				if (list.contains("GSV")) sb.append(gsv());
				if (sb.length() > 0) out.add(sb.toString().getBytes(StandardCharsets.US_ASCII));
			}
			if (id != null) out.add(reply("RE", id, ""));
		} else if ("dm".equals(verb)) {
			// no argument or the current terminal: stop the messages of this port
			if (args.length == 0 || args[0].contains("cur/term")) {
				outGga = outGsa = outGst = outGsv = false;
			}
			if (id != null) out.add(reply("RE", id, ""));
		} else {
			out.add(reply("ER", id, "{1,\"unknown command\"}"));
		}
	}

	private void enable(String list, boolean on) {
		if (list.startsWith("{")) list = list.substring(1);
		if (list.endsWith("}")) list = list.substring(0, list.length() - 1);
		for (String m : list.split(",")) {
			m = m.trim().toUpperCase(Locale.US);
			if (m.equals("GGA")) outGga = on;
			else if (m.equals("GSA")) outGsa = on;
			else if (m.equals("GST")) outGst = on;
			else if (m.equals("GSV")) outGsv = on;
		}
	}

	private String printValue(String path, boolean named) {
		if ("rcv/model".equals(path)) {
			return "GNSS " + model;
		} else if ("pwr/charge".equals(path)) {
			String bat = params.get("pwr/charge/bat");
			return named ? "{bat=" + bat + ",level=" + battery + "}" : "{" + bat + "," + battery + "}";
		} else if ("pwr/pb/bat/a/cap".equals(path) || "pwr/pb/bat/b/cap".equals(path)) {
			return "" + battery;
		}
		return params.get(path);
	}

	/** GREIS-style reply: two letters, three hex digits of body length, body. */
	private static byte[] reply(String kind, String id, String value) {
		String body = (id != null ? "%" + id + "%" : "") + value;
		return (kind + String.format(Locale.US, "%03X", body.length()) + body + "\r\n").getBytes(StandardCharsets.US_ASCII);
	}

	private static String normalize(String path) {
		String p = path.trim();
		if (p.startsWith("/par/")) p = p.substring(5);
		while (p.startsWith("/")) p = p.substring(1);
		return p;
	}

	// splits on commas outside braces and quotes
	private static String[] splitArgs(String s) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') quoted = !quoted;
			else if (!quoted && c == '{') depth++;
			else if (!quoted && c == '}') depth--;
			if (c == ',' && depth == 0 && !quoted) {
				parts.add(cur.toString().trim());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		parts.add(cur.toString().trim());
		return parts.toArray(new String[0]);
	}

	/* ------------------------------------------------------------ NMEA */

	// horizontal and vertical 1-sigma of a fix quality, metres
	private double[] sigma() {
		switch (fix) {
			case FIX_RTK_FIXED: return new double[] {0.008, 0.015};
			case FIX_RTK_FLOAT: return new double[] {0.15, 0.30};
			case FIX_DGPS: return new double[] {0.5, 0.9};
			case FIX_SINGLE: return new double[] {1.5, 3.0};
			default: return new double[] {0, 0};
		}
	}

	private String utc() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
		c.setTimeInMillis(timeMillis);
		return String.format(Locale.US, "%02d%02d%02d.%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND) / 10);
	}

	private String gga() {
		if (fix == FIX_NONE) {
			return sentence("GPGGA," + utc() + ",,,,,0,00,99.9,,M,,M,,");
		}
		double[] s = sigma();
		double phi = Math.toRadians(latitude);
		double w = Math.sqrt(1 - WGS84_E2 * Math.sin(phi) * Math.sin(phi));
		double rn = WGS84_A / w;								// prime vertical radius
		double rm = WGS84_A * (1 - WGS84_E2) / (w * w * w);	// meridian radius
		double lat = latitude + Math.toDegrees(random.nextGaussian() * s[0] / Math.sqrt(2) / rm);
		double lon = longitude + Math.toDegrees(random.nextGaussian() * s[0] / Math.sqrt(2) / (rn * Math.cos(phi)));
		double h = height + random.nextGaussian() * s[1];
		String age = "";
		String station = "";
		if (fix == FIX_DGPS || fix == FIX_RTK_FIXED || fix == FIX_RTK_FLOAT) {
			age = String.format(Locale.US, "%.1f", 1.0 + random.nextInt(2));
			station = "0001";
		}
		return sentence("GPGGA," + utc() + "," + nmeaAngle(lat, 2) + "," + (lat < 0 ? "S" : "N") + ","
				+ nmeaAngle(lon, 3) + "," + (lon < 0 ? "W" : "E") + "," + fix + ","
				+ String.format(Locale.US, "%02d", usedCount()) + "," + String.format(Locale.US, "%.1f", hdop()) + ","
				+ String.format(Locale.US, "%.4f", h - geoidSeparation) + ",M,"
				+ String.format(Locale.US, "%.3f", geoidSeparation) + ",M," + age + "," + station);
	}

	private String gsa() {
		StringBuilder sb = new StringBuilder("GNGSA,A," + (fix == FIX_NONE ? "1" : "3"));
		int n = 0;
		if (fix != FIX_NONE) {
			for (int[] sat : GPS_SATS) {
				if (n < 12 && sat[1] >= 15) {
					sb.append(',').append(String.format(Locale.US, "%02d", sat[0]));
					n++;
				}
			}
			for (int[] sat : GLO_SATS) {
				if (n < 12 && sat[1] >= 15) {
					sb.append(',').append(sat[0]);
					n++;
				}
			}
		}
		for (; n < 12; n++) sb.append(',');
		double hdop = hdop();
		sb.append(String.format(Locale.US, ",%.1f,%.1f,%.1f", hdop * 1.55, hdop, hdop * 1.2));
		return sentence(sb.toString());
	}

	private String gst() {
		double[] s = sigma();
		double sn = s[0] / Math.sqrt(2) * (0.9 + 0.2 * random.nextDouble());
		double se = s[0] / Math.sqrt(2) * (0.9 + 0.2 * random.nextDouble());
		double sv = s[1] * (0.9 + 0.2 * random.nextDouble());
		// The error ellipse orientation is always written as 0.0 here, where a real receiver
		// reports the orientation it computes.
		return sentence("GPGST," + utc() + String.format(Locale.US, ",%.3f,%.3f,%.3f,%.1f,%.3f,%.3f,%.3f",
				Math.sqrt(sn * sn + se * se), Math.max(sn, se), Math.min(sn, se), 0.0, sn, se, sv));
	}

	private String gsv() {
		// The sky never changes here: every epoch lists the same satellites with the same
		// elevation, azimuth and SNR, while a real receiver's constellation moves over time.
		// Without a fix, the same satellites are still listed, only with SNR 0.
		return gsvOf("GP", GPS_SATS) + gsvOf("GL", GLO_SATS);
	}

	private String gsvOf(String talker, int[][] sats) {
		StringBuilder sb = new StringBuilder();
		int total = (sats.length + 3) / 4;
		for (int k = 0; k < total; k++) {
			StringBuilder s = new StringBuilder(talker + "GSV," + total + "," + (k + 1) + "," + String.format(Locale.US, "%02d", sats.length));
			for (int i = k * 4; i < Math.min(sats.length, k * 4 + 4); i++) {
				s.append(String.format(Locale.US, ",%02d,%02d,%03d,%02d", sats[i][0], sats[i][1], sats[i][2], fix == FIX_NONE ? 0 : sats[i][3]));
			}
			sb.append(sentence(s.toString()));
		}
		return sb.toString();
	}

	private int usedCount() {
		int n = 0;
		for (int[] sat : GPS_SATS) if (sat[1] >= 15) n++;
		for (int[] sat : GLO_SATS) if (sat[1] >= 15) n++;
		return fix == FIX_NONE ? 0 : n;
	}

	private double hdop() {
		return fix == FIX_NONE ? 99.9 : 0.8 + 0.1 * random.nextInt(3);
	}

	// ddmm.mmmmmmm / dddmm.mmmmmmm
	private static String nmeaAngle(double deg, int degDigits) {
		double a = Math.abs(deg);
		int d = (int) a;
		double m = (a - d) * 60;
		if (Math.round(m * 1e7) >= 600000000L) {
			d++;
			m = 0;
		}
		return String.format(Locale.US, "%0" + degDigits + "d%010.7f", d, m);
	}

	/** "$" + body + "*" + XOR checksum of the body + CRLF. */
	public static String sentence(String body) {
		return "$" + body + "*" + checksum(body) + "\r\n";
	}

	public static String checksum(String body) {
		int cs = 0;
		for (int i = 0; i < body.length(); i++) cs ^= body.charAt(i);
		return String.format(Locale.US, "%02X", cs);
	}

	/** CRC-24Q of RTCM3 frames. */
	public static int crc24q(byte[] data, int off, int len) {
		int crc = 0;
		for (int i = off; i < off + len; i++) {
			crc ^= (data[i] & 0xff) << 16;
			for (int j = 0; j < 8; j++) {
				crc <<= 1;
				if ((crc & 0x1000000) != 0) crc ^= 0x1864CFB;
			}
		}
		return crc & 0xffffff;
	}
}
