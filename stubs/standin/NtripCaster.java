/*
 * Accepts each client on its own daemon thread and reads its request line and headers. It then
 * answers with the source table, a 401, or "ICY 200 OK" followed by the repeating 1005 frame,
 * while collecting the client's GGA lines. stop() closes the listener and every client socket
 * still open.
 */
package standin;

/*
 * Stand-in for an NTRIP caster (RTK correction service) as the app's NTRIP 1.0 clients use it:
 * com.quadaro.fisdrone.utility.dgps.mount_point.NtripMountPoint asks "GET /" for the source table,
 * com.quadaro.fisdrone.utility.dgps.RTCM3Client asks "GET /<mountpoint>" with Basic auth, reads
 * "ICY 200 OK" and then the RTCM3 stream, and sends its GGA sentences back.
 * It listens on 127.0.0.1 (default port 2101). Each mount point is a base station with a position
 * and an account; its stream is one RTCM3 message 1005 (station ARP in ECEF, from the position)
 * per second, framed with the 0xD3 preamble, length and CRC-24Q. The GGA lines a client sends are kept.
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NtripCaster {

	public static final int DEFAULT_PORT = 2101;
	private static final long FRAME_INTERVAL_MS = 1000;

	/** a base station offered under one mount point */
	public static class MountPoint {
		public final String name;
		public final int stationId;
		public final double latitude, longitude, height;
		final String user, password;

		MountPoint(String name, int stationId, double latitude, double longitude, double height, String user, String password) {
			this.name = name;
			this.stationId = stationId;
			this.latitude = latitude;
			this.longitude = longitude;
			this.height = height;
			this.user = user;
			this.password = password;
		}
	}

	private final Map<String, MountPoint> mountPoints = new LinkedHashMap<>();
	private final List<String> receivedGga = new ArrayList<>();
	private final List<Socket> clients = new ArrayList<>();
	private volatile ServerSocket server;

	/** Offers a base station (WGS84 latitude/longitude in degrees, ellipsoidal height in m). */
	public synchronized void addMountPoint(String name, int stationId, double latitude, double longitude, double height,
			String user, String password) {
		mountPoints.put(name, new MountPoint(name, stationId & 0xFFF, latitude, longitude, height, user, password));
	}

	/** The GGA sentences the clients sent, oldest first. */
	public synchronized List<String> receivedGga() {
		return new ArrayList<>(receivedGga);
	}

	public synchronized void start(int port) throws IOException {
		stop();
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		server = ss;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Socket s = ss.accept();
						Thread c = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(s);
							}
						}, "NtripCaster client");
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						break;
					}
				}
			}
		}, "NtripCaster");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			server = null;
		}
		for (Socket s : clients) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
		clients.clear();
	}

	public int getPort() {
		ServerSocket s = server;
		return s == null ? -1 : s.getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		NtripCaster caster = new NtripCaster();
		// further arguments: mount:lat:lon:height:user:password
		for (int i = 1; i < args.length; i++) {
			String[] f = args[i].split(":");
			if (f.length == 6) {
				caster.addMountPoint(f[0], i, Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), f[4], f[5]);
			}
		}
		caster.start(port);
		System.out.println("NtripCaster stand-in on 127.0.0.1:" + caster.getPort());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------------------------------
	// one client
	// ---------------------------------------------------------------------------------------

	private void serve(Socket s) {
		synchronized (this) {
			clients.add(s);
		}
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			// the source table request may end without a blank line: a quiet second ends the header
			s.setSoTimeout(1000);
			String requestLine = readLine(in);
			String auth = null;
			while (true) {
				String line;
				try {
					line = readLine(in);
				} catch (SocketTimeoutException e) {
					break;
				}
				if (line == null || line.isEmpty()) break;
				if (line.toLowerCase(Locale.ROOT).startsWith("authorization:")) auth = line.substring(14).trim();
			}
			if (requestLine == null) return;
			String[] parts = requestLine.split(" ");
			String path = parts.length > 1 ? parts[1] : "/";
			String mount = path.startsWith("/") ? path.substring(1) : path;

			MountPoint mp;
			synchronized (this) {
				mp = mountPoints.get(mount);
			}
			if (mount.isEmpty() || mp == null) {
				out.write(sourceTable());
				out.flush();
				return;
			}
			if (!authorised(mp, auth)) {
				out.write(("HTTP/1.0 401 Unauthorized\r\nServer: NTRIP standin/1.0\r\n"
						+ "WWW-Authenticate: Basic realm=\"/" + mp.name + "\"\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.flush();
				return;
			}
			out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			stream(s, in, out, mp);
		} catch (IOException e) {
			// client gone
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
			synchronized (this) {
				clients.remove(s);
			}
		}
	}

	private static boolean authorised(MountPoint mp, String auth) {
		if (auth == null || !auth.startsWith("Basic ")) return false;
		try {
			String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			return up.equals(mp.user + ":" + mp.password);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/* one 1005 frame a second; GGA lines from the client are kept meanwhile */
	private void stream(Socket s, InputStream in, OutputStream out, MountPoint mp) throws IOException {
		// The same precomputed 1005 frame is sent every time. A real base station stream also
		// carries observation messages that change every epoch, so a client here gets the station
		// position but nothing to compute corrections from.
		byte[] frame = frame(message1005(mp));
		StringBuilder pending = new StringBuilder();
		byte[] buf = new byte[1024];
		long next = 0;
		while (!s.isClosed()) {
			long now = System.currentTimeMillis();
			if (now >= next) {
				out.write(frame);
				out.flush();
				next = now + FRAME_INTERVAL_MS;
			}
			int n;
			try {
				s.setSoTimeout((int) Math.max(1, next - System.currentTimeMillis()));
				n = in.read(buf);
			} catch (SocketTimeoutException e) {
				continue;
			}
			if (n < 0) break;
			pending.append(new String(buf, 0, n, StandardCharsets.US_ASCII));
			int eol;
			while ((eol = pending.indexOf("\n")) >= 0) {
				String line = pending.substring(0, eol).trim();
				pending.delete(0, eol + 1);
				// The GGA is only stored. A network caster may use it to pick or build the
				// corrections it sends, but here it never changes the stream.
				if (line.startsWith("$") && line.length() > 6 && line.startsWith("GGA", 3)) {
					synchronized (this) {
						receivedGga.add(line);
					}
				}
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') break;
			if (c != '\r') b.write(c);
		}
		if (c == -1 && b.size() == 0) return null;
		return new String(b.toByteArray(), StandardCharsets.US_ASCII);
	}

	// ---------------------------------------------------------------------------------------
	// source table
	// ---------------------------------------------------------------------------------------

	private synchronized byte[] sourceTable() {
		StringBuilder body = new StringBuilder();
		for (MountPoint mp : mountPoints.values()) {
			body.append(String.format(Locale.ROOT,
					"STR;%s;%s;RTCM 3.2;1005(1);2;GPS;standin;KOR;%.2f;%.2f;0;0;standin;none;B;N;2400;\r\n",
					mp.name, mp.name, mp.latitude, mp.longitude));
		}
		body.append("ENDSOURCETABLE\r\n");
		byte[] b = body.toString().getBytes(StandardCharsets.US_ASCII);
		String head = "SOURCETABLE 200 OK\r\nServer: NTRIP standin/1.0\r\nContent-Type: text/plain\r\n"
				+ "Content-Length: " + b.length + "\r\n\r\n";
		byte[] h = head.getBytes(StandardCharsets.US_ASCII);
		byte[] all = new byte[h.length + b.length];
		System.arraycopy(h, 0, all, 0, h.length);
		System.arraycopy(b, 0, all, h.length, b.length);
		return all;
	}

	// ---------------------------------------------------------------------------------------
	// RTCM3
	// ---------------------------------------------------------------------------------------

	/* message 1005, 152 bits: station ARP in ECEF (0.1 mm) from the WGS84 position */
	static byte[] message1005(MountPoint mp) {
		double a = 6378137.0, f = 1 / 298.257223563, e2 = f * (2 - f);
		double lat = Math.toRadians(mp.latitude), lon = Math.toRadians(mp.longitude);
		double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
		double x = (n + mp.height) * Math.cos(lat) * Math.cos(lon);
		double y = (n + mp.height) * Math.cos(lat) * Math.sin(lon);
		double z = (n * (1 - e2) + mp.height) * Math.sin(lat);

		BitWriter w = new BitWriter(19);
		w.put(1005, 12);		// DF002 message number
		w.put(mp.stationId, 12);	// DF003 reference station id
		w.put(0, 6);			// DF021 ITRF realization year
		w.put(1, 1);			// DF022 GPS
		w.put(0, 1);			// DF023 GLONASS
		w.put(0, 1);			// DF024 Galileo
		w.put(0, 1);			// DF141 physical station
		w.put(Math.round(x * 10000), 38);	// DF025 ARP ECEF-X
		w.put(0, 1);			// DF142 single receiver oscillator
		w.put(0, 1);			// DF001 reserved
		w.put(Math.round(y * 10000), 38);	// DF026 ARP ECEF-Y
		w.put(0, 2);			// DF364 quarter cycle indicator
		w.put(Math.round(z * 10000), 38);	// DF027 ARP ECEF-Z
		return w.bytes;
	}

	/* 0xD3, 6 reserved bits, 10-bit length, payload, CRC-24Q of all before it */
	static byte[] frame(byte[] payload) {
		byte[] f = new byte[payload.length + 6];
		f[0] = (byte) 0xD3;
		f[1] = (byte) ((payload.length >> 8) & 0x03);
		f[2] = (byte) (payload.length & 0xFF);
		System.arraycopy(payload, 0, f, 3, payload.length);
		int crc = crc24q(f, payload.length + 3);
		f[payload.length + 3] = (byte) (crc >> 16);
		f[payload.length + 4] = (byte) (crc >> 8);
		f[payload.length + 5] = (byte) crc;
		return f;
	}

	static int crc24q(byte[] data, int len) {
		int crc = 0;
		for (int i = 0; i < len; i++) {
			crc ^= (data[i] & 0xFF) << 16;
			for (int b = 0; b < 8; b++) {
				crc <<= 1;
				if ((crc & 0x1000000) != 0) crc ^= 0x1864CFB;
			}
		}
		return crc & 0xFFFFFF;
	}

	/* big-endian bit packing; negative values go in two's complement over their width */
	private static class BitWriter {
		final byte[] bytes;
		int pos;

		BitWriter(int size) {
			bytes = new byte[size];
		}

		void put(long value, int bits) {
			for (int i = bits - 1; i >= 0; i--) {
				if (((value >> i) & 1) != 0) bytes[pos >> 3] |= (byte) (0x80 >> (pos & 7));
				pos++;
			}
		}
	}
}
