/*
 * Lets a user fill in and submit an expert application. The form is pre-filled from
 * AppConfig.user. initUi copies the saved profile into the form and builds the option lists, and
 * onClick sends each tap to a popup picker, the photo pickers, the case editor or apply. Each
 * picker writes its choice to a TextView and also to a field (sex, type1 to type4, position or the
 * two "other" flags). apply reads those fields, not the visible text, so the fields are what gets
 * sent. onActivityResult returns the chosen picture path and the case text, and apply validates
 * the form in a fixed order, posts it with HttpAfinalUtil and handles the reply.
 */
package cn.edu.brarador.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.AddressData;
import cn.edu.brarador.bean.ItemHY;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.MessageDialog;
import cn.edu.brarador.dialog.SelelctHeadDialog;
import cn.edu.brarador.sqlite.DBManager;
import cn.edu.brarador.util.DensityUtil;
import cn.edu.brarador.util.GetUserInfo;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.LoactionJsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

public class ApplyGWActivity extends BaseActivity
{
	private RelativeLayout re1;
	private ImageView imageView1, add, imageView2;
	private TextView textView1, textView2, textView3, textView4, textView5, finsh, editText4;
	private EditText editText1, editText2, editText3, editText5, editText6, editText7, editText8, editText9, editText10, editText11, editText12;

	private LinearLayout ll;

	private RelativeLayout re5, re6, re_hy, re_b;

	private TextView anlie;

	/**
	 * Holds the gender code, from AppConfig.user until one is picked. Only the code "1" is displayed as 先生.
	 */
	private String sex;// 是否是先生

	private String[] sexs = { "先生", "女士" };

	private SelelctHeadDialog selelctHeadDialog;

	private View viewB;

	private ListView list1, list2, list3, list4, list5;

	private PopupWindow popupWindow1, popupWindow2, popupWindow3, popupWindow4, popupWindow5, popupWindow6;

	/**
	 * Gender labels in sexs order, so showPopupWindow1 can map a list index straight to a gender
	 * code.
	 */
	private List<String> data1 = new ArrayList<String>();
	/**
	 * data2 and data3 are separate lists built from the same industry items: every
	 * LoactionJsonUtil item whose type is not "0". The pickers treat the last entry of each as the
	 * "other" choice.
	 */
	private List<ItemHY> data2 = new ArrayList<ItemHY>();
	private List<ItemHY> data3 = new ArrayList<ItemHY>();
	/**
	 * Mirrors zhinengS. data51, data52 and data53 are the direction lists for function indexes 0,
	 * 1 and 2, and data5 holds whichever one the direction picker currently shows.
	 */
	private List<String> data4 = new ArrayList<String>();
	private List<String> data51 = new ArrayList<String>();
	private List<String> data52 = new ArrayList<String>();
	private List<String> data53 = new ArrayList<String>();

	private String[] zhinengS = { "市场", "销售", "运营", "其他高端职位" };

	private String[] zhinengDS = { "市场/营销", "公关媒介", "会务会展", "广告", "高端市场职位", "其它市场职位", "销售", "高端销售", "其它销售职位", "运营", "编辑", "客服", "高端运营职位", "其它运营职位" };

	private BeanAdapter beanAdapter1, beanAdapter2, beanAdapter3, beanAdapter4, beanAdapter5;

	/**
	 * Path of the picture to upload, where empty means none. During a camera capture it briefly
	 * holds only the bare file name, and onActivityResult turns it into the full path or clears
	 * it.
	 */
	private String picName = "";

	/**
	 * type1 and type2 hold industry type codes, type3 the chosen function label and type4 the
	 * chosen direction label. An empty string means nothing has been chosen.
	 */
	private String type1 = "", type2 = "", type3 = "", type4 = "";

	/**
	 * sAnlie, xianshang and xianxia are all overwritten from the form at the start of apply, so
	 * these initial values are never sent.
	 */
	private String sAnlie = "7天助力1千万销售额，拉新用户5万";

	private String xianxia = "6.6", xianshang = "300";

	/**
	 * aData1 to aData3 hold the province, city and area records behind the three address wheels.
	 * dataS1 to dataS3 hold their names in the same order, so one wheel index selects both the
	 * record and its name.
	 */
	private List<AddressData> aData1 = new ArrayList<AddressData>();

	private List<AddressData> aData2 = new ArrayList<AddressData>();

	private List<AddressData> aData3 = new ArrayList<AddressData>();

	private List<String> dataS1 = new ArrayList<String>();

	private List<String> dataS2 = new ArrayList<String>();

	private List<String> dataS3 = new ArrayList<String>();

	/**
	 * Wheel indexes are reset downward: a new province zeroes two_num and three_num, and a new
	 * city zeroes three_num.
	 */
	private int one_num = 0;// 第一项选择的是第几个

	private int two_num = 0;// 第二项选择的是第几个

	private int three_num = 0;// 第三项项选择的是第几个

	private WheelView one;// 第一项

	private WheelView two;// 第二项

	private WheelView three;// 第三项选择

	/**
	 * False when the last function entry is chosen. The direction picker is then blocked, no
	 * direction is required, and an empty positionDirection is sent.
	 */
	private boolean isCanSelectZN = true;

	/**
	 * True when industry 1 is the "other" choice, and HYTwoOthere is the same for industry 2.
	 * Either flag makes re_hy visible and makes editText12 required in apply.
	 */
	private boolean HYOneOthere = false;

	private boolean HYTwoOthere = false;

	/**
	 * Index of the chosen function in data4. showPopupWindow5 uses it to choose which direction
	 * list to offer.
	 */
	private int position = 0;

	private ArrayList<String> data5 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applygw);

		initUi();
	}

	private void initUi()
	{
		selelctHeadDialog = new SelelctHeadDialog(context);
		title.setText("申请成为行家");
		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
		editText4.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView5.setOnClickListener(this);

		re1.setOnClickListener(this);
		add.setOnClickListener(this);
		finsh.setOnClickListener(this);
		ll.setVisibility(View.GONE);
		re5.setOnClickListener(this);
		re6.setOnClickListener(this);

		// sex starts as the saved code, but the label shows 女士 for every code other than "1".
		sex = AppConfig.user.getGender();

		if (AppConfig.user.getGender().equals("1"))
		{
			textView1.setText("先生");
		} else
		{
			textView1.setText("女士");
		}

		ImageLoadUtils.loadImage(AppConfig.user.getAvatar(), imageView1, ImageLoadUtils.YHOptions);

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

		// Saved share topics are a JSON array of up to three strings. With a one-entry array,
		// editText9 is filled, getString(1) throws, and the catch leaves editText10 and editText11
		// unchanged. A value that cannot be parsed leaves all three unchanged.
		try
		{
			JSONArray jsonArray = new JSONArray(AppConfig.user.getShareTopic());

			editText9.setText(jsonArray.getString(0));
			editText10.setText(jsonArray.getString(1));
			editText11.setText(jsonArray.getString(2));

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!AppConfig.user.getCaseDesc().isEmpty())
		{
			anlie.setText(AppConfig.user.getCaseDesc());
		}

		if (!AppConfig.user.getAnswerPrice().isEmpty())
		{
			editText7.setText(AppConfig.user.getAnswerPrice());
		}

		if (!AppConfig.user.getInvitePrice().isEmpty())
		{
			editText8.setText(AppConfig.user.getInvitePrice());
		}

		if (!AppConfig.user.getNameCard().isEmpty())
		{
			ImageLoadUtils.loadImage(AppConfig.user.getNameCard(), imageView2);
		}

		for (String s : sexs)
		{
			data1.add(s);
		}

		// Restores the industries. An item whose type equals the saved code sets type1 or type2
		// and supplies the label shown. Items of type "0" are left out of both pickers.
		for (ItemHY itemHY : LoactionJsonUtil.items)
		{
			if (!itemHY.getType().equals("0"))
			{
				if (itemHY.getType().equals(AppConfig.user.getType1()))
				{
					type1 = itemHY.getType();

					textView2.setText(itemHY.getName());
				}

				if (itemHY.getType().equals(AppConfig.user.getType2()))
				{
					type2 = itemHY.getType();

					textView3.setText(itemHY.getName());
				}

				data2.add(itemHY);
				data3.add(itemHY);
			}
		}

		if (AppConfig.user.getType1().equals("其它"))
		{
			HYOneOthere = true;
		}

		if (AppConfig.user.getType2().equals("其它"))
		{
			HYTwoOthere = true;
		}

		// Applies the restored "other" flags so that re_hy is already right before any picker is
		// used.
		setV();

		int i = 0;

		// Finds the saved function's index. For example, a saved 销售 gives position 1, so the
		// direction picker later offers data52. Direction stays selectable only if a direction was
		// saved; otherwise re_b is greyed out.
		for (String s : zhinengS)
		{
			data4.add(s);

			if (s.equals(AppConfig.user.getZhineng()))
			{
				position = i;

				type3 = s;

				if (AppConfig.user.getPositionDirection().isEmpty())
				{
					isCanSelectZN = false;

					re_b.setBackgroundResource(R.drawable.hui_shape);
				} else
				{
					isCanSelectZN = true;

					re_b.setBackgroundResource(R.drawable.theme1_shape);
				}

				textView4.setText(s);
			}

			i++;
		}

		data51.add("市场/营销");
		data51.add("公关媒介");
		data51.add("会务会展");
		data51.add("广告");
		data51.add("高端市场职位");
		data51.add("其它市场职位");

		data52.add("销售");
		data52.add("高端销售");
		data52.add("其它销售职位");

		data53.add("运营");
		data53.add("编辑");
		data53.add("客服");
		data53.add("高端运营职位");
		data53.add("其它运营职位");

		// type4 is restored even when direction cannot be selected, but its label is shown only
		// when it can.
		for (String s : zhinengDS)
		{
			if (s.equals(AppConfig.user.getPositionDirection()))
			{
				type4 = s;

				if (isCanSelectZN)
				{
					textView5.setText(s);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			// The case editor replies through onActivityResult with request code 0 and result code
			// 1.
			case R.id.re6:
				// 设置案列
				Intent intent6 = new Intent(ApplyGWActivity.this, AddAnLieActivity.class);
				startActivityForResult(intent6, 0);
				break;
			// Toggles section ll, which initUi hides at first.
			case R.id.re5:
				if (ll.getVisibility() == View.VISIBLE)
				{
					ll.setVisibility(View.GONE);
				} else
				{
					ll.setVisibility(View.VISIBLE);
				}
				break;
			// viewB is shown after each picker opens and hidden again by that picker's dismiss
			// listener.
			case R.id.textView1:// 选择性别
				showPopupWindow1();

				viewB.setVisibility(View.VISIBLE);
				break;
			case R.id.textView2:// 选择行业1
				showPopupWindow2();

				viewB.setVisibility(View.VISIBLE);
				break;
			case R.id.textView3:// 选择行业2
				showPopupWindow3();

				viewB.setVisibility(View.VISIBLE);
				break;
			case R.id.textView4:// 选择职能
				showPopupWindow4();

				viewB.setVisibility(View.VISIBLE);
				break;
			case R.id.textView5:// 选择职位方向
				// When the last function is chosen there is no direction to pick, so the tap only
				// makes sure viewB stays hidden.
				if (!isCanSelectZN)
				{
					viewB.setVisibility(View.GONE);
					return;
				}

				showPopupWindow5();

				viewB.setVisibility(View.VISIBLE);
				break;
			case R.id.editText4:
				this.Show();
				break;
			case R.id.re1:
				// The dialog's option views are wired to this same onClick each time it opens, so
				// the cases one and two below handle the gallery and the camera.
				selelctHeadDialog.show();
				selelctHeadDialog.findViewById(R.id.one).setOnClickListener(this);
				selelctHeadDialog.findViewById(R.id.two).setOnClickListener(this);
				break;
			case R.id.one:// 选择相册
				if (selelctHeadDialog != null)
				{
					selelctHeadDialog.dismiss();
				}

				if (Environment.getExternalStorageDirectory() == null)
				{
					showShortToast("系统没有挂载内存卡");
					return;
				}

				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, AppConfig.PIC_TUKU);
				break;
			case R.id.two:// 拍照
				if (selelctHeadDialog != null)
				{
					selelctHeadDialog.dismiss();
				}

				if (Environment.getExternalStorageDirectory() == null)
				{
					showShortToast("系统没有挂载内存卡");
					return;
				}

				// The file name is a 14-digit timestamp plus .jpg. It is saved under "sName"
				// because the camera result is rebuilt from that key, not from this field, which
				// is lost if the activity is recreated while the camera runs.
				picName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";

				SharedPreferencesUtil.putString("sName", picName);

				String dirPath = Environment.getExternalStorageDirectory() + "/XW/";

				// 创建文件夹
				File dir = new File(dirPath);
				if (!dir.exists())
					dir.mkdirs();

				// 在该文件夹中创建文件
				File mPhoto = new File(dirPath, picName);

				// The camera writes its full-size image to this file URI, and onActivityResult
				// checks that the file exists before keeping it.
				Uri uri = Uri.fromFile(mPhoto); // 启动相机
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(it, AppConfig.PIC_ZHAOXIANGJI);
				break;
			case R.id.finsh:
				// apply throws IOException only when it opens the fallback asset. That happens
				// after the progress dialog is shown, so the dialog has to be closed here.
				try
				{
					apply();
				} catch (IOException e)
				{
					closeProgressDialog();
					e.printStackTrace();
				}
				break;
		}
	}

	private void apply() throws IOException
	{
		String name = editText1.getText().toString();

		String description = editText2.getText().toString();

		String tag = editText3.getText().toString();

		String address = editText4.getText().toString();

		String company = editText5.getText().toString();

		String position = editText6.getText().toString();

		sAnlie = anlie.getText().toString();

		xianshang = editText7.getText().toString();

		xianxia = editText8.getText().toString();

		// An empty answer price becomes "6.6" and an empty invite price becomes "300".
		if (xianshang.isEmpty())
		{
			xianshang = "6.6";
		}

		if (xianxia.isEmpty())
		{
			xianxia = "300";
		}

		// Validation stops at the first rule that fails and shows a single toast. The order is
		// name, description, tag, case, first share topic, prices, address, then at least one
		// industry. If either industry is "other", editText12 must also be filled in. Both
		// branches then check function, direction (only when selectable), company and position
		// before sending the same request.
		if (name.isEmpty())
		{
			showShortToast("姓名不可以为空");
		} else if (description.isEmpty())
		{
			showShortToast("描述不可以为空");
		} else if (tag.isEmpty())
		{
			showShortToast("标签不可以为空");
		} else if (sAnlie.isEmpty())
		{
			showShortToast("案例不可以为空");
		} else if (editText9.getText().toString().isEmpty())
		{
			showShortToast("至少输入一个分享话题");
		} else if (xianshang.isEmpty())
		{
			showShortToast("请输入在线提问的价钱");
		} else if (xianxia.isEmpty())
		{
			showShortToast("请输入线下约见的价钱");
		} else if (address.isEmpty())
		{
			showShortToast("地点不可以为空");
		} else if (type1.isEmpty() && type2.isEmpty())
		{
			showShortToast("至少选择一个行业");
		} else if (HYOneOthere || HYTwoOthere)
		{
			if (editText12.getText().toString().isEmpty())
			{
				showShortToast("请输入你的行业");
			} else
			{
				if (type3.isEmpty())
				{
					showShortToast("请选择职能");
				} else
				{
					if (type4.isEmpty() && isCanSelectZN)
					{
						showShortToast("请选择职位方向");
					} else
					{
						if (company.isEmpty())
						{
							showShortToast("公司不可以为空");
						} else
						{
							if (position.isEmpty())
							{
								showShortToast("职位不可以为空");
							} else
							{
								// The progress dialog is shown before the asset is opened, which
								// is why onClick closes it on IOException.
								showProgressDialog();
								AjaxParams params = new AjaxParams();
								// The picture is sent as "file" when one was chosen. Otherwise the
								// asset "1.txt" is sent as stream "a", so the request always
								// carries a part besides the text fields.
								if (!picName.isEmpty())
								{
									File file = new File(picName);
									params.put("file", file);
								} else
								{
									InputStream is = context.getAssets().open("1.txt");
									params.put("a", is);
								}

								params.put("gender", "" + sex);
								params.put("description", "" + description);
								params.put("address", "" + address);
								params.put("name", "" + name);
								params.put("tag", "" + tag);
								params.put("type1", "" + type1);

								// type2 is sent only when it was chosen, while type1 is always
								// sent, even as an empty string when only industry 2 was chosen.
								if (!type2.isEmpty())
								{
									params.put("type2", "" + type2);
								}

								params.put("company", "" + company);
								params.put("position", "" + position);
								params.put("zhineng", "" + type3);
								params.put("answerPrice", xianshang);
								params.put("invitePrice", xianxia);
								params.put("caseDesc", sAnlie);

								// When direction cannot be selected, positionDirection is sent
								// empty and any restored type4 is dropped.
								if (isCanSelectZN)
								{
									params.put("positionDirection", "" + type4);
								} else
								{
									params.put("positionDirection", "");
								}

								// This branch is reached only with an "other" industry, so typeStr
								// is always added here.
								if (HYOneOthere || HYTwoOthere)
								{
									params.put("typeStr", editText12.getText().toString());
								}

								// Topics are collected only while consecutive fields are filled.
								// With text in editText9 and editText11 but editText10 empty, only
								// the first topic is sent, as a one-element JSON array.
								ArrayList<String> data = new ArrayList<String>();

								if (!editText9.getText().toString().isEmpty())
								{
									data.add(editText9.getText().toString());

									if (!editText10.getText().toString().isEmpty())
									{
										data.add(editText10.getText().toString());

										if (!editText11.getText().toString().isEmpty())
										{
											data.add(editText11.getText().toString());
										}
									}
								}

								params.put("shareTopic", JSON.toJSONString(data, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullStringAsEmpty));

								HttpAfinalUtil.web(HTTPAction.APP_APPLY_GW, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
								{
									@Override
									public void callBack(String o, int state)
									{
										closeProgressDialog();

										LogUtil.logE(o);

										// Only state 2 leads anywhere. Any other state just closes
										// the progress dialog and logs the response.
										if (state == 2)
										{
											// With AppConfig.isGW set, the screen shows a toast
											// and finishes at once. Otherwise "ishj" is stored as
											// "2" and the screen stays open until the message
											// dialog's button is tapped. Both paths broadcast
											// BROADACTION_USER_INFO_CHANGE and fetch the user info
											// again, ignoring that callback.
											if (AppConfig.isGW)
											{
												showShortToast("修改成功");
												Intent intent = new Intent();
												intent.setAction(BroadAction.BROADACTION_USER_INFO_CHANGE);
												sendBroadcast(intent);

												GetUserInfo getUserInfo = new GetUserInfo(context);
												getUserInfo.getInfo(new GetUserInfo.CallBack()
												{
													@Override
													public void callBack(int state)
													{
													}
												});
												finish();
											} else
											{
												SharedPreferencesUtil.putString("ishj", "2");

												Intent intent = new Intent();
												intent.setAction(BroadAction.BROADACTION_USER_INFO_CHANGE);
												sendBroadcast(intent);

												final MessageDialog dialog = new MessageDialog(context);
												dialog.show();
												dialog.setMessage("很荣幸收到您的申请，我们会在24小时完成资格审核哦!");
												dialog.findViewById(R.id.submit1).setOnClickListener(new View.OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														dialog.cancel();
														finish();
													}
												});

												GetUserInfo getUserInfo = new GetUserInfo(context);
												getUserInfo.getInfo(new GetUserInfo.CallBack()
												{
													@Override
													public void callBack(int state)
													{
													}
												});
											}
										}
									}
								}, true);
							}
						}
					}
				}
			}
		} else if (type3.isEmpty())
		{
			showShortToast("请选择职能");
		} else if (type4.isEmpty() && isCanSelectZN)
		{
			showShortToast("请选择职位方向");
		} else if (company.isEmpty())
		{
			showShortToast("公司不可以为空");
		} else if (position.isEmpty())
		{
			showShortToast("职位不可以为空");
		} else
		{
			// Same submission as the "other" branch above, with the same picture fallback and
			// field set.
			showProgressDialog();
			AjaxParams params = new AjaxParams();
			if (!picName.isEmpty())
			{
				File file = new File(picName);
				params.put("file", file);
			} else
			{
				InputStream is = context.getAssets().open("1.txt");
				params.put("a", is);
			}

			params.put("gender", "" + sex);
			params.put("description", "" + description);
			params.put("address", "" + address);
			params.put("name", "" + name);
			params.put("tag", "" + tag);
			params.put("type1", "" + type1);

			if (!type2.isEmpty())
			{
				params.put("type2", "" + type2);
			}

			params.put("company", "" + company);
			params.put("position", "" + position);
			params.put("zhineng", "" + type3);
			params.put("answerPrice", xianshang);
			params.put("invitePrice", xianxia);
			params.put("caseDesc", sAnlie);

			if (isCanSelectZN)
			{
				params.put("positionDirection", "" + type4);
			} else
			{
				params.put("positionDirection", "");
			}

			// Both flags are false whenever this branch runs, so typeStr is never added here.
			if (HYOneOthere || HYTwoOthere)
			{
				params.put("typeStr", editText12.getText().toString());
			}

			ArrayList<String> data = new ArrayList<String>();

			if (!editText9.getText().toString().isEmpty())
			{
				data.add(editText9.getText().toString());

				if (!editText10.getText().toString().isEmpty())
				{
					data.add(editText10.getText().toString());

					if (!editText11.getText().toString().isEmpty())
					{
						data.add(editText11.getText().toString());
					}
				}
			}

			params.put("shareTopic", JSON.toJSONString(data, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullStringAsEmpty));

			// Reply handling is the same as in the "other" branch: only state 2 finishes the
			// screen or shows the review message.
			HttpAfinalUtil.web(HTTPAction.APP_APPLY_GW, params, new HttpAfinalUtil.HttpAfinalUtilCallBack()
			{
				@Override
				public void callBack(String o, int state)
				{
					closeProgressDialog();

					LogUtil.logE(o);

					if (state == 2)
					{
						if (AppConfig.isGW)
						{
							showShortToast("修改成功");
							Intent intent = new Intent();
							intent.setAction(BroadAction.BROADACTION_USER_INFO_CHANGE);
							sendBroadcast(intent);

							GetUserInfo getUserInfo = new GetUserInfo(context);
							getUserInfo.getInfo(new GetUserInfo.CallBack()
							{
								@Override
								public void callBack(int state)
								{
								}
							});

							finish();
						} else
						{
							SharedPreferencesUtil.putString("ishj", "2");

							Intent intent = new Intent();
							intent.setAction(BroadAction.BROADACTION_USER_INFO_CHANGE);
							sendBroadcast(intent);

							final MessageDialog dialog = new MessageDialog(context);
							dialog.show();
							dialog.setMessage("很荣幸收到您的申请，我们会在24小时完成资格审核哦!");
							dialog.findViewById(R.id.submit1).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.cancel();
									finish();
								}
							});

							GetUserInfo getUserInfo = new GetUserInfo(context);
							getUserInfo.getInfo(new GetUserInfo.CallBack()
							{
								@Override
								public void callBack(int state)
								{
								}
							});
						}
					}
				}
			}, true);
		}
	}

	/**
	 * Gender picker. It is built once and reused, and choosing sets textView1 and the gender code sent.
	 */
	private void showPopupWindow1()
	{
		if (popupWindow1 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_changeinfo, null);
			// The height fits every row: each entry gets 40dp in pixels plus one pixel. With two
			// entries that is twice the 40dp height plus 2.
			popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, data1.size() * DensityUtil.dip2px(context, 40) + data1.size(), true);
			list1 = (ListView) view.findViewById(R.id.list);
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
				{
					popupWindow1.dismiss();
					textView1.setText(data1.get(which));
					// Index 1 (女士) maps to code "0" and index 0 to "1", matching how initUi reads
					// the saved code.
					sex = which == 1 ? "0" : "1";
				}
			});

			beanAdapter1 = new BeanAdapter(context, data1, new BeanAdapter.ItemHandleCallBack()
			{
				@Override
				public void handle(BeanAdapter.ViewHolder viewHolder, Object object, int postion)
				{
					viewHolder.tvs.get(0).setText(data1.get(postion));
				}
			}, R.layout.item_changeinfo);

			list1.setAdapter(beanAdapter1);

		} else
		{
			// Later opens reuse the same window and only refresh the list.
			beanAdapter1.notifyDataSetChanged();
		}

		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});

		popupWindow1.setFocusable(true);
		// A background drawable is set so that a touch outside the focusable popup dismisses it.
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// The isShowing guard keeps a second tap from showing the window twice.
		if (!popupWindow1.isShowing())
		{
			popupWindow1.showAtLocation(textView1, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Picker for industry 1. It is built once, is half the display height, and writes type1 and
	 * HYOneOthere.
	 */
	private void showPopupWindow2()
	{
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (popupWindow2 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_changeinfo, null);
			popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, windowManager.getDefaultDisplay().getHeight() / 2, true);
			list2 = (ListView) view.findViewById(R.id.list);
			list2.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
				{
					popupWindow2.dismiss();
					textView2.setText(data2.get(which).getName());
					type1 = data2.get(which).getType();

					// The "other" flag follows the latest pick. It is reset first and set only for
					// the last entry, and setV updates re_hy straight away.
					HYOneOthere = false;

					if (which == data2.size() - 1)
					{
						HYOneOthere = true;
					}

					setV();
				}
			});

			beanAdapter2 = new BeanAdapter(context, data2, new BeanAdapter.ItemHandleCallBack()
			{
				@Override
				public void handle(BeanAdapter.ViewHolder viewHolder, Object object, int postion)
				{
					viewHolder.tvs.get(0).setText(data2.get(postion).getName());
				}
			}, R.layout.item_changeinfo);

			list2.setAdapter(beanAdapter2);
		} else
		{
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
			popupWindow2.showAtLocation(textView2, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Picker for industry 2. It is built the same way as the industry 1 picker and writes type2
	 * and HYTwoOthere instead.
	 */
	private void showPopupWindow3()
	{
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (popupWindow3 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_changeinfo, null);
			popupWindow3 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, windowManager.getDefaultDisplay().getHeight() / 2, true);
			list3 = (ListView) view.findViewById(R.id.list);
			list3.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
				{
					popupWindow3.dismiss();
					textView3.setText(data3.get(which).getName());
					type2 = data3.get(which).getType();

					// As with industry 1, only the last entry counts as "other", and re_hy is
					// updated immediately.
					HYTwoOthere = false;

					if (which == data3.size() - 1)
					{
						HYTwoOthere = true;
					}

					setV();
				}
			});

			beanAdapter3 = new BeanAdapter(context, data3, new BeanAdapter.ItemHandleCallBack()
			{
				@Override
				public void handle(BeanAdapter.ViewHolder viewHolder, Object object, int postion)
				{
					viewHolder.tvs.get(0).setText(data3.get(postion).getName());
				}
			}, R.layout.item_changeinfo);

			list3.setAdapter(beanAdapter3);
		} else
		{
			beanAdapter3.notifyDataSetChanged();
		}

		popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});

		popupWindow3.setFocusable(true);
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow3.isShowing())
		{
			popupWindow3.showAtLocation(textView3, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * re_hy is shown while at least one industry is "other" and hidden otherwise.
	 */
	private void setV()
	{
		if (HYOneOthere || HYTwoOthere)
		{
			re_hy.setVisibility(View.VISIBLE);
		} else
		{
			re_hy.setVisibility(View.GONE);
		}
	}

	/**
	 * Picker for the function. Its height fits all four rows, and it is built once.
	 */
	private void showPopupWindow4()
	{
		if (popupWindow4 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popup_changeinfo, null);
			popupWindow4 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, data4.size() * DensityUtil.dip2px(context, 40) + data4.size(), true);
			list4 = (ListView) view.findViewById(R.id.list);
			list4.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
				{
					popupWindow4.dismiss();
					textView4.setText(data4.get(which));

					type3 = data4.get(which);

					// Choosing the last function disables direction selection and greys out re_b,
					// and any other choice enables it again. position then tells showPopupWindow5
					// which list to show.
					if (which == data4.size() - 1)
					{
						isCanSelectZN = false;

						re_b.setBackgroundResource(R.drawable.hui_shape);
					} else
					{
						isCanSelectZN = true;

						re_b.setBackgroundResource(R.drawable.theme1_shape);
					}

					position = which;
				}
			});

			beanAdapter4 = new BeanAdapter(context, data4, new BeanAdapter.ItemHandleCallBack()
			{
				@Override
				public void handle(BeanAdapter.ViewHolder viewHolder, Object object, int postion)
				{
					viewHolder.tvs.get(0).setText(data4.get(postion));
				}
			}, R.layout.item_changeinfo);

			list4.setAdapter(beanAdapter4);
		} else
		{
			beanAdapter4.notifyDataSetChanged();
		}

		popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});

		popupWindow4.setFocusable(true);
		popupWindow4.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow4.isShowing())
		{
			popupWindow4.showAtLocation(textView4, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Direction picker. It is rebuilt on every open because its list depends on the current
	 * position.
	 */
	private void showPopupWindow5()
	{
		data5.clear();

		// Indexes 0, 1 and 2 load data51, data52 and data53. Any other index leaves data5 empty.
		if (position == 0)
		{
			data5.addAll(data51);
		} else if (position == 1)
		{
			data5.addAll(data52);
		} else if (position == 2)
		{
			data5.addAll(data53);
		}

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_changeinfo, null);

		// The height is 40dp per row plus data1's size (2), capped at half the display. For index
		// 0 that is six rows plus 2 pixels, unless this is more than half the screen.
		int h = data5.size() * DensityUtil.dip2px(context, 40) + data1.size();

		if (h > windowManager.getDefaultDisplay().getHeight() / 2)
		{
			h = windowManager.getDefaultDisplay().getHeight() / 2;
		}

		popupWindow5 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
		list5 = (ListView) view.findViewById(R.id.list);
		list5.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int which, long id)
			{
				popupWindow5.dismiss();
				textView5.setText(data5.get(which));
				// Only type4 and the label change; the function choice is left as it is.
				type4 = data5.get(which);
			}
		});

		beanAdapter5 = new BeanAdapter(context, data5, new BeanAdapter.ItemHandleCallBack()
		{
			@Override
			public void handle(BeanAdapter.ViewHolder viewHolder, Object object, int postion)
			{
				viewHolder.tvs.get(0).setText(data5.get(postion));
			}
		}, R.layout.item_changeinfo);

		list5.setAdapter(beanAdapter5);

		popupWindow5.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});

		popupWindow5.setFocusable(true);
		popupWindow5.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow5.isShowing())
		{
			popupWindow5.showAtLocation(textView5, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the image's file path is read from the DATA column. If the query returns
		// no cursor, the URI's own path is used. The preview updates only if that file exists, and
		// otherwise no picture is kept to upload.
		if (requestCode == AppConfig.PIC_TUKU && resultCode == RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn =

			{ MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

			if (cursor == null)
			{
				picName = selectedImage.getPath();
			} else
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// With no row or no file path in it, the Uri's own path is used, as with no cursor.
				picName = cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null
						? cursor.getString(columnIndex) : selectedImage.getPath();
				cursor.close();
			}

			File file = new File(picName);

			if (file.exists())
			{
				ImageLoadUtils.loadFile(picName, imageView2);
			} else
			{
				picName = "";
			}
		} else if (requestCode == AppConfig.PIC_ZHAOXIANGJI)
		{

			// Camera result: picName becomes the full path under /XW/, which apply uploads, if the
			// file was actually written; a cancelled shot leaves no picture to upload.
			picName = SharedPreferencesUtil.getString("sName");

			String sPicPath = Environment.getExternalStorageDirectory() + "/XW/" + picName;
			// 上传时需要完整路径
			picName = sPicPath;
			File file = new File(sPicPath);

			if (file.exists())
			{
				Uri uri = Uri.fromFile(file);

				ImageLoadUtils.loadFile(uri.getPath(), imageView2);
			} else
			{
				picName = "";
			}
		} else if (requestCode == 0 && resultCode == 1)
		{
			Bundle bundle = data.getExtras();
			anlie.setText(bundle.getString(BundleName._BUNDLE_ADD_ANLIE));
		}
	}

	/**
	 * Address picker with three linked wheels (province, city, area) loaded through DBManager. It
	 * is built on first use and then reused, so the lists and wheel indexes carry over between
	 * opens.
	 */
	private void Show()
	{
		viewB.setVisibility(View.VISIBLE);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		if (popupWindow6 == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			aData1.clear();
			aData2.clear();
			aData3.clear();
			dataS1.clear();
			dataS2.clear();
			dataS3.clear();

			// Provinces are loaded once. Cities and areas are reloaded by set whenever a higher
			// wheel changes.
			List<AddressData> addressDatas1 = DBManager.getInstance(context).queryProvince();

			for (AddressData addressData : addressDatas1)
			{
				aData1.add(addressData);
				dataS1.add(addressData.getName());
			}

			set(true);

			View view = inflater.inflate(R.layout.pop_selelctaddress, null);

			one = (WheelView) view.findViewById(R.id.one);
			three = (WheelView) view.findViewById(R.id.three);
			two = (WheelView) view.findViewById(R.id.two);

			// Only the province wheel wraps around; the city and area wheels stop at their ends.
			ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, dataS1);
			one.setViewAdapter(adapter1);
			one.setCyclic(true);

			ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, dataS2);
			two.setViewAdapter(adapter2);
			two.setCyclic(false);

			ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, dataS3);
			three.setViewAdapter(adapter3);
			three.setCyclic(false);

			// The popup is 250dp tall, and showAtLocation places its top at the display height
			// minus 250dp, which puts it at the bottom of the screen.
			popupWindow6 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 250), true);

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
					// A new province resets city and area to their first entries, and set(true)
					// reloads both lists and both wheels.
					one_num = wheel.getCurrentItem();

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

					// A new city resets only the area index, and set(false) reloads only the area
					// list and wheel.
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

			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			TextView textView2 = (TextView) view.findViewById(R.id.textView2);

			textView1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow6.dismiss();
					// Confirm joins the names as province-city-area with "-". When a city has no
					// areas, its name appears twice, because set adds the city itself as the only
					// area.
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

		popupWindow6.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				viewB.setVisibility(View.GONE);
			}
		});

		popupWindow6.setFocusable(true);
		popupWindow6.setBackgroundDrawable(new BitmapDrawable());
		if (!popupWindow6.isShowing())
		{
			// Offsetting the top by the display height minus the 250dp window height keeps the
			// whole picker on screen.
			popupWindow6.showAtLocation(viewB, Gravity.TOP, 0, windowManager.getDefaultDisplay().getHeight() - DensityUtil.dip2px(context, 250));
		}
	}

	/**
	 * Rebuilds the city list for aData1[one_num] and the area list for aData2[two_num]. With b
	 * true it also replaces the city wheel's adapter. It needs the selected province to have at
	 * least one city, because aData2.get(two_num) is read without a check.
	 */
	private void set(boolean b)
	{
		aData2.clear();
		aData3.clear();
		dataS2.clear();
		dataS3.clear();

		List<AddressData> addressDatas2 = DBManager.getInstance(context).queryCityOfProvince(aData1.get(one_num).getId());

		for (AddressData addressData : addressDatas2)
		{
			aData2.add(addressData);
			dataS2.add(addressData.getName());
		}

		List<AddressData> addressDatas3 = DBManager.getInstance(context).queryAreaOfCity(aData2.get(two_num).getId());

		for (AddressData addressData : addressDatas3)
		{
			aData3.add(addressData);
			dataS3.add(addressData.getName());
		}

		// If a city has no areas, the city itself becomes the single area entry, so three_num 0
		// stays valid and the confirmed address always has three parts.
		if (aData3.size() == 0)
		{
			aData3.add(aData2.get(two_num));
			dataS3.add(aData2.get(two_num).getName());
		}

		if (b)
		{
			// The null checks cover the first call from Show, which runs before the wheels are
			// looked up; Show then installs those adapters itself.
			if (two != null)
			{
				ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, dataS2);
				two.setViewAdapter(adapter2);
				two.setCyclic(false);
			}
		}

		if (three != null)
		{
			ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, dataS3);
			three.setViewAdapter(adapter3);
			three.setCyclic(false);
		}
	}
}
