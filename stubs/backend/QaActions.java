// Stand-in for the app's server: the question and answer actions (problems, answers, follows, zans, collects
// and the comments on answers, videos and adverts).
package backend;

import static backend.BackendServer.data;

import backend.BackendServer.Action;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class QaActions {
	static void register(BackendServer b) {
		Store s = b.store;
		Map<String, Action> m = b.actions;

		// ---------------------------------------------------------------- follows
		for (boolean on : new boolean[] { true, false })
			m.put(on ? "addAttention.do" : "cancelAttention.do", r -> {
				r.me();
				String id = r.p("attentionId");
				if ("1".equals(r.p("type"))) {
					if (!s.users.containsKey(id))
						throw new Fail("用户不存在");
					if (id.equals(r.uid))
						throw new Fail("不能关注自己");
				} else if ("2".equals(r.p("type"))) {
					if (on)
						problem(s, r, id);
					else if (!s.problems.containsKey(id))
						throw new Fail("问题不存在");
				} else
					throw new Fail("参数错误");
				s.setRel("f" + r.p("type"), r.uid, id, on);
				return null;
			});
		m.put("listAttentionUser.do", r -> r.page("attentionUsers", users(s, s.rel("f1", r.me().getString("userId"), true)),
				u -> s.person(u, r.uid)));
		m.put("listAttentionMeUser.do", r -> r.page("attentionUsers", users(s, s.rel("f1", r.me().getString("userId"), false)),
				u -> s.person(u, r.uid)));
		m.put("listAttentionProblem.do", r -> r.page("problems", s.rel("f2", r.me().getString("userId"), true).stream()
				.map(s.problems::get).collect(Collectors.toList()), s::focusWt));

		// ---------------------------------------------------------------- problems
		m.put("listProblem.do", r -> {
			List<JSONObject> ps = Store.newest(s.problems.values(), p -> s.listed(p) && type(r, p.getString("type"))
					&& (!"1".equals(r.p("newProblem")) || s.answersOf(p.getString("problemId")).isEmpty()));
			if ("2".equals(r.p("sort")))
				ps.sort(Comparator.comparingInt((JSONObject p) -> heat(s, p)).reversed());
			return r.page("problems", ps, p -> s.wd(p, r.uid));
		});
		m.put("listProblemHomeItem.do", r -> {
			JSONObject t = s.topics.get(r.p("problemHomeId"));
			if (t == null)
				throw new Fail("专题不存在");
			return data("problems", Store.array(t.getJSONArray("problemIds").stream().map(id -> s.problems.get((String) id))
					.filter(p -> p != null && s.listed(p)).map(p -> s.wd(p, r.uid)).collect(Collectors.toList())));
		});
		m.put("problemDetail.do", r -> {
			JSONObject p = problem(s, r, r.p("problemId"));
			if (!s.canSee(p, r.uid))
				throw new Fail("无权查看");
			return data("problem", s.problemBean(p, r.uid));
		});
		for (boolean directed : new boolean[] { false, true })
			m.put(directed ? "addProblemConsoler.do" : "addProblem.do", r -> {
				r.me();
				JSONObject c = s.users.get(r.p("counselorId"));
				if (directed && (c == null || !"1".equals(c.getString("counselor"))))
					throw new Fail("该用户不是行家");
				if (directed && c.getString("userId").equals(r.uid))
					throw new Fail("不能向自己提问");
				JSONObject p = data("problemId", s.id("p"), "userId", r.uid, "title", r.need("title", "请输入问题"),
						"content", r.need("content", "请输入描述"), "tag", r.p("tag").trim(), "type", r.p("type"),
						"images", r.p("images"), "display", directed && "0".equals(r.p("display")) ? "0" : "1",
						"counselorId", directed ? c.getString("userId") : "", "price", directed ? c.getString("answerPrice") : "0",
						"paid", "0", "del", "0", "time", s.now());
				s.problems.put(p.getString("problemId"), p);
				return data("problemId", p.getString("problemId"));
			});
		m.put("deleteProblem.do", r -> {
			r.me();
			JSONObject p = problem(s, r, r.p("problemId"));
			if (!p.getString("userId").equals(r.uid))
				throw new Fail("无权删除");
			p.put("del", "1");
			return null;
		});
		m.put("listProblemTiWen.do", r -> r.page("problems", s.asked(r.p("counselorId"), r.uid), s::focusWt));

		// ---------------------------------------------------------------- answers, zans and collects
		m.put("answerProblem.do", r -> {
			if (!"1".equals(r.me().getString("counselor")))
				throw new Fail("你还不是行家");
			JSONObject p = problem(s, r, r.p("problemId"));
			if (s.directed(p) && (!s.paid(p) || "0".equals(p.getString("display")) && !p.getString("counselorId").equals(r.uid)))
				throw new Fail("无权回答");
			JSONObject a = data("answerId", s.id("a"), "problemId", p.getString("problemId"), "counselorId", r.uid,
					"content", r.need("content", "请输入回答内容"), "images", r.p("images"), "time", s.now());
			s.answers.put(a.getString("answerId"), a);
			s.message(p.getString("userId"), "你的问题有了新回答", r.user.getString("name") + "回答了你的问题：" + p.getString("title"));
			return data("answerId", a.getString("answerId"));
		});
		m.put("listProblemAnswer.do", r -> {
			JSONObject p = s.problems.get(r.p("problemId"));
			if (p == null)
				throw new Fail("问题不存在");
			return r.page("answers", s.answersOf(p.getString("problemId")), a -> s.answerBean(a, r.uid, false));
		});
		m.put("counselorAnswerDetail.do", r -> data("answerDetail", s.answerBean(answer(s, r.p("answerId")), r.uid, false)));
		toggle(m, s, "AnswerZan", "zA", "answerId", id -> answer(s, id));
		for (boolean on : new boolean[] { true, false })
			m.put(on ? "addCollect.do" : "cancelCollect.do", r -> {
				r.me();
				String id = r.p("collectId");
				if ("1".equals(r.p("type")))
					answer(s, id);
				else if (!"2".equals(r.p("type")))
					throw new Fail("参数错误");
				else if (!s.adverts.containsKey(id))
					throw new Fail("活动不存在");
				s.setRel("c" + r.p("type"), r.uid, id, on);
				return null;
			});
		m.put("listCollectAnswer.do", r -> r.page("answers", s.collectedAnswers(r.me().getString("userId")),
				a -> s.answerBean(a, r.uid, false)));

		// ---------------------------------------------------------------- comments: answer, video, advert
		comments(m, s, "Answer", "answer", "answerId", s.answers, "回答不存在");
		comments(m, s, "Video", "video", "videoId", s.videos, "视频不存在");
		comments(m, s, "Advert", "advert", "advertId", s.adverts, "活动不存在");
	}

	/** list/add<Kind>Comment.do and add/cancel<Kind>CommentZan.do for one kind of commented item. */
	private static void comments(Map<String, Action> m, Store s, String kind, String key, String idParam,
			Map<String, JSONObject> items, String unknown) {
		m.put("list" + kind + "Comment.do", r -> {
			if (key.equals("video") && !r.p.containsKey("videoId")) // VideoActivity names the video's id answerId
				r.p.put("videoId", r.p("answerId"));
			if (!items.containsKey(r.p(idParam)))
				throw new Fail(unknown);
			return r.page("comments", Store.newest(s.comments.values(),
					c -> c.getString("kind").equals(key) && c.getString("targetId").equals(r.p(idParam))), c -> s.commentBean(c, r.uid));
		});
		m.put("add" + kind + "Comment.do", r -> {
			r.me();
			if (!items.containsKey(r.p(idParam)))
				throw new Fail(unknown);
			JSONObject c = data("commentId", s.id("c"), "kind", key, "targetId", r.p(idParam), "userId", r.uid,
					"content", r.need("content", "评论内容不能为空"), "time", s.now());
			s.comments.put(c.getString("commentId"), c);
			return null;
		});
		toggle(m, s, kind + "CommentZan", "z" + key, key + "CommentId", id -> {
			JSONObject c = s.comments.get(id);
			if (c == null || !c.getString("kind").equals(key))
				throw new Fail("评论不存在");
			return c;
		});
	}

	/** add<Name>.do / cancel<Name>.do: a zan on an item checked by find. */
	static void toggle(Map<String, Action> m, Store s, String name, String kind, String idParam,
			java.util.function.Function<String, JSONObject> find) {
		for (boolean on : new boolean[] { true, false })
			m.put((on ? "add" : "cancel") + name + ".do", r -> {
				r.me();
				String id = r.p(idParam);
				find.apply(id);
				s.setRel(kind, r.uid, id, on);
				return null;
			});
	}

	/** A problem that is there and not deleted. */
	private static JSONObject problem(Store s, Req r, String id) {
		JSONObject p = s.problems.get(id);
		if (p == null)
			throw new Fail("问题不存在");
		if (s.deleted(p))
			throw new Fail("该问题已删除");
		return p;
	}

	private static JSONObject answer(Store s, String id) {
		JSONObject a = s.answers.get(id);
		if (a == null)
			throw new Fail("回答不存在");
		return a;
	}

	static List<JSONObject> users(Store s, List<String> ids) {
		return ids.stream().map(s.users::get).collect(Collectors.toList());
	}

	/** The industry filter: "0" or "" is every type. */
	static boolean type(Req r, String... types) {
		String t = r.p("type");
		return t.isEmpty() || t.equals("0") || java.util.Arrays.asList(types).contains(t);
	}

	private static int heat(Store s, JSONObject p) {
		String id = p.getString("problemId");
		List<JSONObject> as = s.answersOf(id);
		return as.size() + s.count("f2", id) + (as.isEmpty() ? 0 : s.count("zA", as.get(0).getString("answerId")));
	}
}
