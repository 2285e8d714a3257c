/*
 * Lets the user write an answer to the problem passed in the launching Intent and attach up to
 * four pictures to it. Each picture comes from the camera or the gallery, goes through the system
 * crop screen as a 550 by 550 square, and is uploaded as soon as the crop returns. The server's
 * image name goes into files and the local path into lFiles, which the grid shows.
 * onActivityResult links these steps by request code. add() then posts the text with the
 * comma-joined names and, on success, broadcasts the answer and closes.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.ItemHY;
import cn.edu.brarador.bean.ProblemInfo;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.customerview.GridViewForScrollView;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LoactionJsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 回答问题
 * 
 */
@SuppressLint("NewApi")
public class AnswerActivity extends BaseActivity {
	private ImageView imageView1, imageView2, add;
	private EditText editText1;
	private TextView finsh, textView1;

	/**
	 * Holds the name of the last camera file, or the resolved path of a gallery pick; each branch
	 * of onActivityResult uses it to check that the picture really exists before cropping.
	 */
	private String picName;
	private ProblemInfo info;
	private Bundle bundle;
	private GridViewForScrollView grid;

	private List<ItemHY> data1 = LoactionJsonUtil.items;
	/**
	 * files holds the names the server returned for each upload, and lFiles holds the local crop
	 * path at the same index. Both grow together only on a successful upload, so files.size()
	 * counts the attached pictures; lFiles is the list the grid adapter was built on.
	 */
	private List<String> files = new ArrayList<String>(), lFiles = new ArrayList<String>();
	private BeanAdapter beanG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		// initUi needs the layout in place, so it runs after setContentView.
		initUi();
	}

	private String type = "", txt = "";

	private void initUi() {
		bundle = getIntent().getExtras();
		// The caller must put a ProblemInfo under this key, or the title line fails. bundle is
		// kept because add() reads the problem id from it and sends it back in the broadcast.
		info = (ProblemInfo) bundle.getSerializable(BundleName._BUNDLE_PROBLEM_INFO);
		textView1.setText(info.getTitle());
		title.setText("回答问题");
		imageView1.setOnClickListener(this);
		finsh.setOnClickListener(this);
		imageView2.setOnClickListener(this);

		set();
	}

	private void setAdapter() {
		// The adapter is built on the first successful upload; later calls only refresh it, since
		// it was created on lFiles.
		if (beanG == null) {
			WindowManager mWinManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final int w = mWinManager.getDefaultDisplay().getWidth();
			// Cell height is a quarter of the screen width after 15dp is taken off; for a 1080 px
			// wide screen where dip2px gives 45, h = (1080 - 45) / 4 = 258 with integer division.
			final int h = (w - DensityUtil.dip2px(context, 15)) / 4;

			beanG = new BeanAdapter(context, lFiles, new BeanAdapter.ItemHandleCallBack() {
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
					// Every cell gets the same height as it binds, and its picture is loaded from
					// the local path in lFiles.
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
					layoutParams.height = h;
					holder.lls.get(0).setLayoutParams(layoutParams);
					ImageLoadUtils.loadFile(lFiles.get(postion), holder.ivs.get(0));
				}
			}, R.layout.item_image);
			grid.setAdapter(beanG);
		} else {
			beanG.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageView1: {
			// The limit counts finished uploads in files, so a picture still uploading is not
			// counted yet.
			if (files.size() >= 4) {
				showShortToast("最多添加四张图片");
				break;
			}
			if (Environment.getExternalStorageDirectory() == null) {
				showShortToast("系统没有挂载内存卡");
			} else {

				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				// The name is the time to the second plus .jpg. It is also saved under sName
				// because the camera branch of onActivityResult reads it back from preferences
				// rather than from this field.
				picName = formatter.format(curDate) + ".jpg";
				SharedPreferencesUtil.putString("sName", picName);

				String strImgPath = Environment.getExternalStorageDirectory() + "/XW/";
				File out = new File(strImgPath);
				// Creates the XW folder if missing so the output file has a parent directory.
				if (!out.exists())
					out.mkdirs();
				out = new File(strImgPath, picName);
				Uri u1 = Uri.fromFile(out);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the image to this file, which is later found
				// again by name.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u1);
				// Request codes: PIC_ZHAOXIANGJI is the camera, PIC_TUKU is the gallery pick and CROP_PIC is the
				// crop. onActivityResult relies on these three values.
				startActivityForResult(intent, AppConfig.PIC_ZHAOXIANGJI);
			}
		}
			break;
		case R.id.finsh:
			add();
			break;
		case R.id.imageView2: {
			if (files.size() >= 4) {
				showShortToast("最多添加四张图片");
				break;
			}
			if (Environment.getExternalStorageDirectory() == null) {
				showShortToast("系统没有挂载内存卡");
			} else {
				// The gallery returns a content Uri, which onActivityResult resolves to a file
				// path.
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(i, AppConfig.PIC_TUKU);
			}
		}
		default:
			break;
		}
	}

	// upload
	private void uploadPIC(final String path) throws FileNotFoundException {
		// Sends the file as the multipart field file. On code 2, read as success, the reply's
		// image name goes into files and the local path into lFiles, and the grid refreshes; any
		// other code only closes the dialog, so nothing is attached.
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("file", new File(path));

		HttpAfinalUtil.web(HTTPAction.APP_UPLOADTEMPIMAGE, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int code) {
				closeProgressDialog();
				LogUtil.logE(msg);
				if (code == 2) {
					JsonUtil<String> jsonUtil = new JsonUtil<String>(String.class);
					// The image name is read from the imageName key inside the data object of the
					// JSON reply.
					files.add(jsonUtil.getKey(jsonUtil.getKey(msg, "data"), "imageName"));
					lFiles.add(path);
					setAdapter();
				}
			}

		}, true);

	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery pick: runs only for an accepted pick that carries an Intent.
		if (requestCode == AppConfig.PIC_TUKU && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Asks the content provider for the file path column of the picked image.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null) {
				picName = selectedImage.getPath();
			} else {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// With no row or no file path in it, the Uri's own path is used, as with no cursor.
				picName = cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null
						? cursor.getString(columnIndex) : selectedImage.getPath();
				cursor.close();
			}

			File file = new File(picName);
			// The crop is given the original content Uri; the path only confirms that a local file
			// exists, so a pick without one is dropped with no message.
			if (file.exists()) {
				cropImageUri(selectedImage, 550, 550, AppConfig.CROP_PIC);
			}

		} else if (requestCode == AppConfig.PIC_ZHAOXIANGJI) {
			// Camera result: the result code is not checked here. A cancelled capture writes no
			// file, so the exists test skips the crop.
			picName = SharedPreferencesUtil.getString("sName");
			File file = new File(Environment.getExternalStorageDirectory() + "/XW/" + picName);
			if (file.exists()) {
				Uri u1 = Uri.fromFile(file);
				cropImageUri(u1, 550, 550, AppConfig.CROP_PIC);
			}
		} else if (requestCode == AppConfig.CROP_PIC && resultCode == RESULT_OK) {
			// PIC_CROP_PATH was set by cropImageUri just before the crop started, and the file
			// exists only if the crop wrote it.
			File file = new File(AppConfig.PIC_CROP_PATH);
			if (file.exists()) {
				try {
					uploadPIC(AppConfig.PIC_CROP_PATH);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 调用系统的裁剪功能
	 * 
	 * @param uri
	 * @param outputX
	 *            裁剪后图片的宽(X)
	 * @param outputY
	 *            裁剪后图片高(Y)
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Starts the system crop screen on the given Uri with a 1:1 frame scaled to outputX by
		// outputY. It asks for a JPEG saved to a new file instead of returned bitmap data, and
		// reports back under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The output path is named by the time to the second and stored where the CROP_PIC result
		// reads it back.
		AppConfig.PIC_CROP_PATH = Environment.getExternalStorageDirectory() + "/XW/"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File file = new File(AppConfig.PIC_CROP_PATH);
		if (file.exists()) {
			// An old file at this path is removed so that the later exists check can only be met
			// by the crop's own output.
			file.delete();
		}
		Uri uri_c = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_c);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	private void set() {
		editText1.setHint("请输入您的回答...");
	}

	private void add() {
		// The check comes before the progress dialog, so an empty answer shows a toast without
		// opening it.
		if (editText1.getText().toString().isEmpty()) {
			showShortToast("请输入回答内容");
			return;
		}
		String str = "";
		showProgressDialog();
		for (String strs : files) {
			// Each name gets a leading comma and the first comma is then stripped: [a.jpg, b.jpg]
			// gives ",a.jpg,b.jpg" and then "a.jpg,b.jpg". With no pictures the string stays empty
			// and no images field is sent.
			str += "," + strs;
		}
		if (!str.isEmpty()) {
			str = str.substring(1);
		}
		AjaxParams params = new AjaxParams();
		params.put("problemId", "" + bundle.getString(BundleName._BUNDLE_PROBLEM_ID));
		// Line breaks are sent as <br/> tags.
		params.put("content", "" + editText1.getText().toString().replace("\n", "<br/>"));
		if (!str.isEmpty()) {
			params.put("images", "" + str);
		}
		HttpAfinalUtil.web(HTTPAction.APP_ANSEAR, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int code) {
				closeProgressDialog();
				// On success the received bundle is broadcast with BROADACTION_ADD_ANSER so
				// listeners get the problem data, and the screen closes; on any other code it
				// stays open with the text kept.
				if (code == 2) {
					Intent intent = new Intent();
					intent.setAction(BroadAction.BROADACTION_ADD_ANSER);
					intent.putExtras(bundle);
					sendBroadcast(intent);
					finish();
				}
			}

		}, false);
	}
}
