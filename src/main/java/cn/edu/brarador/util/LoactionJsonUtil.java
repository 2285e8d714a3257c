package cn.edu.brarador.util;

import android.content.Context;

import cn.edu.brarador.bean.ItemHY;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's bundled JSON assets: the industries (industry.json, entry 0 is "all" of type
 * "0"), the known question tags (tags.json) and the text of the about page (about.json).
 */
public class LoactionJsonUtil {
	public static List<ItemHY> items = new ArrayList<ItemHY>();

	/**
	 * Fills items from industry.json; the list object stays the same.
	 */
	public static void getAssetsList(Context context) throws IOException {
		try {
			JSONArray array = new JSONArray(read(context, "industry.json"));
			items.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				items.add(new ItemHY(item.getString("name"), item.getString("type")));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public static List<String> getTagList(Context context) throws IOException,
			JSONException {
		JSONArray array = new JSONArray(read(context, "tags.json"));
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			tags.add(array.getString(i));
		}
		return tags;
	}

	public static String getAbout(Context context) throws IOException,
			JSONException {
		return new JSONObject(read(context, "about.json")).getString("about");
	}

	private static String read(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
