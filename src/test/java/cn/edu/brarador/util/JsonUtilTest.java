/*
 * Tests JsonUtil's two ways of reading a server reply. getKey returns one key's value as text, and
 * nested objects and arrays come back as JSON strings that can be read again. jsonNoList and
 * getJsonListBean fill beans from the keys that match their fields, leaving listed keys unset.
 * Malformed input throws fastjson's JSONException.
 */
package cn.edu.brarador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.edu.brarador.bean.GWInfo;
import cn.edu.brarador.bean.User;
import cn.edu.brarador.bean.XGW;

import com.alibaba.fastjson.JSONException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JsonUtilTest {
	private final JsonUtil<String> json = new JsonUtil<String>(String.class);

	@Test
	public void keysAreReadAsText() {
		// The reply holds a number, a null, a nested object and an array, so each kind of value
		// getKey can return is checked.
		String reply = "{\"result\":1,\"message\":\"ok\",\"none\":null,"
				+ "\"data\":{\"total\":\"12\",\"keys\":[\"a\",\"b\"]}}";
		assertEquals("1", json.getKey(reply, "result"));
		// A JSON null reads as the text "null", while a missing key and an empty reply both read
		// as "".
		assertEquals("null", json.getKey(reply, "none"));
		assertEquals("", json.getKey(reply, "missing"));
		assertEquals("", json.getKey("", "data"));
		String data = json.getKey(reply, "data");
		assertEquals("12", json.getKey(data, "total"));
		// An array is returned as compact JSON text, not as its items.
		assertEquals("[\"a\",\"b\"]", json.getKey(data, "keys"));
	}

	@Test
	public void badJsonThrows() {
		// HttpAfinalUtil turns this into code 3 and "未知错误".
		assertThrows(JSONException.class, () -> json.getKey("<html>502</html>", "result"));
		// A truncated object throws on the bean path too, not only in getKey.
		assertThrows(JSONException.class, () -> new JsonUtil<User>(User.class)
				.jsonNoList("{\"name\":", null));
	}

	@Test
	public void beanIsFilledFromItsKeysButNotSkippedOnes() {
		// "userId" is in the skip list, so it stays null although the reply carries it; "other"
		// matches no field and is dropped.
		User user = new JsonUtil<User>(User.class).jsonNoList(
				"{\"userId\":\"7\",\"name\":\"Li\",\"postion\":\"CTO\",\"other\":\"x\"}",
				Arrays.asList("userId"));
		assertNull(user.getUserId());
		assertEquals("Li", user.getName());
		assertEquals("CTO", user.getPostion());
		assertNull(user.getCompany());
	}

	@Test
	public void settersNormaliseValues() {
		// As GWPersonHomeActivity reads it: the bean's object is nested in the reply.
		String detail = json.getKey("{\"detail\":{\"answerCount\":null,\"caseDesc\":\"\","
				+ "\"shareTopic\":[\"a\",\"b\"]}}", "detail");
		// A null skip list skips nothing.
		GWInfo info = new JsonUtil<GWInfo>(GWInfo.class).jsonNoList(detail, null);
		assertEquals("0", info.getAnswerCount());
		assertEquals("暂无信息", info.getCaseDesc());
		// The two-element array is joined as numbered lines: "1.a\n2.b".
		assertEquals("1.a\n2.b", info.getShareTopic());
	}

	@Test
	public void listKeepsOrderAndIsNeverNull() {
		JsonUtil<XGW> util = new JsonUtil<XGW>(XGW.class);
		List<XGW> list = util.getJsonListBean(
				"[{\"name\":\"A\",\"attentionCount\":\"\"},{\"name\":\"B\",\"attentionCount\":\"5\","
						+ "\"counselorId\":\"9\"}]", Arrays.asList("counselorId"));
		assertEquals(2, list.size());
		assertEquals("A", list.get(0).getName());
		// An empty attentionCount reads back as "0", as a null answerCount did above.
		assertEquals("0", list.get(0).getAttentionCount());
		assertEquals("5", list.get(1).getAttentionCount());
		assertNull(list.get(1).getCounselorId());
		// Empty input gives an empty list rather than null.
		assertTrue(util.getJsonListBean("", null).isEmpty());
	}
}
