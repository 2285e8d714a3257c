// Stand-in for the app's server: the account, app-info, coin and order, invitation, message and feedback
// actions. There is no SMS gateway or mail server: codes and activation links go to the log (and the outbox).
package backend;

import static backend.BackendServer.data;

import backend.BackendServer.Action;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Upload;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Random;

final class UserActions {
	private static final Random RANDOM = new Random();

	static void register(BackendServer b) {
		Store s = b.store;
		Map<String, Action> m = b.actions;

		m.put("login.do", r -> {
			JSONObject u = s.userByPhone(r.p("phone").trim());
			if (u == null)
				throw new Fail("该手机号未注册");
			if (u.getString("password").isEmpty() || !u.getString("password").equalsIgnoreCase(r.p("password")))
				throw new Fail("密码错误");
			return data("userId", u.getString("userId"));
		});
		m.put("weixinAuth.do", r -> {
			JSONObject id = weixin(r);
			JSONObject u = byWeixin(s, id.getString("key"));
			if (u != null)
				return data("userId", u.getString("userId"));
			String wid = "wx_" + Store.md5(id.getString("key")).substring(0, 12);
			s.wxPending.put(wid, id);
			throw new Fail("2", "请绑定手机号完成注册", data("userWeixinId", wid));
		});
		m.put("sendSmsCode.do", r -> {
			String phone = phone(r);
			JSONObject u = s.userByPhone(phone);
			if (r.p("userWeixinId").isEmpty() && u != null)
				throw new Fail("该手机号已注册");
			String key = r.p("userWeixinId").isEmpty() ? null : pending(s, r).getString("key");
			if (key != null && u != null && !u.getString("weixinKey").isEmpty() && !u.getString("weixinKey").equals(key))
				throw new Fail("该手机号已绑定其他微信");
			sms(s, "register", phone);
			return null;
		});
		m.put("register.do", r -> {
			String phone = phone(r);
			JSONObject u = s.userByPhone(phone), id = r.p("userWeixinId").isEmpty() ? null : pending(s, r), inviter = null;
			if (!r.p("inviteCode").isEmpty()) {
				inviter = s.users.values().stream().filter(x -> x.getString("inviteCode").equalsIgnoreCase(r.p("inviteCode").trim()))
						.findFirst().orElseThrow(() -> new Fail("邀请码不存在"));
			}
			if (id == null && u != null)
				throw new Fail("该手机号已注册");
			if (id == null)
				r.need("password", "密码不能为空");
			if (id != null && byWeixin(s, id.getString("key")) != null)
				throw new Fail("该微信已绑定其他账号");
			if (id != null && u != null && !u.getString("weixinKey").isEmpty())
				throw new Fail("该手机号已绑定其他微信");
			checkCode(s, "register", phone, r.p("smsCode"));
			if (u == null) {
				u = new JSONObject(true);
				u.put("userId", Store.n(++s.userSeq));
				u.put("phone", phone);
				u.put("password", r.p("password").toLowerCase());
				u.put("name", "响问用户" + phone.substring(7));
				u.put("avatar", id != null && !id.getString("headimgurl").isEmpty() ? id.getString("headimgurl")
						: Store.BASE + "/static/user.png");
				u.put("gender", "1");
				u.put("counselor", "0");
				u.put("enterprise", "0");
				u.put("time", s.now());
				s.fillUser(u);
				s.users.put(u.getString("userId"), u);
				if (inviter != null)
					s.coin(u, 60, "邀请注册奖励");
			}
			if (id != null) {
				u.put("weixinKey", id.getString("key"));
				u.put("nickname", id.getString("nickname"));
				s.wxPending.remove(r.p("userWeixinId"));
			}
			return data("userId", u.getString("userId"));
		});
		m.put("forgetPwdSendSmsCode.do", r -> {
			if (s.userByPhone(phone(r)) == null)
				throw new Fail("该手机号未注册");
			sms(s, "reset", phone(r));
			return null;
		});
		m.put("forgetPwdNewPwd.do", r -> {
			JSONObject u = s.userByPhone(phone(r));
			if (u == null)
				throw new Fail("该手机号未注册");
			r.need("password", "密码不能为空");
			checkCode(s, "reset", phone(r), r.p("smsCode"));
			u.put("password", r.p("password").toLowerCase());
			return null;
		});
		m.put("changePwd.do", r -> {
			JSONObject u = r.me();
			if (u.getString("password").isEmpty())
				throw new Fail("未设置密码");
			if (!u.getString("password").equalsIgnoreCase(Store.md5(r.p("oldPwd"))))
				throw new Fail("原密码错误");
			u.put("password", Store.md5(r.need("newPwd", "密码不能为空")));
			return null;
		});
		m.put("userInfo.do", r -> s.userBean(r.me()));
		m.put("editUserInfo.do", r -> {
			JSONObject u = r.me();
			r.need("name", "姓名不可以为空");
			for (String f : new String[] { "gender", "description", "address", "name", "tag", "type1", "company", "position" })
				if (r.p.containsKey(f))
					u.put(f, r.p(f));
			if (r.files.containsKey("file"))
				u.put("avatar", Store.imageUrl(save(s, r.files.get("file"))));
			return data("avatar", u.getString("avatar"));
		});
		m.put("meInfo.do", r -> s.meBean(r.me(), r.me().getLongValue("inviteCheck")));
		m.put("bindEmail.do", r -> {
			JSONObject u = r.me();
			String email = r.p("email").trim();
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw new Fail("邮箱格式不正确");
			if (s.users.values().stream().anyMatch(x -> x != u && email.equalsIgnoreCase(x.getString("email"))))
				throw new Fail("该邮箱已被绑定");
			String token = Store.md5(r.uid + s.now()).substring(0, 16), link = Store.BASE + "/activateEmail.do?token=" + token;
			u.put("pendingEmail", email);
			u.put("emailToken", token);
			s.outbox.put(email, link);
			System.out.println("[backend] mail to " + email + ": 请点击链接激活邮箱 " + link);
			return null;
		});
		m.put("bindWeixin.do", r -> {
			JSONObject u = r.me(), id = weixin(r), other = byWeixin(s, id.getString("key"));
			if (other != null && other != u)
				throw new Fail("该微信已绑定其他账号");
			u.put("weixinKey", id.getString("key"));
			u.put("nickname", id.getString("nickname"));
			return null;
		});
		m.put("addFeedBack.do", r -> {
			s.feedback.add(data("userId", r.p("userId"), "content", r.need("content", "请输入反馈内容"),
					"contact", r.need("contract", "请输入联系方式"), "time", s.now()));
			return null;
		});
		m.put("uploadTempImage.do", r -> {
			if (!r.files.containsKey("file"))
				throw new Fail("上传失败");
			return data("imageName", save(s, r.files.get("file")));
		});
		m.put("getInfo.do", r -> {
			JSONObject u = r.user, app = s.seed.getJSONObject("appInfo");
			long msgSince = time(r.p("lastCheckMsgTime")), inviteSince = time(r.p("lastCheckInviteTime"));
			if (u != null) {
				u.put("alias", r.p("alias"));
				u.put("inviteCheck", inviteSince);
			}
			return data("counselor", u == null ? "0" : u.getString("counselor"),
					"shareUrl", Store.BASE + "/share.html",
					"newMessageCount", u == null ? "0" : Store.n((int) messages(s, r.uid).stream().filter(x -> Store.time(x) > msgSince).count()),
					"isNewInviteCount", u == null ? "0" : Store.n(s.newInvites(r.uid, inviteSince)),
					"androidVersion", app.getString("androidVersion"), "androidDesc", app.getString("androidDesc"),
					"androidPath", Store.BASE + "/download/xw.apk");
		});

		// ---------------------------------------------------------------- coins and orders
		m.put("coinInfo.do", r -> {
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
			int y = s.coinRecords.stream().filter(c -> c.getString("userId").equals(r.me().getString("userId"))
					&& c.getIntValue("coin") > 0 && Store.fmt(Store.time(c)).startsWith(yesterday))
					.mapToInt(c -> c.getIntValue("coin")).sum();
			return data("coin", Store.n(r.me().getIntValue("coin")), "yesterdayCoin", Store.n(y));
		});
		m.put("listCoinRecord.do", r -> r.page("coinRecords",
				Store.newest(s.coinRecords, c -> c.getString("userId").equals(r.me().getString("userId"))),
				c -> data("date", Store.fmt(Store.time(c)), "content", c.getString("content"),
						"coin", (c.getIntValue("coin") > 0 ? "+" : "") + c.getIntValue("coin"))));
		m.put("generateProblemOrder.do", r -> {
			r.me();
			JSONObject p = s.problems.get(r.p("problemId"));
			if (p == null || !s.directed(p) || s.deleted(p) || !p.getString("userId").equals(r.uid))
				throw new Fail("问题不存在");
			if (s.paid(p))
				throw new Fail("订单已支付");
			return order(s, r, "problem", p.getString("problemId"), p.getString("price"));
		});
		m.put("generateInviteOrder.do", r -> {
			r.me();
			JSONObject i = s.invites.get(r.p("inviteId"));
			if (i == null || !i.getString("userId").equals(r.uid))
				throw new Fail("邀约不存在");
			if (i.getIntValue("state") != 0)
				throw new Fail("订单已支付");
			return order(s, r, "invite", i.getString("inviteId"), i.getString("money"));
		});
		m.put("generateCoinOrder.do", r -> {
			r.me();
			if (money(r.p("money")) < 6)
				throw new Fail("充值金额不正确");
			r.p.put("cash", r.p("money"));
			r.p.put("coin", "0");
			return order(s, r, "coin", "", r.p("money"));
		});
		m.put("weixinTixian.do", r -> {
			JSONObject u = r.me();
			int coins = Math.round(money(r.p("money")) * 10);
			if (u.getString("weixinKey").isEmpty())
				throw new Fail("请先绑定微信");
			if (coins < 2000)
				throw new Fail("最少提现2000响币");
			if (coins > u.getIntValue("coin"))
				throw new Fail("余额不足");
			s.coin(u, -coins, "提现到微信");
			s.withdrawals.add(data("userId", r.uid, "money", r.p("money"), "time", s.now(), "state", "pending"));
			return null;
		});

		// ---------------------------------------------------------------- invitations and messages
		m.put("addInvite.do", r -> {
			JSONObject c = s.users.get(r.p("counselorId"));
			r.me();
			if (c == null || !"1".equals(c.getString("counselor")))
				throw new Fail("该用户不是行家");
			if (c.getString("userId").equals(r.uid))
				throw new Fail("你不可以自己邀请自己");
			if (!r.p("date").matches("\\d{4}-\\d{2}-\\d{2}") || !r.p("startTime").matches("\\d{1,2}:\\d{2}")
					|| !r.p("endTime").matches("\\d{1,2}:\\d{2}"))
				throw new Fail("时间格式不正确");
			money(r.p("money"));
			JSONObject i = data("inviteId", s.id("i"), "userId", r.uid, "counselorId", c.getString("userId"),
					"content", r.need("content", "请输入约见主题"), "address", r.need("address", "请输入约见地址"),
					"date", r.p("date"), "startTime", r.p("startTime"), "endTime", r.p("endTime"),
					"money", r.p("money"), "state", 0, "time", s.now());
			s.invites.put(i.getString("inviteId"), i);
			return data("inviteId", i.getString("inviteId"));
		});
		m.put("listInvite.do", r -> r.page("invites", s.invites(r.me().getString("userId"), r.p("type").isEmpty() ? "1" : r.p("type")), i -> {
			JSONObject other = s.users.get(i.getString(i.getString("counselorId").equals(r.uid) ? "userId" : "counselorId"));
			JSONObject o = data("name", other.getString("name"), "avatar", other.getString("avatar"),
					"company", other.getString("company"), "position", other.getString("position"));
			for (String f : new String[] { "inviteId", "userId", "counselorId", "content", "address", "date", "startTime", "endTime", "money", "state" })
				o.put(f, i.getString(f));
			o.put("createTime", Store.fmt(Store.time(i)));
			return o;
		}));
		m.put("listMessage.do", r -> r.page("messages", messages(s, r.me().getString("userId")),
				x -> data("messageId", x.getString("messageId"), "title", x.getString("title"),
						"submitTime", Store.fmt(Store.time(x)), "content", x.getString("content"))));
	}

	/** Pays with coins at once (type 3), or makes an unpaid WeChat (1) or Alipay (2) order with its pay keys. */
	private static JSONObject order(Store s, Req r, String kind, String ref, String price) {
		JSONObject u = r.me();
		int coin = r.num("coin", 0);
		float cash = money(r.p("cash"));
		String type = r.p("type");
		if (!type.matches("[123]") || "3".equals(type) && cash > 0 || "coin".equals(kind) && "3".equals(type))
			throw new Fail("支付方式不正确");
		if (coin < 0 || coin > u.getIntValue("coin"))
			throw new Fail("余额不足");
		if (coin / 10f + cash < Float.parseFloat(price) - 0.01f)
			throw new Fail("金额不足");
		String id = s.id("o");
		JSONObject o = data("orderId", id, "userId", r.uid, "kind", kind, "refId", ref, "cash", r.p("cash"),
				"coin", coin, "money", price, "payType", type, "state", "0", "time", s.now());
		s.orders.put(id, o);
		if ("3".equals(type)) {
			s.settle(o);
			return null;
		}
		String nonce = Store.md5(id + s.now()).substring(0, 16), stamp = Long.toString(s.now() / 1000);
		// The sign is an uppercase MD5 over only the nonce, prepay id and timestamp, with no
		// merchant key. A real WeChat Pay APP sign covers all the pay fields, sorted, plus the
		// merchant key. Likewise, orderInfo is an unsigned query string, whereas real Alipay order
		// strings carry a sign. Neither would pass a real pay SDK's check.
		String sign = Store.md5("nonce_str=" + nonce + "&prepay_id=wx_prepay_" + id + "&timestamp=" + stamp).toUpperCase();
		return data("orderId", id, "prepay_id", "wx_prepay_" + id, "nonce_str", nonce, "timestamp", stamp, "sign", sign,
				"", sign, "orderInfo", "out_trade_no=" + id + "&total_amount=" + r.p("cash") + "&subject=响问");
	}

	private static float money(String v) {
		try {
			float f = Float.parseFloat(v.trim());
			if (f < 0 || Float.isNaN(f) || Float.isInfinite(f))
				throw new NumberFormatException();
			return f;
		} catch (NumberFormatException e) {
			throw new Fail("金额格式不正确");
		}
	}

	private static String phone(Req r) {
		String p = r.p("phone").trim();
		if (!p.matches("1\\d{10}"))
			throw new Fail("手机号格式不正确");
		return p;
	}

	private static void sms(Store s, String purpose, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.sms.put(purpose + ":" + phone, code);
		s.outbox.put(phone, code);
		System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
	}

	private static void checkCode(Store s, String purpose, String phone, String code) {
		if (!code.trim().equals(s.sms.get(purpose + ":" + phone)))
			throw new Fail("验证码错误");
		s.sms.remove(purpose + ":" + phone);
	}

	private static JSONObject weixin(Req r) {
		JSONObject id = BackendServer.weixinIdentity(r.p("extras"));
		if (id.getString("key").isEmpty() || id.getString("key").equals("null"))
			throw new Fail("微信授权失败");
		return id;
	}

	private static JSONObject pending(Store s, Req r) {
		JSONObject id = s.wxPending.get(r.p("userWeixinId"));
		if (id == null)
			throw new Fail("微信授权已失效，请重新登录");
		return id;
	}

	private static JSONObject byWeixin(Store s, String key) {
		return s.users.values().stream().filter(u -> key.equals(u.getString("weixinKey"))).findFirst().orElse(null);
	}

	static String save(Store s, Upload f) {
		boolean png = f.bytes().length > 3 && f.bytes()[1] == 'P' && f.bytes()[2] == 'N';
		String name = "img_" + s.now() + "_" + s.id("") + (png ? ".png" : ".jpg");
		s.uploads.put(name, f.bytes());
		return name;
	}

	private static java.util.List<JSONObject> messages(Store s, String userId) {
		return Store.newest(s.messages, x -> x.getString("userId").isEmpty() || x.getString("userId").equals(userId));
	}

	private static long time(String v) {
		try {
			return v.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
