/*
 * Replacement of the app's backend server, for runs and tests on this machine (the real one cannot be had).
 * Every URL of Config: POST form field "param" = JSON object of strings; reply
 * {"status":"0","desc":...,"data":"<JSON text>","success":true}, or another status with a Chinese desc.
 * State lives in memory, seeded from seed.json. Verification codes are printed and kept (codeFor), not sent.
 * WeChat Pay and Alipay go to the Billing stand-in, which answers unpaid.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {

	/** Milliseconds between a round filling and its draw: short, so runs and tests see a draw. */
	public static final long COUNTDOWN = 3000;
	/** Milliseconds between an order's address being set and the order shipping. */
	public static final long SHIPPING = 2 * COUNTDOWN;
	static final int SIGN_SCORE = 5, SHARE_SCORE = 2, BASK_SCORE = 20, SCORE_PER_YUAN = 100;

	static HttpServer http;
	static String base;
	static volatile Billing billing = new Billing() { };
	static final Map<String, String[]> codes = new ConcurrentHashMap<>();
	static JSONObject seed;
	static List<JSONObject> users, goods, rounds, records, carts, addresses, tickets, orders, basks, ledger, payOrders, pays;
	static Map<String, byte[]> uploads;
	static Set<String> once, devices;
	static List<String> suggestions;
	static int seq;
	static String msg;

	static class Fail extends RuntimeException {
		Fail(String desc) { super(desc); }
	}

	// ---- start and stop ----

	/** Starts once per JVM on a free loopback port and sets oblerel.server to it, which Config reads when it loads. */
	public static synchronized String ensureStarted() {
		if (http == null) {
			start(0);
		}
		System.setProperty("oblerel.server", base);
		return base;
	}

	public static synchronized int start(int port) {
		try {
			load();
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			http.createContext("/", BackendServer::handle);
			http.start();
			base = "http://127.0.0.1:" + getPort();
			return getPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getPort() { return http.getAddress().getPort(); }

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	public static void setBilling(Billing b) { billing = b; }

	/** The last verification code made for a phone. */
	public static String codeFor(String phone) {
		String[] c = codes.get(phone);
		return c == null ? null : c[0];
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("BackendServer port " + getPort());
	}

	static void load() throws Exception {
		InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
		seed = JSON.parseObject(in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
				: Files.readString(Paths.get("stubs/server/seed.json")));
		users = new ArrayList<>(); rounds = new ArrayList<>(); records = new ArrayList<>(); carts = new ArrayList<>();
		addresses = new ArrayList<>(); tickets = new ArrayList<>(); orders = new ArrayList<>(); basks = new ArrayList<>();
		ledger = new ArrayList<>(); payOrders = new ArrayList<>(); pays = new ArrayList<>();
		uploads = new HashMap<>(); once = new HashSet<>(); devices = new HashSet<>(); suggestions = new ArrayList<>();
		seq = 1000;
		goods = list(seed, "goods");
		for (JSONObject g : goods) newRound(g);
	}

	// ---- transport ----

	static synchronized void handle(HttpExchange x) {
		String type = "application/json;charset=utf-8";
		byte[] out;
		try {
			String path = x.getRequestURI().getPath().substring(1), q = x.getRequestURI().getRawQuery();
			byte[] body = x.getRequestBody().readAllBytes();
			Map<String, String> query = form(q);
			tick();
			msg = "成功";
			if (uploads.containsKey(path)) {
				type = "image/jpeg";
				out = uploads.get(path);
			} else if (path.startsWith("img/") || path.equals("logo.png")) {
				type = "image/png";
				out = png(path.hashCode());
			} else if (path.endsWith(".html") || path.endsWith(".jhtml")) {
				type = "text/html;charset=utf-8";
				String html = page(path, query);
				out = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
			} else {
				Object data;
				try {
					if (path.equals("upImage")) {
						if (body.length == 0) throw new Fail("图片上传失败");
						String name = "up/" + id() + ".jpg";
						uploads.put(name, body);
						data = abs(name);
					} else {
						String p = form(new String(body, StandardCharsets.UTF_8)).getOrDefault("param", query.get("param"));
						data = call(path, p == null || p.isEmpty() ? new JSONObject() : JSON.parseObject(p));
					}
					out = envelope("0", msg, data instanceof String ? (String) data : JSON.toJSONString(data));
				} catch (Fail f) {
					out = envelope("1", f.getMessage(), "{}");
				}
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
			if (out != null) x.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
			try { x.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
		} finally {
			x.close();
		}
	}

	static byte[] envelope(String status, String desc, String data) {
		return JSON.toJSONString(o("status", status, "desc", desc, "data", data, "success", status.equals("0")))
				.getBytes(StandardCharsets.UTF_8);
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	// ---- the calls ----

	static Object call(String m, JSONObject p) {
		switch (m) {
			// accounts
			case "getCode": {
				String ph = s(p, "app_login_id"), t = s(p, "type");
				JSONObject u = byPhone(ph);
				if (ph.isEmpty()) throw new Fail("请输入手机号");
				if (t.equals("1") && u != null) throw new Fail("该手机号已注册");
				if (t.equals("2") && u == null) throw new Fail("该手机号未注册");
				if (t.equals("3") && u != null) throw new Fail("该手机号已被使用");
				String c = String.format("%06d", new Random().nextInt(1000000));
				codes.put(ph, new String[]{c, "" + now()});
				System.out.println("验证码 " + ph + ": " + c);
				msg = "验证码已发送";
				return o();
			}
			case "addUser": {
				String ph = s(p, "app_login_id");
				if (byPhone(ph) != null) throw new Fail("该手机号已注册");
				checkCode(ph, s(p, "auth_code"));
				newUser(ph, s(p, "password"), "", "", s(p, "recommend_user_id"));
				msg = "注册成功";
				return o();
			}
			case "updateUserPassword": {
				JSONObject u = byPhone(s(p, "app_login_id"));
				if (u == null) throw new Fail("该手机号未注册");
				checkCode(s(p, "app_login_id"), s(p, "auth_code"));
				u.put("password", s(p, "password"));
				msg = "密码修改成功";
				return o();
			}
			case "userLogin": {
				JSONObject u = byPhone(s(p, "app_login_id"));
				if (u == null || !s(p, "password").equals(u.getString("password"))) throw new Fail("账号或密码错误");
				return userView(u);
			}
			case "otherAddUser": {
				String t = s(p, "type");
				if (!t.equals("qq") && !t.equals("weixin")) throw new Fail("不支持的登录方式");
				JSONObject u = first(users, x -> s(p, "app_login_id").equals(x.getString(t)));
				if (u == null) (u = newUser("", "", s(p, "nick_name"), s(p, "user_header"), "")).put(t, s(p, "app_login_id"));
				return userView(u);
			}
			case "otherUserFirstLogin": {
				String t = s(p, "type"), tel = s(p, "user_tel");
				JSONObject u = first(users, x -> !t.isEmpty() && s(p, "app_login_id").equals(x.getString(t)));
				if (u == null) throw new Fail("请先登录");
				checkCode(tel, s(p, "auth_code"));
				JSONObject owner = byPhone(tel);
				if (owner != null && owner != u) {
					u.remove(t);
					owner.put(t, s(p, "app_login_id"));
					return userView(owner);
				}
				u.put("user_tel", tel);
				return userView(u);
			}
			case "getUserData": return userView(user(p));
			case "updateUser": {
				JSONObject u = user(p);
				String f = s(p, "fieldName"), v = s(p, "fieldNameValue");
				if (!Arrays.asList("nick_name", "user_tel", "user_header", "payment_id", "payment_name").contains(f))
					throw new Fail("不能修改该项");
				if (v.isEmpty()) throw new Fail("内容不能为空");
				if (f.equals("user_tel") && byPhone(v) != null && byPhone(v) != u) throw new Fail("该手机号已被使用");
				if (f.equals("user_tel")) checkCode(v, s(p, "auth_code"));
				u.put(f, v);
				msg = "修改成功";
				return o();
			}
			case "getUserLevelInfoData": {
				JSONObject u = user(p);
				int all = u.getIntValue("user_score_all"), next = 0;
				for (Object t : seed.getJSONArray("levels")) if ((Integer) t > all) { next = (Integer) t - all; break; }
				long rank = users.stream().filter(x -> x.getIntValue("user_score_all") > all).count() + 1;
				return o("user_score_all", "" + all, "differ_score", "" + next, "level_order", "" + rank,
						"scoreRuleList", seed.get("scoreRules"));
			}
			case "signIn": {
				JSONObject u = user(p);
				if (today().equals(u.getString("sign_date"))) throw new Fail("今日已签到");
				u.put("sign_date", today());
				score(u, SIGN_SCORE, "每日签到");
				return o("alertData", "签到成功，获得" + SIGN_SCORE + "积分");
			}
			// addresses
			case "getUserAddressListData": {
				String uid = user(p).getString("id");
				return o("addressList", filter(addresses, a -> a.getString("user_id").equals(uid)),
						"provinceList", list(seed, "provinces").stream().map(x -> o("id", x.get("id"), "addr", x.get("addr"))).collect(Collectors.toList()));
			}
			case "getCityByProvince": {
				JSONObject pr = first(list(seed, "provinces"), x -> x.getString("id").equals(s(p, "provinceId")));
				if (pr == null) throw new Fail("请选择省份");
				return o("cityList", pr.get("cities"));
			}
			case "saveAddress": {
				String uid = user(p).getString("id");
				JSONObject pr = first(list(seed, "provinces"), x -> x.getString("id").equals(s(p, "province_id")));
				JSONObject ci = pr == null ? null : first(list(pr, "cities"), x -> x.getString("id").equals(s(p, "city_id")));
				if (ci == null) throw new Fail("请选择省市");
				if (s(p, "user_name").isEmpty() || s(p, "user_tel").isEmpty() || s(p, "detail_address").isEmpty())
					throw new Fail("请填写完整的地址信息");
				JSONObject a = first(addresses, x -> x.getString("id").equals(s(p, "id")) && x.getString("user_id").equals(uid));
				if (a == null) addresses.add(a = o("id", Integer.parseInt(id()), "user_id", uid, "create_time", now()));
				a.putAll(o("user_name", s(p, "user_name"), "user_tel", s(p, "user_tel"), "province_id", pr.getString("id"),
						"province_name", pr.get("addr"), "city_id", ci.getString("id"), "city_name", ci.get("addr"),
						"detail_address", s(p, "detail_address"), "is_default", s(p, "is_default").equals("y") ? "y" : "n"));
				if (a.getString("is_default").equals("y") || filter(addresses, x -> x.getString("user_id").equals(uid)).size() == 1)
					setDefault(a);
				msg = "保存成功";
				return o("id", a.get("id"));
			}
			case "changeDefaultAddress": {
				String uid = user(p).getString("id");
				JSONObject a = first(addresses, x -> x.getString("id").equals(s(p, "id")) && x.getString("user_id").equals(uid));
				if (a == null) throw new Fail("地址不存在");
				setDefault(a);
				return o();
			}
			case "delAddress": {
				JSONObject a = first(addresses, x -> x.getString("id").equals(s(p, "id")));
				if (a == null) throw new Fail("地址不存在");
				addresses.remove(a);
				JSONObject next = first(addresses, x -> x.get("user_id").equals(a.get("user_id")));
				if (a.getString("is_default").equals("y") && next != null) setDefault(next);
				return o();
			}
			// goods, rounds, search
			case "getIndexData": {
				List<JSONObject> radio = filter(rounds, r -> r.containsKey("win_user_id")).stream()
						.sorted(Comparator.comparingLong(r -> -r.getLongValue("lottery_ms"))).limit(10)
						.map(r -> o("id", r.get("id"), "nick_name", nick(byId(r.getString("win_user_id"))),
								"good_period", r.get("good_period"), "good_name", good(r).get("good_name")))
						.collect(Collectors.toList());
				radio.addAll(list(seed, "notices"));
				return o("advertisementList", list(seed, "banners").stream().map(b -> with(b, "header", abs(b.getString("header")), "url", abs(b.getString("url"))))
								.collect(Collectors.toList()),
						"willKnowFightList", page(willKnow(), 1, 10), "goodsTypeList", seed.get("tabs"), "radiolist", radio);
			}
			case "getIndexGoodsList": {
				String k = s(p, "order_by_name");
				if (!Arrays.asList("now_people", "create_time", "progress", "need_people").contains(k)) k = "now_people";
				String key = k;
				Comparator<JSONObject> c = Comparator.comparingDouble(r -> r.getDoubleValue(key));
				List<JSONObject> l = current(x -> true);
				l.sort(s(p, "order_by_rule").equals("asc") ? c : c.reversed());
				return o("goodsList", page(l, p));
			}
			case "getGoodsTypeData":
				return o("goodsTypeList", list(seed, "types").stream().map(t -> with(t, "goods_type_header", abs(t.getString("goods_type_header"))))
						.collect(Collectors.toList()));
			case "getGoodsTypeList": {
				String t = s(p, "goodsTypeId");
				return o("goodsList", current(r -> t.isEmpty() || t.equals(r.getString("goods_type_id"))));
			}
			case "getGoodsSearchList": {
				String k = s(p, "searchKey");
				return o("goodsSearchList", current(r -> r.getString("good_name").contains(k)
						|| first(list(seed, "types"), t -> t.get("id").equals(r.get("goods_type_id")) && t.getString("goods_type_name").contains(k)) != null));
			}
			case "getHotSearchData": {
				List<JSONObject> l = new ArrayList<>();
				for (Object w : seed.getJSONArray("hot")) l.add(o("id", "" + (l.size() + 1), "name", w));
				return o("hotSearchList", l);
			}
			case "getWillDoGoodsList": return o("willKnowFightList", page(willKnow(), p));
			case "getGoodsInfoData": {
				JSONObject r = round(s(p, "goods_fight_id")), v = view(r);
				JSONObject next = first(rounds, x -> x.get("good_id").equals(r.get("good_id")) && x.getIntValue("good_period") > r.getIntValue("good_period"));
				v.put("is_next", next == null ? "n" : "y");
				if (next != null) v.put("next_fight", o("id", next.get("id"), "good_period", next.get("good_period")));
				List<JSONObject> mine = new ArrayList<>(), firsts = new ArrayList<>();
				for (JSONObject rec : mine(r, s(p, "user_id"))) {
					firsts.add(o("fight_time", rec.get("fight_time_all")));
					for (Object n : rec.getJSONArray("nums")) mine.add(o("fight_num", "" + n));
				}
				return o("goodsFightMap", v, "myFightList", mine, "firstFightList", firsts);
			}
			case "getFightRecordList": {
				String fid = s(p, "goods_fight_id");
				List<JSONObject> l = filter(records, x -> x.getString("goods_fight_id").equals(fid));
				Collections.reverse(l);
				return o("fightRecordList", page(l, p).stream().map(x -> {
					JSONObject u = byId(x.getString("user_id"));
					return o("fight_num", x.getJSONArray("nums").stream().map(String::valueOf).collect(Collectors.joining(",")),
							"count_num", x.get("count_num"), "fight_time_all", x.get("fight_time_all"), "user_id", u.get("id"),
							"nick_name", nick(u), "user_header", abs(u.getString("user_header")), "user_ip", "127.0.0.1", "user_ip_address", "本机");
				}).collect(Collectors.toList()));
			}
			case "getHistoryGoodsFightList": case "getHistoryGoodsFightListChart": {
				List<JSONObject> l = filter(rounds, r -> r.getString("good_id").equals(s(p, "good_id")) && !r.getString("status").equals("进行中"));
				l.sort(Comparator.comparingInt(r -> -r.getIntValue("good_period")));
				return o("goodsFightHistoryList", page(l, p).stream().map(BackendServer::view).collect(Collectors.toList()));
			}
			case "getGoodsFightIdByPeriod": {
				JSONObject r = first(rounds, x -> x.getString("good_id").equals(s(p, "good_id")) && x.getString("good_period").equals(s(p, "good_period")));
				if (r == null) throw new Fail("该期不存在");
				return o("goods_fight_id", r.get("id"));
			}
			case "getFindList":
				return o("findList", list(seed, "find").stream().map(f -> with(f, "img", abs(f.getString("img")), "url", abs(f.getString("url"))))
						.collect(Collectors.toList()));
			// cart
			case "getShopCartList": {
				String uid = user(p).getString("id");
				int all = 0;
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject c : filter(carts, x -> x.getString("user_id").equals(uid))) {
					JSONObject r = round(c.getString("goods_fight_id"));
					if (!r.getString("status").equals("进行中")) c.put("goods_fight_id", (r = live(r.getString("good_id"))).get("id"));
					c.put("goods_buy_num", Math.min(c.getIntValue("goods_buy_num"), left(r)));
					JSONObject g = good(r);
					all += c.getIntValue("goods_buy_num") * g.getIntValue("good_single_price");
					l.add(o("id", c.get("id"), "goods_id", g.get("id"), "goods_fight_id", r.get("id"), "good_name", g.get("good_name"),
							"good_header", abs("img/g" + g.get("id") + ".png"), "need_people", r.getString("need_people"),
							"now_people", r.getString("now_people"), "goods_buy_num", c.get("goods_buy_num"),
							"good_single_price", g.getIntValue("good_single_price")));
				}
				return o("all_price", "" + all, "shopCartList", l);
			}
			case "addShopCart": {
				String uid = user(p).getString("id");
				String[] ids = s(p, "goods_ids").split(","), ns = s(p, "goods_buy_nums").split(",");
				for (int i = 0; i < ids.length; i++) {
					String gid = ids[i];
					if (first(goods, g -> g.getString("id").equals(gid)) == null) throw new Fail("商品不存在");
					JSONObject r = live(gid), c = first(carts, x -> x.getString("user_id").equals(uid) && x.getString("goods_fight_id").equals(r.getString("id")));
					if (c == null) carts.add(c = o("id", id(), "user_id", uid, "goods_fight_id", r.get("id"), "goods_buy_num", 0));
					c.put("goods_buy_num", Math.min(left(r), c.getIntValue("goods_buy_num") + Math.max(1, num(i < ns.length ? ns[i] : "1"))));
				}
				msg = "加入购物车成功";
				return o();
			}
			case "updateShopCart": {
				JSONObject c = first(carts, x -> x.getString("id").equals(s(p, "id")));
				if (c == null) throw new Fail("购物车中没有该商品");
				int n = num(s(p, "goods_buy_num"));
				if (n < 1) throw new Fail("数量不能小于1");
				if (n > left(round(c.getString("goods_fight_id")))) throw new Fail("已超过剩余人次");
				c.put("goods_buy_num", n);
				return o();
			}
			case "delShopCart": {
				List<String> ids = Arrays.asList(s(p, "ids").split(","));
				carts.removeIf(c -> ids.contains(c.getString("id")));
				msg = "删除成功";
				return o();
			}
			// checkout and payment
			case "getOrderIndexData": {
				JSONObject u = user(p);
				List<JSONObject> rows = order(p);
				int all = total(rows);
				return o("goodsList", rows, "all_price", "" + all, "user_money", money(u),
						"ticketList", filter(tickets, t -> usable(t, u) && all >= t.getIntValue("ticket_condition")).stream().map(BackendServer::ticketView).collect(Collectors.toList()),
						"payTypeList", seed.get("payTypes"));
			}
			case "paymentGoodsFight": {
				JSONObject u = user(p);
				List<JSONObject> rows = order(p);
				int all = total(rows);
				double pay = all;
				JSONObject t = null;
				if (!s(p, "ticket_send_id").isEmpty()) {
					t = first(tickets, x -> x.getString("id").equals(s(p, "ticket_send_id")) && usable(x, u));
					if (t == null || all < t.getIntValue("ticket_condition")) throw new Fail("该优惠券不可用");
					pay = Math.max(0, all - t.getIntValue("ticket_value"));
				}
				if (u.getDoubleValue("user_money") < pay) throw new Fail("余额不足");
				if (t != null) t.put("status", "1");
				u.put("user_money", u.getDoubleValue("user_money") - pay);
				if (pay > 0) log(u, "2", "夺宝支付", "-" + fmt(pay));
				buy(u, rows, p);
				msg = "支付成功";
				return o("payResultList", rows, "user_money", money(u));
			}
			case "getMyAlreadyPayList": {
				String uid = user(p).getString("id");
				List<JSONObject> l = filter(pays, x -> x.getString("user_id").equals(uid));
				Collections.reverse(l);
				return o("payList", page(l, p).stream().map(x -> without(x, "user_id")).collect(Collectors.toList()));
			}
			case "getPayTypeList": return o("payTypeList", seed.get("payTypes"));
			case "rechargeInMoney": {
				JSONObject u = user(p);
				double yuan = dbl(s(p, "money"));
				if (yuan <= 0) throw new Fail("请输入充值金额");
				if (!billing.pay("R" + id(), s(p, "type"), yuan)) throw new Fail("支付未完成");
				credit(u, yuan);
				msg = "充值成功";
				return o("user_money", money(u));
			}
			case "genOrder": {
				JSONObject u = user(p);
				JSONObject po = o("out_trade_no", "P" + id(), "user_id", u.get("id"), "goods_fight_ids", s(p, "goods_fight_ids"),
						"goods_buy_nums", s(p, "goods_buy_nums"), "all_price", dbl(s(p, "all_price")), "paid", false);
				if (!s(p, "goods_fight_ids").isEmpty()) po.put("all_price", total(order(p)));
				else if (po.getDoubleValue("all_price") <= 0) throw new Fail("请输入充值金额");
				payOrders.add(po);
				return o("out_trade_no", po.get("out_trade_no"));
			}
			case "unifiedorder": case "apayUnifiedorder": {
				JSONObject po = first(payOrders, x -> x.getString("out_trade_no").equals(s(p, "out_trade_no")));
				if (po == null) throw new Fail("订单不存在");
				if (po.getBooleanValue("paid")) throw new Fail("订单已支付");
				JSONObject u = byId(po.getString("user_id"));
				List<JSONObject> rows = po.getString("goods_fight_ids").isEmpty() ? null : order(po);
				if (!billing.pay(po.getString("out_trade_no"), m.equals("unifiedorder") ? "weixin" : "alipay", po.getDoubleValue("all_price")))
					throw new Fail("支付未完成");
				po.put("paid", true);
				if (rows == null) credit(u, po.getDoubleValue("all_price"));
				else buy(u, rows, po);
				msg = "支付成功";
				return o("out_trade_no", po.get("out_trade_no"));
			}
			// records
			case "getFightRecordInfoList": {
				String uid = s(p, "user_id"), st = s(p, "status");
				String want = st.equals("1") ? "进行中" : st.equals("2") ? "倒计时" : st.equals("3") ? "已揭晓" : st;
				List<JSONObject> l = new ArrayList<>();
				for (int i = rounds.size() - 1; i >= 0; i--) {
					JSONObject r = rounds.get(i);
					int n = mine(r, uid).stream().mapToInt(x -> x.getIntValue("count_num")).sum();
					if (n > 0 && (want.isEmpty() || want.equals("0") || want.equals("all") || want.equals(r.getString("status"))))
						l.add(with(view(r), "count_num", "" + n));
				}
				return o("fightRecordList", page(l, p));
			}
			case "getFightWinRecordList": {
				List<JSONObject> l = filter(rounds, r -> s(p, "user_id").equals(r.getString("win_user_id")));
				l.sort(Comparator.comparingLong(r -> -r.getLongValue("lottery_ms")));
				return o("fightWinRecordList", page(l, p).stream().map(r -> {
					JSONObject v = view(r), od = first(orders, x -> x.get("id").equals(r.get("order_id")));
					v.putAll(without(od, "fight_id", "user_id"));
					v.put("order_id", od.get("id"));
					v.put("id", r.get("id"));
					v.put("count_num", v.get("win_fight_time"));
					return v;
				}).collect(Collectors.toList()));
			}
			case "saveOrderAddress": {
				JSONObject od = first(orders, x -> x.getString("id").equals(s(p, "id")));
				if (od == null) throw new Fail("订单不存在");
				if (!od.getString("order_status").equals("待发货")) throw new Fail("订单已发货，不能修改地址");
				if (s(p, "consignee_name").isEmpty() || s(p, "consignee_tel").isEmpty() || s(p, "consignee_address").isEmpty())
					throw new Fail("请填写完整的收货信息");
				od.putAll(o("consignee_name", s(p, "consignee_name"), "consignee_tel", s(p, "consignee_tel"), "consignee_address", s(p, "consignee_address"),
						"ship_ms", now() + SHIPPING));
				msg = "地址提交成功";
				return o();
			}
			case "getMoreFightNum": {
				JSONObject r = round(s(p, "goods_fight_id"));
				List<JSONObject> nums = new ArrayList<>();
				for (JSONObject rec : mine(r, s(p, "user_id"))) for (Object n : rec.getJSONArray("nums")) nums.add(o("fight_num", "" + n));
				return o("good_name", good(r).get("good_name"), "good_period", r.get("good_period"), "count_num", "" + nums.size(), "myFightList", nums);
			}
			// share posts
			case "publishFightBask": {
				JSONObject u = user(p), r = round(s(p, "goods_fight_id"));
				if (!u.getString("id").equals(r.getString("win_user_id"))) throw new Fail("只有中奖者才能晒单");
				JSONObject od = first(orders, x -> x.get("id").equals(r.get("order_id")));
				if (od.getString("is_bask").equals("y")) throw new Fail("该奖品已晒单");
				if (s(p, "title").isEmpty() || s(p, "content").isEmpty()) throw new Fail("请填写标题和内容");
				basks.add(o("id", id(), "user_id", u.get("id"), "goods_fight_id", r.get("id"), "title", s(p, "title"),
						"content", s(p, "content"), "imgs", s(p, "imgs"), "create_time", date(now())));
				od.put("is_bask", "y");
				score(u, BASK_SCORE, "晒单奖励");
				msg = "晒单成功";
				return o();
			}
			case "getBaskList": {
				String fid = s(p, "goods_fight_id"), tu = s(p, "target_user_id");
				String gid = fid.isEmpty() ? "" : round(fid).getString("good_id");
				List<JSONObject> l = filter(basks, b -> (gid.isEmpty() || round(b.getString("goods_fight_id")).getString("good_id").equals(gid))
						&& (tu.isEmpty() || tu.equals(b.getString("user_id"))));
				Collections.reverse(l);
				return o("baskList", page(l, p).stream().map(BackendServer::baskView).collect(Collectors.toList()));
			}
			case "getBaskContent": {
				JSONObject b = first(basks, x -> x.getString("id").equals(s(p, "bask_id")));
				if (b == null) throw new Fail("晒单不存在");
				return o("baskMap", baskView(b));
			}
			// points, tasks, coupons, referrals
			case "taskIndex": {
				JSONObject t = seed.getJSONObject("tasks");
				return o("taskMoneyList", imgs(list(t, "taskMoneyList")), "taskScoreList", imgs(list(t, "taskScoreList")));
			}
			case "getScoreOrMoneyHistoryList": {
				List<JSONObject> l = filter(ledger, x -> x.getString("user_id").equals(s(p, "user_id")) && x.getString("kind").equals(s(p, "type")));
				Collections.reverse(l);
				return o("historyList", page(l, p).stream().map(x -> without(x, "user_id", "kind")).collect(Collectors.toList()));
			}
			case "getMyTicketList": {
				JSONObject u = user(p);
				boolean usable = s(p, "type").equals("1");
				return o("ticketList", page(filter(tickets, t -> t.get("user_id").equals(u.get("id")) && usable(t, u) == usable), p)
						.stream().map(BackendServer::ticketView).collect(Collectors.toList()));
			}
			case "addTicketById": {
				JSONObject u = user(p), t = first(list(seed, "tickets"), x -> x.getString("id").equals(s(p, "id")));
				if (t == null) throw new Fail("优惠券不存在");
				if (once.contains("ticket " + u.get("id") + " " + t.get("id"))) throw new Fail("已领取过该优惠券");
				give(u, t);
				msg = "领取成功";
				return o();
			}
			case "getExchangeData": {
				JSONObject u = user(p);
				return o("user_score", u.getString("user_score"), "exchangeList", seed.get("exchange"),
						"rankList", users.stream().sorted(Comparator.comparingInt(x -> -x.getIntValue("user_score_all"))).limit(10)
								.map(x -> o("id", x.get("id"), "nick_name", nick(x), "user_header", abs(x.getString("user_header")), "user_score_all", x.getString("user_score_all")))
								.collect(Collectors.toList()));
			}
			case "exchangeInMoney": {
				JSONObject u = user(p), e = first(list(seed, "exchange"), x -> x.getString("exchange_type").equals(s(p, "exchange_type")));
				if (e == null) throw new Fail("兑换项不存在");
				int sc = e.getIntValue("pay_score");
				if (u.getIntValue("user_score") < sc) throw new Fail("积分不足");
				u.put("user_score", u.getIntValue("user_score") - sc);
				log(u, "1", "积分兑换", "-" + sc);
				u.put("user_money", u.getDoubleValue("user_money") + sc / (double) SCORE_PER_YUAN);
				log(u, "2", "积分兑换", "+" + fmt(sc / (double) SCORE_PER_YUAN));
				msg = "兑换成功";
				return o("user_score", u.getString("user_score"), "user_money", money(u));
			}
			case "friendsInfo":
				return o("friends_all", "" + invitees(s(p, "user_id"), 1).size(), "serviceList", seed.get("rates"));
			case "getFriendsByLevel": {
				JSONObject u = user(p);
				return o("friendsList", page(invitees(u.getString("id"), Math.max(1, num(s(p, "level")))), p).stream()
						.map(x -> o("id", x.get("id"), "nick_name", nick(x), "user_header", abs(x.getString("user_header")),
								"recommend_user_id", x.get("recommend_user_id"), "create_time", date(x.getLongValue("create_time")),
								"fight_record_num", "" + filter(records, r -> r.get("user_id").equals(x.get("id"))).size()))
						.collect(Collectors.toList()));
			}
			case "saveNewsShare": {
				JSONObject u = user(p), n = first(list(seed, "news"), x -> x.getString("id").equals(s(p, "news_id")));
				if (n != null && once.add("news " + u.get("id") + " " + n.get("id"))) score(u, n.getIntValue("share_score"), "分享资讯");
				return o();
			}
			case "shareReturn": {
				JSONObject u = user(p);
				if (once.add("share " + u.get("id") + " " + s(p, "type") + " " + s(p, "target_id") + " " + today()))
					score(u, SHARE_SCORE, "每日分享");
				return o();
			}
			// messages, news, texts, versions, devices
			case "getMessageInfoList": {
				List<JSONObject> l = new ArrayList<>(list(seed, "messages"));
				Collections.reverse(l);
				return o("messageList", page(l, p).stream().map(x -> with(x, "href", abs(x.getString("href")))).collect(Collectors.toList()));
			}
			case "getNewsList": {
				List<JSONObject> l = new ArrayList<>(list(seed, "news"));
				Collections.reverse(l);
				return o("newsList", page(l, p).stream().map(n -> {
					String url = abs("newsContentInfo.jhtml?id=" + n.get("id"));
					return with(without(n, "body"), "header", abs(n.getString("header")), "url", url, "share_url", url);
				}).collect(Collectors.toList()));
			}
			case "getRotaryGameHistory": return o("rotaryList", page(list(seed, "rotary"), p));
			case "getStaticData": {
				JSONObject st = seed.getJSONObject("static");
				return with(without(st, "about_us"), "about_us_url", abs(st.getString("about_us_url")));
			}
			case "getNewVersion": {
				JSONObject v = seed.getJSONObject("version");
				String href = abs(v.getString("download_href"));
				return o("isNew", num(s(p, "version_code")) >= v.getIntValue("version_code") ? "y" : "n", "version", v.get("version"),
						"app_desc", v.get("app_desc"), "download_href", href, "desc", v.get("app_desc"), "href", href);
			}
			case "getRepairInform": return seed.get("repair");
			case "saveSuggest": {
				JSONObject u = user(p);
				if (s(p, "content").isEmpty()) throw new Fail("请输入反馈内容");
				suggestions.add(u.get("id") + ": " + s(p, "title") + " " + s(p, "content"));
				msg = "提交成功";
				return o();
			}
			case "initDevice":
				devices.add(s(p, "channelId") + " " + s(p, "uuid"));
				return o();
		}
		throw new Fail("未知的接口: " + m);
	}

	// ---- users, points, coupons ----

	static JSONObject newUser(String phone, String password, String nick, String header, String rec) {
		JSONObject u = o("id", id(), "user_tel", phone, "password", password, "nick_name", nick, "user_header", header,
				"user_score", 0, "user_score_all", 0, "user_money", 0.0, "create_time", now(),
				"recommend_user_id", byId(rec) == null ? "" : rec);
		users.add(u);
		for (JSONObject t : list(seed, "tickets"))
			if (t.getString("ticket_name").contains("新手面值")) give(u, t);
		return u;
	}

	static JSONObject userView(JSONObject u) {
		int all = u.getIntValue("user_score_all"), lv = 0;
		for (Object t : seed.getJSONArray("levels")) if ((Integer) t <= all) lv++;
		return o("id", u.get("id"), "nick_name", u.getString("nick_name"), "user_header", abs(u.getString("user_header")),
				"user_tel", u.getString("user_tel"), "level_name", "LV" + lv, "user_score", u.getString("user_score"),
				"user_score_all", "" + all, "user_money", money(u), "user_is_sign", today().equals(u.getString("sign_date")) ? "y" : "n",
				"recommend_user_id", u.get("recommend_user_id"), "payment_id", s(u, "payment_id"), "payment_name", s(u, "payment_name"));
	}

	static JSONObject byPhone(String ph) { return ph.isEmpty() ? null : first(users, u -> ph.equals(u.getString("user_tel"))); }

	static JSONObject byId(String id) { return first(users, u -> u.getString("id").equals(id)); }

	static JSONObject user(JSONObject p) {
		JSONObject u = byId(s(p, "user_id"));
		if (u == null) throw new Fail("请先登录");
		return u;
	}

	static String nick(JSONObject u) {
		String n = u.getString("nick_name"), t = u.getString("user_tel");
		return !n.isEmpty() ? n : t.length() == 11 ? t.substring(0, 3) + "****" + t.substring(7) : "用户" + u.get("id");
	}

	static void checkCode(String phone, String code) {
		String[] c = codes.get(phone);
		if (c == null || !c[0].equals(code)) throw new Fail("验证码错误");
		if (now() - Long.parseLong(c[1]) > 10 * 60 * 1000) throw new Fail("验证码已过期");
		codes.remove(phone);
	}

	static void score(JSONObject u, int n, String why) {
		u.put("user_score", u.getIntValue("user_score") + n);
		u.put("user_score_all", u.getIntValue("user_score_all") + n);
		log(u, "1", why, "+" + n);
	}

	static void credit(JSONObject u, double m) {
		u.put("user_money", u.getDoubleValue("user_money") + m);
		log(u, "2", "充值", "+" + fmt(m));
		JSONObject ref = byId(u.getString("recommend_user_id")), rate = first(list(seed, "rates"), x -> x.getString("type").equals("buy_divide_one"));
		if (ref != null && rate != null) {
			double share = m * rate.getDoubleValue("value");
			ref.put("user_money", ref.getDoubleValue("user_money") + share);
			log(ref, "2", "徒弟充值分成", "+" + fmt(share));
		}
	}

	/** Ledger row; kind "1" = points, "2" = money (the type of getScoreOrMoneyHistoryList). */
	static void log(JSONObject u, String kind, String title, String amount) {
		ledger.add(o("user_id", u.get("id"), "kind", kind, "value1", title, "value2", amount, "type", title, "get_money", amount, "create_time", date(now())));
	}

	static void give(JSONObject u, JSONObject t) {
		once.add("ticket " + u.get("id") + " " + t.get("id"));
		tickets.add(o("id", id(), "user_id", u.get("id"), "ticket_name", t.get("ticket_name"), "ticket_value", t.get("ticket_value"),
				"ticket_condition", t.get("ticket_condition"), "status", "0", "create_time", now(),
				"expire", now() + t.getLongValue("days") * 86400000L));
	}

	static boolean usable(JSONObject t, JSONObject u) {
		return t.get("user_id").equals(u.get("id")) && t.getString("status").equals("0") && t.getLongValue("expire") > now();
	}

	static JSONObject ticketView(JSONObject t) {
		return with(without(t, "user_id", "expire"), "valid_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.getLongValue("expire"))));
	}

	static List<JSONObject> invitees(String uid, int level) {
		List<JSONObject> l = filter(users, u -> uid.equals(u.getString("recommend_user_id")));
		for (int i = 1; i < level; i++) {
			Set<Object> ids = l.stream().map(u -> u.get("id")).collect(Collectors.toSet());
			l = filter(users, u -> ids.contains(u.get("recommend_user_id")));
		}
		Collections.reverse(l);
		return l;
	}

	static void setDefault(JSONObject a) {
		for (JSONObject x : addresses) if (x.get("user_id").equals(a.get("user_id"))) x.put("is_default", "n");
		a.put("is_default", "y");
	}

	// ---- rounds ----

	static JSONObject newRound(JSONObject g) {
		int period = filter(rounds, r -> r.get("good_id").equals(g.get("id"))).size() + 1;
		JSONObject r = o("id", id(), "good_id", g.get("id"), "good_period", "" + period, "status", "进行中", "create_time", now(),
				"need_people", "" + g.getIntValue("good_price") / g.getIntValue("good_single_price"), "now_people", "0", "progress", "0");
		rounds.add(r);
		return r;
	}

	static JSONObject good(JSONObject r) { return first(goods, g -> g.get("id").equals(r.get("good_id"))); }

	static JSONObject round(String id) {
		JSONObject r = first(rounds, x -> x.getString("id").equals(id));
		if (r == null) throw new Fail("该期不存在");
		return r;
	}

	static JSONObject live(String goodId) {
		JSONObject r = first(rounds, x -> x.getString("good_id").equals(goodId) && x.getString("status").equals("进行中"));
		if (r == null) throw new Fail("该商品暂无进行中的一期");
		return r;
	}

	static int left(JSONObject r) { return r.getIntValue("need_people") - r.getIntValue("now_people"); }

	static List<JSONObject> mine(JSONObject r, String uid) {
		return filter(records, x -> x.get("goods_fight_id").equals(r.get("id")) && x.getString("user_id").equals(uid));
	}

	static List<JSONObject> current(Predicate<JSONObject> f) {
		return filter(rounds, r -> r.getString("status").equals("进行中")).stream().map(BackendServer::view).filter(f).collect(Collectors.toList());
	}

	static List<JSONObject> willKnow() {
		List<JSONObject> l = filter(rounds, r -> !r.getString("status").equals("进行中"));
		l.sort(Comparator.comparing((JSONObject r) -> !r.getString("status").equals("倒计时")).thenComparingLong(r -> -r.getLongValue("lottery_ms")));
		return l.stream().map(BackendServer::view).collect(Collectors.toList());
	}

	/** A round as the lists and the detail screen read it, with its goods and, once drawn, its winner. */
	static JSONObject view(JSONObject r) {
		JSONObject g = good(r), v = without(r, "lottery_ms", "order_id");
		String h = abs("img/g" + g.get("id") + ".png");
		v.putAll(o("good_name", g.get("good_name"), "good_header", h, "good_imgs", h + "," + h.replace(".png", "b.png"),
				"good_price", g.get("good_price"), "good_single_price", g.get("good_single_price"), "goods_type_id", g.get("goods_type_id"),
				"content", g.get("content"), "is_show_daojishi", "n", "daojishi_time", "0", "daojishi_message", ""));
		if (r.getString("status").equals("倒计时"))
			v.putAll(o("is_show_daojishi", "y", "daojishi_time", "" + Math.max(0, r.getLongValue("lottery_ms") - now()), "daojishi_message", "即将揭晓"));
		if (r.containsKey("lottery_ms")) v.put("lottery_time", date(r.getLongValue("lottery_ms")));
		if (r.containsKey("win_user_id")) {
			JSONObject w = byId(r.getString("win_user_id"));
			int pos = r.getIntValue("win_num") - 10000000, need = r.getIntValue("need_people"), cnt = mine(r, w.getString("id")).stream().mapToInt(x -> x.getIntValue("count_num")).sum();
			v.putAll(o("nick_name", nick(w), "win_fight_time", "" + cnt, "play_num", "" + cnt, "win_user", o("id", w.get("id"),
					"nick_name", nick(w), "user_header", abs(w.getString("user_header")), "fight_time", "" + cnt, "user_ip", "127.0.0.1",
					"user_ip_address", "本机", "win_user_position", "" + pos, "LotteryRegion", "" + "头前中后尾".charAt(Math.min(4, (pos - 1) * 5 / need)))));
		}
		return v;
	}

	/** The (round, count) rows of an order, checked: each round selling and not short of numbers. */
	static List<JSONObject> order(JSONObject p) {
		String[] ids = s(p, "goods_fight_ids").split(","), ns = s(p, "goods_buy_nums").split(",");
		if (ids[0].isEmpty() || ids.length != ns.length) throw new Fail("请选择商品");
		List<JSONObject> rows = new ArrayList<>();
		if (new HashSet<>(Arrays.asList(ids)).size() < ids.length) throw new Fail("订单中有重复的商品");
		for (int i = 0; i < ids.length; i++) {
			JSONObject r = round(ids[i]), g = good(r);
			int n = num(ns[i]);
			if (!r.getString("status").equals("进行中")) throw new Fail("第" + r.get("good_period") + "期" + g.get("good_name") + "已满员");
			if (n < 1) throw new Fail("购买人次不能小于1");
			if (n > left(r)) throw new Fail(g.get("good_name") + "剩余" + left(r) + "人次");
			rows.add(o("id", r.get("id"), "good_header", abs("img/g" + g.get("id") + ".png"),
					"good_name", g.get("good_name"), "good_period", r.get("good_period"), "good_single_price", g.get("good_single_price"), "goods_buy_num", "" + n));
		}
		return rows;
	}

	static int total(List<JSONObject> rows) {
		return rows.stream().mapToInt(x -> x.getIntValue("good_single_price") * x.getIntValue("goods_buy_num")).sum();
	}

	/** Gives the user numbers in each round of the paid order; a round that fills counts down and the next opens. */
	static void buy(JSONObject u, List<JSONObject> rows, JSONObject p) {
		long t = now();
		for (JSONObject row : rows) {
			JSONObject r = round(row.getString("id"));
			int n = row.getIntValue("goods_buy_num"), from = r.getIntValue("now_people");
			JSONArray nums = new JSONArray();
			for (int k = 1; k <= n; k++) nums.add(10000000 + from + k);
			records.add(o("id", id(), "goods_fight_id", r.get("id"), "user_id", u.get("id"), "count_num", "" + n, "nums", nums,
					"time", t, "fight_time_all", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(t))));
			int now = from + n, need = r.getIntValue("need_people");
			r.putAll(o("now_people", "" + now, "progress", "" + now * 100 / need));
			if (now == need) {
				r.putAll(o("status", "倒计时", "lottery_ms", t + COUNTDOWN));
				newRound(good(r));
			}
			if ("y".equals(p.getString("is_shop_cart")))
				carts.removeIf(c -> c.get("user_id").equals(u.get("id")) && c.get("goods_fight_id").equals(r.get("id")));
		}
		pays.add(o("id", id(), "user_id", u.get("id"), "create_time", date(t), "all_price", "" + total(rows),
				"goods_buy_nums", s(p, "goods_buy_nums"), "payResultList", rows));
	}

	/**
	 * Draws every round whose countdown has ended: the number from the purchase times, its owner wins an order.
	 * Ships every order whose address has stood for SHIPPING.
	 */
	static void tick() {
		for (JSONObject od : orders)
			if (od.getString("order_status").equals("待发货") && od.containsKey("ship_ms") && od.getLongValue("ship_ms") <= now())
				od.putAll(o("order_status", "已发货", "courier_name", "顺丰速运", "courier_id", "SF" + od.get("id")));
		for (JSONObject r : rounds) {
			if (!r.getString("status").equals("倒计时") || r.getLongValue("lottery_ms") > now()) continue;
			List<JSONObject> recs = filter(records, x -> x.get("goods_fight_id").equals(r.get("id")));
			long sum = 0;
			for (JSONObject x : recs) sum += x.getLongValue("time") % 86400000L;
			int win = 10000001 + (int) (sum % r.getIntValue("need_people"));
			JSONObject owner = first(recs, x -> x.getJSONArray("nums").contains(win));
			JSONObject od = o("id", id(), "fight_id", r.get("id"), "user_id", owner.get("user_id"), "order_status", "待发货",
					"is_bask", "n", "consignee_name", "", "consignee_tel", "", "consignee_address", "", "courier_name", "", "courier_id", "");
			orders.add(od);
			r.putAll(o("status", "已揭晓", "win_num", "" + win, "win_user_id", owner.get("user_id"), "order_id", od.get("id")));
		}
	}

	static JSONObject baskView(JSONObject b) {
		JSONObject r = round(b.getString("goods_fight_id")), u = byId(b.getString("user_id")), v = view(r);
		return with(b, "nick_name", nick(u), "user_header", abs(u.getString("user_header")), "good_name", v.get("good_name"),
				"good_period", v.get("good_period"), "count_num", "" + mine(r, u.getString("id")).stream().mapToInt(x -> x.getIntValue("count_num")).sum(),
				"win_num", v.get("win_num"), "lottery_time", v.get("lottery_time"), "share_url", abs("share/win.html?id=" + r.get("id")),
				"imgs", b.getString("imgs"));
	}

	// ---- web pages and images ----

	static String page(String path, Map<String, String> q) {
		String id = q.getOrDefault("id", ""), title, body;
		if (path.startsWith("newsContentInfo")) {
			JSONObject n = first(list(seed, "news"), x -> x.getString("id").equals(id));
			if (n == null) return null;
			title = n.getString("title");
			body = n.getString("body");
		} else if (path.equals("share/content.html")) {
			title = "一元商城邀请";
			body = "好友邀请你来一元商城，一元夺好礼。推荐码：" + q.getOrDefault("user_id", "");
		} else if (path.equals("share/win.html")) {
			JSONObject r = first(rounds, x -> x.getString("id").equals(id));
			if (r == null) return null;
			JSONObject v = view(r);
			title = "中奖晒单";
			body = "第" + v.get("good_period") + "期 " + v.get("good_name") + (v.containsKey("nick_name") ? "，" + v.get("nick_name") + " 以幸运号码 " + v.get("win_num") + " 获得。" : "，即将揭晓。");
		} else if (path.equals("share/lyg.html") || path.equals("0yuangou/0yuangou.html")) {
			title = "0元购";
			body = current(r -> r.getString("good_name").contains("0元购")).stream()
					.map(v -> "第" + v.get("good_period") + "期 " + v.get("good_name") + " 已参与" + v.get("now_people") + "/" + v.get("need_people"))
					.collect(Collectors.joining("<br>"));
		} else if (path.equals("static/about.html")) {
			title = "关于我们";
			body = seed.getJSONObject("static").getString("about_us");
		} else return null;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body.replace("\n", "<br>") + "</p></body></html>";
	}

	static byte[] png(int seedColour) throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, seedColour | 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- small helpers ----

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject with(JSONObject x, Object... kv) {
		JSONObject c = o();
		c.putAll(x);
		c.putAll(o(kv));
		return c;
	}

	static JSONObject without(JSONObject x, String... keys) {
		JSONObject c = with(x);
		for (String k : keys) c.remove(k);
		return c;
	}

	static List<JSONObject> list(JSONObject o, String k) { return o.getJSONArray(k).toJavaList(JSONObject.class); }

	static List<JSONObject> imgs(List<JSONObject> l) {
		return l.stream().map(x -> with(x, "img", abs(x.getString("img")))).collect(Collectors.toList());
	}

	static List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> f) { return l.stream().filter(f).collect(Collectors.toList()); }

	static JSONObject first(List<JSONObject> l, Predicate<JSONObject> f) { return l.stream().filter(f).findFirst().orElse(null); }

	static <T> List<T> page(List<T> l, JSONObject p) { return page(l, num(s(p, "pageNum")), num(s(p, "limitNum"))); }

	static <T> List<T> page(List<T> l, int pageNum, int limit) {
		if (limit <= 0) limit = 10;
		int from = (int) Math.min(l.size(), (long) (Math.max(1, pageNum) - 1) * limit);
		return new ArrayList<>(l.subList(from, (int) Math.min(l.size(), (long) from + limit)));
	}

	static String s(JSONObject p, String k) {
		String v = p == null ? null : p.getString(k);
		return v == null ? "" : v.trim();
	}

	static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
	}

	static double dbl(String s) {
		try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
	}

	static String fmt(double d) { return d == Math.rint(d) ? "" + (long) d : String.format("%.2f", d); }

	static String money(JSONObject u) { return fmt(u.getDoubleValue("user_money")); }

	static String abs(String path) { return path == null || path.isEmpty() || path.startsWith("http") ? path : base + "/" + path; }

	static String id() { return "" + ++seq; }

	static long now() { return System.currentTimeMillis(); }

	static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

	static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
}
