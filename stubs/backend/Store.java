// Stand-in for the app's server (app.server.example): its in-memory state, the seed it starts from,
// the counts derived from it and the reply objects (flat, all-string) that the app's beans read.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
	static final String BASE = "http://app.server.example/app";
	static final String[] USER_FIELDS = { "phone", "password", "name", "avatar", "gender", "description", "tag",
			"address", "company", "position", "type1", "type2", "typeStr", "zhineng", "positionDirection",
			"answerPrice", "invitePrice", "caseDesc", "shareTopic", "nameCard", "counselor", "enterprise", "email",
			"pendingEmail", "emailToken", "weixinKey", "nickname", "inviteCode", "alias" };

	/** A user's follow, collect or zan: kind f1 user, f2 problem, c1 answer, c2 advert, z+comment kind. */
	record Rel(String kind, String user, String target, long time) {
	}

	final Map<String, JSONObject> users = new LinkedHashMap<>(), problems = new LinkedHashMap<>(),
			answers = new LinkedHashMap<>(), comments = new LinkedHashMap<>(), videos = new LinkedHashMap<>(),
			adverts = new LinkedHashMap<>(), topics = new LinkedHashMap<>(), invites = new LinkedHashMap<>(),
			orders = new LinkedHashMap<>(), wxPending = new HashMap<>();
	final List<JSONObject> coinRecords = new ArrayList<>(), messages = new ArrayList<>(),
			feedback = new ArrayList<>(), withdrawals = new ArrayList<>();
	final List<Rel> rels = new ArrayList<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, Integer> searches = new HashMap<>();
	/** sms: purpose:phone → code; outbox: phone or email → the last code or link sent. */
	final Map<String, String> sms = new HashMap<>(), outbox = new HashMap<>();
	final JSONObject seed;
	int seq = 100, userSeq = 10000;
	long clock;

	Store() {
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.AllowComment);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		clock = System.currentTimeMillis() - 86400000L;
		String[][] kinds = { { "users", "userId", "{}" },
				{ "problems", "problemId", "{images:'',counselorId:'',display:'1',paid:'0',del:'0',price:'0'}" },
				{ "answers", "answerId", "{images:''}" },
				{ "videos", "videoId", "{homeTitle:'',homeDesc:'',homeImage:'',home:'0',playCount:0}" },
				{ "adverts", "advertId", "{extras:'{}'}" }, { "topics", "problemHomeId", "{}" },
				{ "messages", "messageId", "{userId:''}" } };
		for (String[] k : kinds)
			for (Object o : seed.getJSONArray(k[0])) {
				JSONObject e = (JSONObject) o;
				JSON.parseObject(k[2]).forEach(e::putIfAbsent);
				e.put("time", clock += 60000);
				for (String img : new String[] { "avatar", "logo", "image", "homeImage" })
					if (e.containsKey(img) && !e.getString(img).isEmpty() && !e.getString(img).startsWith("http"))
						e.put(img, BASE + "/static/" + e.getString(img));
				if (k[0].equals("messages"))
					messages.add(e);
				else
					map(k[0]).put(e.getString(k[1]), e);
			}
		for (JSONObject u : users.values()) {
			fillUser(u);
			userSeq = Math.max(userSeq, Integer.parseInt(u.getString("userId")));
		}
	}

	private Map<String, JSONObject> map(String name) {
		switch (name) {
		case "users": return users;
		case "problems": return problems;
		case "answers": return answers;
		case "videos": return videos;
		case "adverts": return adverts;
		default: return topics;
		}
	}

	void fillUser(JSONObject u) {
		for (String f : USER_FIELDS)
			u.putIfAbsent(f, "");
		u.putIfAbsent("coin", 0);
		if (u.getString("inviteCode").isEmpty())
			u.put("inviteCode", Integer.toString(Integer.parseInt(u.getString("userId")) * 7919 % 1000003, 36).toUpperCase());
	}

	// ---------------------------------------------------------------- ids, time, helpers

	String id(String prefix) {
		return prefix + (++seq);
	}

	long now() {
		return clock = Math.max(clock + 1, System.currentTimeMillis());
	}

	static String fmt(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String n(int i) {
		return Integer.toString(i);
	}

	static long time(JSONObject o) {
		return o.getLongValue("time");
	}

	static final Comparator<JSONObject> NEWEST = Comparator.comparingLong(Store::time).reversed();

	static List<JSONObject> newest(java.util.Collection<JSONObject> all, Predicate<JSONObject> f) {
		return all.stream().filter(f).sorted(NEWEST).collect(Collectors.toList());
	}

	JSONObject userByPhone(String phone) {
		return users.values().stream().filter(u -> phone.equals(u.getString("phone"))).findFirst().orElse(null);
	}

	/** A URL for an image token from uploadTempImage.do (or a URL already). */
	static String imageUrl(String token) {
		return token.startsWith("http") ? token : BASE + "/upload/" + token;
	}

	static String imageUrls(String tokens) {
		return tokens.isEmpty() ? "" : java.util.Arrays.stream(tokens.split(",")).filter(t -> !t.isBlank())
				.map(t -> imageUrl(t.trim())).collect(Collectors.joining(","));
	}

	// ---------------------------------------------------------------- relations

	boolean has(String kind, String user, String target) {
		return user != null && rels.stream().anyMatch(r -> r.kind.equals(kind) && r.user.equals(user) && r.target.equals(target));
	}

	int count(String kind, String target) {
		return (int) rels.stream().filter(r -> r.kind.equals(kind) && r.target.equals(target)).count();
	}

	/** Relations of a kind, newest first, by user (byUser true) or to a target. */
	List<String> rel(String kind, String id, boolean byUser) {
		List<String> out = new ArrayList<>();
		for (int i = rels.size() - 1; i >= 0; i--) {
			Rel r = rels.get(i);
			if (r.kind.equals(kind) && (byUser ? r.user : r.target).equals(id))
				out.add(byUser ? r.target : r.user);
		}
		return out;
	}

	void setRel(String kind, String user, String target, boolean on) {
		if (has(kind, user, target) == on)
			throw new BackendServer.Fail(on ? (kind.startsWith("f") ? "已关注" : kind.startsWith("c") ? "已收藏" : "已赞过")
					: (kind.startsWith("f") ? "未关注" : kind.startsWith("c") ? "未收藏" : "未点赞"));
		if (on)
			rels.add(new Rel(kind, user, target, now()));
		else
			rels.removeIf(r -> r.kind.equals(kind) && r.user.equals(user) && r.target.equals(target));
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	// ---------------------------------------------------------------- derived values

	boolean directed(JSONObject p) {
		return !p.getString("counselorId").isEmpty();
	}

	boolean paid(JSONObject p) {
		return "1".equals(p.getString("paid"));
	}

	boolean deleted(JSONObject p) {
		return "1".equals(p.getString("del"));
	}

	/** Listed: not deleted and public, or directed, paid and shown to all. */
	boolean listed(JSONObject p) {
		return !deleted(p) && (!directed(p) || paid(p) && "1".equals(p.getString("display")));
	}

	boolean canSee(JSONObject p, String viewer) {
		return listed(p) || p.getString("userId").equals(viewer)
				|| paid(p) && p.getString("counselorId").equals(viewer);
	}

	List<JSONObject> answersOf(String problemId) {
		return answers.values().stream().filter(a -> a.getString("problemId").equals(problemId))
				.sorted(Comparator.comparingInt((JSONObject a) -> count("zA", a.getString("answerId")))
						.thenComparingLong(Store::time).reversed())
				.collect(Collectors.toList());
	}

	List<JSONObject> answersBy(String userId) {
		return newest(answers.values(), a -> a.getString("counselorId").equals(userId));
	}

	int commentCount(String kind, String target) {
		return (int) comments.values().stream()
				.filter(c -> c.getString("kind").equals(kind) && c.getString("targetId").equals(target)).count();
	}

	/** Invites of a tab: 1 received (paid, coming), 2 sent (coming), 3 history (done, refused, cancelled or past). */
	List<JSONObject> invites(String userId, String type) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return newest(invites.values(), i -> {
			int state = i.getIntValue("state");
			boolean past = state >= 3 || i.getString("date").compareTo(today) < 0;
			switch (type) {
			case "1": return i.getString("counselorId").equals(userId) && state >= 1 && !past;
			case "2": return i.getString("userId").equals(userId) && !past;
			default: return past && (i.getString("counselorId").equals(userId) || i.getString("userId").equals(userId));
			}
		});
	}

	int invitesTo(String userId) {
		return (int) invites.values().stream()
				.filter(i -> i.getString("counselorId").equals(userId) && i.getIntValue("state") != 5).count();
	}

	/** The problems a user asked that a viewer may see in "我的提问". */
	List<JSONObject> asked(String userId, String viewer) {
		return newest(problems.values(), p -> p.getString("userId").equals(userId) && !deleted(p)
				&& (!directed(p) || paid(p)) && (userId.equals(viewer) || listed(p)));
	}

	/** The paid problems directed to a counselor ("收到的提问"); deleted ones stay, marked del. */
	List<JSONObject> received(String userId, String viewer) {
		return newest(problems.values(), p -> p.getString("counselorId").equals(userId) && paid(p)
				&& (userId.equals(viewer) || "1".equals(p.getString("display"))));
	}

	// ---------------------------------------------------------------- reply objects

	/** Public user/counselor fields: XGW, HomeUser, XGWSearch, SCUser, GWInfo and the counselor part of others. */
	JSONObject person(JSONObject u, String viewer) {
		JSONObject o = new JSONObject(true);
		String id = u.getString("userId");
		o.put("userId", id);
		o.put("counselorId", id);
		for (String f : new String[] { "name", "avatar", "company", "position", "tag", "description", "gender",
				"counselor", "enterprise", "shareTopic", "caseDesc" })
			o.put(f, u.getString(f));
		o.put("postion", u.getString("position"));
		o.put("positon", u.getString("position"));
		o.put("userTag", u.getString("tag"));
		o.put("title", u.getString("description"));
		o.put("answerPrice", u.getString("answerPrice").isEmpty() ? "0" : u.getString("answerPrice"));
		o.put("invitePrice", u.getString("invitePrice").isEmpty() ? "0" : u.getString("invitePrice"));
		o.put("answerCount", n(answersBy(id).size()));
		o.put("attentionCount", n(count("f1", id)));
		o.put("uAttentionCount", n(count("f1", id)));
		o.put("inviteCount", n(invitesTo(id)));
		o.put("tiwenCount", n(asked(id, viewer).size()));
		o.put("receiveTiwenCount", n(received(id, viewer).size()));
		o.put("isAttention", flag(has("f1", viewer, id)));
		return o;
	}

	/** userInfo.do: the User bean, the caller's own fields as stored. */
	JSONObject userBean(JSONObject u) {
		JSONObject o = person(u, u.getString("userId"));
		for (String f : new String[] { "address", "type1", "type2", "typeStr", "zhineng", "positionDirection",
				"answerPrice", "invitePrice", "nameCard", "phone", "email", "inviteCode" })
			o.put(f, u.getString(f));
		return o;
	}

	/** meInfo.do: MyView. */
	JSONObject meBean(JSONObject u, long lastInviteCheck) {
		String id = u.getString("userId");
		JSONObject o = new JSONObject(true);
		for (String f : new String[] { "nickname", "phone", "email", "enterprise", "counselor", "avatar", "name",
				"inviteCode" })
			o.put(f, u.getString(f));
		o.put("openId", u.getString("weixinKey").isEmpty() ? "" : md5(u.getString("weixinKey")).substring(0, 16));
		o.put("coin", n(u.getIntValue("coin")));
		o.put("attentionCount", n(rel("f1", id, true).size()));
		o.put("attentionMCount", n(count("f1", id)));
		o.put("attentionAnswerCount", n(rel("f2", id, true).size()));
		o.put("inviteCount", n(invites(id, "1").size()));
		o.put("inviteFCount", n(invites(id, "2").size()));
		o.put("inviteLCount", n(invites(id, "3").size()));
		o.put("isNewInviteCount", n(newInvites(id, lastInviteCheck)));
		o.put("answerCount", n(answersBy(id).size()));
		o.put("tiwenCount", n(asked(id, id).size()));
		o.put("receiveTiwenCount", n(received(id, id).size()));
		o.put("collectAnswerCount", n(collectedAnswers(id).size()));
		return o;
	}

	int newInvites(String userId, long since) {
		return (int) invites(userId, "1").stream().filter(i -> time(i) > since).count();
	}

	List<JSONObject> collectedAnswers(String userId) {
		return rel("c1", userId, true).stream().map(answers::get)
				.filter(a -> a != null && !deleted(problems.get(a.getString("problemId")))).collect(Collectors.toList());
	}

	/** The answer part shared by WD, Answer, SCHD and GWHDInfo. */
	JSONObject answerPart(JSONObject o, JSONObject a, String viewer) {
		String id = a.getString("answerId");
		o.put("answerId", id);
		o.put("content", a.getString("content"));
		o.put("answer", a.getString("content"));
		o.put("images", imageUrls(a.getString("images")));
		o.put("zanCount", n(count("zA", id)));
		o.put("commentCount", n(commentCount("answer", id)));
		o.put("collectCount", n(count("c1", id)));
		o.put("isZan", flag(has("zA", viewer, id)));
		o.put("isCollect", flag(has("c1", viewer, id)));
		return o;
	}

	/** listProblem.do and the like: WD, a problem and its featured answer (most zans, then newest). */
	JSONObject wd(JSONObject p, String viewer) {
		String pid = p.getString("problemId");
		List<JSONObject> as = answersOf(pid);
		JSONObject o;
		if (as.isEmpty()) {
			o = new JSONObject(true);
			for (String f : new String[] { "avatar", "name", "company", "positon", "position", "tag", "answer",
					"answerId" })
				o.put(f, "");
			o.put("counselorId", "0");
			o.put("isAttention", "0");
			o.put("zanCount", "0");
			o.put("commentCount", "0");
		} else {
			JSONObject a = as.get(0);
			o = answerPart(person(users.get(a.getString("counselorId")), viewer), a, viewer);
		}
		o.put("problemId", pid);
		o.put("title", p.getString("title"));
		o.put("attentionCount", n(count("f2", pid)));
		o.put("answerCount", n(as.size()));
		o.put("isAttProblem", flag(has("f2", viewer, pid)));
		return o;
	}

	/** problemDetail.do: ProblemInfo. */
	JSONObject problemBean(JSONObject p, String viewer) {
		String pid = p.getString("problemId");
		JSONObject o = new JSONObject(true);
		o.put("problemId", pid);
		o.put("title", p.getString("title"));
		o.put("content", p.getString("content"));
		o.put("userId", p.getString("userId"));
		o.put("name", users.get(p.getString("userId")).getString("name"));
		o.put("attentionCount", n(count("f2", pid)));
		o.put("answerCount", n(answersOf(pid).size()));
		o.put("isAttProblem", flag(has("f2", viewer, pid)));
		o.put("problemTag", p.getString("tag"));
		o.put("images", imageUrls(p.getString("images")));
		return o;
	}

	/** FocusWT (and CounselorAnser's problem part): a problem row with del. */
	JSONObject focusWt(JSONObject p) {
		String pid = p.getString("problemId");
		JSONObject o = new JSONObject(true);
		o.put("problemId", pid);
		o.put("title", p.getString("title"));
		o.put("answerCount", n(answersOf(pid).size()));
		o.put("attentionCount", n(count("f2", pid)));
		o.put("del", flag(deleted(p)));
		return o;
	}

	/** An answer row with its counselor and problem: Answer, SCHD, CounselorAnser and GWHDInfo. */
	JSONObject answerBean(JSONObject a, String viewer, boolean problemCounts) {
		JSONObject p = problems.get(a.getString("problemId"));
		JSONObject o = answerPart(person(users.get(a.getString("counselorId")), viewer), a, viewer);
		o.put("problemId", p.getString("problemId"));
		o.put("problemTag", p.getString("tag"));
		o.put("title", p.getString("title"));
		o.put("del", flag(deleted(p)));
		o.put("attentionCount", n(count("f2", p.getString("problemId"))));
		if (problemCounts)
			o.put("answerCount", n(answersOf(p.getString("problemId")).size()));
		return o;
	}

	/** A comment row; the id key names the kind (answerCommentId, videoCommentId, advertCommentId). */
	JSONObject commentBean(JSONObject c, String viewer) {
		JSONObject u = users.get(c.getString("userId"));
		JSONObject o = new JSONObject(true);
		o.put(c.getString("kind") + "CommentId", c.getString("commentId"));
		o.put("content", c.getString("content"));
		o.put("commentName", u.getString("name"));
		o.put("commentAvatar", u.getString("avatar"));
		o.put("commentUserId", u.getString("userId"));
		o.put("commentTime", fmt(time(c)));
		o.put("isZan", flag(has("z" + c.getString("kind"), viewer, c.getString("commentId"))));
		return o;
	}

	/** XSPVideo and VideoDetil: the video with its speaker. */
	JSONObject videoBean(JSONObject v, String viewer) {
		JSONObject o = person(users.get(v.getString("counselorId")), viewer);
		for (String f : new String[] { "videoId", "title", "logo", "content", "homeTitle", "homeDesc", "homeImage" })
			o.put(f, v.getString(f));
		o.put("playCount", n(v.getIntValue("playCount")));
		o.put("url", BASE + "/video/" + v.getString("videoId") + ".html");
		return o;
	}

	JSONObject advertBean(JSONObject ad) {
		JSONObject o = new JSONObject(true);
		for (String f : new String[] { "advertId", "title", "image", "type", "extras" })
			o.put(f, ad.getString(f));
		return o;
	}

	// ---------------------------------------------------------------- coins, messages, orders

	void coin(JSONObject u, int delta, String content) {
		u.put("coin", u.getIntValue("coin") + delta);
		JSONObject r = new JSONObject(true);
		r.put("userId", u.getString("userId"));
		r.put("content", content);
		r.put("coin", delta);
		r.put("time", now());
		coinRecords.add(r);
	}

	void message(String userId, String title, String content) {
		JSONObject m = new JSONObject(true);
		m.put("messageId", id("m"));
		m.put("userId", userId);
		m.put("title", title);
		m.put("content", content);
		m.put("time", now());
		messages.add(m);
	}

	/** Applies a paid order: coins used are taken, then the item is paid for. */
	void settle(JSONObject o) {
		if ("1".equals(o.getString("state")))
			throw new BackendServer.Fail("订单已支付");
		JSONObject u = users.get(o.getString("userId"));
		int coin = o.getIntValue("coin");
		if (coin > u.getIntValue("coin"))
			throw new BackendServer.Fail("余额不足");
		o.put("state", "1");
		String ref = o.getString("refId");
		switch (o.getString("kind")) {
		case "problem": {
			JSONObject p = problems.get(ref);
			if (coin > 0)
				coin(u, -coin, "付费提问");
			p.put("paid", "1");
			JSONObject c = users.get(p.getString("counselorId"));
			coin(c, Math.round(Float.parseFloat(p.getString("price")) * 10), "收到提问");
			message(c.getString("userId"), "收到新的提问", "你收到了一个付费提问：" + p.getString("title"));
			break;
		}
		case "invite": {
			JSONObject i = invites.get(ref);
			if (coin > 0)
				coin(u, -coin, "线下约见");
			i.put("state", 1);
			JSONObject c = users.get(i.getString("counselorId"));
			coin(c, Math.round(Float.parseFloat(i.getString("money")) * 10), "收到约见");
			message(c.getString("userId"), "收到新的邀约", u.getString("name") + "邀请你线下约见：" + i.getString("content"));
			break;
		}
		default:
			coin(u, Math.round(Float.parseFloat(o.getString("money")) * 10), "充值");
		}
	}

	static JSONArray array(List<?> l) {
		return new JSONArray(new ArrayList<Object>(l));
	}
}
