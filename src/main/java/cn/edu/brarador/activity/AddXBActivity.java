/*
 * Lets the user pick a recharge amount from a grid of eight presets, or type a custom coin count,
 * and then opens the WeChat pay screen with the chosen money value. A grid click keeps exactly one
 * item selected and sets money and the summary label. It also shows the VIP note or the custom
 * input as needed. The pay button sends money as it stands, but while the custom input is visible
 * it first recomputes money from the typed count at ten coins per unit.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.ItemAddXB;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.xw.R;
import cn.edu.brarador.xw.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class AddXBActivity extends BaseActivity {

	private GridView grid;
	private BeanAdapter adapter;
	private List<ItemAddXB> data = new ArrayList<ItemAddXB>();
	private TextView textView1, textView2;
	/**
	 * Starts at 6 to match the first item, which is built selected, and the initial label of 60
	 * coins.
	 */
	private float money = 6;
	private EditText editText1;
	private LinearLayout vipt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addxb);
		initUi();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView2:
			// Only the custom item shows editText1, so presets skip validation and pay the money
			// their grid click set. A typed 75 passes the 60 minimum and becomes money 7.5.
			if (editText1.getVisibility() != View.GONE) {
				if (editText1.getText().toString().isEmpty()) {
					showShortToast("请输入数目");
					break;
				} else if (Integer.parseInt(editText1.getText().toString()) < 60) {
					showShortToast("至少充值60响币");
					break;
				} else {
					money = Integer.parseInt(editText1.getText().toString());
					money/=10;
				}
			}
			Bundle b = new Bundle();
			b.putString(BundleName._BUNDLE_IS_XB_ADD, "1");
			// Sent as float text, so the default 6 travels as "6.0" and 7.5 as "7.5".
			b.putString(BundleName._BUNDLE_MONEY_ADD, "" + money);
			turnActivity(WXPayEntryActivity.class, context, true, b);
			break;
		}
	}

	private void initUi() {

		title.setText("账户充值");

		ItemAddXB iax1 = new ItemAddXB("6.00元", true);
		ItemAddXB iax2 = new ItemAddXB("12.00元", false);
		ItemAddXB iax3 = new ItemAddXB("50.00元", false);
		ItemAddXB iax4 = new ItemAddXB("500.00元", false);
		ItemAddXB iax5 = new ItemAddXB("3000.00元", false);
		ItemAddXB iax6 = new ItemAddXB("5000.00元", false);
		ItemAddXB iax7 = new ItemAddXB("8000元(优响 VIP)", false);
		ItemAddXB iax8 = new ItemAddXB("自定义", false);
		textView1.setText("向账户充值60响币");
		textView2.setOnClickListener(this);

		data.add(iax1);
		data.add(iax2);
		data.add(iax3);
		data.add(iax4);
		data.add(iax5);
		data.add(iax6);
		data.add(iax7);
		data.add(iax8);
		// Binds each cell's label from its item and paints the one selected item green and the
		// rest white.
		adapter = new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack() {

			@Override
			public void handle(BeanAdapter.ViewHolder holder, Object item, int postion) {
				holder.tvs.get(0).setText(data.get(postion).getXb());
				if (data.get(postion).isSelect()) {
					holder.tvs.get(0).setBackgroundResource(R.color.green);
				} else {
					holder.tvs.get(0).setBackgroundResource(android.R.color.white);
				}
			}
		}, R.layout.item_addxb);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every flag is cleared before one is set, so a single cell is selected when
				// notifyDataSetChanged redraws.
				for (ItemAddXB item : data) {
					item.setSelect(false);
				}

				data.get(position).setSelect(true);

				adapter.notifyDataSetChanged();

				// Both the VIP note and the custom input are hidden first; only the VIP and custom
				// cases turn their view back on.
				vipt.setVisibility(View.GONE);

				editText1.setVisibility(View.GONE);
				switch (position) {
				case 0:
					money = 6;
					textView1.setText("向账户充值60响币");
					break;
				case 1:
					money = 12;
					textView1.setText("向账户充值120响币");
					break;
				case 2:
					money = 50;
					textView1.setText("向账户充值500响币");
					break;
				case 3:
					money = 500;
					textView1.setText("向账户充值5000响币");
					break;
				case 4:
					money = 3000;
					textView1.setText("向账户充值30000响币");
					break;
				case 5:
					money = 5000;
					textView1.setText("向账户充值50000响币");
					break;
				case 6:
					money = 8000;
					textView1.setText("支付成为优问 vip");
					vipt.setVisibility(View.VISIBLE);
					break;
				// Leaves money at its previous value, because the pay button recomputes it from
				// editText1, which this case makes visible. Text left from an earlier custom entry
				// is shown, and empty text counts as 0.
				case 7:
					textView1.setText("向账户充值0响币");
					editText1.setVisibility(View.VISIBLE);
					String s = editText1.getText().toString();
					if (s.isEmpty()) {
						s = "0";
					}
					textView1.setText("向账户充值" + s + "响币");
					break;
				}
			}
		});

		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String ss = editText1.getText().toString();
				if (ss.isEmpty()) {
					ss = "0";
				}
				textView1.setText("向账户充值" + ss + "响币");
			}
		});
	}

}
