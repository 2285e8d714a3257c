/*
 * Each page request shows a progress dialog. Its reply clears both swipe indicators, then replaces
 * or extends the shared data list and either re-sets or notifies the adapter. Refresh restarts at
 * page one. A pull-up load asks for the next page only while haveLoadMore holds, which turns false
 * once the rows received equal the server's total.
 */
package cn.edu.brarador.frame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.Invite;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 邀约列表: the invitations of one tab of YYActivity from listInvite.do, ten per page, with
 * pull-to-refresh and pull-up paging.
 */
public class BaseYY extends BaseFrame {

	/**
	 * Created on the first successful reply and kept; later replies reuse it.
	 */
	private BeanAdapter adapter;
	/**
	 * Cached root, so returning to this fragment neither inflates nor requests again.
	 */
	private View view;
	private WebPDialog webPDialog;
	private ListView list;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * 1 收到的邀约, 2 发出的邀约, 3 历史邀约: sent as listInvite.do's type. Set it before the view is
	 * created, since onCreateView makes the first request.
	 */
	private int type = 1;
	/** Invite.state as text, by its number. */
	private static final String[] STATES = { "待支付", "已支付", "已接受", "已拒绝", "已完成", "已取消" };

	/**
	 * The adapter holds this very list, so it is cleared and filled in place and never replaced.
	 */
	private List<Invite> data = new ArrayList<Invite>();

	private int total = 1;
	/**
	 * The page to request: refresh sets it to 1, a load raises it first, and a failed load lowers
	 * it back.
	 */
	private int pageNo = 1;
	private boolean haveLoadMore = false;

	public BaseYY() {
	}

	public BaseYY(Context context) {
		super(context);
		webPDialog = new WebPDialog(context);
	}

	public void setType(int type) {
		this.type = type;
	}

	private void set() {
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				getList(false, true);
			}
		});
		swipeRefresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (haveLoadMore) {
					pageNo++;
					getList(true, false);
				} else {
					// No request is made here, so the loading indicator is stopped at once.
					ToastUtil.makeText(context, "已经到底部了", 0).show();
					swipeRefresh.setLoading(false);
				}
			}
		});
		swipeRefresh.setColor(AppConfig.colors[0], AppConfig.colors[1],
				AppConfig.colors[2], AppConfig.colors[3]);
		swipeRefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefresh.setLoadNoFull(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and loaded once; later calls reuse it.
		if (null == view) {
			view = inflater.inflate(R.layout.frame_list, null);
			list = (ListView) view.findViewById(R.id.list);
			swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.bgafl);
			message = (TextView) view.findViewById(R.id.message);
			if (null == context) {
				// The no-argument constructor leaves context null: take the hosting activity.
				context = getActivity();
				webPDialog = new WebPDialog(context);
			}
			set();
			getList(false, true);
		}
		// 防止重复加载
		ViewGroup parent = (ViewGroup) view.getParent();
		// A view can have only one parent, so the cached view is detached from its old container
		// before the fragment manager adds it again.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void getList(final boolean isLoad, final boolean isReset) {
		webPDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", AppConfig.PAGESIZE);
		params.put("type", type + "");

		HttpAfinalUtil.web(HTTPAction.APP_LIST_INVITE, params,
				new HttpAfinalUtil.HttpAfinalUtilCallBack() {
					@Override
					public void callBack(String msg, int code) {
						webPDialog.cancel();
						LogUtil.logE(msg);
						// Both indicators stop on every reply, since either gesture may have
						// started this request.
						swipeRefresh.setLoading(false);
						swipeRefresh.setRefreshing(false);
						if (code == 2) {
							list.setVisibility(View.VISIBLE);
							JsonUtil<Invite> jsonUtil = new JsonUtil<Invite>(Invite.class);
							String dataS = jsonUtil.getKey(msg, "data");
							// A reply without total gives "" here, on which Integer.parseInt
							// throws NumberFormatException.
							total = Integer.parseInt(jsonUtil.getKey(dataS, "total"));
							// A load appends; a first load or a refresh replaces the rows.
							if (!isLoad) {
								data.clear();
							}
							data.addAll(jsonUtil.getJsonListBean(
									jsonUtil.getKey(dataS, "invites"), null));
							// For example, with a total of 23: after pages one and two there are
							// 20 rows and loading stays on; page three brings 23 and turns it off.
							haveLoadMore = true;
							if (data.size() == total) {
								haveLoadMore = false;
							}
							if (data.size() == 0) {
								ToastUtil.makeText(context, "暂无数据", 0).show();
							}
							setAdapter(isReset);
						} else if (isLoad) {
							// The page that failed is asked for again by the next load.
							pageNo--;
						}
					}
				}, true);
	}

	/**
	 * isReset is true for a first load or a refresh, where setting the adapter again redraws the
	 * list from the top; a load only notifies the adapter, so the appended rows follow the current
	 * position.
	 */
	private void setAdapter(boolean isReset) {
		if (adapter == null) {
			adapter = new BeanAdapter(context, data,
					new BeanAdapter.ItemHandleCallBack() {
						@Override
						public void handle(BeanAdapter.ViewHolder holder, Object item,
								int postion) {
							Invite invite = data.get(postion);
							holder.tvs.get(0).setText(invite.getName());
							// state is a number from 0 to 5 as text, used as the index into
							// STATES; for example "3" shows 已拒绝.
							holder.tvs.get(1).setText(
									STATES[Integer.parseInt(invite.getState())]);
							holder.tvs.get(2).setText("主题：" + invite.getContent());
							holder.tvs.get(3).setText("地点：" + invite.getAddress());
							holder.tvs.get(4).setText("时间：" + invite.getDate() + " "
									+ invite.getStartTime() + "-" + invite.getEndTime());
							holder.tvs.get(5).setText("金额：" + invite.getMoney() + "元");
						}
					}, R.layout.item_invite);
			list.setAdapter(adapter);
		} else {
			if (isReset) {
				list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
