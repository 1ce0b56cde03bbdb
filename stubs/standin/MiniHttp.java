/*
 * Accepts connections on a listener task in a daemon cached pool, parses one request per socket,
 * hands it to the Handler and writes a reply with Content-Length and Connection: close. A handler
 * exception becomes a 500 reply whose body is the exception text.
 */
package standin;

/*
 * The HTTP/1.1 layer of the stand-in servers (CompanyServer, WebOdmServer): one request per
 * connection on 127.0.0.1, bodies by Content-Length or chunked (the app's image upload streams
 * chunked), and the request path kept exactly as sent ("//address/list.do" from PolarisUrl paths,
 * which URI-based servers refuse). It stands in for no product; the servers above stand in.
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class MiniHttp {

	interface Handler {
		Response handle(Request request) throws Exception;
	}

	static final class Request {
		String method = "";
		String path = "";
		String query = null;
		final Map<String, String> headers = new HashMap<>();
		byte[] body = new byte[0];

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	static final class Response {
		final int status;
		final String mime;
		final byte[] body;

		Response(int status, String mime, byte[] body) {
			this.status = status;
			this.mime = mime;
			this.body = body;
		}
	}

	private final String name;
	private final Handler handler;
	private ServerSocket server;
	private ExecutorService pool;

	MiniHttp(String name, Handler handler) {
		this.name = name;
		this.handler = handler;
	}

	synchronized void start(int port) throws IOException {
		stop();
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		final ExecutorService p = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		});
		server = ss;
		pool = p;
		p.execute(new Runnable() {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Socket s = ss.accept();
						p.execute(new Runnable() {
							@Override
							public void run() {
								serve(s);
							}
						});
					} catch (Exception e) {
						break;
					}
				}
			}
		});
	}

	synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			pool.shutdownNow();
			server = null;
		}
	}

	int getPort() {
		ServerSocket s = server;
		return s == null ? -1 : s.getLocalPort();
	}

	private void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			Request req = new Request();
			String line = readLine(in);
			if (line == null) return;
			String[] parts = line.split(" ");
			if (parts.length < 2) return;
			req.method = parts[0];
			String target = parts[1];
			int q = target.indexOf('?');
			req.path = q >= 0 ? target.substring(0, q) : target;
			req.query = q >= 0 ? target.substring(q + 1) : null;
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int c = line.indexOf(':');
				if (c > 0) req.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
			}
			req.body = readBody(in, req);

			Response res;
			try {
				res = handler.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				res = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			OutputStream out = s.getOutputStream();
			String head = "HTTP/1.1 " + res.status + " " + reason(res.status) + "\r\n"
					+ "Content-Type: " + res.mime + "\r\n"
					+ "Content-Length: " + res.body.length + "\r\n"
					+ "Connection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(res.body);
			out.flush();
		} catch (IOException e) {
			// client gone
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private static byte[] readBody(InputStream in, Request req) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String te = req.header("Transfer-Encoding");
		if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
			while (true) {
				String size = readLine(in);
				if (size == null) break;
				int semi = size.indexOf(';');
				int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
				if (n == 0) {
					String trailer;
					while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
						// trailers are not used
					}
					break;
				}
				copy(in, out, n);
				readLine(in);
			}
		} else if (req.header("Content-Length") != null) {
			copy(in, out, Long.parseLong(req.header("Content-Length")));
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, long n) throws IOException {
		byte[] buf = new byte[65536];
		while (n > 0) {
			int r = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (r < 0) throw new IOException("body ended early");
			out.write(buf, 0, r);
			n -= r;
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
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Only these six codes get their usual reason phrase. Every other status, 500 included, goes
	 * out as "Error", where HTTP servers generally send each code's own phrase.
	 */
	private static String reason(int status) {
		switch (status) {
			case 200: return "OK";
			case 201: return "Created";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			default: return "Error";
		}
	}
}
