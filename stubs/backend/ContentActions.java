// Stand-in for the app's server: counselors (行家) and the counselor application, videos, adverts, the home
// page and search.
package backend;

import static backend.BackendServer.data;

import backend.BackendServer.Action;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ContentActions {
	static void register(BackendServer b) {
		Store s = b.store;
		Map<String, Action> m = b.actions;

		// ---------------------------------------------------------------- counselors
		m.put("listCounselor.do", r -> r.page("counselors", counselors(s, r, r.p("sort")), u -> s.person(u, r.uid)));
		m.put("counselorDetail.do", r -> {
			JSONObject u = s.users.get(r.p("counselorId"));
			if (u == null)
				throw new Fail("用户不存在");
			return data("detail", s.person(u, r.uid));
		});
		m.put("applyCounselor.do", r -> {
			JSONObject u = r.me();
			r.need("name", "请填写姓名");
			r.need("description", "请填写简介");
			r.need("tag", "请填写标签");
			for (String price : new String[] { "answerPrice", "invitePrice" })
				if (!r.p(price).matches("\\d+(\\.\\d+)?"))
					throw new Fail("价格格式不正确");
			for (String f : new String[] { "gender", "description", "address", "name", "tag", "type1", "type2", "company",
					"position", "zhineng", "positionDirection", "answerPrice", "invitePrice", "caseDesc", "typeStr", "shareTopic" })
				if (r.p.containsKey(f))
					u.put(f, r.p(f));
			if (r.files.containsKey("file"))
				u.put("nameCard", Store.imageUrl(UserActions.save(s, r.files.get("file"))));
			if ("0".equals(u.getString("counselor")))
				u.put("counselor", "2");
			return null;
		});
		m.put("listCounselorAnswer.do", r -> r.page("answers", s.answersBy(r.p("counselorId")).stream().filter(a -> {
			JSONObject p = s.problems.get(a.getString("problemId"));
			return !s.directed(p) || s.paid(p) && "1".equals(p.getString("display")) || p.getString("userId").equals(r.uid)
					|| p.getString("counselorId").equals(r.uid);
		}).collect(Collectors.toList()), a -> s.answerBean(a, r.uid, true)));
		m.put("counselorDetailListAnswer.do", r -> r.page("answers", s.received(r.p("counselorId"), r.uid), s::focusWt));

		// ---------------------------------------------------------------- videos
		m.put("listVideo.do", r -> {
			List<JSONObject> vs = Store.newest(s.videos.values(), v -> QaActions.type(r, v.getString("type")));
			if ("2".equals(r.p("sort")))
				vs.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("playCount")).reversed());
			return r.page("videos", vs, v -> s.videoBean(v, r.uid));
		});
		m.put("videoDetail.do", r -> data("videoDetail", s.videoBean(video(s, r.p("videoId")), r.uid)));
		m.put("addVideoPlayCount.do", r -> {
			JSONObject v = video(s, r.p("videoId"));
			v.put("playCount", v.getIntValue("playCount") + 1);
			return null;
		});

		// ---------------------------------------------------------------- home and adverts
		m.put("homeInfo.do", r -> data(
				"adverts", Store.array(s.adverts.values().stream().map(s::advertBean).collect(Collectors.toList())),
				"problems", Store.array(s.topics.values().stream().limit(3).map(t -> data("problemHomeId", t.getString("problemHomeId"),
						"homeTitle", t.getString("homeTitle"), "homeDesc", t.getString("homeDesc"), "homeImage", t.getString("homeImage")))
						.collect(Collectors.toList())),
				"videos", Store.array(s.videos.values().stream().filter(v -> "1".equals(v.getString("home"))).limit(3)
						.map(v -> data("videoId", v.getString("videoId"), "homeTitle", v.getString("homeTitle"),
								"homeDesc", v.getString("homeDesc"), "homeImage", v.getString("homeImage")))
						.collect(Collectors.toList())),
				"users", Store.array(counselors(s, r, "2").stream().limit(6).map(u -> s.person(u, r.uid)).collect(Collectors.toList()))));
		m.put("advertDetail.do", r -> {
			String id = advert(s, r.p("advertId")).getString("advertId");
			return data("advertDetail", data("advertId", id, "html", Store.BASE + "/advert/" + id + ".html",
					"isCollect", Store.flag(s.has("c2", r.uid, id)), "isZan", Store.flag(s.has("zD", r.uid, id)),
					"collectCount", Store.n(s.count("c2", id)), "zanCount", Store.n(s.count("zD", id)),
					"commentCount", Store.n(s.commentCount("advert", id))));
		});
		QaActions.toggle(m, s, "AdvertZan", "zD", "advertId", id -> advert(s, id));
		m.put("listAdvertCounselor.do", r -> {
			JSONArray campaign = s.seed.getJSONObject("campaigns").getJSONArray(r.p("type"));
			List<JSONObject> cs = campaign == null ? counselors(s, r, "")
					: campaign.stream().map(id -> s.users.get((String) id)).filter(u -> u != null && "1".equals(u.getString("counselor")))
							.collect(Collectors.toList());
			return r.page("counselors", cs, u -> s.person(u, r.uid));
		});

		// ---------------------------------------------------------------- search
		String[][] searches = { { "searchKeys.do", "3" }, { "searchKeysCounselor.do", "10" }, { "searchKeysVideo.do", "10" },
				{ "searchKeysProblem.do", "10" } };
		for (String[] a : searches)
			m.put(a[0], r -> {
				String k = r.p("keyWord").trim().toLowerCase();
				int size = Integer.parseInt(a[1]);
				if (!k.isEmpty())
					s.searches.merge(k, 1, Integer::sum);
				List<JSONObject> cs = counselors(s, r, "2").stream().filter(u -> match(k, u, "name", "company", "position", "tag", "description"))
						.collect(Collectors.toList());
				List<JSONObject> vs = Store.newest(s.videos.values(), v -> match(k, v, "title", "content")
						|| match(k, s.users.get(v.getString("counselorId")), "name", "tag"));
				List<JSONObject> ps = Store.newest(s.problems.values(), p -> s.listed(p) && match(k, p, "title", "content", "tag"));
				return data("counselorInfo", r.page("counselors", cs, u -> s.person(u, r.uid), size),
						"videoInfo", r.page("videos", vs, v -> s.videoBean(v, r.uid), size),
						"problemInfo", r.page("problems", ps, p -> s.wd(p, r.uid), size));
			});
		m.put("getSearchKey.do", r -> {
			List<String> keys = s.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
					.map(Map.Entry::getKey).collect(Collectors.toCollection(ArrayList::new));
			for (Object k : s.seed.getJSONArray("hotKeys"))
				if (!keys.contains(k))
					keys.add((String) k);
			return data("keys", Store.array(keys.subList(0, Math.min(12, keys.size()))));
		});
	}

	/** Counselors of the industry filter; sort "2" by heat (followers and answers), else newest first. */
	private static List<JSONObject> counselors(Store s, Req r, String sort) {
		List<JSONObject> cs = Store.newest(s.users.values(), u -> "1".equals(u.getString("counselor"))
				&& QaActions.type(r, u.getString("type1"), u.getString("type2")));
		if ("2".equals(sort))
			cs.sort(Comparator.comparingInt((JSONObject u) -> s.count("f1", u.getString("userId"))
					+ s.answersBy(u.getString("userId")).size()).reversed());
		return cs;
	}

	private static boolean match(String k, JSONObject o, String... fields) {
		for (String f : fields)
			if (o.getString(f).toLowerCase().contains(k))
				return true;
		return false;
	}

	private static JSONObject video(Store s, String id) {
		JSONObject v = s.videos.get(id);
		if (v == null)
			throw new Fail("视频不存在");
		return v;
	}

	private static JSONObject advert(Store s, String id) {
		JSONObject a = s.adverts.get(id);
		if (a == null)
			throw new Fail("活动不存在");
		return a;
	}
}
