/*
 * Replacement for the app's server, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1. It serves every interface HttpMain calls
 * ("/" + method name; GET query, form POST or multipart image upload) and answers
 * {"ret":..,"msg":..,"data":{..}} (ret 1 success, 2006 a token it did not issue).
 * Content (scenic areas, spots, sellers, products, articles, app modules, POIs, reviews...) is loaded
 * at start from stubs/com/pelratix/qixian/server/seed.json (relative to the project root); accounts,
 * addresses, orders, the cart, posts, feedback and uploaded images are kept in memory.
 * The SMS gateway is a stand-in: a captcha is printed to the log and readable by captchaFor(phone).
 * The pay calls answer order strings and never mark an order paid.
 * Images: GET /img/NAME (uploaded ones, or a generated PNG for a seed image name); pages: GET /html/NAME.
 */
package com.pelratix.qixian.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {

	public static final String SEED = "stubs/com/pelratix/qixian/server/seed.json";
	/** 默认每页条数 */
	static final int PAGE = 10;
	/** 订单状态 */
	public static final String NO_PAY = "1", NO_GOODS = "2", NO_CONSUME = "3", NO_EVALUATE = "4", REFUND = "5",
			CANCELLED = "6";

	private final HttpServer http;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, List<JsonObject>> store = new HashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, String> captchas = new ConcurrentHashMap<>();
	private final Map<String, String> captchaTokens = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final Set<String> seedImages = new HashSet<>();
	private final Random random = new Random();
	private int nextId = 10000;
	private PrivateKey payKey;

	interface Route {
		JsonObject answer(Req r) throws Fail;
	}

	static class Fail extends Exception {
		final int ret;

		Fail(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	static class Req {
		final Map<String, String> params = new LinkedHashMap<>();
		String token, msg = "成功";
		byte[] image;

		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		/** 第一个有值的参数 */
		String p(String... keys) {
			for (String k : keys)
				if (!p(k).isEmpty()) return p(k);
			return "";
		}
	}

	public static AppServer start(int port) throws IOException {
		AppServer s = new AppServer(port);
		s.http.start();
		log("listening on 127.0.0.1:" + s.port());
		return s;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	private AppServer(int port) throws IOException {
		load();
		routes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 短信网关替身：该手机号最近一次收到的验证码 */
	public String captchaFor(String phone) {
		return captchas.get(phone);
	}

	/** 测试用：此后该接口只答给定的 ret 与空的 data */
	public void answer(String path, int ret) {
		routes.put(path, r -> {
			if (ret != 1) throw new Fail(ret, "测试答复");
			return new JsonObject();
		});
	}

	/** 测试用：某类记录（seed.json 的键）的列表本身，可查看、增删 */
	public List<JsonObject> records(String kind) {
		return all(kind);
	}

	static void log(String s) {
		System.out.println("[AppServer] " + s);
	}

	// ******************************** 接口表 ********************************//

	private void routes() {
		// 内容
		routes.put("/getScenicList", r -> data("scenic", list(r, filter(r, all("scenic"), "city")
				.stream().filter(x -> r.p("month").isEmpty() || Arrays.asList(s(x, "months").split(",")).contains(r.p("month")))
				.collect(Collectors.toList()), this::party)));
		routes.put("/getSellerList", r -> data("seller", list(r, filter(r, all("seller"), "typeCode", "city"), this::party)));
		routes.put("/getLCFDList", r -> data("products", list(r, filter(r, all("product"), "typeCode", "city"), this::product)));
		routes.put("/getSpotList", r -> data("sopt", list(r, filter(r, all("spot"), "scenicId"), x -> x)));
		routes.put("/getPoiList", r -> data("poi", list(r, filter(r, all("poi"), "typeId"), x -> x)));
		routes.put("/getScenicDetails", r -> data("scenicDetail", party(get("scenic", r.p("partyId"), "景区不存在"))));
		routes.put("/getSellerDetails", r -> data("sellerDetail", party(get("seller", r.p("partyId"), "商户不存在"))));
		routes.put("/getSpotDetails", r -> data("soptDetail", get("spot", r.p("partyId"), "景点不存在")));
		routes.put("/getShopList", r -> {
			JsonObject shop = shop(r.p("shopId"));
			if (shop == null) throw new Fail(0, "商户不存在");
			List<JsonObject> reviews = newest(where("review", "shopId", r.p("shopId")));
			JsonObject d = data("products", array(where("product", "shopId", r.p("shopId")), this::product));
			d.add("reviews", array(reviews.subList(0, Math.min(3, reviews.size())), x -> x));
			d.addProperty("totalreviews", String.valueOf(reviews.size()));
			return d;
		});
		routes.put("/getShopGoodsDetails", r -> data("productDetail", product(get("product", r.p("productId"), "商品不存在"))));
		routes.put("/getKongTongList", r -> data("columns", list(r, filter(r, all("column"), "code"), x -> x)));
		routes.put("/playKongTong", r -> data("list", list(r, newest(filter(r, all("article"), "code")), x -> x)));
		routes.put("/getApp", r -> data("appModuleInfos", list(r, filter(r, all("appModule"), "code"), x -> x)));
		routes.put("/getMessageList", r -> data("message", list(r, newest(all("message")), x -> x)));
		routes.put("/postShareMessage", r -> data("result", all("share").get(0)));
		routes.put("/getVersion", r -> all("version").get(all("version").size() - 1).deepCopy());

		// 点评
		routes.put("/postProductReviews", r -> data("reviews", list(r, newest(where("review", "productId", r.p("productId"))), x -> x)));
		routes.put("/postShopReviews", r -> data("reviews", list(r, newest(where("review", "shopId", r.p("shopId"))), x -> x)));
		routes.put("/postSocialReviews", r -> data("socialCommentList", list(r, newest(where("review", "contentId", r.p("contentId"))), x -> x)));

		// 账户
		routes.put("/getRegisterCaptcha", r -> {
			if (user(r.p("phone")) != null) throw new Fail(0, "该手机号已注册");
			return captcha(r);
		});
		routes.put("/getRepassWordCaptcha", r -> {
			if (user(r.p("phone")) == null) throw new Fail(0, "该手机号未注册");
			return captcha(r);
		});
		routes.put("/register", r -> {
			checkCaptcha(r);
			if (user(r.p("phone")) != null) throw new Fail(0, "该手机号已注册");
			if (r.p("password").isEmpty()) throw new Fail(0, "请输入密码");
			JsonObject u = obj("phone", r.p("phone"), "password", r.p("password"), "nickname", r.p("nickname"),
					"userName", "", "email", "", "gender", "0", "avatar", "");
			add("user", u);
			captchas.remove(r.p("phone"));
			r.msg = "注册成功";
			return new JsonObject();
		});
		routes.put("/login", r -> {
			JsonObject u = user(r.p("userName"));
			if (u == null || !s(u, "password").equals(r.p("password"))) throw new Fail(0, "用户名或密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, s(u, "id"));
			JsonObject d = userInfo(u);
			d.addProperty("token", token);
			r.msg = "登录成功";
			return d;
		});
		routes.put("/getCheckCaptcha", r -> {
			checkCaptcha(r);
			String captchaToken = UUID.randomUUID().toString().replace("-", "");
			captchaTokens.put(r.p("phone"), captchaToken);
			return obj("captchaToken", captchaToken);
		});
		routes.put("/postSavePassWord", r -> {
			checkCaptcha(r);
			if (!r.p("captchaToken").equals(captchaTokens.get(r.p("phone")))) throw new Fail(0, "验证已失效，请重新获取验证码");
			if (r.p("password").isEmpty()) throw new Fail(0, "请输入密码");
			if (user(r.p("phone")) == null) throw new Fail(0, "该手机号未注册");
			user(r.p("phone")).addProperty("password", r.p("password"));
			captchas.remove(r.p("phone"));
			captchaTokens.remove(r.p("phone"));
			r.msg = "密码修改成功";
			return new JsonObject();
		});
		routes.put("/getUserInfo", r -> userInfo(login(r)));
		routes.put("/postUserInfo", r -> {
			JsonObject u = login(r);
			for (String k : new String[] { "nickname", "phone", "email", "userName", "gender" })
				if (r.params.containsKey(k)) u.addProperty(k, r.p(k));
			if (!r.p("avatar").isEmpty()) u.addProperty("avatar", "http://HOST/img/" + r.p("avatar"));
			r.msg = "保存成功";
			return new JsonObject();
		});

		// 收货地址
		routes.put("/postReceiverList", r -> data("receivers", array(where("receiver", "userId", s(login(r), "id")), x -> x)));
		routes.put("/postUpdateArea", r -> {
			JsonObject u = login(r);
			JsonObject a = r.p("receiverId").isEmpty() ? add("receiver", obj("userId", s(u, "id"), "isDefault", "0"))
					: mine("receiver", r.p("receiverId"), u, "地址不存在");
			for (String k : new String[] { "name", "mobile", "provinceId", "cityId", "countyId", "address" })
				a.addProperty(k, r.p(k));
			a.addProperty("allAddress", area(r.p("provinceId")) + area(r.p("cityId")) + area(r.p("countyId")) + r.p("address"));
			if ("1".equals(r.p("isDefault"))) setDefault(a, u);
			r.msg = "保存成功";
			return data("receiverId", a.get("id"));
		});
		routes.put("/postDeleteAdress", r -> {
			all("receiver").remove(mine("receiver", r.p("receiverId"), login(r), "地址不存在"));
			return new JsonObject();
		});
		routes.put("/postSettingDefaultAdress", r -> {
			JsonObject u = login(r);
			setDefault(mine("receiver", r.p("receiverId"), u, "地址不存在"), u);
			return new JsonObject();
		});

		// 订单与支付
		routes.put("/getOrders", r -> {
			JsonObject u = login(r);
			JsonObject p = get("product", r.p("productId"), "商品不存在");
			int num = count(r.p("num"));
			JsonArray goods = new JsonArray();
			goods.add(line(p, num));
			JsonObject o = order(u, goods, r.p("phone"), null);
			return payList(o);
		});
		routes.put("/postMyOder", r -> {
			JsonObject u = login(r);
			List<JsonObject> mine = where("order", "userId", s(u, "id"));
			if (!r.p("status").isEmpty() && !"0".equals(r.p("status"))) mine = where(mine, "orderStatus", r.p("status"));
			return data("orders", list(r, newest(mine), x -> x));
		});
		routes.put("/getOrderDetails", r -> {
			JsonObject o = mine("order", r.p("orderId"), login(r), "订单不存在").deepCopy();
			o.remove("userId");
			return o;
		});
		routes.put("/postCancleDingdan", r -> {
			JsonObject o = mine("order", r.p("orderId"), login(r), "订单不存在");
			if (!NO_PAY.equals(s(o, "orderStatus"))) throw new Fail(0, "该订单不能取消");
			o.addProperty("orderStatus", CANCELLED);
			r.msg = "订单已取消";
			return new JsonObject();
		});
		routes.put("/postOkGetShoping", r -> {
			JsonObject o = mine("order", r.p("orderId"), login(r), "订单不存在");
			if (!NO_GOODS.equals(s(o, "orderStatus"))) throw new Fail(0, "该订单不能确认收货");
			o.addProperty("orderStatus", NO_EVALUATE);
			r.msg = "已确认收货";
			return new JsonObject();
		});
		routes.put("/postPayList", r -> payList(mine("order", r.p("orderId"), login(r), "订单不存在")));
		routes.put("/postPayAli", r -> {
			JsonObject o = payable(r, "4");
			String info = "partner=\"2088000000000000\"&seller_id=\"pay@qixian.example\"&out_trade_no=\"" + s(o, "orderSn")
					+ "\"&subject=\"祁县旅游订单\"&body=\"" + s(o, "orderSn") + "\"&total_fee=\"" + s(o, "totalPrice")
					+ "\"&notify_url=\"http://HOST/notifyAli\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
					+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			return obj("payInfo", info + "&sign=\"" + encode(sign(info)) + "\"&sign_type=\"RSA\"");
		});
		routes.put("/postPayWeChat", r -> {
			JsonObject o = payable(r, "8");
			Map<String, String> req = new TreeMap<>();
			req.put("appid", "wx0000000000000000");
			req.put("partnerid", "1900000000");
			// The prepayid is built from the clock and the order id instead of coming from WeChat
			// Pay's unified order call, so the WeChat SDK has no prepaid order behind it to pay.
			req.put("prepayid", "wx" + System.currentTimeMillis() + s(o, "id"));
			req.put("package", "Sign=WXPay");
			req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			String text = req.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
			JsonObject info = gson.toJsonTree(req).getAsJsonObject();
			info.add("packageValue", info.remove("package"));
			info.addProperty("sign", md5(text + "&key=qixianserverpaykey").toUpperCase());
			return data("tenpayInfo", info);
		});

		// 购物车
		routes.put("/getShopCar", r -> {
			JsonArray lines = array(where("shopCar", "userId", s(login(r), "id")), this::cartLine);
			JsonObject d = data("shopCar", lines);
			d.addProperty("totalPrice", money(total(lines)));
			return d;
		});
		routes.put("/postAddShopCar", r -> {
			JsonObject u = login(r);
			JsonObject p = get("product", r.p("productId"), "商品不存在");
			int num = count(r.p("num"));
			JsonObject line = where(where("shopCar", "userId", s(u, "id")), "productId", s(p, "id")).stream().findFirst().orElse(null);
			if (line == null) line = add("shopCar", obj("userId", s(u, "id"), "productId", s(p, "id"), "num", String.valueOf(num)));
			else line.addProperty("num", String.valueOf(Integer.parseInt(s(line, "num")) + num));
			r.msg = "已加入购物车";
			return data("shopCarId", line.get("id"));
		});
		routes.put("/postUpdateShopCar", r -> {
			mine("shopCar", r.p("shopCarId"), login(r), "购物车中没有该商品").addProperty("num", String.valueOf(count(r.p("num"))));
			return new JsonObject();
		});
		routes.put("/postDeleteShopCar", r -> {
			all("shopCar").remove(mine("shopCar", r.p("shopCarId"), login(r), "购物车中没有该商品"));
			return new JsonObject();
		});
		routes.put("/postShopCarOrder", r -> {
			JsonObject u = login(r);
			List<JsonObject> lines = where("shopCar", "userId", s(u, "id"));
			if (lines.isEmpty()) throw new Fail(0, "购物车是空的");
			JsonObject address = mine("receiver", r.p("receiverId"), u, "请选择收货地址");
			JsonArray goods = new JsonArray();
			for (JsonObject x : lines)
				goods.add(line(get("product", s(x, "productId"), "商品不存在"), count(s(x, "num"))));
			JsonObject o = order(u, goods, s(address, "mobile"), address);
			all("shopCar").removeAll(lines);
			return data("payListBean", payList(o));
		});

		// 动态、图片、反馈
		routes.put("/postImage", r -> {
			if (r.image == null || r.image.length == 0) throw new Fail(0, "没有收到图片");
			boolean png = r.image[0] == (byte) 0x89;
			JsonObject img = add("image", new JsonObject());
			String name = "u" + s(img, "id") + (png ? ".png" : ".jpg");
			images.put(name, r.image);
			img.addProperty("fileName", name);
			img.addProperty("url", "http://HOST/img/" + name);
			return obj("fileName", name, "fileId", s(img, "id"), "url", "http://HOST/img/" + name);
		});
		routes.put("/postSocialInfo", r -> {
			JsonObject u = login(r);
			String content = decode(r.p("content"));
			if (content.trim().isEmpty()) throw new Fail(0, "请输入内容");
			JsonArray pictures = new JsonArray();
			for (String id : r.p("tagerIdStr").split(","))
				if (!id.isEmpty()) {
					String url = s(get("image", id, "图片不存在"), "url");
					pictures.add(obj("url", url, "smallUrl", url));
				}
			JsonObject post = add("social", obj("userId", s(u, "id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"),
					"content", content, "address", r.p("address"), "longitude", r.p("longitude"), "latitude", r.p("latitude"),
					"role", r.p("role"), "columnsCode", r.p("columnsCode"), "time", now()));
			post.add("socialPictureUrls", pictures);
			r.msg = "发布成功";
			return data("contentId", post.get("id"));
		});
		routes.put("/getSuggest", r -> {
			String content = decode(r.p("content"));
			if (content.trim().isEmpty()) throw new Fail(0, "请输入反馈内容");
			add("feedback", obj("phone", r.p("phone"), "content", content, "time", now()));
			r.msg = "提交成功";
			return new JsonObject();
		});
	}

	// ******************************** 账户 ********************************//

	private JsonObject user(String phone) {
		return phone.isEmpty() ? null : all("user").stream().filter(u -> phone.equals(s(u, "phone"))).findFirst().orElse(null);
	}

	/** 令牌对应的用户；不是本服务器发出的令牌答 2006 */
	private JsonObject login(Req r) throws Fail {
		String id = r.token == null ? null : tokens.get(r.token);
		if (id == null || find("user", id) == null) throw new Fail(2006, "登录已失效，请重新登录");
		return find("user", id);
	}

	private JsonObject userInfo(JsonObject u) {
		JsonObject d = u.deepCopy();
		d.remove("password");
		return d;
	}

	private JsonObject captcha(Req r) throws Fail {
		if (!r.p("phone").matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		captchas.put(r.p("phone"), code);
		log("SMS to " + r.p("phone") + ": 验证码 " + code);
		r.msg = "验证码已发送";
		return new JsonObject();
	}

	private void checkCaptcha(Req r) throws Fail {
		if (r.p("captcha").isEmpty() || !r.p("captcha").equals(captchas.get(r.p("phone")))) throw new Fail(0, "验证码错误");
	}

	// ******************************** 订单 ********************************//

	private int count(String num) throws Fail {
		try {
			int n = Integer.parseInt(num.trim());
			if (n >= 1) return n;
		} catch (NumberFormatException e) {
		}
		throw new Fail(0, "数量有误");
	}

	private JsonObject line(JsonObject p, int num) {
		return obj("productId", s(p, "id"), "name", s(p, "name"), "price", s(p, "price"), "quantity", String.valueOf(num),
				"img", first(p), "totalPrice", money(n(p, "price") * num));
	}

	private JsonObject cartLine(JsonObject x) {
		JsonObject l = line(find("product", s(x, "productId")), Integer.parseInt(s(x, "num")));
		l.addProperty("id", s(x, "id"));
		l.addProperty("shopCarId", s(x, "id"));
		return l;
	}

	private JsonObject order(JsonObject u, JsonArray goods, String phone, JsonObject address) {
		JsonObject o = add("order", obj("userId", s(u, "id"), "orderStatus", NO_PAY, "totalPrice", money(total(goods)), "phone", phone,
				"createTime", now()));
		o.addProperty("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s(o, "id"));
		o.addProperty("orderId", s(o, "id"));
		o.addProperty("productName", s(goods.get(0).getAsJsonObject(), "name"));
		o.addProperty("img", s(goods.get(0).getAsJsonObject(), "img"));
		o.add("goods", goods);
		if (address != null) {
			o.addProperty("receiverName", s(address, "name"));
			o.addProperty("receiverAddress", s(address, "allAddress"));
		}
		return o;
	}

	private static double total(JsonArray lines) {
		double total = 0;
		for (JsonElement x : lines)
			total += n(x.getAsJsonObject(), "totalPrice");
		return total;
	}

	/** 订单号、总价与支付方式 */
	private JsonObject payList(JsonObject o) {
		JsonObject d = obj("orderSn", s(o, "orderSn"), "orderId", s(o, "id"), "totalPayment", s(o, "totalPrice"));
		d.add("payconfigList", array(all("payconfig"), x -> x));
		return d;
	}

	private JsonObject payable(Req r, String payconfigId) throws Fail {
		JsonObject u = login(r);
		if (!payconfigId.equals(r.p("paymentconfigId"))) throw new Fail(0, "支付方式有误");
		JsonObject o = where(where("order", "userId", s(u, "id")), "orderSn", r.p("orderSn")).stream().findFirst()
				.orElseThrow(() -> new Fail(0, "订单不存在"));
		if (!NO_PAY.equals(s(o, "orderStatus"))) throw new Fail(0, "该订单不需要支付");
		return o;
	}

	private String sign(String text) {
		try {
			// The RSA key is made here on first use and kept only in memory, so Alipay, which
			// checks the sign against the key the merchant registered with it, cannot verify this
			// payInfo.
			if (payKey == null) payKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(payKey);
			sig.update(text.getBytes(UTF_8));
			return Base64.getEncoder().encodeToString(sig.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ******************************** 地址 ********************************//

	private String area(String id) {
		JsonObject a = find("area", id);
		return a == null ? "" : s(a, "name");
	}

	private void setDefault(JsonObject a, JsonObject u) {
		for (JsonObject x : where("receiver", "userId", s(u, "id")))
			x.addProperty("isDefault", x == a ? "1" : "0");
	}

	// ******************************** 内容 ********************************//

	/** 景区或商户，点评数、评分、满意度和销量由其点评与产品算出 */
	private JsonObject party(JsonObject x) {
		JsonObject o = x.deepCopy();
		List<JsonObject> reviews = where("review", "shopId", s(x, "id"));
		o.addProperty("commentNumber", String.valueOf(reviews.size()));
		o.addProperty("tel", String.join(",", gson.fromJson(x.get("serviceMobile"), String[].class)));
		if (!reviews.isEmpty()) {
			o.addProperty("scoreStar", score(reviews));
			o.addProperty("satisfaction", satisfaction(reviews));
		}
		o.addProperty("totalSales", String.valueOf((long) where("product", "shopId", s(x, "id")).stream().mapToDouble(p -> n(p, "sales")).sum()));
		return o;
	}

	/** 产品，附上其点评与所属景区或商户的地址、电话和坐标 */
	private JsonObject product(JsonObject x) {
		JsonObject o = x.deepCopy();
		List<JsonObject> reviews = newest(where("review", "productId", s(x, "id")));
		o.addProperty("reviewCount", String.valueOf(reviews.size()));
		if (!reviews.isEmpty()) {
			o.addProperty("reviewScore", score(reviews));
			o.addProperty("percent", satisfaction(reviews));
		}
		o.add("reviews", array(reviews.subList(0, Math.min(3, reviews.size())), r -> r));
		JsonObject shop = shop(s(x, "shopId"));
		if (shop != null) {
			o.addProperty("shopName", s(shop, "name"));
			o.addProperty("shopAddress", s(shop, "address"));
			o.add("shopMobile", shop.get("serviceMobile"));
			o.addProperty("latitude", s(shop, "latitude"));
			o.addProperty("longitude", s(shop, "longitude"));
		}
		o.add("imgUrl", o.get("img"));
		return o;
	}

	private JsonObject shop(String id) {
		JsonObject shop = find("scenic", id);
		return shop != null ? shop : find("seller", id);
	}

	private static String score(List<JsonObject> reviews) {
		return String.format(Locale.ROOT, "%.1f", reviews.stream().mapToDouble(r -> n(r, "rscore")).average().orElse(0));
	}

	private static String satisfaction(List<JsonObject> reviews) {
		return Math.round(100.0 * reviews.stream().filter(r -> n(r, "rscore") >= 4).count() / reviews.size()) + "%";
	}

	private static String first(JsonObject p) {
		JsonElement img = p.get("img");
		return img != null && img.isJsonArray() && img.getAsJsonArray().size() > 0 ? img.getAsJsonArray().get(0).getAsString() : "";
	}

	// ******************************** 通用：存储、筛选、排序、分页 ********************************//

	private void load() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(SEED)), UTF_8);
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (!e.getValue().isJsonArray()) continue;
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement x : e.getValue().getAsJsonArray())
				list.add(x.getAsJsonObject());
			store.put(e.getKey(), list);
		}
		Matcher m = Pattern.compile("http://HOST/img/([^\"\\s]+)").matcher(text);
		while (m.find())
			seedImages.add(m.group(1));
		log("seed loaded: " + store.keySet().stream().map(k -> k + " " + store.get(k).size()).collect(Collectors.joining(", ")));
	}

	private List<JsonObject> all(String kind) {
		return store.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private JsonObject find(String kind, String id) {
		return all(kind).stream().filter(x -> id.equals(s(x, "id"))).findFirst().orElse(null);
	}

	private JsonObject get(String kind, String id, String missing) throws Fail {
		JsonObject x = find(kind, id);
		if (x == null) throw new Fail(0, missing);
		return x;
	}

	/** 属于该用户的记录 */
	private JsonObject mine(String kind, String id, JsonObject user, String missing) throws Fail {
		JsonObject x = find(kind, id);
		if (x == null || !s(user, "id").equals(s(x, "userId"))) throw new Fail(0, missing);
		return x;
	}

	private JsonObject add(String kind, JsonObject x) {
		x.addProperty("id", String.valueOf(++nextId));
		all(kind).add(x);
		return x;
	}

	private List<JsonObject> where(String kind, String field, String value) {
		return where(all(kind), field, value);
	}

	private static List<JsonObject> where(List<JsonObject> list, String field, String value) {
		return list.stream().filter(x -> value.equals(s(x, field))).collect(Collectors.toList());
	}

	/** 请求带了哪个字段，就只留该字段相等的记录 */
	private static List<JsonObject> filter(Req r, List<JsonObject> list, String... fields) {
		List<JsonObject> out = list;
		for (String f : fields)
			if (!r.p(f).isEmpty()) out = where(out, f, r.p(f));
		return out;
	}

	/** 新的在前（按 time / rtime） */
	private static List<JsonObject> newest(List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<>(list);
		out.sort(Comparator.comparing((JsonObject x) -> s(x, "rtime") + s(x, "time") + s(x, "createTime")).reversed());
		return out;
	}

	/** 加工、按距离筛选、排序，再按 iDisplayStart/start 与 iDisplayLength 分页 */
	private static JsonArray list(Req r, List<JsonObject> records, Function<JsonObject, JsonObject> decorate) {
		List<JsonObject> out = records.stream().map(decorate).collect(Collectors.toList());
		String lon = r.p("lon", "longitude"), lat = r.p("lat", "latitude"), order = r.p("orderby");
		boolean here = !lon.isEmpty() && !lat.isEmpty();
		if (here && !r.p("distance").isEmpty()) {
			double max = Double.parseDouble(r.p("distance"));
			out.removeIf(x -> distance(x, lon, lat) > max);
		}
		if (!r.p("priceOrder").isEmpty() || order.equals("price"))
			out.sort(Comparator.comparingDouble(x -> n(x, "price")));
		else if (order.equals("sales"))
			out.sort(Comparator.comparingDouble(x -> -n(x, "sales")));
		else if (here && (!r.p("distanceOrder").isEmpty() || order.equals("distance")))
			out.sort(Comparator.comparingDouble(x -> distance(x, lon, lat)));
		int start = Math.min(number(r.p("iDisplayStart", "start"), 0), out.size());
		int length = number(r.p("iDisplayLength"), PAGE);
		return array(out.subList(start, Math.min(start + length, out.size())), x -> x);
	}

	/** 米 */
	private static double distance(JsonObject x, String lon, String lat) {
		double la1 = Math.toRadians(n(x, "latitude")), la2 = Math.toRadians(Double.parseDouble(lat));
		double dLon = Math.toRadians(n(x, "longitude") - Double.parseDouble(lon));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static JsonArray array(List<JsonObject> list, Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		for (JsonObject x : list)
			a.add(f.apply(x));
		return a;
	}

	private static JsonObject data(String key, JsonElement value) {
		JsonObject d = new JsonObject();
		d.add(key, value);
		return d;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	static String s(JsonObject x, String key) {
		JsonElement e = x.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static double n(JsonObject x, String key) {
		return number(s(x, key), 0.0);
	}

	private static int number(String v, int def) {
		return (int) number(v, (double) def);
	}

	private static double number(String v, double def) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, UTF_8);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ******************************** HTTP ********************************//

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = "127.0.0.1:" + port();
			if (path.startsWith("/img/")) {
				byte[] img = images.get(path.substring(5));
				if (img == null && seedImages.contains(path.substring(5))) img = png(path.substring(5));
				if (img == null) send(ex, 404, "text/plain", "no image".getBytes(UTF_8));
				else send(ex, 200, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
				return;
			}
			if (path.startsWith("/html/")) {
				page(ex, path, host);
				return;
			}
			Route route = routes.get(path);
			if (route == null) {
				send(ex, 404, "text/plain", ("no interface " + path).getBytes(UTF_8));
				return;
			}
			Req r = request(ex);
			JsonObject reply = new JsonObject();
			try {
				JsonObject d;
				synchronized (this) {
					d = route.answer(r);
				}
				reply.addProperty("ret", 1);
				reply.addProperty("msg", r.msg);
				reply.add("data", d);
			} catch (Fail f) {
				reply.addProperty("ret", f.ret);
				reply.addProperty("msg", f.getMessage());
				reply.add("data", new JsonObject());
			}
			log(path + " " + r.params.keySet() + " -> " + reply.get("ret") + " " + reply.get("msg").getAsString());
			send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).replace("http://HOST/", "http://" + host + "/").getBytes(UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r.params);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) multipart(buf.toByteArray(), type, r);
		else form(buf.toString(UTF_8), r.params);
		r.token = ex.getRequestHeaders().getFirst("token");
		if (r.token == null || r.token.isEmpty()) r.token = r.p("token", "Token");
		return r;
	}

	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) return;
		for (String kv : text.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) params.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
		}
	}

	/** 表单字段进参数，带文件名或图片类型的那一段是图片 */
	private static void multipart(byte[] body, String type, Req r) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head), content = part.substring(head + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (headers.contains("filename=") || headers.toLowerCase().contains("content-type: image")) r.image = content.getBytes(ISO_8859_1);
			else if (name.find()) r.params.put(name.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
		}
	}

	/** 文章、栏目等记录的 htmlUrl 指向这里 */
	private void page(HttpExchange ex, String path, String host) throws IOException {
		String url = "http://HOST" + path;
		JsonObject x = store.values().stream().flatMap(List::stream).filter(o -> url.equals(s(o, "htmlUrl"))).findFirst().orElse(null);
		if (x == null) {
			send(ex, 404, "text/plain", "no page".getBytes(UTF_8));
			return;
		}
		String title = s(x, "title").isEmpty() ? s(x, "name") : s(x, "title");
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
				+ (s(x, "photoUrl").isEmpty() ? "" : "<img src=\"" + s(x, "photoUrl") + "\" width=\"100%\"/>")
				+ "<p>" + s(x, "text").replace("\n", "</p><p>") + "</p></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.replace("http://HOST/", "http://" + host + "/").getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** 一张 64x48 的纯色 PNG，颜色由图片名决定 */
	private static byte[] png(String name) throws IOException {
		int w = 64, h = 48, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(ISO_8859_1);
		out.write(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}
}
