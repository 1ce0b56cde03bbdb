package standin;

/*
 * Stand-in for the company app server (sign-in and data). It replaces the hosts named in
 * com.quadaro.magnetlib.constraints.SERVERURL and com.quadaro.fisdrone.utility.URL: the paths of
 * constraints.SERVICEURL ("<app>/work/list.do" ...), the services of
 * com.quadaro.fisdrone.utility.PolarisUrl ("/address/list.do" ...), the uploads (file/add.do,
 * multipart "json" + "fileUpload") and the files the app fetches back (polaris_data/...).
 * It listens on 127.0.0.1 (default port 18080, where src/main/assets/server*.cfg point), keeps in
 * memory what the app posts and answers with the JSON envelope magnetlib parses
 * ({"cmd","ans","rs","ret", content/listcontent}). Requests arrive as NetworkTask sends them: a POST
 * whose body is the JSON param in EUC-KR; replies go back in EUC-KR.
 * Flights: a repeat (flightRepeatNew) carries one result per shot point of the job's stored route,
 * filled as the app reports each shot (flightPointNew/mod); real flights (flightRealNew) keep their
 * start and end. Public layers: address/list.do and addressGeom/list.do serve only the areas and
 * parcels handed to addArea/addParcel.
 * The licence check (check_license_m.do) and every licence/activation call always refuse; sign-in
 * answers per the registered user, and its licence record is empty and already expired, so no reply
 * lets a licence check pass.
 */

import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.magnetlib.constraints;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompanyServer {

	public static final int DEFAULT_PORT = 18080;
	private static final Charset EUC_KR = Charset.forName("EUC-KR");
	private static final String MIME = "text/plain; charset=EUC-KR";
	private static final Set<String> APP_NAMES = new HashSet<>(Arrays.asList("polaris", "polarisms", "fisdrone"));
	/* fields that tie a record to its work, job or flight: a list only returns records that match */
	private static final String[] PARENT_KEYS = {"workIndex", "workIdx", "work_idx", "userId", "prjIdx", "flightIdx",
			"flightRepeatIdx", "codeGroupIdx"};
	/* entities whose list replies use "listcontent" (the rest use "content") */
	private static final Set<String> LISTCONTENT = new HashSet<>(Arrays.asList("design", "surveydesign", "surveyvert",
			"survey", "current", "stakeout", "cross", "file"));

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, Map<Long, JSONObject>> tables = new HashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private final Map<String, Integer> actionCodes = readActionCodes();
	private long nextIdx = 1;
	private MiniHttp http;

	public synchronized void start(int port) throws IOException {
		stop();
		http = new MiniHttp("CompanyServer", new MiniHttp.Handler() {
			@Override
			public MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
				return exchange(request);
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

	/** Registers a user as register/add.do does (for the start command and tests). */
	public synchronized void addUser(String userId, String passwd, String name) {
		JSONObject u = new JSONObject();
		u.put("userId", userId);
		u.put("userPasswd", passwd);
		u.put("userFirstName", name);
		users.put(userId, newUser(u));
	}

	/** Posts a notice, as the company's back office would (the app only reads notices). */
	public synchronized void addNotice(String title, String content) {
		JSONObject n = new JSONObject();
		n.put("noticeTitle", title);
		n.put("noticeContent", content);
		n.put("noticeRegDate", dateFormat.format(new Date()));
		store("notice", n);
	}

	/** The records kept for one entity ("work", "current", "flightJob" ...), in posting order. */
	public synchronized List<JSONObject> records(String entity) {
		return new ArrayList<>(table(entity).values());
	}

	/** The devices a user signed in from (connect/list.do's records), in sign-in order. */
	public synchronized List<JSONObject> userDevices(String userId) {
		List<JSONObject> out = new ArrayList<>();
		JSONObject u = users.get(userId);
		if (u != null) for (Object o : (JSONArray) u.get("devices")) out.add((JSONObject) o);
		return out;
	}

	/** An uploaded file by its name, or null. */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		CompanyServer server = new CompanyServer();
		// further arguments: id:password of users to register
		for (int i = 1; i < args.length; i++) {
			String[] up = args[i].split(":", 2);
			if (up.length == 2) server.addUser(up[0], up[1], up[0]);
		}
		server.start(port);
		System.out.println("CompanyServer stand-in on http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------------------------------
	// request
	// ---------------------------------------------------------------------------------------

	private MiniHttp.Response exchange(MiniHttp.Request ex) throws IOException {
		List<String> segs = new ArrayList<>();
		for (String s : ex.path.split("/")) {
			if (!s.isEmpty()) segs.add(URLDecoder.decode(s, "UTF-8"));
		}
		if (ex.method.equals("GET")) {
			byte[] data = null;
			synchronized (this) {
				if (!segs.isEmpty()) data = files.get(segs.get(segs.size() - 1));
			}
			if (data == null) return new MiniHttp.Response(404, MIME, "not found".getBytes(EUC_KR));
			return new MiniHttp.Response(200, "application/octet-stream", data);
		}
		String type = String.valueOf(ex.header("Content-Type"));
		JSONObject req;
		Map<String, byte[]> uploaded = new LinkedHashMap<>();
		if (type.startsWith("multipart/")) {
			Map<String, String> fields = new LinkedHashMap<>();
			parseMultipart(ex.body, type, fields, uploaded);
			// magnetlib sends its JSON param in "json"; other uploads (uploadFileFlyZip.do) plain fields
			if (fields.get("json") != null) req = parse(fields.get("json"));
			else {
				req = new JSONObject();
				req.putAll(fields);
			}
		} else {
			req = parse(new String(ex.body, EUC_KR));
		}
		synchronized (this) {
			if (!segs.isEmpty() && APP_NAMES.contains(segs.get(0))) segs.remove(0);
			String path = String.join("/", segs);
			return new MiniHttp.Response(200, MIME, dispatch(path, segs, req, uploaded).toString().getBytes(EUC_KR));
		}
	}

	/* multipart/form-data: parts with a file name go to files (by name), the others to fields (UTF-8) */
	static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next;
			if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			if (fileName != null) files.put(new File(fileName).getName(), data);
			else if (name != null) fields.put(name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IOException e) {
				q.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return q;
	}

	/* the param is JSON text; a few calls send form pairs (a=1&b=2) instead */
	private JSONObject parse(String text) {
		text = text == null ? "" : text.trim();
		try {
			if (text.startsWith("{")) return (JSONObject) new JSONParser().parse(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject jo = new JSONObject();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			try {
				jo.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				jo.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return jo;
	}

	// ---------------------------------------------------------------------------------------
	// operations
	// ---------------------------------------------------------------------------------------

	private Object dispatch(String path, List<String> segs, JSONObject req, Map<String, byte[]> uploaded) {
		// licence checks and licence/activation calls: always refused
		if (path.equals("check_license_m.do") || path.startsWith("ms_license/") || path.startsWith("glogin/")
				|| path.equals("gregister/add.do")) {
			return refuse(path, req, constraints.ERRORCODE.LOGINERR_NOLICENSE);
		}
		if (path.equals("p_login_m.do")) return login(req);
		if (path.equals("register/idvalid.do") || path.equals("gregister/idvalid.do")) {
			String id = UtilLogin.stringDecrypt(str(req.get("userId")));
			return id.isEmpty() || users.containsKey(id) ? refuse(path, req, 30) : envelope(path, req, 1, 0);
		}
		if (path.equals("register/add.do")) return register(path, req);
		if (path.equals("register/get.do") || path.equals("gregister/get.do")) {
			JSONObject u = users.get(str(req.get("userId")));
			JSONObject jo = envelope(path, req, u == null ? -3 : 1, u == null ? 0 : 1);
			if (u != null) jo.put("content", publicUser(u));
			return jo;
		}
		if (path.equals("register/mod.do") || path.equals("register/del.do") || path.equals("gregister/mod.do")
				|| path.equals("gregister/del.do")) {
			return changeUser(path, req);
		}
		if (path.startsWith("connect/")) return devices(path, req);
		if (path.equals("getFileList.do")) return list(path, "file", req, "content");
		if (path.equals("layer/mod.do")) return layerMod(path, req);
		if (path.equals("layer/list.do")) return layerList(path, req);
		if (path.equals("work/modbg.do")) return workBg(path, req);
		if (path.equals("surveydesign/extadd.do")) return extAdd(path, req);
		if (path.equals("surveydesign/extget.do")) return extGet(path, req);
		if (!uploaded.isEmpty() || path.equals("file/add.do") || path.equals("design/fileadd.do")) {
			return upload(path, segs, req, uploaded);
		}
		if (path.equals("file/downlist.do")) return list(path, "file", req, "listcontent");
		if (path.equals("polaris_mod_line.do")) return modLine(req);
		if (path.equals("flightRepeatNew/add.do")) return repeatAdd(path, req);
		if (path.equals("flightRealNew/add.do")) return realAdd(path, req);
		if (path.equals("flightRealNew/mod.do") || path.equals("flightJobNew/mod.do")) return realEnd(path, req);
		if (path.equals("flightPointNew/mod.do")) return shotResult(path, req);
		if (path.equals("flightReal/list.do")) return realList(path, req);
		if (path.startsWith("flightJob/")) {
			for (JSONObject job : table("flightJob").values()) attachFlights(job);
		}
		if (path.equals("address/list.do")) return addressList(path, req);
		if (path.equals("addressGeom/list.do")) return addressGeom(path, req);
		if (segs.size() < 2) return envelope(path, req, -1, 0);

		String entity = segs.get(segs.size() - 2);
		String op = segs.get(segs.size() - 1).replace(".do", "");
		String key = LISTCONTENT.contains(entity) ? "listcontent" : "content";
		if (op.equals("list") || op.equals("result_list") || op.equals("downlist") || op.equals("report")
				|| op.equals("download")) {
			return list(path, entity, req, key);
		}
		if (op.equals("get")) return get(path, entity, req, key);
		if (op.equals("add") || op.equals("save")) return add(path, entity, req);
		if (op.startsWith("mod") || op.equals("result_update")) return mod(path, entity, req);
		if (op.equals("del")) return del(path, entity, req);
		if (op.equals("sel")) return select(path, entity, req);
		if (op.equals("down")) return get(path, "file", req, "listcontent");
		return envelope(path, req, -1, 0);
	}

	/* reply envelope: cmd echoes a Polaris "cmd", else the action code of the path */
	private JSONObject envelope(String path, JSONObject req, int ret, Object rs) {
		JSONObject jo = new JSONObject();
		Object cmd = req.get("cmd");
		if (cmd == null) {
			Integer code = actionCodes.get(path);
			cmd = code == null ? 0 : code;
		}
		jo.put("cmd", cmd);
		jo.put("ans", ret);
		jo.put("rs", rs);
		jo.put("ret", ret);
		return jo;
	}

	private JSONObject refuse(String path, JSONObject req, int code) {
		JSONObject jo = envelope(path, req, code, 0);
		jo.put("ans", -1);
		return jo;
	}

	/* a Polaris request (string "cmd") reads "rs" as a JSON array; the others read counts */
	private boolean polaris(JSONObject req) {
		return req.get("cmd") instanceof String;
	}

	private JSONObject withRecords(String path, JSONObject req, List<JSONObject> recs, String key) {
		JSONObject jo = envelope(path, req, 1, recs.size());
		JSONArray arr = new JSONArray();
		arr.addAll(recs);
		if (polaris(req)) jo.put("rs", arr);
		else jo.put(key, arr);
		return jo;
	}

	private JSONObject list(String path, String entity, JSONObject req, String key) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : table(entity).values()) {
			if (matchesParent(r, req)) out.add(r);
		}
		return withRecords(path, req, out, key);
	}

	private JSONObject get(String path, String entity, JSONObject req, String key) {
		Set<Long> ids = pickedIds(entity, req);
		if (ids.isEmpty()) return list(path, entity, req, key);
		List<JSONObject> out = new ArrayList<>();
		for (Long id : ids) {
			JSONObject r = table(entity).get(id);
			if (r != null) out.add(r);
		}
		return withRecords(path, req, out, key);
	}

	private JSONObject add(String path, String entity, JSONObject req) {
		List<JSONObject> added = new ArrayList<>();
		for (JSONObject item : items(req)) added.add(store(entity, item));
		long first = added.isEmpty() ? -1 : idOf(entity, added.get(0));
		JSONObject jo = envelope(path, req, 1, String.valueOf(first));
		jo.put("ans", first);
		if (polaris(req)) {
			JSONArray arr = new JSONArray();
			arr.addAll(added);
			jo.put("rs", arr);
		}
		return jo;
	}

	private JSONObject mod(String path, String entity, JSONObject req) {
		JSONObject last = null;
		int n = 0;
		for (JSONObject item : items(req)) {
			Set<Long> ids = new HashSet<>();
			long id = toLong(item.get(idKey(entity)));
			if (id > 0) ids.add(id);
			else ids = pickedIds(entity, req);
			for (Long i : ids) {
				JSONObject r = table(entity).get(i);
				if (r == null) continue;
				for (Object k : item.keySet()) {
					if (!k.equals("pick_itemIDX") && !k.equals("cmd")) r.put(k, item.get(k));
				}
				last = r;
				n++;
			}
		}
		JSONObject jo = envelope(path, req, n > 0 ? 1 : -1, n);
		if (last != null) jo.put("content", last);
		if (polaris(req)) {
			JSONArray arr = new JSONArray();
			if (last != null) arr.add(last);
			jo.put("rs", arr);
		}
		return jo;
	}

	private JSONObject del(String path, String entity, JSONObject req) {
		Set<Long> ids = pickedIds(entity, req);
		int n = 0;
		for (Long id : ids) {
			if (table(entity).remove(id) != null) n++;
		}
		JSONObject jo = envelope(path, req, 1, n);
		if (polaris(req)) jo.put("rs", new JSONArray());
		return jo;
	}

	/* work/sel.do: the picked work becomes the selected one */
	private JSONObject select(String path, String entity, JSONObject req) {
		Set<Long> ids = pickedIds(entity, req);
		for (Map.Entry<Long, JSONObject> e : table(entity).entrySet()) {
			e.getValue().put("workSelect", ids.contains(e.getKey()) ? "1" : "0");
		}
		return envelope(path, req, 1, ids.size());
	}

	// ---------------------------------------------------------------------------------------
	// users and sign-in
	// ---------------------------------------------------------------------------------------

	private JSONObject newUser(JSONObject posted) {
		JSONObject u = new JSONObject();
		u.putAll(posted);
		u.put("regDate", dateFormat.format(new Date()));
		u.put("devices", new JSONArray());
		return u;
	}

	private JSONObject publicUser(JSONObject u) {
		JSONObject p = new JSONObject();
		for (Object k : u.keySet()) {
			if (!String.valueOf(k).toLowerCase().contains("passwd") && !k.equals("devices")) p.put(k, u.get(k));
		}
		return p;
	}

	/* the app sends id, password, e-mail and phone number as UtilLogin.stringEncrypt makes them, no password confirmation */
	private JSONObject register(String path, JSONObject req) {
		for (String k : new String[] {"userId", "userPasswd", "userEmail", "userPhonenum"}) req.put(k, UtilLogin.stringDecrypt(str(req.get(k))));
		String id = str(req.get("userId"));
		String pw = str(req.get("userPasswd"));
		if (id.isEmpty() || users.containsKey(id)) return refuse(path, req, 30);
		if (pw.isEmpty()) return refuse(path, req, -4);
		users.put(id, newUser(req));
		return envelope(path, req, 1, 1);
	}

	private JSONObject changeUser(String path, JSONObject req) {
		String id = str(req.get("userId"));
		JSONObject u = users.get(id);
		if (u == null) return envelope(path, req, -3, 0);
		if (path.endsWith("del.do")) {
			if (!str(u.get("userPasswd")).equals(str(req.get("userPasswd")))) return envelope(path, req, -4, 0);
			users.remove(id);
		} else {
			for (Object k : req.keySet()) {
				if (!k.equals("cmd")) u.put(k, req.get(k));
			}
		}
		return envelope(path, req, 1, 1);
	}

	/* subaction 1100: -3 unknown id, -4 wrong password; else the user, with an empty, expired licence */
	private JSONObject login(JSONObject req) {
		String path = "p_login_m.do";
		JSONObject u = users.get(str(req.get("userID")));
		if (u == null) return refuse(path, req, -3);
		if (!str(u.get("userPasswd")).equals(str(req.get("userPASSWD")))) return refuse(path, req, -4);

		String now = dateFormat.format(new Date());
		JSONArray devices = (JSONArray) u.get("devices");
		String uuid = str(req.get("userUUID"));
		JSONObject dev = null;
		for (Object o : devices) {
			if (uuid.equals(((JSONObject) o).get("deviceUuid"))) dev = (JSONObject) o;
		}
		if (dev == null) {
			dev = new JSONObject();
			dev.put("deviceUuid", uuid);
			dev.put("deviceRegDate", now);
			devices.add(dev);
		}
		dev.put("deviceModelName", str(req.get("deviceModelName")));
		dev.put("deviceTelnum", str(req.get("userTelNum")));

		JSONObject jo = envelope(path, req, 1, 1);
		JSONObject content = new JSONObject();
		content.put("userName", (str(u.get("userFirstName")) + " " + str(u.get("userLastName"))).trim());
		content.put("userEmail", str(u.get("userEmail")));
		content.put("userPhone", str(u.get("userPhonenum")));
		content.put("userSession", UUID.randomUUID().toString());
		jo.put("content", content);
		// no licence: status "absent", no key, its term ended when the user registered
		JSONObject lcontent = new JSONObject();
		lcontent.put("licenseType", constraints.LICENSETYPE.VISITOR);
		lcontent.put("licenseKey", "");
		lcontent.put("licenseStatus", constraints.LICENSESTATUSCODE.LICENSE_ABSENSE);
		lcontent.put("licenseRegdate", u.get("regDate"));
		lcontent.put("licenseStartdate", u.get("regDate"));
		lcontent.put("licenseEnddate", u.get("regDate"));
		jo.put("lcontent", lcontent);
		jo.put("acontent", new JSONObject());
		jo.put("ccontent", devices);
		jo.put("serverLoginDate", System.currentTimeMillis());
		return jo;
	}

	/* connect/list|get|del.do: the devices the user signed in from */
	private JSONObject devices(String path, JSONObject req) {
		JSONObject u = users.get(str(req.get("userId")));
		JSONArray devices = u == null ? new JSONArray() : (JSONArray) u.get("devices");
		if (path.endsWith("del.do")) {
			int n = 0;
			for (Iterator<?> it = devices.iterator(); it.hasNext(); ) {
				if (str(req.get("modelUUID")).equals(((JSONObject) it.next()).get("deviceUuid"))) {
					it.remove();
					n++;
				}
			}
			return envelope(path, req, 1, n);
		}
		JSONObject jo = envelope(path, req, 1, devices.size());
		jo.put("content", devices);
		return jo;
	}

	// ---------------------------------------------------------------------------------------
	// layers, background drawing, design extension, files
	// ---------------------------------------------------------------------------------------

	/* 2900: the work's layer list is replaced by the posted one */
	private JSONObject layerMod(String path, JSONObject req) {
		String work = str(req.get("workIndex"));
		table("layer").values().removeIf(r -> work.equals(str(r.get("workIndex"))));
		Object content = req.get("content");
		int n = 0;
		if (content instanceof JSONArray) {
			for (Object o : (JSONArray) content) {
				JSONObject layer = new JSONObject();
				layer.putAll((JSONObject) o);
				layer.put("workIndex", work);
				store("layer", layer);
				n++;
			}
		}
		return envelope(path, req, 1, n);
	}

	/* 2950: the layers of the picked work */
	private JSONObject layerList(String path, JSONObject req) {
		String work = str(req.get("pick_itemIDX"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : table("layer").values()) {
			if (work.equals(str(r.get("workIndex")))) out.add(r);
		}
		return withRecords(path, req, out, "content");
	}

	/* 2980: the work's background drawing */
	private JSONObject workBg(String path, JSONObject req) {
		String work = str(req.get("workIdx"));
		JSONObject w = table("work").get(toLong(work));
		if (w == null) return envelope(path, req, -1, "");
		w.put("workBgFile", str(req.get("dxfFile")));
		JSONObject jo = envelope(path, req, 1, str(req.get("dxfFile")));
		jo.put("ans", work);
		return jo;
	}

	/* 8201: one extension record (station start/interval, offsets) per work */
	private JSONObject extAdd(String path, JSONObject req) {
		String work = str(req.get("workIndex"));
		table("surveydesignExt").values().removeIf(r -> work.equals(str(r.get("workIndex"))));
		JSONObject ext = new JSONObject();
		ext.putAll(req);
		ext.put("modDate", dateFormat.format(new Date()));
		store("surveydesignExt", ext);
		return envelope(path, req, 1, 1);
	}

	/* 8601: the reply carries the record as text in "ret" */
	private JSONObject extGet(String path, JSONObject req) {
		String work = str(req.get("workIndex"));
		JSONObject found = new JSONObject();
		for (JSONObject r : table("surveydesignExt").values()) {
			if (work.equals(str(r.get("workIndex")))) found = r;
		}
		JSONObject jo = envelope(path, req, 1, found.isEmpty() ? 0 : 1);
		jo.put("ans", 1);
		jo.put("ret", found.toJSONString());
		return jo;
	}

	/* polaris_mod_line.do (form fields): the point's line link, as LocalTask's 9910 keeps it */
	private JSONObject modLine(JSONObject req) {
		String point = str(req.get("point_idx"));
		int n = 0;
		for (String entity : new String[]{"current", "survey", "stakeout", "cross", "design"}) {
			JSONObject r = table(entity).get(toLong(point));
			if (r == null) continue;
			r.put("connect_type", str(req.get("connect_type")));
			r.put("target_point_idx", str(req.get("target_point_idx")));
			r.put("line", str(req.get("line_info")));
			n++;
		}
		JSONObject jo = new JSONObject();
		jo.put("cmd", "polaris_mod_line");
		jo.put("point_idx", point);
		jo.put("connect_type", str(req.get("connect_type")));
		jo.put("point_position", str(req.get("target_point_idx")));
		jo.put("point_id", str(req.get("line_info")));
		jo.put("ans", n > 0 ? 1 : -1);
		jo.put("rs", n);
		jo.put("ret", n > 0 ? 1 : -1);
		return jo;
	}

	// ---------------------------------------------------------------------------------------
	// flights: repeats (one result per shot point), real flights, shot results
	// ---------------------------------------------------------------------------------------

	/* the flight's shot points (route points, not the area corners of kind 100), each with the
	   result the repeat holds for it, or an unshot one (idx -1) */
	private JSONArray shotResults(Object flightIdx, long repeatIdx) {
		JSONArray out = new JSONArray();
		for (JSONObject p : table("flightPoint").values()) {
			if (!sameValue(p.get("flightIdx"), flightIdx) || sameValue(p.get("kind"), "100")) continue;
			JSONObject r = null;
			for (JSONObject s : table("flightResult").values()) {
				if (toLong(s.get("flightRepeatIdx")) == repeatIdx && sameValue(s.get("flightPointIdx"), p.get("idx"))) r = s;
			}
			if (r == null) {
				r = new JSONObject();
				r.put("idx", -1);
				r.put("flightIdx", p.get("flightIdx"));
				r.put("flightRepeatIdx", repeatIdx);
				r.put("flightPointIdx", p.get("idx"));
				r.put("kind", p.get("kind"));
				r.put("lat", p.get("lat"));
				r.put("lon", p.get("lon"));
				r.put("height", p.get("height"));
				r.put("resultFlag", 0);
			}
			out.add(r);
		}
		return out;
	}

	private JSONObject withResults(JSONObject rec, long repeatIdx) {
		JSONObject jo = new JSONObject();
		jo.putAll(rec);
		jo.put("flightResultList", shotResults(rec.get("flightIdx"), repeatIdx).toJSONString());
		return jo;
	}

	/* "rs" of a Polaris reply: an array (of the record, if any) */
	private static JSONArray one(JSONObject rec) {
		JSONArray arr = new JSONArray();
		if (rec != null) arr.add(rec);
		return arr;
	}

	/* a job record lists its repeats and real flights as the job list's parser reads them */
	private void attachFlights(JSONObject job) {
		JSONArray repeats = new JSONArray();
		for (JSONObject r : table("flightRepeatNew").values()) {
			if (sameValue(r.get("flightIdx"), job.get("idx"))) repeats.add(withResults(r, toLong(r.get("idx"))));
		}
		job.put("flightRepeatList", repeats.toJSONString());
		job.put("flightRealList", realsOf(job.get("idx")).toJSONString());
	}

	private JSONArray realsOf(Object flightIdx) {
		JSONArray reals = new JSONArray();
		for (JSONObject r : table("flightReal").values()) {
			if (sameValue(r.get("flightIdx"), flightIdx)) reals.add(withResults(r, toLong(r.get("flightRepeatIdx"))));
		}
		return reals;
	}

	/* a new repeat of the flight (flight_option is its count, flight_photo_path its folder) */
	private JSONObject repeatAdd(String path, JSONObject req) {
		JSONObject posted = new JSONObject();
		posted.putAll(req);
		posted.put("photoPath", str(req.get("flight_photo_path")));
		posted.put("repeatCount", toLong(req.get("flight_option")));
		posted.put("flightState", 0);
		posted.put("delFlag", 0);
		JSONObject rec = store("flightRepeatNew", posted);
		JSONObject jo = envelope(path, req, 1, one(withResults(rec, toLong(rec.get("idx")))));
		jo.put("ans", rec.get("idx"));
		jo.put("content", withResults(rec, toLong(rec.get("idx"))));
		return jo;
	}

	/* a real flight of a repeat starts (realInfo: the repeat info the app fills in) */
	private JSONObject realAdd(String path, JSONObject req) {
		Object info = req.get("realInfo");
		if (info instanceof String) info = parse((String) info);
		if (!(info instanceof JSONObject) || toLong(((JSONObject) info).get("flightRepeatIdx")) <= 0) {
			return envelope(path, req, -1, 0);
		}
		JSONObject rec = store("flightReal", (JSONObject) info);
		JSONObject jo = envelope(path, req, 1, one(rec));
		jo.put("ans", rec.get("idx"));
		jo.put("realInfo", withResults(rec, toLong(rec.get("flightRepeatIdx"))));
		return jo;
	}

	/* the real flight ends (flightRealNew/mod), with the job's status (flightJobNew/mod) */
	private JSONObject realEnd(String path, JSONObject req) {
		JSONObject real = table("flightReal").get(toLong(req.get("realIdx")));
		if (real != null) {
			real.put("flightState", toLong(req.get("realStateEnd")));
			real.put("endDate", str(req.get("flightEndDate")));
		}
		JSONObject job = table("flightJob").get(toLong(req.get("flightIdx")));
		if (job != null && req.get("status") != null) job.put("status", str(req.get("status")));
		JSONObject jo = envelope(path, req, real != null || job != null ? 1 : -1, one(real));
		if (real != null) jo.put("content", real);
		return jo;
	}

	/* one shot taken: the result of the repeat's point (pointInfo: the point as measured) */
	private JSONObject shotResult(String path, JSONObject req) {
		Object info = req.get("pointInfo");
		if (info instanceof String) info = parse((String) info);
		JSONObject point = info instanceof JSONObject ? (JSONObject) info : new JSONObject();
		long repeatIdx = toLong(req.get("repeatIdx"));
		if (table("flightRepeatNew").get(repeatIdx) == null || table("flightPoint").get(toLong(point.get("idx"))) == null) {
			return envelope(path, req, -1, 0);
		}
		table("flightResult").values().removeIf(r -> toLong(r.get("flightRepeatIdx")) == repeatIdx
				&& sameValue(r.get("flightPointIdx"), point.get("idx")));
		JSONObject res = new JSONObject();
		for (String k : new String[]{"flightIdx", "photoIdx", "exifIdx", "kind", "lat", "lon", "height", "resultFlag",
				"resultDate", "note"}) {
			res.put(k, point.get(k));
		}
		res.put("flightRepeatIdx", repeatIdx);
		res.put("flightPointIdx", point.get("idx"));
		res.put("flightRealIdx", toLong(req.get("realIdx")));
		res = store("flightResult", res);
		JSONObject real = table("flightReal").get(toLong(req.get("realIdx")));
		if (real != null) {
			real.put("endDate", str(req.get("endDate")));
			real.put("flightState", 0);
		}
		JSONObject jo = envelope(path, req, 1, one(res));
		jo.put("content", res);
		return jo;
	}

	/* the job's real flights (their start and end times pick the photos of each) */
	private JSONObject realList(String path, JSONObject req) {
		JSONArray reals = realsOf(req.get("flightIdx"));
		JSONObject jo = envelope(path, req, 1, reals);
		JSONObject content = new JSONObject();
		content.put("flightRealList", reals);
		jo.put("content", content);
		return jo;
	}

	// ---------------------------------------------------------------------------------------
	// public layers: administrative areas and parcels the test hands over
	// ---------------------------------------------------------------------------------------

	/** Adds an administrative area: ogcFid, geom (WKT) and the codes and names of its level
	    (ctprvnCd/ctpKorNm, sigCd/sigKorNm, emdCd/emdKorNm or liCd/liKorNm). */
	public synchronized void addArea(JSONObject area) {
		JSONObject a = new JSONObject();
		a.putAll(area);
		table("area").put(toLong(area.get("ogcFid")), a);
	}

	/** Adds a parcel: pnu (starts with the code of its area), geom (WKT), a5 and a6 (its labels). */
	public synchronized void addParcel(JSONObject parcel) {
		store("parcel", parcel);
	}

	private static final String[] AREA_CODES = {"ctprvnCd", "sigCd", "emdCd", "liCd"};
	private static final String[] AREA_PARENTS = {null, "ctprvn_cd", "sig_cd", "emd_cd"};

	/* the code field of an area's level: the deepest code it carries */
	private static int level(JSONObject a) {
		for (int i = AREA_CODES.length - 1; i >= 0; i--) {
			if (!str(a.get(AREA_CODES[i])).isEmpty()) return i;
		}
		return -1;
	}

	/* 2000..2003: provinces, or the areas of the next level under the given code; ans echoes req_type */
	private JSONObject addressList(String path, JSONObject req) {
		int lv = (int) toLong(req.get("req_type")) - 2000;
		if (lv < 0 || lv >= AREA_CODES.length) return envelope(path, req, -1, 0);
		String parent = lv == 0 ? "" : str(req.get(AREA_PARENTS[lv]));
		JSONArray out = new JSONArray();
		for (JSONObject a : table("area").values()) {
			if (level(a) == lv && str(a.get(AREA_CODES[lv])).startsWith(parent)) out.add(a);
		}
		JSONObject jo = envelope(path, req, 1, out);
		jo.put("ans", lv + 2000);
		return jo;
	}

	/* 2002 (emd) / 2003 (li): [[the area's boundary], [the parcels inside it]] */
	private JSONObject addressGeom(String path, JSONObject req) {
		int lv = (int) toLong(req.get("req_type")) - 2000;
		JSONObject area = table("area").get(toLong(req.get("ogc_fid")));
		if (area == null || level(area) != lv) return envelope(path, req, -1, 0);
		String code = str(area.get(AREA_CODES[lv]));
		JSONArray admin = new JSONArray();
		JSONObject boundary = new JSONObject();
		boundary.put("geom", area.get("geom"));
		admin.add(boundary);
		JSONArray parcels = new JSONArray();
		for (JSONObject p : table("parcel").values()) {
			if (!str(p.get("pnu")).startsWith(code)) continue;
			JSONObject jo = new JSONObject();
			jo.put("geom", str(p.get("geom")));
			jo.put("a5", str(p.get("a5")));
			jo.put("a6", str(p.get("a6")));
			parcels.add(jo);
		}
		JSONArray both = new JSONArray();
		both.add(admin);
		both.add(parcels);
		JSONObject jo = envelope(path, req, 1, both);
		jo.put("ans", lv + 2000);
		return jo;
	}

	/* multipart uploads: the files are kept by name and served back under any path ending in it */
	private JSONObject upload(String path, List<String> segs, JSONObject req, Map<String, byte[]> uploaded) {
		String fileType = str(req.get("pick_fileType"));
		if (fileType.isEmpty()) fileType = str(req.get("fileType"));
		String dir = dirOf(fileType);
		String work = str(req.get("workIdx"));
		if (work.isEmpty()) work = str(req.get("workIndex"));
		String now = dateFormat.format(new Date());
		String last = "";
		JSONArray added = new JSONArray();
		for (Map.Entry<String, byte[]> e : uploaded.entrySet()) {
			files.put(e.getKey(), e.getValue());
			last = "polaris_data/" + dir + "/" + e.getKey();
			JSONObject rec = new JSONObject();
			rec.putAll(req);
			rec.remove("cmd");
			rec.put("workIdx", work);
			rec.put("fileType", fileType);
			rec.put("file_name", e.getKey());
			rec.put("file_path", last);
			rec.put("upload_date", now);
			rec.put("mpName", e.getKey());
			rec.put("mpType", fileType.isEmpty() ? "0" : fileType);
			rec.put("pUrl", last);
			rec.put("uploadPath", path);
			JSONObject stored = store("file", rec);
			stored.put("mpIdx", stored.get("idx"));
			added.add(stored);
		}
		// DWG-to-DXF conversion is a CAD engine's work: a plain empty drawing stands for the DXF, under
		// the DWG's name, and the answer names it as the app reads it ("convertDwg.../<name>")
		if ("true".equals(str(req.get("convertDwgFlag"))) && !last.isEmpty()) {
			String dxf = last.substring(last.lastIndexOf('/') + 1).replaceAll("(?i)\\.dwg$", ".dxf");
			files.put(dxf, "0\nSECTION\n2\nENTITIES\n0\nENDSEC\n0\nEOF\n".getBytes(StandardCharsets.US_ASCII));
			last = "convertDwg/polaris_data/draw_data/" + URLEncoder.encode(dxf, StandardCharsets.UTF_8);
		}
		// a Polaris save or flight upload also keeps its record under its own service
		if (polaris(req) && segs.size() >= 2) store(segs.get(segs.size() - 2), req);
		JSONObject jo = envelope(path, req, uploaded.isEmpty() ? -1 : 1, last);
		jo.put("ans", work.isEmpty() ? (uploaded.isEmpty() ? -1 : 1) : work);
		if (polaris(req)) jo.put("rs", added);
		return jo;
	}

	private static String dirOf(String fileType) {
		switch (fileType) {
			case "100": return "calib_data";
			case "300": return "setup_data";
			case "400": return "achieve_data";
			case "500":
			case "510": return "data_data";
			case "600": return "photo_data";
			case "700": return "backup_data";
			default: return "draw_data";
		}
	}

	// ---------------------------------------------------------------------------------------
	// store
	// ---------------------------------------------------------------------------------------

	private Map<Long, JSONObject> table(String entity) {
		Map<Long, JSONObject> t = tables.get(entity);
		if (t == null) {
			t = new LinkedHashMap<>();
			tables.put(entity, t);
		}
		return t;
	}

	private static String idKey(String entity) {
		switch (entity) {
			case "work": return "workIndex";
			case "group": return "groupIdx";
			case "code": return "codeIdx";
			case "notice": return "noticeIdx";
			case "design":
			case "surveydesign":
			case "surveyvert":
			case "survey":
			case "current":
			case "stakeout":
			case "cross": return "mpIdx";
			default: return "idx";
		}
	}

	private JSONObject store(String entity, JSONObject posted) {
		JSONObject r = new JSONObject();
		r.putAll(posted);
		r.remove("cmd");
		r.remove("pick_itemIDX");
		long id = nextIdx++;
		r.put(idKey(entity), id);
		if (entity.equals("work")) r.put("workSelect", "1");
		if (!r.containsKey("regDate") && !entity.equals("work")) r.put("regDate", dateFormat.format(new Date()));
		table(entity).put(id, r);
		return r;
	}

	private long idOf(String entity, JSONObject r) {
		return toLong(r.get(idKey(entity)));
	}

	/* the posted records: the elements of a "listcontent"/"content" array (with the top-level
	   values they lack), or the param itself */
	private List<JSONObject> items(JSONObject req) {
		List<JSONObject> out = new ArrayList<>();
		for (String k : new String[]{"listcontent", "content"}) {
			Object v = req.get(k);
			if (v instanceof JSONArray && !((JSONArray) v).isEmpty() && ((JSONArray) v).get(0) instanceof JSONObject) {
				for (Object o : (JSONArray) v) {
					JSONObject item = new JSONObject();
					for (Object top : req.keySet()) {
						if (!top.equals(k) && !(req.get(top) instanceof JSONArray)) item.put(top, req.get(top));
					}
					item.putAll((JSONObject) o);
					out.add(item);
				}
				return out;
			}
		}
		out.add(req);
		return out;
	}

	/* pick_itemIDX ("3|7|9"), else the entity's own index field */
	private Set<Long> pickedIds(String entity, JSONObject req) {
		Set<Long> ids = new HashSet<>();
		String pick = str(req.get("pick_itemIDX"));
		if (pick.isEmpty()) pick = str(req.get(idKey(entity)));
		for (String p : pick.split("\\|")) {
			long id = toLong(p);
			if (id > 0) ids.add(id);
		}
		return ids;
	}

	private static boolean matchesParent(JSONObject rec, JSONObject req) {
		for (String k : PARENT_KEYS) {
			if (req.get(k) == null || rec.get(k) == null) continue;
			if (!sameValue(req.get(k), rec.get(k))) return false;
		}
		if (req.get("pick_fileType") != null && rec.get("fileType") != null
				&& !sameValue(req.get("pick_fileType"), rec.get("fileType"))) {
			return false;
		}
		return true;
	}

	private static boolean sameValue(Object a, Object b) {
		String sa = str(a), sb = str(b);
		if (sa.equals(sb)) return true;
		try {
			return Double.parseDouble(sa) == Double.parseDouble(sb);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString().trim();
	}

	private static long toLong(Object o) {
		try {
			return (long) Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/* path without the app name ("work/list.do") -> action code, paired by field name:
	   SERVICEURL.WORKLIST_URL with ACTIONCODE.WORKLIST */
	private static Map<String, Integer> readActionCodes() {
		Map<String, Integer> map = new HashMap<>();
		try {
			Map<String, Integer> codes = new HashMap<>();
			for (Field f : constraints.ACTIONCODE.class.getFields()) codes.put(f.getName(), f.getInt(null));
			for (Field f : constraints.SERVICEURL.class.getFields()) {
				String name = f.getName().replaceAll("_URL$", "");
				Integer code = codes.get(name);
				if (code == null) continue;
				String url = String.valueOf(f.get(null));
				map.put(url.substring(url.indexOf('/') + 1), code);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return map;
	}
}
