/*
 * Stands in for the app's broker server (https://broker.example/app/broker/ and the other hosts the app names, which
 * stubs/hosts maps to 127.0.0.1): accounts, sessions, SMS codes, listings, customers, uploads, notices and the wallet
 * live in memory; reference data comes from /broker-data.json. HTTP 200 always; "code" C0000 = success, C0001 = no session.
 * A request that carries a password or a session is refused over plain http.
 */
package brokerstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.*;

public class BrokerServer {
	static final String P = "https://broker.example/app/broker/";
	static final int LABELS_PER_DAY = 3, INVITE_REWARD = 10;
	static BrokerServer instance;

	interface H { Object h(Q q) throws Exception; }

	/** One request: params (query + form), uploaded files, the session's account, the last path segment of a "/*" route. */
	static class Q {
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> f = new HashMap<>();
		Map<String, Object> a;
		String sid, tail, host;

		String p(String k) { String v = p.get(k); return v == null ? "" : v; }

		int i(String k, int d) { try { return Integer.parseInt(p(k).trim()); } catch (NumberFormatException e) { return d; } }
	}

	final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).disableHtmlEscaping().create();
	final Map<String, Object> data;
	final Map<String, H> routes = new HashMap<>();
	final Set<String> open = new HashSet<>();
	final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>(), sessions = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final List<Map<String, Object>> rooms = new ArrayList<>(), customers = new ArrayList<>(), notices = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<String> uploads = new ArrayList<>(); // "host/path file-id" of each upload, in order
	final Random random = new Random();
	int seq = 1000;

	/** Starts the server once (127.0.0.1:80, and :443 when -Dstub.keystore names a PKCS12 store) and returns it. */
	public static synchronized BrokerServer start() {
		if (instance == null) {
			try {
				BrokerServer s = new BrokerServer();
				HttpServer http = HttpServer.create(new InetSocketAddress(address(), 80), 0);
				http.createContext("/", s::serve);
				http.start();
				String ks = System.getProperty("stub.keystore");
				if (ks != null) {
					char[] pw = "changeit".toCharArray();
					KeyStore k = KeyStore.getInstance("PKCS12");
					try (InputStream in = new FileInputStream(ks)) { k.load(in, pw); }
					KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
					kmf.init(k, pw);
					SSLContext ctx = SSLContext.getInstance("TLS");
					ctx.init(kmf.getKeyManagers(), null, null);
					HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
					https.setHttpsConfigurator(new HttpsConfigurator(ctx));
					https.createContext("/", s::serve);
					https.start();
				}
				instance = s;
			} catch (Exception e) {
				throw new IllegalStateException("broker stub failed to start", e);
			}
		}
		return instance;
	}

	/** The address that the hosts file (-Djdk.net.hosts.file) gives the broker's host: the server listens there. */
	static java.net.InetAddress address() throws IOException {
		return java.net.InetAddress.getByName("broker.example");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[BrokerServer] listening on " + address().getHostAddress() + ":80" + (System.getProperty("stub.keystore") == null ? "" : " and :443"));
		Thread.currentThread().join();
	}

	BrokerServer() throws IOException {
		try (Reader r = new InputStreamReader(BrokerServer.class.getResourceAsStream("/broker-data.json"), UTF_8)) {
			data = gson.fromJson(r, new TypeToken<Map<String, Object>>() {}.getType());
		}
		for (Map<String, Object> g : L(data.get("gardens"))) // the public picture library's images
			for (Map<String, Object> p : L(g.get("pictures"))) {
				BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
				int[] px = new int[240 * 180];
				Arrays.fill(px, s(p, "pictureUrl").hashCode() & 0xffffff);
				img.setRGB(0, 0, 240, 180, px, 0, 240);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "jpg", out);
				files.put(fileId(s(p, "pictureUrl")), out.toByteArray());
			}
		routes();
	}

	// ---------------------------------------------------------------- plumbing

	void serve(HttpExchange x) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			Q q = new Q();
			parse(x.getRequestURI().getRawQuery(), q.p);
			byte[] body = x.getRequestBody().readAllBytes();
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.contains("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), q);
			else parse(new String(body, UTF_8), q.p);
			String path = x.getRequestURI().getPath().replaceFirst("^/app/broker/", ""), ck = x.getRequestHeaders().getFirst("Cookie");
			Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(ck == null ? "" : ck);
			q.host = x.getRequestHeaders().getFirst("Host");
			q.sid = m.find() && sessions.containsKey(m.group(1)) ? m.group(1) : q.p("appsessionid");
			Object r;
			synchronized (this) {
				q.a = sessions.get(q.sid);
				// a password or a session is taken over https alone
				boolean secret = !q.p("passWord").isEmpty() || !q.p("password").isEmpty() || q.a != null;
				r = secret && !(x instanceof HttpsExchange) ? fail("请使用https连接") : dispatch(path, q);
			}
			if (r instanceof byte[]) {
				out = (byte[]) r;
				type = out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
			} else if (r instanceof String) {
				out = ("<html><head><meta charset=\"UTF-8\"></head><body>" + r + "</body></html>").getBytes(UTF_8);
				type = "text/html;charset=UTF-8";
			} else out = gson.toJson(r).getBytes(UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			out = gson.toJson(fail("服务器错误：" + e)).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length);
		try (OutputStream os = x.getResponseBody()) { os.write(out); }
	}

	Object dispatch(String path, Q q) throws Exception {
		String key = path;
		H h = routes.get(path);
		int cut = path.lastIndexOf('/');
		if (h == null && cut > 0 && (h = routes.get(key = path.substring(0, cut) + "/*")) != null) q.tail = path.substring(cut + 1);
		if (h == null) { // an enum list from the data file, by path (priceenums by path/bizType)
			List<Map<String, Object>> l = en(path);
			if (l.isEmpty()) l = en(path + "/" + q.p("bizType").toUpperCase());
			if (l.isEmpty()) return fail("接口不存在：" + path);
			List<Map<String, Object>> list = l;
			h = r -> ok(list);
		}
		if (!open.contains(key) && q.a == null) return m("code", "C0001", "msg", "请先登录", "message", "请先登录");
		return h.h(q);
	}

	static void parse(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

	static void multipart(byte[] body, String boundary, Q q) {
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (!n.find()) continue;
			String v = part.substring(h + 4);
			byte[] b = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) q.f.put(n.group(1), b);
			else q.p.put(n.group(1), new String(b, UTF_8));
		}
	}

	void on(String paths, H h) { for (String p : paths.split(" ")) routes.put(p, h); }

	void open(String paths, H h) { on(paths, h); open.addAll(Arrays.asList(paths.split(" "))); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Success with a payload, given both as data and result (some readers use getData(), others getResult()). */
	static Map<String, Object> ok(Object payload) { return m("code", "C0000", "msg", "操作成功", "data", payload, "result", payload); }

	static Map<String, Object> done(String msg) { return m("code", "C0000", "msg", msg); }

	static Map<String, Object> fail(String msg) { return m("code", "C0002", "msg", msg, "message", msg); }

	static Map<String, Object> put(Map<String, Object> m, Object... kv) { m.putAll(m(kv)); return m; }

	static <T> List<T> page(List<T> l, int pg, int size) {
		int from = Math.max(pg - 1, 0) * Math.max(size, 1);
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.max(size, 1))));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> L(Object o) { return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o; }

	@SuppressWarnings("unchecked")
	static Map<String, Object> M(Object o) { return (Map<String, Object>) o; }

	static String s(Map<String, ?> m, String k) { Object v = m == null ? null : m.get(k); return v == null ? "" : String.valueOf(v); }

	static int n(Map<String, ?> m, String k) { Object v = m.get(k); return v instanceof Number ? ((Number) v).intValue() : 0; }

	static Map<String, Object> find(Collection<Map<String, Object>> l, String k, String v) {
		return l.stream().filter(e -> s(e, k).equals(v)).findFirst().orElse(null);
	}

	static List<String> split(String s) { return s.isEmpty() ? new ArrayList<>() : Arrays.asList(s.split(",")); }

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	static String today() { return LocalDate.now().toString(); }

	static String fileId(String url) { return url.replaceAll(".*/", "").replaceAll("[_.].*", ""); }

	List<Map<String, Object>> en(String path) { return L(M(data.get("enums")).get(path)); }

	String label(String path, String code) { return s(find(en(path), "name", code), "value"); }

	List<Map<String, Object>> labels(String path, String codes, String idKey, String nameKey) {
		return split(codes).stream().map(c -> m(idKey, c, nameKey, label(path, c))).collect(toList());
	}

	// ---------------------------------------------------------------- accounts

	Map<String, Object> city(Map<String, Object> a) {
		Map<String, Object> c = find(L(data.get("cities")), "name", s(a, "city"));
		return c != null ? c : L(data.get("cities")).get(0);
	}

	/** [district, sub-area] for a district or sub-area id (nulls when unknown). */
	List<Map<String, Object>> area(String id) {
		for (Map<String, Object> c : L(data.get("cities")))
			for (Map<String, Object> d : L(c.get("districts"))) {
				Map<String, Object> mo = find(L(d.get("modules")), "id", id);
				if (mo != null || s(d, "id").equals(id)) return Arrays.asList(d, mo);
			}
		return Arrays.asList(null, null);
	}

	Map<String, Object> meal(Map<String, Object> a) { return L(data.get("setMeals")).get(n(a, "meal")); }

	List<Map<String, Object>> mine(Map<String, Object> a, String biz) {
		return rooms.stream().filter(r -> s(r, "personId").equals(s(a, "personId")) && (biz == null || biz.equalsIgnoreCase(s(r, "bizType")))).collect(toList());
	}

	int online(Map<String, Object> a, String biz) { return (int) mine(a, biz).stream().filter(r -> "ENABLED".equals(r.get("status"))).count(); }

	int upLeft(Map<String, Object> a, String biz) { return n(meal(a), "maxOnLineCount") - online(a, biz); }

	int refreshed(Map<String, Object> a) { return today().equals(a.get("refreshDay")) ? n(a, "refreshed") : 0; }

	int refreshLeft(Map<String, Object> a) { return n(meal(a), "maxRefurbishCount") - refreshed(a); }

	List<Map<String, Object>> apprentices(Map<String, Object> a) {
		return accounts.values().stream().filter(t -> s(t, "master").equals(s(a, "personId"))).collect(toList());
	}

	String rank(Map<String, Object> a) {
		List<Map<String, Object>> l = masters();
		return l.contains(a) ? String.valueOf(l.indexOf(a) + 1) : "";
	}

	List<Map<String, Object>> masters() {
		return accounts.values().stream().filter(t -> !apprentices(t).isEmpty())
				.sorted(Comparator.comparing(t -> -apprentices(t).size())).collect(toList());
	}

	void trade(Map<String, Object> a, int money, String type, String status, String detail) {
		a.put("balance", n(a, "balance") + money);
		L(a.get("trades")).add(0, m("money", String.valueOf(money), "type", type, "dealTime", now(), "status", status, "detail", detail, "dealNo", "T" + (++seq)));
	}

	int notice(String personId, String title, String msg) {
		notices.add(m("notifyId", ++seq, "personId", personId, "title", title, "msg", msg, "time", "" + System.currentTimeMillis()));
		return seq;
	}

	Map<String, Object> login(Map<String, Object> a, String msg) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, a);
		return m("code", "C0000", "msg", msg, "appsessionid", sid, "personId", a.get("personId"), "status", a.get("status"), "auditStatus", a.get("auditStatus"),
				"setMealName", s(meal(a), "setMealName"), "saleUpCount", "" + upLeft(a, "SALE"), "rentUpCount", "" + upLeft(a, "RENT"), "surplusRefurbishCount", "" + refreshLeft(a));
	}

	boolean codeOk(String phone, String code) { return !code.isEmpty() && code.equals(smsCodes.get(phone)); }

	/** The personal centre (AgentInfo2): profile, verification, package, points and quotas. */
	Map<String, Object> agent(Map<String, Object> a) {
		Map<String, Object> r = m("code", "C0000", "msg", "操作成功", "id", a.get("personId"), "userID", a.get("personId"));
		for (String k : "name phone city companyId companyName branchId branchName areaName moduleName identityCard identityCardImage headerImage carteImage status auditStatus auditDesc".split(" "))
			r.put(k, s(a, k));
		Map<String, Object> meal = meal(a), in = new LinkedHashMap<>(M(data.get("integrals")));
		int on = online(a, null), added = n(a, "added"), days = (int) ChronoUnit.DAYS.between(LocalDate.parse(s(a, "createdDay")), LocalDate.now());
		float rate = on == 0 ? 0 : (float) refreshed(a) / on;
		int total = (on >= n(in, "onlineRoomThreshold") ? n(in, "onlineRoomIntegral") : 0) + (added >= n(in, "addRoomThreshold") ? n(in, "addRoomIntegral") : 0)
				+ (on > 0 && rate >= ((Number) in.get("refreshRateThreshold")).floatValue() ? n(in, "refreshRateIntegral") : 0);
		put(in, "total", total, "onlineRoomCount", on, "refreshRate", rate, "addRoomCount", added);
		return put(r, "desc", s(a, "auditDesc"), "isCharge", "0", "setMealName", meal.get("setMealName"), "setMeals", data.get("setMeals"), "integrals", in,
				"currentSetMeal", m("setMealName", meal.get("setMealName"), "remainingDays", 30 - days % 30, "maxOnLineCount", meal.get("maxOnLineCount"), "maxRefurbishCount", meal.get("maxRefurbishCount")),
				"setmealMsg", P + "page/setmeal", "howToUpgrade", P + "page/upgrade", "appPictures", new ArrayList<>(),
				"surplusRefurbishCount", "" + refreshLeft(a), "saleUpCount", "" + upLeft(a, "SALE"), "rentUpCount", "" + upLeft(a, "RENT"));
	}

	// ---------------------------------------------------------------- listings

	Map<String, Object> garden(String id) { return find(L(data.get("gardens")), "gardenId", id); }

	/** The session's own listings named by "ids" (comma list). */
	List<Map<String, Object>> picked(Q q) {
		List<String> ids = split(q.p("ids"));
		return mine(q.a, null).stream().filter(r -> ids.contains(s(r, "roomCommentId"))).collect(toList());
	}

	Map<String, Object> room(Q q, String id) { return find(mine(q.a, null), "roomCommentId", id); }

	/** Pictures posted as "url&type&cover&pos&source" joined by "|||". */
	List<Map<String, Object>> pics(String s) {
		List<Map<String, Object>> l = new ArrayList<>();
		if (!s.isEmpty()) for (String p : s.split("\\|\\|\\|")) {
			String[] f = p.split("&");
			if (f.length < 5) continue;
			String name = f[1].equalsIgnoreCase("layout") ? "户型图" : f[1].equalsIgnoreCase("garden") ? "小区图" : label("baseenum/picturetypeenums", f[1]);
			l.add(m("pictureUrl", f[0], "pictureType", f[1], "pictureTypeName", name, "isCover", "1".equals(f[2]), "pictureSerial", f[3], "pictureSource", f[4]));
		}
		return l;
	}

	List<Map<String, Object>> points(Map<String, Object> r) {
		return split(s(r, "sellingPoints")).stream().map(id -> {
			for (Map.Entry<String, Object> e : M(data.get("sellingPoints")).entrySet()) {
				Map<String, Object> p = find(L(e.getValue()), "pointId", id);
				if (p != null) return m("sellingPointId", id, "sellingType", e.getKey(), "sellingPointName", p.get("description"));
			}
			return m("sellingPointId", id, "sellingPointName", "");
		}).collect(toList());
	}

	/** Fields shared by the list row, the detail and the edit form. */
	Map<String, Object> base(Map<String, Object> r) {
		return m("roomCommentId", r.get("roomCommentId"), "roomTitle", r.get("title"), "roomPrice", r.get("price"), "roomArea", r.get("area"), "roomBedRoom", r.get("bedRoom"),
				"roomLivingRoom", r.get("livingRoom"), "roomBathRoom", r.get("bathRoom"), "roomFloor", r.get("floor"), "roomTotalFloor", r.get("totalFloor"), "gradenId", r.get("gardenId"),
				"gradenName", s(garden(s(r, "gardenId")), "gardenName"), "bizType", r.get("bizType"), "roomDescription", r.get("description"), "roomRefreshTime", r.get("refreshTime"),
				"roomUpdateTime", r.get("updateTime"), "rentTypeName", label("baseenum/rentTypeEnums", s(r, "renttype")), "leaseName", label("baseenum/housingConditions", s(r, "lease")));
	}

	Map<String, Object> row(Map<String, Object> r) {
		String st = s(r, "status");
		return put(base(r), "roomStatusId", st, "roomStatus", "ENABLED".equals(st) ? "已上架" : "NEW".equals(st) ? "已下架" : "OVERDUE".equals(st) ? "已过期" : "草稿",
				"roomCreatTime", r.get("createTime"), "yesterdayCount", "0", "roomDecoration", label("baseenum/decorationenums", s(r, "decoration")),
				"roomDirection", label("baseenum/directionenums", s(r, "direction")));
	}

	Map<String, Object> roomList(Q q, String biz) {
		List<String> st = split(q.p("statuss"));
		List<Map<String, Object>> l = mine(q.a, biz);
		Collections.reverse(l);
		l = l.stream().filter(r -> (st.isEmpty() || st.contains(s(r, "status"))) && s(garden(s(r, "gardenId")), "gardenName").contains(q.p("gardenName")))
				.sorted(Comparator.comparing((Map<String, Object> r) -> s(r, "updateTime")).reversed()).map(this::row).collect(toList());
		int pg = q.i("pg", 1), size = q.i("pagesize", 15);
		return m("code", "C0000", "msg", "操作成功", "bizType", biz, "refreshedCount", "" + refreshed(q.a), "leftRefreshCount", "" + refreshLeft(q.a),
				"upRoomCount", "" + online(q.a, biz), "surplusCount", "" + upLeft(q.a, biz), "valueMap", m("roomCommentList", page(l, pg, size), "currentPage", "" + pg,
						"pg", "" + pg, "pagesize", "" + size, "recordCount", "" + l.size(), "pageCount", "" + (l.size() + size - 1) / size, "bizType", biz));
	}

	// ---------------------------------------------------------------- customers

	List<Map<String, Object>> guests(Map<String, Object> a) {
		List<Map<String, Object>> l = customers.stream().filter(g -> s(g, "fpersonId").equals(s(a, "personId"))).collect(toList());
		Collections.reverse(l);
		l.sort(Comparator.comparing((Map<String, Object> g) -> s(g, "fupdateDate")).reversed());
		return l;
	}

	Map<String, Object> guest(Q q, String id) { return find(guests(q.a), "id", id); }

	static String range(String from, String to, String unit) {
		return from.isEmpty() && to.isEmpty() ? "" : to.isEmpty() ? from + unit + "以上" : from + "-" + to + unit;
	}

	Map<String, Object> row4guest(Map<String, Object> g) {
		boolean rent = s(g, "fintention").contains("RENT");
		String need = String.join(" ", label("baseenum/personalguest/needenums", s(g, "fintention")), s(g, "froomtype").isEmpty() ? "" : label("baseenum/layoutnums", s(g, "froomtype")),
				range(s(g, "fpricefrom"), s(g, "fpriceto"), rent ? "元/月" : "万"), range(s(g, "facreagefrom"), s(g, "facreageto"), "平米"),
				s(g, "fParentName") + (s(g, "fareaName").isEmpty() ? "" : "-" + s(g, "fareaName"))).trim().replaceAll(" +", " ");
		return m("id", g.get("id"), "fname", g.get("fname"), "fphone", g.get("fphone"), "femail", g.get("femail"), "fpersonId", g.get("fpersonId"), "guestMsg", need,
				"fupdateDate", g.get("fupdateDate"), "fintention", g.get("fintention"), "fintentionId", g.get("fintention"),
				"fintentionName", label("baseenum/personalguest/needenums", s(g, "fintention")));
	}

	// ---------------------------------------------------------------- routes

	void routes() {
		// login, registration and its reference lists, uploads and files: no session needed
		open("login/submit", q -> {
			Map<String, Object> a = accounts.get(q.p("userName")); // the phone, or else the ID-card number that the verification stored
			if (a == null) a = accounts.values().stream().filter(t -> !s(t, "identityCard").isEmpty() && s(t, "identityCard").equalsIgnoreCase(q.p("userName")))
					.findFirst().orElse(null);
			return a == null || !s(a, "password").equals(q.p("passWord")) ? fail("用户名或密码错误") : login(a, "登录成功");
		});
		open("security/sendValidateCode", q -> {
			if (q.p("phone").isEmpty()) return fail("请输入手机号");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(q.p("phone"), code);
			// Unlike a live service, which has to deliver the code to the phone before a user can
			// type it in, this stub sends nothing. It keeps the six-digit code in smsCodes and
			// prints it to standard output, and tests read it back through smsCode.
			System.out.println("[BrokerServer] SMS code for " + q.p("phone") + ": " + code);
			return ok("");
		});
		open("register/isRegistered", q -> accounts.containsKey(q.p("phone")) ? fail("该手机号已注册")
				: "true".equals(q.p("verification")) && !codeOk(q.p("phone"), q.p("validateCode")) ? fail("验证码错误") : ok(""));
		open("register/submit", q -> {
			String phone = q.p("phone");
			Map<String, Object> master = find(accounts.values(), "sfCode", q.p("invitationCode"));
			if (accounts.containsKey(phone)) return fail("该手机号已注册");
			if (!codeOk(phone, q.p("authCode"))) return fail("验证码错误");
			if (q.p("password").isEmpty()) return fail("请输入密码");
			if (!q.p("invitationCode").isEmpty() && master == null) return fail("邀请码不存在");
			smsCodes.remove(phone);
			String id = "" + (++seq);
			Map<String, Object> a = m("personId", id, "phone", phone, "password", q.p("password"), "name", q.p("brokerName"), "city", q.p("city"),
					"companyId", q.p("companyId"), "companyName", q.p("company"), "branchId", q.p("branchId"), "branchName", q.p("branch"), "areaId", q.p("areaId"),
					"areaName", q.p("areaName"), "moduleId", q.p("moduleId"), "moduleName", q.p("moduleName"), "status", "1", "auditStatus", "99", "auditDesc", "",
					"balance", 0, "meal", 0, "created", now(), "createdMillis", System.currentTimeMillis(), "createdDay", today(), "sfCode", "SF" + id, "master", master == null ? "" : master.get("personId"),
					"labels", 0, "labelDay", "", "refreshed", 0, "refreshDay", "", "readNotify", 0, "added", 0, "trades", new ArrayList<>());
			accounts.put(phone, a);
			if (master != null) {
				trade(master, INVITE_REWARD, "收徒奖励", "已到账", "徒弟" + q.p("brokerName") + "注册成功");
				notice(s(master, "personId"), "收徒成功", "徒弟" + q.p("brokerName") + "已注册，奖励" + INVITE_REWARD + "元已到账。");
			}
			return login(a, "注册成功");
		});
		open("register/cityList", q -> ok(L(data.get("cities")).stream().map(c -> m("name", c.get("name"), "value", c.get("name"), "sffly", c.get("sffly"))).collect(toList())));
		open("register/queryCompany", q -> ok(m("companies", page(L(data.get("companies")).stream()
				.filter(c -> s(c, "city").equals(q.p("city")) && s(c, "name").contains(q.p("keyword"))).map(c -> m("id", c.get("id"), "name", c.get("name")))
				.collect(toList()), q.i("pageIndex", 1), q.i("pageSize", 15)))));
		open("register/queryBranchs", q -> {
			Map<String, Object> c = find(L(data.get("companies")), "id", q.p("companyId"));
			return ok(m("branchs", page(L(c == null ? null : c.get("branchs")).stream().filter(b -> s(b, "name").contains(q.p("keyword"))).collect(toList()),
					q.i("pageIndex", 1), q.i("pageSize", 15))));
		});
		open("register/queryAreas", q -> {
			Map<String, Object> c = find(L(data.get("cities")), "name", q.p("city"));
			return ok(L(c == null ? null : c.get("districts")).stream().map(d -> m("id", d.get("id"), "name", d.get("name"))).collect(toList()));
		});
		open("register/queryModules", q -> ok(L(s(area(q.p("areaId")).get(0), "id").isEmpty() ? null : area(q.p("areaId")).get(0).get("modules"))));
		for (String path : "fileupload/layout fileupload/room fileupload/garden image/uploadBrokerHeadPicture image/uploadBrokerIdCardPicture image/uploadBrokerCardPicture".split(" ")) open(path, q -> {
			byte[] b = q.f.containsKey("file1") ? q.f.get("file1") : q.f.values().stream().findFirst().orElse(null);
			if (b == null || b.length == 0) return fail("请选择要上传的图片");
			String id = "u" + (++seq);
			files.put(id, b);
			uploads.add(q.host + "/app/broker/" + path + " " + id);
			return m("code", "C0000", "msg", "上传成功", "url", P + "img/" + id + "_{size}.jpg");
		});
		open("img/*", q -> files.containsKey(fileId(q.tail)) ? files.get(fileId(q.tail)) : fail("图片不存在"));
		open("page/*", q -> {
			Map<String, Object> r = find(rooms, "roomCommentId", q.p("id"));
			return "room".equals(q.tail) ? (r == null ? "房源不存在" : "<h3>" + s(r, "title") + "</h3><p>" + s(r, "description") + "</p>") : s(M(data.get("pages")), q.tail);
		});

		// account
		on("exit", q -> { sessions.remove(q.sid); return done("退出成功"); });
		on("center/index", q -> agent(q.a));
		on("center/personInfo", q -> ok(agent(q.a)));
		on("legalize/submit", q -> {
			if (q.p("idcard").isEmpty()) return fail("请输入身份证号");
			for (String kv : ("idcard:identityCard headImageURL:headerImage idCardImageURL:identityCardImage cardImageURL:carteImage name:name city:city companyId:companyId "
					+ "companyName:companyName branchId:branchId branchName:branchName areaId:areaId areaName:areaName moduleId:moduleId moduleName:moduleName").split(" "))
				if (q.p.containsKey(kv.split(":")[0])) q.a.put(kv.split(":")[1], q.p(kv.split(":")[0]));
			put(q.a, "status", "3", "auditStatus", "1", "auditDesc", "");
			notice(s(q.a, "personId"), "认证资料已提交", "我们将在24小时内为您完成认证。");
			return m("code", "C0000", "msg", "认证提交成功", "personId", q.a.get("personId"), "status", "3", "auditStatus", "1");
		});
		on("baidunotifyAdd", q -> {
			q.a.put("push", m("userId", q.p("userId"), "channelId", q.p("channelId"), "deviceType", q.p("deviceType"), "appType", q.p("appType")));
			return done("绑定成功");
		});
		on("appnotify/newnotify", q -> ok(notices.stream().filter(t -> (s(t, "personId").isEmpty() || s(t, "personId").equals(s(q.a, "personId"))) && n(t, "notifyId") > q.i("notifyId", 0))
				.map(t -> put(new LinkedHashMap<>(t), "fflag", n(t, "notifyId") <= n(q.a, "readNotify") ? 1 : 0)).collect(toList())));
		on("appnotify/readnotify", q -> { q.a.put("readNotify", Math.max(n(q.a, "readNotify"), q.i("notifyId", 0))); return ok(""); });
		on("area/parent", q -> {
			List<Map<String, Object>> l = new ArrayList<>(Arrays.asList(m("areaId", "", "areaName", "不限")));
			for (Map<String, Object> d : L(city(q.a).get("districts"))) l.add(m("areaId", d.get("id"), "areaName", d.get("name")));
			return ok(l);
		});
		on("area/child", q -> {
			List<Map<String, Object>> l = new ArrayList<>(Arrays.asList(m("areaId", "", "areaName", "不限")));
			if (area(q.p("parentId")).get(0) != null) for (Map<String, Object> d : L(area(q.p("parentId")).get(0).get("modules"))) l.add(m("areaId", d.get("id"), "areaName", d.get("name")));
			return ok(l);
		});

		// listings
		on("baseenum/roomLabel/*", q -> put(ok(en("baseenum/roomLabel/" + q.tail.toLowerCase())), "roomLabelCount", n(q.a, "labels"), "isReceiveLabel", today().equals(q.a.get("labelDay"))));
		on("roomlabel/receiveLable", q -> {
			if (today().equals(q.a.get("labelDay"))) return fail("您今天已经领过标签");
			put(q.a, "labelDay", today(), "labels", n(q.a, "labels") + LABELS_PER_DAY);
			return put(done("领取成功"), "lableCount", n(q.a, "labels"));
		});
		on("room/sellingpoint", q -> ok(L(M(data.get("sellingPoints")).get(q.p("sellingPointType")))));
		on("room/query/template/*", q -> ok(L(M(data.get("templates")).get(q.tail.toLowerCase() + ("title".equals(q.p("tempType")) ? "Title" : "Desc")))));
		on("room/list/sale", q -> roomList(q, "SALE"));
		on("room/list/rent", q -> roomList(q, "RENT"));
		on("room/insert", q -> {
			String id = q.p("roomCommentId"), biz = q.p("bizType").toUpperCase(), st = q.p("status");
			Map<String, Object> r = id.isEmpty() ? m("roomCommentId", "" + (++seq), "personId", q.a.get("personId"), "status", "EDIT", "createTime", now(), "refreshTime", "") : room(q, id);
			if (r == null) return fail("房源不存在");
			if ("ENABLED".equals(st) && !"ENABLED".equals(r.get("status")) && upLeft(q.a, biz) <= 0) return fail("在线房源数已达套餐上限");
			List<String> old = split(s(r, "roomLable"));
			int used = (int) split(q.p("roomLable")).stream().filter(l -> !old.contains(l)).count();
			if (used > n(q.a, "labels")) return fail("标签剩余使用次数不足");
			q.a.put("labels", n(q.a, "labels") - used);
			q.p.keySet().removeAll(Arrays.asList("appsessionid", "roomCommentId", "status", "personId"));
			r.putAll(q.p);
			put(r, "bizType", biz, "status", st.isEmpty() ? r.get("status") : st, "updateTime", now());
			if (id.isEmpty()) { rooms.add(r); q.a.put("added", n(q.a, "added") + 1); }
			return done("ENABLED".equals(st) ? "房源发布成功" : "房源信息保存成功");
		});
		on("room/sale/* room/rent/*", q -> {
			Map<String, Object> r = room(q, q.tail), g = r == null ? null : garden(s(r, "gardenId"));
			String biz = s(r, "bizType").toLowerCase();
			return r == null ? fail("房源不存在") : put(done("操作成功"), "result", put(base(r), "roomStatus", r.get("status"), "roomCreateTime", r.get("createTime"),
					"areaName", s(g, "areaName"), "address", s(g, "address"), "ambitus", g == null ? null : g.get("ambitus"), "shareUrl", P + "page/room?id=" + q.tail,
					"roomDecoration", label("baseenum/decorationenums", s(r, "decoration")), "roomDirection", label("baseenum/directionenums", s(r, "direction")),
					"roomType", label("baseenum/roomtypeenums", s(r, "roomType")), "sellingPointList", points(r),
					"facility", split(s(r, "facility")).stream().map(c -> label("baseenum/facilityEnums", c)).collect(toList()),
					"roomLable", split(s(r, "roomLable")).stream().map(c -> label("baseenum/roomLabel/" + biz, c)).collect(toList()),
					"gardenPictures", pics(s(r, "gardenPictures")), "layoutPictures", pics(s(r, "layoutPictures")), "indoorPictures", pics(s(r, "indoorPictures"))));
		});
		on("room/edit/*", q -> {
			Map<String, Object> r = room(q, q.tail);
			return r == null ? fail("房源不存在") : put(done("操作成功"), "roomComment", put(base(r), "roomStatus", r.get("status"),
					"roomDecoration", m("roomDecorationCode", s(r, "decoration"), "roomDecorationName", label("baseenum/decorationenums", s(r, "decoration"))),
					"roomDirection", m("roomDirectionCode", s(r, "direction"), "roomDirectionName", label("baseenum/directionenums", s(r, "direction"))),
					"roomType", m("roomTypeCode", s(r, "roomType"), "roomTypeName", label("baseenum/roomtypeenums", s(r, "roomType"))),
					"leaseId", r.get("lease"), "rentTypeId", r.get("renttype"), "sellingPointList", points(r),
					"roomLableDetialList", labels("baseenum/roomLabel/" + s(r, "bizType").toLowerCase(), s(r, "roomLable"), "roomLabelId", "roomLabelName"),
					"facilityList", labels("baseenum/facilityEnums", s(r, "facility"), "facilityId", "facilityName"),
					"innerPictures", pics(s(r, "indoorPictures")), "layoutPictures", pics(s(r, "layoutPictures")), "gardenPictures", pics(s(r, "gardenPictures"))));
		});
		on("room/refreshRoom", q -> {
			List<Map<String, Object>> l = picked(q);
			if (l.isEmpty()) return fail("请选择房源");
			if (l.stream().anyMatch(r -> !"ENABLED".equals(r.get("status")))) return fail("只能刷新已上架的房源");
			if (l.size() > refreshLeft(q.a)) return fail("今日剩余刷新次数不足");
			put(q.a, "refreshed", refreshed(q.a) + l.size(), "refreshDay", today());
			l.forEach(r -> r.put("refreshTime", now()));
			return done("刷新成功");
		});
		on("room/upRoom", q -> {
			List<Map<String, Object>> l = picked(q);
			l.removeIf(r -> "ENABLED".equals(r.get("status")));
			if (l.isEmpty()) return fail("请选择未上架的房源");
			if (l.size() > upLeft(q.a, q.p("bizType"))) return fail("在线房源数已达套餐上限");
			l.forEach(r -> put(r, "status", "ENABLED", "updateTime", now()));
			return done("上架成功");
		});
		on("room/downRoom", q -> {
			List<Map<String, Object>> l = picked(q);
			l.removeIf(r -> !"ENABLED".equals(r.get("status")));
			if (l.isEmpty()) return fail("请选择已上架的房源");
			l.forEach(r -> put(r, "status", "NEW", "updateTime", now()));
			return done("下架成功");
		});
		on("room/delRoom", q -> {
			List<Map<String, Object>> l = picked(q);
			return l.isEmpty() ? fail("房源不存在") : rooms.removeAll(l) ? done("删除成功") : fail("删除失败");
		});
		on("garden/getSearchGarden", q -> {
			String kw = q.p("keyword"), city = s(city(q.a), "name");
			List<Map<String, Object>> gs = L(data.get("gardens")).stream().filter(g -> s(g, "city").equals(city)).collect(toList()), near = new ArrayList<>();
			Set<String> used = mine(q.a, null).stream().map(r -> s(r, "gardenId")).collect(toSet());
			try {
				double lng = Double.parseDouble(q.p("longitude")), lat = Double.parseDouble(q.p("latitude")), km = Double.parseDouble(q.p("distance"));
				for (Map<String, Object> g : gs) {
					double dx = (((Number) g.get("longitude")).doubleValue() - lng) * 111.3 * Math.cos(Math.toRadians(lat)), dy = (((Number) g.get("latitude")).doubleValue() - lat) * 110.6;
					if (Math.hypot(dx, dy) <= km) near.add(g);
				}
			} catch (NumberFormatException e) { /* no location: no nearby gardens */ }
			List<Map<String, Object>> hit = gs.stream().filter(g -> s(g, "gardenName").contains(kw) || s(g, "address").contains(kw)).collect(toList());
			Function<List<Map<String, Object>>, List<Map<String, Object>>> items = l -> l.stream()
					.map(g -> m("gardenId", g.get("gardenId"), "gardenName", g.get("gardenName"), "address", g.get("address"))).collect(toList());
			return m("code", "C0000", "msg", "操作成功", "useGardens", items.apply(gs.stream().filter(g -> used.contains(s(g, "gardenId"))).collect(toList())),
					"nearbyGardens", items.apply(near), "nearbyGardenCount", "" + near.size(), "searchGardens", items.apply(page(hit, q.i("page", 1), q.i("pagesize", 15))),
					"searchGardenCount", "" + hit.size());
		});
		on("garden/publicPicture/*", q -> garden(q.tail) == null ? fail("小区不存在") : put(done("操作成功"), "publicList",
				L(garden(q.tail).get("pictures")).stream().filter(p -> s(p, "pictureType").equalsIgnoreCase(q.p("pictureType"))).collect(toList())));

		// customers
		on("personalguest/getList", q -> {
			List<Map<String, Object>> l = guests(q.a).stream().filter(g -> Arrays.stream("fintention fdemand fdatasource".split(" ")).allMatch(k -> q.p(k).isEmpty() || q.p(k).equals(s(g, k))))
					.map(this::row4guest).collect(toList());
			return put(ok(page(l, q.i("page", 1), q.i("pageSize", 15))), "recordCount", "" + l.size());
		});
		on("personalguest/getNameList", q -> ok(guests(q.a).stream().filter(g -> s(g, "fname").contains(q.p("fname"))).map(this::row4guest).collect(toList())));
		on("personalguest/getpersonalguest", q -> {
			Map<String, Object> g = guest(q, q.p("fid"));
			Function<String, Object> bound = k -> s(g, k).isEmpty() ? null : g.get(k); // an open bound is stored and sent as null
			return g == null ? fail("客户不存在") : ok(put(row4guest(g), "fpricefrom", bound.apply("fpricefrom"), "fpriceto", bound.apply("fpriceto"),
					"facreagefrom", bound.apply("facreagefrom"), "facreageto", bound.apply("facreageto"), "fareaId", g.get("fareaId"), "fareaName", g.get("fareaName"), "fParentId", g.get("fParentId"), "fParentName", g.get("fParentName"),
					"fcreateDate", g.get("fcreateDate"), "followList", g.get("follow"),
					"fdemand", m("fdemandId", g.get("fdemand"), "fdemandName", label("baseenum/personalguest/typeenums", s(g, "fdemand"))),
					"fdatasource", m("fdatasourceId", g.get("fdatasource"), "fdatasourceName", label("baseenum/resouceenums", s(g, "fdatasource"))),
					"fintention", m("fintentionId", g.get("fintention"), "fintentionName", label("baseenum/personalguest/needenums", s(g, "fintention"))),
					"froomtype", m("froomtypeId", g.get("froomtype"), "froomtypeName", label("baseenum/layoutnums", s(g, "froomtype")))));
		});
		on("personalguest/saveOrUpdate", q -> {
			Map<String, Object> g = q.p("fid").isEmpty() ? m("id", "" + (++seq), "fpersonId", q.a.get("personId"), "fcreateDate", now(), "follow", new ArrayList<>()) : guest(q, q.p("fid"));
			if (g == null) return fail("客户不存在");
			for (String k : "fname fdemand fintention fdatasource fphone femail froomtype fpricefrom fpriceto facreagefrom facreageto".split(" ")) g.put(k, q.p(k));
			List<Map<String, Object>> ar = area(q.p("fareaId"));
			put(g, "fParentId", s(ar.get(0), "id"), "fParentName", s(ar.get(0), "name"), "fareaId", s(ar.get(1), "id"), "fareaName", s(ar.get(1), "name"), "fupdateDate", now());
			if (q.p("fid").isEmpty()) customers.add(g);
			return ok(g.get("id"));
		});
		on("personalguest/deletecountPerson", q -> customers.remove(guest(q, q.p("fid"))) ? ok("删除成功") : fail("客户不存在"));
		on("personalguest/saveOrUpdateFollowup", q -> {
			Map<String, Object> g = guest(q, q.p("fkguestId"));
			if (g == null) return fail("客户不存在");
			if (q.p("fmessage").trim().isEmpty()) return fail("请输入跟进内容");
			L(g.get("follow")).add(0, m("id", "" + (++seq), "fkpersonalguestId", g.get("id"), "fpersonId", g.get("fpersonId"), "fmessage", q.p("fmessage"), "fcreateDate", now(), "fupdateDate", now()));
			g.put("fupdateDate", now());
			return ok("保存成功");
		});
		on("personalguest/getFollowup", q -> {
			Map<String, Object> g = guest(q, q.p("fkguestId"));
			return g == null ? fail("客户不存在") : ok(page(L(g.get("follow")), q.i("page", 1), q.i("pageSize", 15)));
		});

		// master and apprentices (师傅带你飞), wallet
		on("sffly/index", q -> {
			List<Map<String, Object>> td = apprentices(q.a);
			return ok(m("cityHasActivity", Boolean.TRUE.equals(city(q.a).get("sffly")), "tdCount", "" + td.size(), "ftdCount", "" + td.size(), "sfRank", rank(q.a),
					"tdlist", td.stream().map(t -> s(t, "headerImage")).filter(u -> !u.isEmpty()).collect(joining(";")), "activityUrl", P + "page/sffly",
					"sfCode", mine(q.a, null).isEmpty() ? "" : q.a.get("sfCode"), "inviteUrl", P + "page/invite?code=" + s(q.a, "sfCode")));
		});
		on("sffly/sfRank", q -> ok(m("rankList", masters().stream().limit(10).map(t -> m("picUrl", s(t, "headerImage"), "name", t.get("name"),
				"money", "" + apprentices(t).size() * INVITE_REWARD)).collect(toList()), "myMoney", "" + apprentices(q.a).size() * INVITE_REWARD, "myRank", rank(q.a))));
		on("sffly/tdList", q -> ok(page(apprentices(q.a).stream().map(t -> m("url", s(t, "headerImage"), "createTime", "" + t.get("createdMillis"), "money", "" + INVITE_REWARD,
				"name", t.get("name"), "phone", t.get("phone"), "count", "" + mine(t, null).size())).collect(toList()), q.i("currentPage", 1), 15)));
		on("sffly/balance", q -> ok("" + n(q.a, "balance")));
		on("sffly/tradeDetail", q -> ok(page(L(q.a.get("trades")), q.i("currentPage", 1), 15)));
		on("sffly/withdraw", q -> {
			int money = q.i("money", 0);
			if (!"2".equals(q.a.get("auditStatus"))) return fail("您的资料审核通过后才可提现");
			if (money <= 0 || money % 10 != 0) return fail("提现金额必须为10的整数倍");
			if (money > n(q.a, "balance")) return fail("提现金额不能大于当前余额");
			if (q.p("name").isEmpty() || q.p("cardNo").isEmpty() || q.p("bank").isEmpty()) return fail("请填写完整的银行卡信息");
			trade(q.a, -money, "提现", "处理中", q.p("bank") + " 尾号" + q.p("cardNo").substring(Math.max(0, q.p("cardNo").length() - 4)));
			notice(s(q.a, "personId"), "提现申请已提交", "您申请提现" + money + "元，预计3个工作日内到账。");
			return ok(m());
		});
	}

	// ---------------------------------------------------------------- for tests only (no app path calls these)

	Map<String, Object> account(String phone) {
		Map<String, Object> a = accounts.get(phone);
		if (a == null) throw new IllegalArgumentException("no account " + phone);
		return a;
	}

	/** Tests only: sets an account's wallet balance (yuan). */
	public synchronized void setBalance(String phone, int yuan) { account(phone).put("balance", yuan); }

	/** Tests and the start (the server's reviewer) only: verification passed (status 5, audit 2) or failed (status 4, audit 3, with the reason). */
	public synchronized void setVerified(String phone, boolean passed, String reason) {
		put(account(phone), "status", passed ? "5" : "4", "auditStatus", passed ? "2" : "3", "auditDesc", passed ? "" : reason);
	}

	/** Tests only: adds a notice for one account, or for all when phone is null; returns its notifyId. */
	public synchronized int addNotice(String phone, String title, String msg) {
		return notice(phone == null ? "" : s(account(phone), "personId"), title, msg);
	}

	/** Tests only: the SMS code last sent to a phone and not yet used, or null. */
	public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

	/** Tests only: the stored state (accounts, sessions, listings, customers, notices, uploaded file ids, uploads by host and path) as JSON. */
	public synchronized String state() {
		return gson.toJson(m("accounts", accounts, "sessions", sessions.keySet(), "smsCodes", smsCodes, "rooms", rooms, "customers", customers,
				"notices", notices, "files", files.keySet(), "uploads", uploads));
	}
}
