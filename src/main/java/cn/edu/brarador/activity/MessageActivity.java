/*
 * Shows a paged list of messages fetched from the server, with pull-down refresh and load-more on
 * the same SwipeRefreshLayout. onCreate loads page 1, set wires the two gestures, and every
 * request goes through getList, whose reply callback rewrites data and then hands off to
 * setAdapter. The fields pageNo, total and haveLoadMore carry the paging state between calls. A
 * tapped row passes its whole ItemMessage on to MessageInfoActivity.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.ItemMessage;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 消息中心
 */
@SuppressWarnings("unchecked")
public class MessageActivity extends BaseActivity {
	private SwipeRefreshLayout bgafl;
	private ListView list;

	private BeanAdapter beanAdapter;
	private List<ItemMessage> data = new ArrayList<ItemMessage>();

	/**
	 * total holds the server's count from the latest reply; haveLoadMore is true only while the
	 * rows held are fewer than that count.
	 */
	private int total = 1;
	private int pageNo = 1;
	private boolean haveLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		initUi();
		set();
	}

	/**
	 * @desc 初始化UI
	 */
	private void initUi() {
		title.setText("消息中心");
		pageNo = 1;
		getList(true, false);
	}

	/********************* 网络部分 ********************/
	/**
	 * @desc 获取数据
	 * @param isReset
	 */
	@SuppressWarnings("rawtypes")
	private void getList(final boolean isReset, final boolean isLoad) {
		showProgressDialog();

		AjaxParams params = new AjaxParams();
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", AppConfig.PAGESIZE);

		HttpAfinalUtil.web(HTTPAction.APP_LIST_MESSAGE, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						LogUtil.logE(msg);

						closeProgressDialog();
						bgafl.setLoading(false);
						bgafl.setRefreshing(false);

						// Only code 2 parses the reply; any other code leaves data and the list
						// untouched, and both spinners were already stopped above so the layout
						// does not stay busy.
						if (code == 2) {
							list.setVisibility(View.VISIBLE);

							JsonUtil<ItemMessage> jsonUtil = new JsonUtil<ItemMessage>(
									ItemMessage.class);
							String dataS = jsonUtil.getKey(msg, "data");

							total = Integer.parseInt(jsonUtil.getKey(dataS,
									"total"));
							// A refresh or first load replaces the rows, while a load-more appends
							// the next page after them.
							if (isLoad == false) {
								data.clear();
							}
							List<ItemMessage> xwgs = jsonUtil
									.getJsonListBean(jsonUtil.getKey(dataS,
											"messages"), null);
							data.addAll(xwgs);
							haveLoadMore = true;
							// Paging stops once the rows held equal the server total: with a page
							// size of 10 and a total of 25, pages 1 to 3 bring data to 25 and
							// haveLoadMore turns false.
							if (data.size() == total) {
								haveLoadMore = false;
							}
							if (data.size() == 0) {
								showShortToast("暂无数据");
							}
							setAdapter(isReset);
						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
					}
				}, true);
	}

	@SuppressWarnings("rawtypes")
	private void setAdapter(boolean isReset) {
		LogUtil.logE("size-->" + data.size());
		// The adapter is built once and reused; its row handler reads each row from data by
		// position rather than from the item argument.
		if (beanAdapter == null) {
			beanAdapter = new BeanAdapter(context, data,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object item,
								final int postion) {
							ImageLoadUtils.loadRe(R.drawable.logo,
									holder.ivs.get(0));

							holder.tvs.get(0).setText(data.get(postion).getTitle());
							holder.lls.get(0).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									// MessageInfoActivity reads the message back from the extras
									// under this same key.
									bundle.putSerializable(BundleName._BUNDLE_MESSAGE_INFO, (Serializable) data.get(postion));
									turnActivity(MessageInfoActivity.class, context, false, bundle);
								}
							});
						}
					}, R.layout.item_message);
			list.setAdapter(beanAdapter);
		} else {
			// A reset re-attaches the adapter so the list is redrawn from its first row, while an
			// appended page only notifies it so the scroll position is kept.
			if (isReset) {
				list.setAdapter(beanAdapter);
			} else {
				beanAdapter.notifyDataSetChanged();
			}
		}
	}

	/****************** 事件监听 ***********************/
	@SuppressLint("ResourceAsColor")
	private void set() {
		bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				getList(true, false);
			}
		});
		bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// When haveLoadMore is false no request is made, so the loading spinner has to be
				// stopped here by hand.
				if (haveLoadMore) {
					pageNo++;
					getList(false, true);
				} else {
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					bgafl.setLoading(false);
				}
			}
		});

		bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}
}
