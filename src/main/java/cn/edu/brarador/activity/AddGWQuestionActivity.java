/*
 * Screen for posting a paid question to a chosen counselor: the user picks an industry from a
 * popup list, enters a title and a description, attaches up to four photos and collects one to
 * five tags. Each photo goes camera or gallery → system crop → upload; the upload returns a server
 * image name kept in files, while the local path goes to lFiles for the thumbnail grid. Tags come
 * from three sources merged into haveTags without repeats: known tags found in the title when it
 * loses focus, suggestions picked while typing, and free text added with addT. Submitting
 * validates the form, posts the question, then opens the payment screen with the returned problem
 * id.
 */
package cn.edu.brarador.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.ItemHY;
import cn.edu.brarador.config.AppConfig;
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
import cn.edu.brarador.xw.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 在线提问(顾问)
 */
public class AddGWQuestionActivity extends BaseActivity {

	private ImageView add;
	private TextView textView1;
	private TextView textView3;
	private ImageView imageView1;
	private ImageView imageView2;
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private TextView finsh;
	private BeanAdapter beanAdapter1;
	private BeanAdapter beanAdapter2;
	private ListView list1;
	private View viewB;
	/**
	 * Industries offered in the popup: a copy of LoactionJsonUtil.items without its first entry.
	 */
	private List<ItemHY> data1 = new ArrayList<ItemHY>();
	private PopupWindow popupWindow1;
	private String picName;
	/**
	 * Server image names returned by uploads; its size enforces the four-photo limit and it is
	 * joined into the images parameter.
	 */
	private List<String> files = new ArrayList<String>();
	private BeanAdapter beanG;
	private GridViewForScrollView grid;
	/**
	 * Tags the user added by hand or from suggestions, kept apart so they survive the rebuild of
	 * haveTags when the title loses focus.
	 */
	private List<String> tempTags = new ArrayList<String>();
	private BeanAdapter beanAdapterTag;
	/**
	 * All known tags, used both for suggestions and for matching against the title.
	 */
	private List<String> tags;
	/**
	 * Current suggestions: the known tags that contain the typed text.
	 */
	private List<String> sTags = new ArrayList<String>();
	/**
	 * Final tag list without repeats, shown in grid2 and sent with the question; it must be
	 * changed in place because beanAdapter2 holds this list.
	 */
	private List<String> haveTags = new ArrayList<String>();
	private GridView grid2;
	private GridView gridTag;
	private ImageView open;
	private PopupWindow popupWindowTag;
	private Bundle bundle;
	/**
	 * Visibility flag sent as display: "1" while the switch is open, "0" when closed.
	 */
	private String sOpen = "1";
	/**
	 * Industry type of the chosen item; it stays empty until one is picked, and addQ refuses to
	 * submit while it is empty.
	 */
	private String type = "";
	private TextView addT;
	/**
	 * Local paths of uploaded photos, added together with files so the grid shows the same
	 * pictures the server received.
	 */
	private List<String> lFiles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgwquestion);
		initUi();
	}

	private void initUi() {
		bundle = this.getIntent().getExtras();
		// The price arrives as a string in the extras and is shown with a leading ￥, which add()
		// strips off again.
		textView3.setText("￥"+bundle.getString(BundleName._BUNDLE_MONEY_Y_TW));
		title.setText("在线提问");
		textView1.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		finsh.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		open.setOnClickListener(this);
		addT.setOnClickListener(this);
		// The items are copied into a new list so removing the first entry below leaves
		// LoactionJsonUtil.items untouched; with an empty source, remove(0) throws
		// IndexOutOfBoundsException.
		for (ItemHY h : LoactionJsonUtil.items) {
			data1.add(h);
		}
		data1.remove(0);
		try {
			tags = LoactionJsonUtil.getTagList(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** 输入自定义标签 **/
		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = editText1.getText().toString();
				// Substring match: typing "税" suggests every known tag that contains that
				// character; clearing the field hides the suggestion grid instead.
				if (str.length() > 0) {
					sTags.clear();
					for (String string : tags) {
						if (string.indexOf(str) != -1) {
							sTags.add(string);
						}
					}
					showPopupWindowTag();
				} else {
					gridTag.setVisibility(View.GONE);
				}
			}
		});
		editText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the title field, haveTags is rebuilt from scratch: first the known
				// tags that appear anywhere in the title, then the user's own tags, each passed
				// through add() to drop repeats.
				if (!hasFocus) {
					haveTags.clear();
					if(!editText2.getText().toString().isEmpty()){
						for (String str : tags) {
							if (editText2.getText().toString().indexOf(str) != -1) {
								add(str);
							}
						}
					}
					for (String str : tempTags) {
						add(str);
					}
					setGrid();
				}
			}
		});
	}

	/**
	 * Appends str to haveTags only if an equal string is not already there, so the order of first
	 * insertion is kept.
	 */
	private void add(String str) {
		boolean b = false;
		for (String s : haveTags) {
			if (s.equals(str)) {
				b = true;
				break;
			}
		}
		if (!b) {
			haveTags.add(str);
		}
	}

	private void setGrid() {
		// The adapter is built once around haveTags; later calls only refresh it, which is why
		// haveTags is never reassigned.
		if (this.beanAdapter2 == null) {
			beanAdapter2 = new BeanAdapter(this.context, haveTags, new BeanAdapter.ItemHandleCallBack() {
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object item, final int postion) {
					holder.tvs.get(0).setText(haveTags.get(postion));
					holder.tvs.get(1).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removing the tag from tempTags too keeps the focus listener from
							// adding it back on the next rebuild; tempTags.remove matches by
							// value, while haveTags.remove uses the index.
							tempTags.remove(haveTags.get(postion));
							haveTags.remove(postion);
							beanAdapter2.notifyDataSetChanged();
						}
					});
				}
			}, R.layout.item_keytag2);
			this.grid2.setAdapter(this.beanAdapter2);
		} else {
			beanAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView1:
			showPopupWindow1();
			viewB.setVisibility(View.VISIBLE);
			break;
		case R.id.imageView1:
			// The limit counts finished uploads in files, not photos that are still being cropped
			// or uploaded.
			if(files.size()>=4){
				showShortToast("最多添加四张图片");
			}else{
				if (Environment.getExternalStorageDirectory() == null) { // sd卡不存在
					showShortToast("系统没有挂载内存卡");
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					// The file is named by the current time to the second (yyyyMMddHHmmss plus
					// .jpg), and the name is also saved to preferences because onActivityResult
					// reads it from there rather than from picName.
					picName = sdf.format(new Date()) + ".jpg";
					SharedPreferencesUtil.putString("sName", picName);
					String strImgPath = Environment.getExternalStorageDirectory() + "/XW/";

					File out = new File(strImgPath);
					if (!out.exists()) {
						out.mkdirs();
					}
					final File out1 = new File(strImgPath, picName);
					final Uri uri = Uri.fromFile(out1);

					// The camera writes the full image to the given file Uri instead of returning
					// a thumbnail.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, AppConfig.PIC_ZHAOXIANGJI);
				}
			}
			break;
		case R.id.finsh:
			addQ();
			break;
		case R.id.imageView2:
			if(files.size()>=4){
				showShortToast("最多添加四张图片");
			}else{
				if (Environment.getExternalStorageDirectory() == null) { // sd卡不存在
					showShortToast("系统没有挂载内存卡");
				} else {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, AppConfig.PIC_TUKU);
				}
			}
			break;
		case R.id.addT:
			// A manual tag goes into both lists; clearing the field afterwards also fires
			// afterTextChanged with empty text, which hides the suggestion grid.
			if (!editText1.getText().toString().isEmpty()) {
				add(editText1.getText().toString());
				tempTags.add(editText1.getText().toString());
				setGrid();
				this.editText1.setText(null);
			} else {
				showShortToast("请输入标签内容");
			}
			break;
		case R.id.open:
			if (sOpen.equals("1")) {// 打开
				sOpen = "0";
				open.setImageResource(R.drawable.kaiguan_close);
			} else {
				sOpen = "1";
				open.setImageResource(R.drawable.kaiguan_open);
			}
			break;
		default:
			break;
		}
	}

	private void setAdapter() {
		if (beanG == null) {
			WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
			// Cell height is a quarter of the screen width minus 15dp: on a 1080px-wide screen
			// where 15dp is 45px, h = (1080 - 45) / 4 = 258 after integer division.
			final int w = wm1.getDefaultDisplay().getWidth();
			final int h = (w - DensityUtil.dip2px(context, 15f)) / 4;
			beanG = new BeanAdapter(this.context, lFiles, new BeanAdapter.ItemHandleCallBack() {
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
					// The same height is forced on each cell's root layout, so every thumbnail
					// gets a tile of equal height.
					AbsListView.LayoutParams ll = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
					ll.height = h;
					holder.lls.get(0).setLayoutParams(ll);
					ImageLoadUtils.loadFile(lFiles.get(postion), holder.ivs.get(0));
				}
			}, R.layout.item_image);
			this.grid.setAdapter(beanG);
		} else {
			beanG.notifyDataSetChanged();
		}
	}

	/**
	 * Passing a File to AjaxParams.put is what declares FileNotFoundException here.
	 */
	private void uploadPIC(final String path) throws FileNotFoundException {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("file", new File(path));
		HttpAfinalUtil.web(HTTPAction.APP_UPLOADTEMPIMAGE, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			@Override
			public void callBack(String json, int code) {
				closeProgressDialog();
				LogUtil.logE(json);
				// Code 2 is treated as success; any other code leaves both lists unchanged, so the
				// photo is neither counted nor shown.
				if (code == 2) {
					JsonUtil<String> jsonUtil = new JsonUtil<String>(String.class);
					// The server name read from data.imageName is kept for submission, while the
					// local path feeds the thumbnail grid.
					files.add(jsonUtil.getKey(jsonUtil.getKey(json, "data"), "imageName"));
					lFiles.add(path);
					setAdapter();
				}
			}
		}, true);
	}

	private void addQ() {
		// Checks run in this order: tags (1 to 5), industry, title, description; only the first
		// one that fails is reported.
		if (haveTags.size() < 1 || haveTags.size() > 5) {
			showShortToast("请输入1-5个标签");
		} else {
			if (type.isEmpty()) {
				showShortToast("请选择一个行业");
			} else if (editText2.getText().toString().isEmpty()) {
				showShortToast("请输入问题");
			} else if (editText3.getText().toString().isEmpty()) {
				showShortToast("请输入描述");
			} else {
				add();
			}
		}
	}

	/**
	 * Sends no files itself: the photos were already uploaded one by one, so only their server
	 * names are posted.
	 */
	private void add() {
		showProgressDialog();
		String strFiles = "";
		// Each name gets a leading comma and substring(1) drops the first one: [a.jpg, b.jpg]
		// gives ",a.jpg,b.jpg", then "a.jpg,b.jpg". With no photos the string stays empty and the
		// images parameter is left out.
		for (String s : files) {
			strFiles = strFiles + "," + s;
		}
		if (!strFiles.isEmpty()) {
			strFiles = strFiles.substring(1);
		}
		String strTag = "";
		// Tags are joined the same way but with spaces, e.g. [税务, 公司] gives "税务 公司".
		for (String s : haveTags) {
			strTag = strTag + " " + s;
		}
		if (!strTag.isEmpty()) {
			strTag = strTag.substring(1);
		}
		AjaxParams params = new AjaxParams();
		params.put("tag", strTag + "");
		params.put("title", editText2.getText().toString() + "");
		// Line breaks in the description become <br/> before sending.
		params.put("content", editText3.getText().toString().replace("\n", "<br/>") + "");
		if (!strFiles.isEmpty()) {
			params.put("images", strFiles + "");
		}
		params.put("type", type + "");
		params.put("display", sOpen + "");
		params.put("counselorId", bundle.getString(BundleName._BUNDLE_GW_ADD_QUESTION_ID));
		
		HttpAfinalUtil.web(HTTPAction.APP_ADD_QUESTION_GW, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			@Override
			public void callBack(String json, int code) {
				closeProgressDialog();
				LogUtil.logE(json);
				// On success the payment screen gets the flag "2", the price taken from textView3
				// without its ￥ sign, and the problemId from the response data.
				if (code == 2) {
					showShortToast("提问成功");
					JsonUtil<String> jsonUtil = new JsonUtil<String>(String.class);
					Bundle bundle = new Bundle();
					bundle.putString(BundleName._BUNDLE_IS_XB_ADD, "2");
					bundle.putString(BundleName._BUNDLE_MONEY_ADD, textView3.getText().toString().substring(1)+"");
					bundle.putString(BundleName._BUNDLE_PAY_JSON,jsonUtil.getKey(jsonUtil.getKey(json, "data"), "problemId")+"");
					turnActivity(WXPayEntryActivity.class, AddGWQuestionActivity.this.context, true, bundle);
				}
			}
		}, true);
	}

	/** 选择行业 **/
	private void showPopupWindow1() {
		WindowManager wm1 = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The popup, list and adapter are built on first use and reused later; the popup is half
		// the screen tall and shown at the bottom.
		if (popupWindow1 == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popup_changeinfo, null);
			popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, wm1.getDefaultDisplay().getHeight() / 2, true);
			list1 = (ListView) view.findViewById(R.id.list);
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popupWindow1.dismiss();
					// Choosing an industry sets type, which addQ requires, and shows the
					// industry's name in textView1.
					type = data1.get(position).getType();
					textView1.setText(data1.get(position).getName());
				}
			});
			beanAdapter1 = new BeanAdapter(this.context, data1, new BeanAdapter.ItemHandleCallBack() {
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object item, final int postion) {
					holder.tvs.get(0).setText(data1.get(postion).getName());
				}
			}, R.layout.item_changeinfo);
			this.list1.setAdapter(beanAdapter1);
		} else {
			beanAdapter1.notifyDataSetChanged();
		}
		// Hides viewB, which onClick made visible together with the popup.
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				viewB.setVisibility(View.GONE);
			}
		});
		popupWindow1.setFocusable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow1.isShowing()) {
			popupWindow1.showAtLocation(textView1, Gravity.BOTTOM, 0, 0);
		}
	}

	private void showPopupWindowTag() {
		// The suggestion grid is shown only when at least one tag matched.
		if (sTags.size() > 0) {
			gridTag.setVisibility(View.VISIBLE);
		} else {
			gridTag.setVisibility(View.GONE);
		}
		if (this.beanAdapterTag == null) {
			// Picking a suggestion clears the input, which hides the grid again through
			// afterTextChanged, then adds the tag the same way as a manual one.
			gridTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gridTag.setVisibility(View.GONE);
					editText1.setText(null);
					add(sTags.get(position));
					tempTags.add(sTags.get(position));
					setGrid();
				}
			});
			beanAdapterTag = new BeanAdapter(this.context, sTags, new BeanAdapter.ItemHandleCallBack() {
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object item, final int postion) {
					holder.tvs.get(0).setText(sTags.get(postion));
				}
			}, R.layout.item_tagpop);
			this.gridTag.setAdapter(beanAdapterTag);
		} else {
			beanAdapterTag.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册
		if (requestCode == AppConfig.PIC_TUKU && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null) {
				String picturePath = selectedImage.getPath();
				picName = picturePath;
			} else {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// With no row or no file path in it, the Uri's own path is used, as with no cursor.
				String picturePath = cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null
						? cursor.getString(columnIndex) : selectedImage.getPath();
				picName = picturePath;
				cursor.close();
			}
			File file = new File(picName);
			// The path is only used to check that the picture exists on disk; the crop itself is
			// given the original Uri.
			if (file.exists()) {
				cropImageUri(selectedImage, 550, 550, AppConfig.CROP_PIC);
			}
			// 照相
		} else if (requestCode == AppConfig.PIC_ZHAOXIANGJI) {
			picName = SharedPreferencesUtil.getString("sName");
			File file = new File(Environment.getExternalStorageDirectory() + "/XW/" + picName);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				cropImageUri(uri, 550, 550, AppConfig.CROP_PIC);
			}
			// 裁剪后的图片
		} else if (requestCode == AppConfig.CROP_PIC) {
			// Uploads the file that the crop wrote to the path set in cropImageUri.
			if (resultCode == RESULT_OK) {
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
	}

	/**
	 * Asks the system crop activity for a square crop scaled to outputX by outputY, written to a
	 * new timestamped file under /XW/ whose path is kept in the shared AppConfig.PIC_CROP_PATH so
	 * onActivityResult can find it.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		AppConfig.PIC_CROP_PATH = Environment.getExternalStorageDirectory() + "/XW/" + sdf.format(new Date()) + ".jpg";
		File file = new File(AppConfig.PIC_CROP_PATH);
		// A file left from a crop made in the same second is deleted first.
		if (file.exists()) {
			file.delete();
		}
		Uri uri_c = Uri.fromFile(file);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_c);
		// With return-data set to false the bitmap stays out of the result Intent, and the image
		// is read from the file instead.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}
}
