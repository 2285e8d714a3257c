package cn.edu.brarador.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images through Universal Image Loader. init sets it up once, with the pictures shown on
 * failure, for an empty address and while loading, and whether images are cached in memory and on
 * disk. The options are for counselor avatars in lists (GWOptions), counselor avatars on pages and
 * in answer lists (GWListOptions) and user avatars (YHOptions).
 */
public class ImageLoadUtils {
	public static DisplayImageOptions GWOptions;
	public static DisplayImageOptions GWListOptions;
	public static DisplayImageOptions YHOptions;

	public static void init(int errorRes, int emptyRes, int loadingRes,
			Context context, boolean cache) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(errorRes).showImageForEmptyUri(emptyRes)
				.showImageOnLoading(loadingRes).cacheInMemory(cache)
				.cacheOnDisk(cache).build();
		GWOptions = options;
		GWListOptions = options;
		YHOptions = options;
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(context)
						.defaultDisplayImageOptions(options).build());
	}

	public static void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void loadImage(String url, ImageView imageView,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadRe(int res, ImageView imageView) {
		loadImage("drawable://" + res, imageView);
	}

	public static void loadFile(String path, ImageView imageView) {
		loadImage("file://" + path, imageView);
	}
}
