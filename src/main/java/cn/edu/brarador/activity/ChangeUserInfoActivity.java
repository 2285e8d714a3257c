/*
 * Edits the logged-in user's profile, held in AppConfig.user. initUi fills the fields from it, and
 * onClick routes taps to a gender popup, a type popup, a three-wheel address picker (Show with
 * set) and a dialog that starts the gallery or the camera. onActivityResult sends any chosen
 * picture through cropImageUri, and only a finished crop puts its path in picName. change checks
 * the fields, uploads them with that image, and on success copies the values into AppConfig.user,
 * broadcasts the change and finishes.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.AddressData;
import cn.edu.brarador.bean.ItemHY;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.SelelctHeadDialog;
import cn.edu.brarador.sqlite.DBManager;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LoactionJsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ChangeUserInfoActivity extends BaseActivity
{
	private EditText editText1,editText2,editText3,editText5,editText6;
	/**
	 * The address field is a TextView, so it is filled only by the confirm button of the Show
	 * picker, in the form province-city-area.
	 */
	private TextView editText4;
	private TextView finsh;
	private ImageView imageView1, add;
	private PopupWindow popupWindow1, popupWindow2,popupWindow6;
	private View viewB;
	private SelelctHeadDialog selelctHeadDialog;
	/**
	 * Order matters: index 0 maps to gender code "1" and index 1 to code "0", both in the popup
	 * click handler and in initUi.
	 */
	private String[] sexs =
			{ "先生", "女士" };
	/**
	 * Both hold the codes sent by change(); an empty type stops the submit with a toast, while sex
	 * always holds a value from initUi on.
	 */
	private String type = "", sex = "";
	private TextView textView1, textView2, textView3, textView4;
	private BeanAdapter beanAdapter1, beanAdapter2;
	private ListView list1, list2;
	private List<String> data1 = new ArrayList<String>();
	private List<ItemHY> data2 = new ArrayList<ItemHY>();

	// 图片
	private String picName = "";
	//选择地址
	private int one_num = 0, two_num = 0, three_num = 0;
	/**
	 * The three address wheels; one_num, two_num and three_num hold their last settled indexes
	 * into aData1, aData2 and aData3.
	 */
	private WheelView one, two, three;
	/**
	 * aDataN and dataSN are parallel lists: dataSN holds at each index the name of the AddressData
	 * at the same index, since the wheel adapters take plain strings.
	 */
	private List<AddressData> aData1 = new ArrayList<AddressData>();
	private List<AddressData> aData2 = new ArrayList<AddressData>();
	private List<AddressData> aData3 = new ArrayList<AddressData>();
	private List<String> dataS1 = new ArrayList<String>();
	private List<String> dataS2 = new ArrayList<String>();
	private List<String> dataS3 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeuserinfo);
		initUi();
	}

	/**
	 * Runs once from onCreate and reads AppConfig.user directly, so a user must already be loaded,
	 * and its getters must return non-null strings, because equals and isEmpty are called on them.
	 */
	private void initUi()
	{
		selelctHeadDialog = new SelelctHeadDialog(this);
		title.setText("Demo_User");
		textView3.setText(sexs[0]);
		sex = "1";

		// user
		title.setText(AppConfig.user.getName());
		textView1.setText(AppConfig.user.getName());
		ImageLoadUtils.loadImage(AppConfig.user.getAvatar(), imageView1, ImageLoadUtils.YHOptions);

		// data1 is the list behind the gender popup; it is filled here only, so calling initUi
		// again would duplicate its rows.
		for (String item : sexs)
		{
			data1.add(item);
		}
		// sex
		if (AppConfig.user.getGender().equals("1"))
		{
			sex = "1";
			textView3.setText("先生");
		}
		if (AppConfig.user.getGender().equals("0"))
		{
			sex = "0";
			textView3.setText("女生");
		}
		// Items of type "0" are left out of the type list; when the user's type1 matches an item,
		// its code goes into type and its name is shown, so an unchanged profile passes the type
		// check in change().
		for (ItemHY item : LoactionJsonUtil.items)
		{
			if (!item.getType().equals("0"))
			{
				data2.add(item);
				if (AppConfig.user.getType1().equals(item.getType()))
				{
					type = AppConfig.user.getType1();
					textView4.setText(item.getName());
				}
			}
		}

		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
		textView2.setOnClickListener(this);
		finsh.setOnClickListener(this);
		editText4.setOnClickListener(this);

		// This block decides the final gender: sex takes the stored code as it is, and any code
		// other than "1" shows the second label, which replaces the label set above.
		sex = AppConfig.user.getGender();
		if (AppConfig.user.getGender().equals("1"))
		{
			textView3.setText("先生");
		}
		else
		{
			textView3.setText("女士");
		}

		ImageLoadUtils.loadImage(AppConfig.user.getAvatar(), imageView1, ImageLoadUtils.YHOptions);
		// Empty stored values leave the fields as the layout defines them, so change() will ask
		// the user to fill them.
		if (!AppConfig.user.getName().isEmpty())
		{
			editText1.setText(AppConfig.user.getName());
		}
		if (!AppConfig.user.getDescription().isEmpty())
		{
			editText2.setText(AppConfig.user.getDescription());
		}
		if (!AppConfig.user.getTag().isEmpty())
		{
			editText3.setText(AppConfig.user.getTag());
		}
		if (!AppConfig.user.getAddress().isEmpty())
		{
			editText4.setText(AppConfig.user.getAddress());
		}
		if (!AppConfig.user.getCompany().isEmpty())
		{
			editText5.setText(AppConfig.user.getCompany());
		}
		if (!AppConfig.user.getPostion().isEmpty())
		{
			editText6.setText(AppConfig.user.getPostion());
		}

	}

	/**
	 * Handles the screen's own views and, once the head dialog has been shown, that dialog's
	 * R.id.one (gallery) and R.id.two (camera) buttons.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.textView2:
			selelctHeadDialog.show();
			// The listeners are attached after show() on each tap, so the dialog's buttons route
			// back into the R.id.one and R.id.two cases below.
			selelctHeadDialog.findViewById(R.id.one).setOnClickListener(this);
			selelctHeadDialog.findViewById(R.id.two).setOnClickListener(this);
			break;
		case R.id.finsh:
			// Only opening the asset stream in change() throws here; the progress dialog is
			// already up by then, so it is closed in the catch.
			try
			{
				change();
			}
			catch (IOException e)
			{
				closeProgressDialog();
				e.printStackTrace();
			}
			break;
		case R.id.textView3:
			showPopupWindow1();
			// viewB is shown before each popup and hidden again by the popup's dismiss listener.
			viewB.setVisibility(View.VISIBLE);
			break;
		case R.id.editText4:
			Show();
			break;
		case R.id.textView4:
			showPopupWindow2();
			viewB.setVisibility(View.VISIBLE);
			break;
		// 相册
		case R.id.one:
			if (selelctHeadDialog != null)
			{
				selelctHeadDialog.dismiss();
			}
			// Without external storage, neither source is started and picName keeps its previous
			// value.
			if (Environment.getExternalStorageDirectory() == null)
			{
				showShortToast("系统没有挂载内存卡");
				return;
			}
			Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, AppConfig.PIC_TUKU);
			break;
		// 相机
		case R.id.two:
			if (selelctHeadDialog != null)
			{
				selelctHeadDialog.dismiss();
			}
			if (Environment.getExternalStorageDirectory() == null)
			{
				showShortToast("系统没有挂载内存卡");
				return;
			}
			// A 14-digit second timestamp names the shot; it is also stored under "sName", because
			// the PIC_ZHAOXIANGJI branch of onActivityResult reads it from preferences rather than
			// from this field.
			picName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			SharedPreferencesUtil.putString("sName", picName);
			String mFileName = Environment.getExternalStorageDirectory() + "/XW/";
			File f = new File(mFileName);
			// 判断文件是否存在
			if (!f.exists())
			{
				// 如果不存在，先创建文件所在的文件夾
				f.mkdirs();
			}
			// The camera writes its full-size image to this file in the XW folder, and
			// onActivityResult looks for the same path.
			File file = new File(mFileName, picName);
			Uri uri = Uri.fromFile(file);
			Intent tintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			tintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(tintent, AppConfig.PIC_ZHAOXIANGJI);
			break;
		default:
			break;
		}
	}

	/**
	 * Fields are checked in screen order, and only the first empty one is reported; the type check
	 * is placed between address and company.
	 */
	private void change() throws IOException
	{
		final String name = editText1.getText().toString();
		final String description = editText2.getText().toString();
		final String tag = editText3.getText().toString();
		final String address = editText4.getText().toString();
		final String company = editText5.getText().toString();
		final String position = editText6.getText().toString();
		if (name.isEmpty())
		{
			showShortToast("姓名不可以为空");
		}
		else
			if (description.isEmpty())
			{
				showShortToast("描述不可以为空");
			}
			else
				if (tag.isEmpty())
				{
					showShortToast("标签不可以为空");
				}
				else
					if (address.isEmpty())
					{
						showShortToast("地点不可以为空");
					}
					else
						if (type.isEmpty())
						{
							showShortToast("请选择行业");
						}
						else
							if (company.isEmpty())
							{
								showShortToast("公司不可以为空");
							}
							else
								if (position.isEmpty())
								{
									showShortToast("职位不可以为空");
								}
								else
								{
									// Shown before the request is built, so the IOException path
									// in onClick and the callback both close it.
									showProgressDialog();
									AjaxParams param = new AjaxParams();
									// picName is non-empty only after a finished crop, so an
									// unchanged avatar sends the bundled asset stream under "a" in
									// place of a "file" part.
									if (!picName.isEmpty())
									{
										param.put("file", new File(picName));
									}
									else
									{
										param.put("a", context.getAssets().open("1.txt"));
									}
									// The empty-string prefix makes each value a plain string part
									// of the form.
									param.put("gender", "" + sex);
									param.put("description", "" + description);
									param.put("address", "" + address);
									param.put("name", "" + name);
									param.put("tag", "" + tag);
									param.put("type1", "" + type);
									param.put("company", "" + company);
									param.put("position", "" + position);
									// On reply the progress dialog is closed whatever the code;
									// the profile is updated and the screen closed only for code
									// 2, and any other code leaves the form open with the response
									// logged.
									HttpAfinalUtil.web(HTTPAction.APP_CHANGEUSERINFO, param, new HttpAfinalUtil.HttpAfinalUtilCallBack()
									{
										@Override
										public void callBack(String s, int code)
										{
											closeProgressDialog();
											LogUtil.logE(s);
											if (code == 2)
											{
												JsonUtil<String> js = new JsonUtil<String>(String.class);
												AppConfig.user.setAddress(address);
												// The avatar comes from the server: the "avatar" key
												// inside the "data" object of the reply; all other
												// values are the ones just submitted.
												AppConfig.user.setAvatar(js.getKey(js.getKey(s, "data"), "avatar"));
												AppConfig.user.setCompany(company);
												AppConfig.user.setDescription(description);
												AppConfig.user.setGender(sex);
												AppConfig.user.setName(name);
												AppConfig.user.setPostion(position);
												AppConfig.user.setTag(tag);
												AppConfig.user.setType1(type);
												Intent intent = new Intent();
												intent.setAction(BroadAction.BROADACTION_USER_INFO_CHANGE);
												sendBroadcast(intent);
												finish();
											}
										}
									}, true);
								}
	}

	/**
	 * Builds the gender popup on the first call and reuses it afterwards, so the list, adapter and
	 * click handler are created once.
	 */
	private void showPopupWindow1()
	{
		if (popupWindow1 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popup_changeinfo, null);
			// Height fits the rows exactly: each row is dip2px(40) plus one pixel, so two entries
			// give 2 * dip2px(40) + 2.
			popupWindow1 = new PopupWindow(v, LayoutParams.MATCH_PARENT, data1.size() * DensityUtil.dip2px(context, 40) + data1.size(), true);
			list1 = (ListView) v.findViewById(R.id.list);
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					popupWindow1.dismiss();
					textView3.setText(data1.get(position));
					// Row 1 is the second label and sets code "0"; any other row sets "1",
					// matching the order of sexs.
					if (position == 1)
					{
						sex = "0";
					}
					else
					{
						sex = "1";
					}
				}
			});

			beanAdapter1 = new BeanAdapter(context, data1, new BeanAdapter.ItemHandleCallBack()
			{
				@Override
				public void handle(BeanAdapter.ViewHolder holders, Object bean, int postion)
				{
					holders.tvs.get(0).setText(data1.get(postion));
				}
			}, R.layout.item_changeinfo);

			list1.setAdapter(beanAdapter1);

		}else{
			// Refreshes the existing list instead of building a new popup.
			beanAdapter1.notifyDataSetChanged();
		}
		// The dismiss listener, focus and background are set again on each call; the isShowing
		// check keeps a second tap from showing the popup twice.
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});
		popupWindow1.setFocusable(true);
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow1.isShowing())
		{
			popupWindow1.showAtLocation(textView3, Gravity.BOTTOM, 0, 0);
		}
	}

	private void showPopupWindow2()
	{
		WindowManager wm = (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
		if(popupWindow2==null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popup_changeinfo, null);
			// Unlike the gender popup, this list can be long, so its height is fixed at half the
			// display height and the rows scroll.
			popupWindow2 = new PopupWindow(v, LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getHeight() / 2, true);
			list2 = (ListView) v.findViewById(R.id.list);
			list2.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					popupWindow2.dismiss();
					textView4.setText(data2.get(position).getName());
					// Both the shown name and the submitted type code come from the same data2
					// row.
					type = data2.get(position).getType();
				}
			});
			beanAdapter2 = new BeanAdapter(context, data2, new BeanAdapter.ItemHandleCallBack()
			{
				@Override
				public void handle(BeanAdapter.ViewHolder holders, Object bean, int postion)
				{
					holders.tvs.get(0).setText(data2.get(postion).getName());
				}
			}, R.layout.item_changeinfo);
			list2.setAdapter(beanAdapter2);
		}else{
			beanAdapter2.notifyDataSetChanged();
		}
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});
		popupWindow2.setFocusable(true);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow2.isShowing())
		{
			popupWindow2.showAtLocation(textView4, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Three request codes chain here: gallery (PIC_TUKU) or camera (PIC_ZHAOXIANGJI) leads to the
	 * crop (CROP_PIC), and only the crop result gives a preview and a path to upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppConfig.PIC_TUKU && resultCode == Activity.RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn =
			{ MediaStore.Images.Media.DATA };
			// The DATA column gives a file path for the picked Uri; it is used only to check that
			// the file exists, while the crop is started on the Uri itself.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null)
			{
				picName = selectedImage.getPath();
			}
			else
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// With no row or no file path in it, the Uri's own path is used, as with no cursor.
				picName = cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null
						? cursor.getString(columnIndex) : selectedImage.getPath();
				cursor.close();
			}
			File f = new File(picName);
			if (f.exists())
			{
				cropImageUri(selectedImage, 550, 550, AppConfig.CROP_PIC);
			}
			// As after a shot, only a finished crop (CROP_PIC) sets the path that change() uploads.
			picName = "";
		}
		else
			if (requestCode == AppConfig.PIC_ZHAOXIANGJI)
			{
				// This branch runs whatever the result code; the name comes from preferences, and
				// a cancelled shot leaves no file, so the crop is skipped.
				picName = SharedPreferencesUtil.getString("sName");
				File file = new File(Environment.getExternalStorageDirectory() + "/XW/" + picName);
				if (file.exists())
				{
					Uri uri = Uri.fromFile(file);
					cropImageUri(uri, 550, 550, AppConfig.CROP_PIC);
				}
				// picName is cleared, whether the crop starts or the shot was cancelled, so only a
				// finished crop (CROP_PIC) sets the path that change() uploads.
				picName="";
			}
			else
				if (requestCode == AppConfig.CROP_PIC && resultCode == Activity.RESULT_OK)
				{
					// A path is kept only if the crop really wrote its file; otherwise picName
					// stays empty and change() sends the asset stream.
					File f = new File(AppConfig.PIC_CROP_PATH);
					if (f.exists())
					{
						picName = AppConfig.PIC_CROP_PATH;
						ImageLoadUtils.loadFile(AppConfig.PIC_CROP_PATH, imageView1);
					}
				}
	}

	/**
	 * Starts the system crop action, which writes its output to a fresh file named in
	 * AppConfig.PIC_CROP_PATH, not back to the caller as data.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with outputX and outputY of 550 gives a square 550 by 550 image in each
		// current call.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The crop path is rebuilt from a second-resolution timestamp on every call and kept in
		// AppConfig, where the CROP_PIC branch of onActivityResult reads it. Two crops within the same
		// second reuse one name.
		AppConfig.PIC_CROP_PATH = Environment.getExternalStorageDirectory() + "/XW/"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		final File f = new File(AppConfig.PIC_CROP_PATH);
		if (f.exists())
		{
			// Clears any file left at that name, so the existence check in the CROP_PIC branch
			// shows only this crop's output.
			f.delete();
		}
		Uri imageUri = Uri.fromFile(f);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The image is not returned inside the result Intent; the caller reads it from the file
		// set as EXTRA_OUTPUT.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	/**
	 * 弹出选择地址的
	 */
	private void Show()
	{
		viewB.setVisibility(View.VISIBLE);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The picker is built and its data loaded only on the first call; later calls show the
		// same popup with the wheels where the user left them.
		if (popupWindow6 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// reset
			aData1.clear();
			aData2.clear();
			aData3.clear();
			dataS1.clear();
			dataS2.clear();
			dataS3.clear();
			// Provinces are loaded once, and set(true) then fills levels two and three for the
			// current indexes, which are 0 on this first call; the two and three wheels are still
			// null then, so set skips them, and they get adapters built below from the lists it
			// filled.
			List<AddressData> datas1 = DBManager.getInstance(context).queryProvince();
			for (AddressData addressData : datas1)
			{
				aData1.add(addressData);
				dataS1.add(addressData.getName());
			}
			set(true);

			View v = inflater.inflate(R.layout.pop_selelctaddress, null);
			one = (WheelView) v.findViewById(R.id.one);
			three = (WheelView) v.findViewById(R.id.three);
			two = (WheelView) v.findViewById(R.id.two);

			ArrayWheelAdapter<String> myadapter1 = new ArrayWheelAdapter<String>(context, dataS1);
			one.setViewAdapter(myadapter1);
			one.setCyclic(true);
			ArrayWheelAdapter<String> myadapter2 = new ArrayWheelAdapter<String>(context, dataS2);
			two.setViewAdapter(myadapter2);
			two.setCyclic(false);
			ArrayWheelAdapter<String> myadapter3 = new ArrayWheelAdapter<String>(context, dataS3);
			three.setViewAdapter(myadapter3);
			three.setCyclic(false);

			// 实例化一个PopupWindow
			popupWindow6 = new PopupWindow(v, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 250), true);
			// Each wheel updates its index only when scrolling ends, and a change at one level
			// resets the indexes below it so they never point past the end of the rebuilt lists.
			one.addScrollingListener(new OnWheelScrollListener()
			{
				@Override
				public void onScrollingStarted(WheelView wheel)
				{
				}

				@Override
				public void onScrollingFinished(WheelView wheel)
				{
					LogUtil.logE("one-->" + wheel.getCurrentItem());
					one_num = wheel.getCurrentItem();
					// A new province makes set(true) reload both the city and the area lists and
					// give both lower wheels new adapters.
					two_num = 0;
					three_num = 0;
					set(true);
				}
			});
			two.addScrollingListener(new OnWheelScrollListener()
			{
				@Override
				public void onScrollingStarted(WheelView wheel)
				{

				}

				@Override
				public void onScrollingFinished(WheelView wheel)
				{
					LogUtil.logE("two-->" + wheel.getCurrentItem());
					// A new city keeps the city list and reloads only the areas, so set(false)
					// leaves wheel two's adapter in place.
					two_num = wheel.getCurrentItem();
					three_num = 0;
					set(false);
				}
			});
			three.addScrollingListener(new OnWheelScrollListener()
			{
				@Override
				public void onScrollingStarted(WheelView wheel)
				{

				}

				@Override
				public void onScrollingFinished(WheelView wheel)
				{
					LogUtil.logE("three-->" + wheel.getCurrentItem());
					three_num = wheel.getCurrentItem();
				}
			});

			TextView textView1 = (TextView)v.findViewById(R.id.textView1);
			TextView textView2 = (TextView)v.findViewById(R.id.textView2);
			textView1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow6.dismiss();
					// The three settled indexes pick one name from each level; set keeps aData3
					// non-empty, so three_num 0 is always valid after a reload.
					editText4.setText(aData1.get(one_num).getName() + "-" + aData2.get(two_num).getName() + "-" + aData3.get(three_num).getName());
				}
			});
			textView2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow6.dismiss();
				}
			});
		}
		// Set again on each show, like the other popups, so dismissing by either button or by an
		// outside tap hides viewB.
		popupWindow6.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});
		popupWindow6.setFocusable(true);
		// 设置弹框的背景
		popupWindow6.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow6.isShowing())
		{
			// Anchored at the top with a y offset of display height minus the popup's 250dp
			// height, so the popup sits at the bottom edge; for a 1920-pixel display where
			// dip2px(250) gives 750, y is 1170.
			popupWindow6.showAtLocation(viewB, Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() - DensityUtil.dip2px(context, 250));
		}
	}
	/**
	 * Rebuilds levels two and three from the database for the current one_num and two_num, so it
	 * needs those indexes to be valid and the chosen province to have at least one city.
	 */
	private void set(boolean two_resert)
	{
		// two
		aData2.clear();
		aData3.clear();
		dataS2.clear();
		dataS3.clear();
		// Cities of the chosen province, then the areas of the chosen city; both lists are cleared
		// first so old rows never mix in.
		List<AddressData> datas2 = DBManager.getInstance(context).queryCityOfProvince(aData1.get(one_num).getId());
		for (AddressData addressData : datas2)
		{
			aData2.add(addressData);
			dataS2.add(addressData.getName());
		}
		// three
		List<AddressData> datas3 = DBManager.getInstance(context).queryAreaOfCity(aData2.get(two_num).getId());
		for (AddressData addressData : datas3)
		{
			aData3.add(addressData);
			dataS3.add(addressData.getName());
		}
		// A city with no areas puts itself in as the only third-level entry, so the third wheel
		// still shows a name and the confirm text repeats the city, as in province-city-city.
		if (aData3.size() == 0)
		{
			aData3.add(aData2.get(two_num));
			dataS3.add(aData2.get(two_num).getName());
		}
		// two_resert is true only when the province changed; the third wheel's adapter is rebuilt
		// on every call because its list always changes.
		if (two_resert)
		{
			if (two != null)
			{
				ArrayWheelAdapter<String> myadapter2 = new ArrayWheelAdapter<String>(context, dataS2);
				two.setViewAdapter(myadapter2);
				two.setCyclic(false);
			}
		}
		if (three != null)
		{
			ArrayWheelAdapter<String> myadapter3 = new ArrayWheelAdapter<String>(context, dataS3);
			three.setViewAdapter(myadapter3);
			three.setCyclic(false);
		}
	}
}
