/*
 * Shows a paged list of coin records from APP_GET_LIST_CION. pageNo selects the page requested. A
 * pull-down refresh resets it to 1 and replaces the list, while pull-up load-more increments it
 * and appends. The server's total decides whether more pages remain. One BeanAdapter is bound to
 * the shared data list, and it writes each record's date, content and signed amount.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.ItemCion;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/*
* 响币账户
*
* */
public class XBZHActivity extends BaseActivity {

	private SwipeRefreshLayout bgafl;
	private ListView list;
	/**
	 * Record count reported by the server, compared with data.size() to decide whether more pages
	 * remain.
	 */
	private int total = 1;
	private int pageNo = 1;
	/**
	 * False until a load succeeds, so pulling up before any data only shows the bottom-of-list
	 * toast.
	 */
	private boolean haveLoadMore = false;
	private List<ItemCion> data = new ArrayList<ItemCion>();
	private BeanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbzh);
		initUi();
		set();
		// First load replaces the list and attaches the adapter.
		getXGE(false, true);
	}

	private void initUi() {
		title.setText("响币账户");
	}

	@SuppressLint("ResourceAsColor")
	private void set() {
		bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Reset before the request so page 1 is asked for; the callback clears data
				// because isLoad is false.
				pageNo = 1;
				getXGE(false, true);
			}
		});
		bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (haveLoadMore) {
					// Incremented before the request; the callback steps it back if the request
					// fails.
					pageNo++;
					getXGE(true, false);
				} else {
					ToastUtil.makeText(context, "已经到底部了", Toast.LENGTH_SHORT).show();
					bgafl.setLoading(false);
				}
			}
		});
		bgafl.setColor(AppConfig.colors[0],AppConfig.colors[1], AppConfig.colors[2], AppConfig.colors[3]);
		// BOTH turns on pull-down refresh and pull-up load together.
		bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
		bgafl.setLoadNoFull(true);
	}

	/**
	 * isLoad appends to the list instead of replacing it. isReset re-attaches the adapter, which
	 * redraws the list from the top, instead of calling notifyDataSetChanged.
	 */
	private void getXGE(final boolean isLoad, final boolean isReset) {
		showProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", AppConfig.PAGESIZE);
		HttpAfinalUtil.web(HTTPAction.APP_GET_LIST_CION, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {

			@Override
			public void callBack(String msg, int code) {
				closeProgressDialog();
				LogUtil.logE(msg);
				// Both indicators are stopped whichever gesture started the request.
				bgafl.setLoading(false);
				bgafl.setRefreshing(false);
				if (code == 2) {
					list.setVisibility(View.VISIBLE);
					JsonUtil<ItemCion> ju = new JsonUtil<>(ItemCion.class);
					String dataS = ju.getKey(msg, "data");
					// A total that is not numeric makes parseInt throw.
					total = Integer.parseInt(ju.getKey(dataS, "total"));
					if (!isLoad) {
						data.clear();
					}
					List<ItemCion> xwgs = ju.getJsonListBean(ju.getKey(dataS, "coinRecords"), null);
					data.addAll(xwgs);
					haveLoadMore = true;
					// Paging ends only on exact equality: with total 25 and pages of 10, the third
					// page brings data to 25 and sets haveLoadMore false.
					if (data.size() == total) {
						haveLoadMore = false;
					}
					if (data.size() == 0) {
						showShortToast("暂无数据");
					}
					if (adapter == null) {
						// The adapter holds the same data list, so clearing and adding to data
						// changes what it shows.
						adapter = new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack() {
							@Override
							public void handle(BeanAdapter.ViewHolder vh, Object o, int postion) {
								vh.tvs.get(0).setText(data.get(postion).getDate());
								vh.tvs.get(1).setText(data.get(postion).getContent());
								String str = data.get(postion).getCoin();
								// A sign anywhere in the string counts: "5" becomes "+5", while
								// "-3" and "+2" stay as they are.
								if (str.indexOf("+") == -1 && str.indexOf("-") == -1) {
									str = "+" + str;
								}
								vh.tvs.get(2).setText(str);
							}
						}, R.layout.item_xbzh);
						list.setAdapter(adapter);
					} else {
						if (isReset) {
							list.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (isLoad) {
					// The page that failed is asked for again by the next load.
					pageNo--;
				}

			}
		}, true);
	}

}
