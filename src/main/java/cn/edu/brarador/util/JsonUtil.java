package cn.edu.brarador.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's JSON replies. Values are read as text: a nested object or array as its JSON
 * text, a JSON null as "null", other values as their string form. A key that is missing, or empty
 * text, gives "" (or a bean with nothing set, or an empty list). Text that is not JSON throws
 * com.alibaba.fastjson.JSONException (HttpAfinalUtil answers that with "未知错误").
 *
 * Beans are filled field by field: each String field whose name is a key of the object is set
 * through its setter, set + the name with its first letter upper-cased (so setters that normalise
 * their value run), or directly where there is no setter. Fields named in skipKeys are left alone.
 */
public class JsonUtil<T> {
	private Class<T> clazz;

	public JsonUtil(Class<T> clazz) {
		this.clazz = clazz;
	}

	public String getKey(String json, String key) {
		JSONObject object = parseObject(json);
		if (object == null || !object.containsKey(key)) {
			return "";
		}
		return text(object.get(key));
	}

	public T jsonNoList(String json, List<String> skipKeys) {
		return toBean(parseObject(json), skipKeys);
	}

	public List<T> getJsonListBean(String json, List<String> skipKeys) {
		List<T> list = new ArrayList<T>();
		JSONArray array = json == null ? null : JSON.parseArray(json);
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(toBean(array.getJSONObject(i), skipKeys));
			}
		}
		return list;
	}

	private static JSONObject parseObject(String json) {
		if (json == null) {
			return null;
		}
		return JSON.parseObject(json, Feature.OrderedField,
				Feature.DisableSpecialKeyDetect);
	}

	private static String text(Object value) {
		if (value instanceof JSONObject || value instanceof JSONArray) {
			return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue);
		}
		return String.valueOf(value);
	}

	private T toBean(JSONObject object, List<String> skipKeys) {
		try {
			T bean = clazz.getDeclaredConstructor().newInstance();
			if (object == null) {
				return bean;
			}
			for (Field field : clazz.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers())
						|| field.getType() != String.class
						|| !object.containsKey(name)
						|| (skipKeys != null && skipKeys.contains(name))) {
					continue;
				}
				String value = text(object.get(name));
				Method setter = null;
				try {
					setter = clazz.getMethod("set"
							+ Character.toUpperCase(name.charAt(0))
							+ name.substring(1), String.class);
				} catch (NoSuchMethodException e) {
					field.setAccessible(true);
					field.set(bean, value);
				}
				if (setter != null) {
					setter.invoke(bean, value);
				}
			}
			return bean;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
