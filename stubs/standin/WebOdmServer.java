/*
 * Routes each request under /api by its path segments: handle first parses the body (multipart
 * fields and files, or a JSON object) outside the lock, then serves token-auth without a login and
 * everything else only for the user whose "JWT " token is found in tokens. Users, tokens,
 * projects, tasks, images and start times live in maps changed only under the server's monitor, so
 * start, the public methods and every request take turns. A task's status advances in read, so
 * every task listing or single-task fetch counts as a read. Its images are copied in when it is
 * created and served back by download.
 */
package standin;

/*
 * Stand-in for the WebODM modelling server the app reaches through
 * com.quadaro.polarisms.utility.MsOdmController (the calls of MsWebCmd: token-auth, projects,
 * tasks with image upload, restart, asset download, admin users) via MsWebGetTask, MsWebPostTask,
 * MsWebPutTask, MsWebPostUploadFileTask and MsWebGetDownloadFileTask. It runs on 127.0.0.1 (default
 * port 8000, WebODM's), keeps users, projects, tasks and the uploaded images in memory and answers
 * with WebODM's JSON. It does no photogrammetry, but runs a task through as a processing node would:
 * queued (status 10) when created or restarted, running (20) the next time it is read, and completed
 * (40, with its processing_time) the read after. Its assets are what was uploaded (each image by
 * name, and "all.zip" of them).
 * The modelling licence record is checked by the company server, not here; this stand-in grants none.
 */

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


public class WebOdmServer {

	public static final int DEFAULT_PORT = 8000;
	private static final String JSON = "application/json; charset=UTF-8";
	private static final int STATUS_QUEUED = 10;

	private final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	private final Map<Long, JSONObject> users = new LinkedHashMap<>();
	private final Map<Long, String> passwords = new HashMap<>();
	private final Map<String, Long> tokens = new HashMap<>();
	private final Map<Long, JSONObject> projects = new LinkedHashMap<>();
	private final Map<String, JSONObject> tasks = new LinkedHashMap<>();
	private final Map<String, Map<String, byte[]>> images = new HashMap<>();
	private final Map<String, Long> started = new HashMap<>();
	/**
	 * One counter numbers both users and projects, so their ids interleave (a user 1, then a
	 * project 2), unlike WebODM, where each table has its own sequence.
	 */
	private long nextId = 1;
	private MiniHttp http;

	public WebOdmServer() {
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public synchronized void start(int port) throws IOException {
		stop();
		http = new MiniHttp("WebOdmServer", new MiniHttp.Handler() {
			@Override
			public MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
				return WebOdmServer.this.handle(request);
			}
		});
		http.start(port);
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop();
			http = null;
		}
	}

	public int getPort() {
		return http == null ? -1 : http.getPort();
	}

	/** Adds an account, as WebODM's admin page does; returns its id. */
	public synchronized long addUser(String username, String password, boolean superuser) {
		JSONObject u = new JSONObject();
		u.put("username", username);
		u.put("is_superuser", superuser);
		u.put("is_staff", superuser);
		u.put("is_active", true);
		return putUser(u, password);
	}

	/** The images kept for a task, by file name. */
	public synchronized Map<String, byte[]> taskImages(String taskId) {
		Map<String, byte[]> m = images.get(taskId);
		return m == null ? new LinkedHashMap<String, byte[]>() : new LinkedHashMap<>(m);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		WebOdmServer server = new WebOdmServer();
		// further arguments: user:password (the first one is the superuser)
		for (int i = 1; i < args.length; i++) {
			String[] up = args[i].split(":", 2);
			if (up.length == 2) server.addUser(up[0], up[1], i == 1);
		}
		server.start(port);
		System.out.println("WebOdmServer stand-in on http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}

	private static MiniHttp.Response reply(int status, Object json) {
		return new MiniHttp.Response(status, JSON, String.valueOf(json).getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject error(String detail) {
		JSONObject jo = new JSONObject();
		jo.put("detail", detail);
		return jo;
	}

	private MiniHttp.Response handle(MiniHttp.Request ex) throws Exception {
		String[] p = ex.path.replaceAll("^/+|/+$", "").split("/+");
		String method = ex.method;
		String type = String.valueOf(ex.header("Content-Type"));
		byte[] raw = ex.body;

		JSONObject body = new JSONObject();
		Map<String, byte[]> uploaded = new LinkedHashMap<>();
		if (type.startsWith("multipart/")) {
			Map<String, String> fields = new LinkedHashMap<>();
			CompanyServer.parseMultipart(raw, type, fields, uploaded);
			body.putAll(fields);
		} else {
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) body = (JSONObject) new JSONParser().parse(text);
		}

		synchronized (this) {
			if (p.length < 2 || !p[0].equals("api")) return reply(404, error("Not found."));
			if (p[1].equals("token-auth") && method.equals("POST")) return tokenAuth(body);

			JSONObject user = authorised(ex.header("Authorization"));
			if (user == null) return reply(403, error("Authentication credentials were not provided."));
			if (p[1].equals("projects")) return projects(p, method, body, uploaded, user);
			if (p.length >= 3 && p[1].equals("admin") && p[2].equals("users")) {
				if (!Boolean.TRUE.equals(user.get("is_superuser"))) {
					return reply(403, error("You do not have permission to perform this action."));
				}
				return adminUsers(p, method, body, CompanyServer.query(ex.query));
			}
			return reply(404, error("Not found."));
		}
	}

	// ---------------------------------------------------------------------------------------
	// users and tokens
	// ---------------------------------------------------------------------------------------

	private long putUser(JSONObject u, String password) {
		long id = nextId++;
		u.put("id", id);
		for (String k : new String[]{"email", "first_name", "last_name"}) {
			if (u.get(k) == null) u.put(k, "");
		}
		u.put("date_joined", isoFormat.format(new Date()));
		users.put(id, u);
		passwords.put(id, password);
		return id;
	}

	/* 400 for an unknown user or a wrong password, as token-auth does */
	private MiniHttp.Response tokenAuth(JSONObject body) {
		for (JSONObject u : users.values()) {
			long id = (Long) u.get("id");
			if (String.valueOf(body.get("username")).equals(u.get("username"))
					&& String.valueOf(body.get("password")).equals(passwords.get(id))
					&& Boolean.TRUE.equals(u.get("is_active"))) {
				// The token is a random 32-character hex string kept in tokens, unlike WebODM,
				// whose token-auth returns a signed JWT; clients here can only send it back, not
				// decode it.
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, id);
				JSONObject jo = new JSONObject();
				jo.put("token", token);
				return reply(200, jo);
			}
		}
		JSONObject jo = new JSONObject();
		JSONArray msg = new JSONArray();
		msg.add("Unable to log in with provided credentials.");
		jo.put("non_field_errors", msg);
		return reply(400, jo);
	}

	private JSONObject authorised(String auth) {
		if (auth == null || !auth.startsWith("JWT ")) return null;
		Long id = tokens.get(auth.substring(4).trim());
		return id == null ? null : users.get(id);
	}

	private MiniHttp.Response adminUsers(String[] p, String method, JSONObject body,
			Map<String, String> query) {
		if (p.length == 3 && method.equals("POST")) {
			String name = String.valueOf(body.get("username"));
			for (JSONObject u : users.values()) {
				if (name.equals(u.get("username"))) {
					JSONObject jo = new JSONObject();
					JSONArray msg = new JSONArray();
					msg.add("A user with that username already exists.");
					jo.put("username", msg);
					return reply(400, jo);
				}
			}
			JSONObject u = new JSONObject();
			for (String k : new String[]{"username", "email", "first_name", "last_name", "is_superuser", "is_staff", "is_active"}) {
				if (body.get(k) != null) u.put(k, body.get(k));
			}
			if (u.get("is_active") == null) u.put("is_active", true);
			putUser(u, String.valueOf(body.get("password")));
			return reply(201, u);
		}
		if (p.length == 3 && method.equals("GET")) {
			String email = query.get("email");
			JSONArray results = new JSONArray();
			for (JSONObject u : users.values()) {
				if (email == null || email.isEmpty() || email.equals(u.get("email"))) results.add(u);
			}
			JSONObject page = new JSONObject();
			page.put("count", results.size());
			page.put("next", null);
			page.put("previous", null);
			page.put("results", results);
			return reply(200, page);
		}
		JSONObject u = p.length >= 4 ? users.get(toLong(p[3])) : null;
		if (u == null) return reply(404, error("Not found."));
		if (method.equals("PUT")) {
			for (Object k : body.keySet()) {
				if (k.equals("password")) passwords.put((Long) u.get("id"), String.valueOf(body.get(k)));
				else if (!k.equals("id")) u.put(k, body.get(k));
			}
		}
		return reply(200, u);
	}

	// ---------------------------------------------------------------------------------------
	// projects and tasks
	// ---------------------------------------------------------------------------------------

	private MiniHttp.Response projects(String[] p, String method, JSONObject body,
			Map<String, byte[]> uploaded, JSONObject user) throws IOException {
		if (p.length == 2) {
			if (method.equals("POST")) {
				JSONObject pr = new JSONObject();
				long id = nextId++;
				pr.put("id", id);
				pr.put("name", body.get("name") == null ? "" : body.get("name"));
				pr.put("description", body.get("description") == null ? "" : body.get("description"));
				pr.put("created_at", isoFormat.format(new Date()));
				pr.put("owner", user.get("id"));
				pr.put("tasks", new JSONArray());
				projects.put(id, pr);
				return reply(201, pr);
			}
			JSONArray arr = new JSONArray();
			for (JSONObject pr : projects.values()) {
				if (pr.get("owner").equals(user.get("id")) || Boolean.TRUE.equals(user.get("is_superuser"))) arr.add(pr);
			}
			return reply(200, arr);
		}
		JSONObject project = projects.get(toLong(p[2]));
		if (project == null) return reply(404, error("Not found."));
		if (p.length == 3) return reply(200, project);
		if (!p[3].equals("tasks")) return reply(404, error("Not found."));

		if (p.length == 4) {
			if (method.equals("POST")) return createTask(project, body, uploaded);
			JSONArray arr = new JSONArray();
			for (JSONObject t : tasks.values()) {
				if (t.get("project").equals(project.get("id"))) arr.add(read(t));
			}
			return reply(200, arr);
		}
		JSONObject task = tasks.get(p[4]);
		if (task == null || !task.get("project").equals(project.get("id"))) {
			return reply(404, error("Not found."));
		}
		if (p.length == 5) return reply(200, read(task));
		if (p[5].equals("restart") && method.equals("POST")) {
			task.put("status", STATUS_QUEUED);
			task.put("processing_time", -1);
			JSONObject jo = new JSONObject();
			jo.put("success", true);
			return reply(200, jo);
		}
		if (p[5].equals("download") && p.length == 7) return download((String) task.get("id"), p[6]);
		return reply(404, error("Not found."));
	}

	private MiniHttp.Response createTask(JSONObject project, JSONObject body, Map<String, byte[]> uploaded) {
		if (uploaded.isEmpty()) {
			return reply(400, error("Need at least 1 image"));
		}
		String id = UUID.randomUUID().toString();
		JSONObject t = new JSONObject();
		t.put("id", id);
		t.put("project", project.get("id"));
		t.put("name", body.get("name") == null ? "" : body.get("name"));
		Object options = body.get("options");
		try {
			if (options instanceof String) options = ((String) options).isEmpty() ? null : new JSONParser().parse((String) options);
		} catch (Exception e) {
			return reply(400, error("Invalid options."));
		}
		t.put("options", options == null ? new JSONArray() : options);
		t.put("created_at", isoFormat.format(new Date()));
		t.put("status", STATUS_QUEUED);
		t.put("images_count", uploaded.size());
		t.put("processing_time", -1);
		t.put("processing_node", -1);
		t.put("processing_node_name", "");
		t.put("auto_processing_node", false);
		t.put("resize_to", -1);
		t.put("uuid", "");
		JSONArray assets = new JSONArray();
		assets.addAll(uploaded.keySet());
		assets.add("all.zip");
		t.put("available_assets", assets);
		tasks.put(id, t);
		images.put(id, new LinkedHashMap<>(uploaded));
		((JSONArray) project.get("tasks")).add(id);
		return reply(201, t);
	}

	/* a read moves a task on: queued to running, running to completed */
	private JSONObject read(JSONObject task) {
		long status = ((Number) task.get("status")).longValue();
		if (status == STATUS_QUEUED) {
			task.put("status", 20);
			started.put((String) task.get("id"), System.currentTimeMillis());
		} else if (status == 20) {
			task.put("status", 40);
			task.put("processing_time", Math.max(1, System.currentTimeMillis() - started.get((String) task.get("id"))));
		}
		return task;
	}

	/* an uploaded image by name, or all.zip of them */
	private MiniHttp.Response download(String taskId, String asset) throws IOException {
		Map<String, byte[]> imgs = images.get(taskId);
		byte[] data = imgs == null ? null : imgs.get(asset);
		if (data == null && asset.equals("all.zip") && imgs != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				for (Map.Entry<String, byte[]> e : imgs.entrySet()) {
					zip.putNextEntry(new ZipEntry(e.getKey()));
					zip.write(e.getValue());
					zip.closeEntry();
				}
			}
			data = out.toByteArray();
		}
		if (data == null) return reply(404, error("Asset not found"));
		return new MiniHttp.Response(200, "application/octet-stream", data);
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
