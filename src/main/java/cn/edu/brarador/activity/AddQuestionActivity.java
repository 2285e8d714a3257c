/*
 * Lets the user compose a question and post it with an industry, one to five tags and up to four
 * images. Each image comes from the camera or the gallery, goes through a square crop, and is
 * uploaded on its own before the question is sent. The upload adds the server-side name to files
 * and the local path to lFiles, which feed the thumbnail grid. Tags are kept in haveTags without
 * duplicates and shown in grid2. tempTags keeps the tags added by hand or from suggestions, so
 * they survive when haveTags is rebuilt from the question title. A successful post sends a
 * broadcast and closes the screen.
 */
package cn.edu.brarador.activity;

import android.app.Activity;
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
import cn.edu.brarador.config.BroadAction;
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

public class AddQuestionActivity extends BaseActivity {

	/**
	 * Copy of LoactionJsonUtil.items minus its first entry; the industry popup lists it and
	 * indexes it by the clicked row.
	 */
	private List<ItemHY> data1=new ArrayList<ItemHY>();
	private ImageView imageView1,imageView2;
	private TextView textView1,addT,finsh;
	private PopupWindow popupWindow1,popupWindowTag;
	private ListView list1;
	private BeanAdapter beanAdapter1,beanAdapterTag;
	private View viewB;
	private GridViewForScrollView grid;
	private GridView gridTag,grid2;
	/**
	 * Server-side image names returned by uploads. They are kept index-aligned with lFiles, and
	 * the four-image limit is checked against this list.
	 */
	private List<String> files=new ArrayList<String>();
	/**
	 * tempTags holds tags the user added explicitly, sTags the current suggestions for editText1,
	 * and haveTags the deduplicated tags that are displayed and submitted.
	 */
	private List<String> tempTags=new ArrayList<String>(),sTags=new ArrayList<String>(),haveTags=new ArrayList<String>();
	private BeanAdapter beanG,beanAdapter2;
	private EditText editText1,editText2,editText3;
	private List<String> tags;
	/**
	 * Stays empty until an industry is picked in the popup; addQ refuses to submit while it is
	 * empty.
	 */
	private  String type="";
	private String picName;
	private List<String> lFiles=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addquestion);
		initUi();
	}

	private void initUi() {
		title.setText("提　问");
		
		textView1.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		finsh.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		addT.setOnClickListener(this);
		
		// Copying into data1 before removing keeps the shared LoactionJsonUtil.items unchanged; on
		// an empty items list remove(0) throws IndexOutOfBoundsException.
		for(ItemHY h :LoactionJsonUtil.items){
			data1.add(h);
		}
		data1.remove(0);
		
		try {
			tags=LoactionJsonUtil.getTagList(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		editText1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str=editText1.getText().toString();
				// Suggestions are every known tag containing the typed text as a substring, so
				// typing "av" matches both "java" and "avatar".
				if(str.length()>0){
					sTags.clear();
					for(String s2 : tags){
						if(s2.indexOf(str)!=-1){
							sTags.add(s2);
						}
					}
					showPopupWindowTag();
				}else{
					gridTag.setVisibility(View.GONE);
				}
			}
		});
		
		editText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, haveTags is rebuilt from scratch: every known tag found inside
				// the question text, then every tempTags entry. A tag that was only matched from
				// the title disappears once the title no longer contains it.
				if(!hasFocus){
					haveTags.clear();
					if(!editText2.getText().toString().isEmpty()){
						for(String s2 : tags){
							if(editText2.getText().toString().indexOf(s2)!=-1){
								add(s2);
							}
						}
					}
					for(String s1 : tempTags){
						add(s1);
					}
					setGrid();
				}
			}
		});
		
	}
	
	/**
	 * A linear scan with equals() keeps haveTags free of duplicates and in first-insertion order.
	 */
	private void add(String tag){
		boolean isHave=false;
		for(String s : haveTags){
			if(s.equals(tag)){
				isHave=true;
				break;
			}
		}
		if(!isHave){
			haveTags.add(tag);
		}
	}
	
	private void setGrid(){
		// The adapter is built once around the haveTags list itself. Later calls only notify it,
		// so haveTags must be changed in place and never reassigned.
		if(beanAdapter2==null){
			beanAdapter2=new BeanAdapter(context, haveTags, new BeanAdapter.ItemHandleCallBack() {
				
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object object,
						final int postion) {
					holder.tvs.get(0).setText(haveTags.get(postion));
					holder.tvs.get(1).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Removing from tempTags first, by value, keeps a hand-added tag from
							// returning at the next focus-loss rebuild. It must run before
							// haveTags.remove(postion) shifts the positions.
							tempTags.remove(haveTags.get(postion));
							haveTags.remove(postion);
							beanAdapter2.notifyDataSetChanged();
						}
					});
				}
			}, R.layout.item_keytag2);
			grid2.setAdapter(beanAdapter2);
		}else{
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
			// The limit counts completed uploads in files, so a capture still being cropped or
			// uploaded does not count yet.
			if(files.size()>=4){
				showShortToast("最多添加四张图片");
			}else{
				if(Environment.getExternalStorageDirectory()==null ){
					showShortToast("系统没有挂载内存卡");
				}else{
					// The file name is a timestamp to the second. It is stored in
					// SharedPreferences so the name survives if this activity instance is
					// destroyed while the camera runs; the PIC_ZHAOXIANGJI result reads it back
					// from there.
					picName=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";
					SharedPreferencesUtil.putString("sName", picName);
					String strImgPath = Environment.getExternalStorageDirectory()+ "/XW/";
					File out = new File(strImgPath);
					if (!out.exists()) {
						out.mkdirs();
					}
					out = new File(strImgPath, picName);
					strImgPath+=picName;
					Uri uri = Uri.fromFile(out);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, AppConfig.PIC_ZHAOXIANGJI);
				}
			}
			break;
		case R.id.imageView2:
			if(files.size()>=4){
				showShortToast("最多添加四张图片");
			}else{
				if(Environment.getExternalStorageDirectory()==null ){
					showShortToast("系统没有挂载内存卡");
				}else{
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, AppConfig.PIC_TUKU);
				}
			}
			break;
		case R.id.addT:
			if(editText1.getText().toString().isEmpty()){
				showShortToast("请输入标签内容");
			}else{
				// The tag goes into haveTags for display and into tempTags so that title-based
				// rebuilds keep it.
				add(editText1.getText().toString());
				tempTags.add(editText1.getText().toString());
				setGrid();
				editText1.setText(null);
			}
			break;
		case R.id.finsh:
			addQ();
			break;

		default:
			break;
		}
	}
	
	private void setAdapter(){
		if(beanG==null){
			WindowManager wm = (WindowManager) this
			.getSystemService(Context.WINDOW_SERVICE);
			int w = wm.getDefaultDisplay().getWidth();
			// Each cell is square, a quarter of the screen width after 15dp of spacing. For
			// example, a 1080px width at density 3 gives (1080 - 45) / 4 = 258 by integer
			// division.
			final int h = (w-DensityUtil.dip2px(context, 15))/4;
			beanG=new BeanAdapter(context, lFiles, new BeanAdapter.ItemHandleCallBack() {
				
				@Override
				public void handle(BeanAdapter.ViewHolder holder, Object object,
						final int postion) {
					android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, h);
					layoutParams.height = h;
					holder.lls.get(0).setLayoutParams(layoutParams);
					ImageLoadUtils.loadFile(lFiles.get(postion), holder.ivs.get(0));
				}
			}, R.layout.item_image);
			grid.setAdapter(beanG);
		}else{
			beanG.notifyDataSetChanged();
		}
	}
	
	private void uploadPIC(final String path) throws FileNotFoundException {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("file", new File(path));
		HttpAfinalUtil.web(HTTPAction.APP_UPLOADTEMPIMAGE, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {

					@Override
					public void callBack(String s, int code) {
						closeProgressDialog();
						LogUtil.logE(s);
						// Code 2 is treated as success. The name at data.imageName is stored first
						// and the local path second, so both lists grow together and stay aligned.
						if (code == 2) {
							JsonUtil<String> jsonUtil=new JsonUtil<String>(String.class);
							files.add(jsonUtil.getKey(jsonUtil.getKey(s, "data"), "imageName"));
							lFiles.add(path);
							setAdapter();
						}
					}
				}, true);
	}
	
	private void addQ(){
		// Checks run in order (tag count, industry, title, description) and only the first failure
		// is shown.
		if(haveTags.size()<1||haveTags.size()>5){
			showShortToast("请输入1-5个标签");
		}else{
			if(type.isEmpty()){
				showShortToast("请选择一个行业");
			}else{
				if(editText2.getText().toString().isEmpty()){
					showShortToast("请输入问题");
				}else{
					if(editText3.getText().toString().isEmpty()){
						showShortToast("请输入描述");
					}else{
						add();
					}
				}
			}
		}
	}
	
	private void add(){
		showProgressDialog();
		String str="";
		// Builds ",a,b" and then strips the leading separator to get "a,b"; an empty list gives an
		// empty string. Tags below are joined the same way with spaces.
		for(String s : files){
			str+=","+s;
		}
		if (!str.isEmpty()) {
			str = str.substring(1);
		}
		String str1="";
		for(String s : haveTags){
			str1+=" "+s;
		}
		if (!str1.isEmpty()) {
			str1 = str1.substring(1);
		}
		AjaxParams params = new AjaxParams();
		params.put("tag", ""+str1);
		params.put("title", ""+editText2.getText().toString());
		// Line breaks in the description are sent as <br/> markup.
		params.put("content", ""+editText3.getText().toString().replace("\n", "<br/>"));
		// The images parameter is omitted entirely when nothing was uploaded.
		if (!str.isEmpty()) {
			params.put("images", ""+str);
		}
		params.put("type", ""+type);
		HttpAfinalUtil.web(HTTPAction.APP_ADDQUESTION, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
			
			@Override
			public void callBack(String s, int code) {
				closeProgressDialog();
				LogUtil.logE(s);
				// On success, a BROADACTION_ADD_QUESTION broadcast tells receivers a question was
				// added before the screen closes.
				if(code==2){
					Intent intent=new Intent();
					 intent.setAction(BroadAction.BROADACTION_ADD_QUESTION);
					 sendBroadcast(intent);
					finish();
				}
			}
		}, true);
	}

	// 选择行业
	private void showPopupWindow1() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The popup is inflated once, at half the screen height, and later calls only refresh its
		// adapter.
		if (popupWindow1 == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.popup_changeinfo, null);

			popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					wm.getDefaultDisplay().getHeight() / 2, true);
			list1 = (ListView) view.findViewById(R.id.list);
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow1.dismiss();
					type=data1.get(position).getType();
					textView1.setText(data1.get(position).getName());
				}
			});
			beanAdapter1 = new BeanAdapter(context, data1,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object object,
								int postion) {
							holder.tvs.get(0).setText(
									data1.get(postion).getName());
						}
					}, R.layout.item_changeinfo);
			list1.setAdapter(beanAdapter1);
		} else {
			beanAdapter1.notifyDataSetChanged();
		}
		// viewB is made visible in onClick before the popup opens, and hidden again here however
		// the popup is dismissed.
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
		
		// The suggestion grid is shown only while there is at least one match.
		if(sTags.size()>0){
			gridTag.setVisibility(View.VISIBLE);
		}else{
			gridTag.setVisibility(View.GONE);
		}
		
		if (beanAdapterTag == null) {
			gridTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clearing editText1 fires afterTextChanged with empty text, which also hides
					// the grid. The chosen tag is stored in both haveTags and tempTags, like a
					// typed one.
					gridTag.setVisibility(View.GONE);
					editText1.setText(null);
					add(sTags.get(position));
					tempTags.add(sTags.get(position));
					setGrid();
				}
			});
			beanAdapterTag = new BeanAdapter(context, sTags,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object object,
								int postion) {
							holder.tvs.get(0).setText(sTags.get(postion));
						}
					}, R.layout.item_tagpop);
			gridTag.setAdapter(beanAdapterTag);
		} else {
			beanAdapterTag.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results need RESULT_OK and data. The camera branch below checks no result code
		// and relies only on the file existing.
		if (requestCode == AppConfig.PIC_TUKU&& resultCode == Activity.RESULT_OK&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			String picturePath;
			// Without a cursor, the Uri's own path is used as the file path.
			if (cursor == null) {
				picturePath = selectedImage.getPath();
				picName=picturePath;
			}else{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// With no row or no file path in it, the Uri's own path is used, as with no cursor.
				picturePath = cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null
						? cursor.getString(columnIndex) : selectedImage.getPath();
				picName=picturePath;
				cursor.close();
			}

			File file=new File(picturePath);
			// The path only gates on the file existing; the crop is started with the original
			// content Uri.
			if(file.exists()){
				cropImageUri(selectedImage, 550, 550, AppConfig.CROP_PIC);
			}
		}else if(requestCode == AppConfig.PIC_ZHAOXIANGJI){
			picName=SharedPreferencesUtil.getString("sName");
			File file = new File(Environment.getExternalStorageDirectory()+ "/XW/"+picName);
			if(file.exists()){
				Uri uri = Uri.fromFile(file);
				cropImageUri(uri, 550, 550, AppConfig.CROP_PIC);
			}
		}else if(requestCode==AppConfig.CROP_PIC&&resultCode==Activity.RESULT_OK){
			File out = new File(AppConfig.PIC_CROP_PATH);
			if (out.exists()) {
				try {
					uploadPIC(AppConfig.PIC_CROP_PATH);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void cropImageUri(Uri uri, int outputX, int outputY,
			int requestCode) {
		// Requests a 1:1 crop scaled to outputX by outputY. Callers pass 550, so uploads are
		// 550x550 JPEGs written to a file instead of returned in the Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);

		// The crop output path is rebuilt for every crop and kept in the shared
		// AppConfig.PIC_CROP_PATH, because the CROP_PIC result reads it back from there. It must be
		// set before the crop activity starts.
		AppConfig.PIC_CROP_PATH = Environment.getExternalStorageDirectory()
				+ "/XW/"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
						+ ".jpg";
		File file = new File(AppConfig.PIC_CROP_PATH);
		// Deleting any file already at this path keeps a leftover file from passing the exists
		// check in the CROP_PIC result when the crop writes nothing.
		if (file.exists()) {
			file.delete();
		}
		Uri uri_c = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_c);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
}
