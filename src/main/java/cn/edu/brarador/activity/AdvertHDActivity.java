/*
 * Shows a paged, pull-to-refresh list of XGW entries for the advert passed in the launching
 * intent. Each page comes from the APP_GET_LIST_HD endpoint, using the type string from the same
 * extras. onCreate and the refresh gesture reset pageNo to 1 and replace the list, while the load
 * gesture advances pageNo and appends; the response's total decides whether more pages remain. The
 * one data list backs the adapter, the row bindings and the item clicks, so it is changed in place
 * and each change is followed by an adapter refresh. A receiver registered in initUi patches focus
 * state on focus broadcasts and silently reloads page one on login or logout.
 */
package cn.edu.brarador.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.bean.Advert;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.util.FocusOrUnUtil;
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

public class AdvertHDActivity extends BaseActivity {
    private Advert advert;
    private Bundle bundle;
    private SwipeRefreshLayout bgafl;
    private ListView listView1;
    private BeanAdapter adapter;
    /**
     * Sent as the type parameter of every request; it stays empty until initUi reads it from the
     * extras, which onCreate does before the first fetch.
     */
    private String type = "";
    /**
     * Item count reported by the server in data.total, compared with data.size() after each
     * successful response.
     */
    private int total = 1;
    /**
     * 1-based page sent with each request: set to 1 before any replacing fetch, incremented before
     * a load, and decremented again if that load fails.
     */
    private int pageNo = 1;
    /**
     * False until a successful response shows fewer items held than total; while false, the load
     * gesture only shows a toast.
     */
    private boolean haveLoadMore = false;
    /**
     * Changed in place and never reassigned, because the adapter and the click handlers all hold
     * this same list.
     */
    private List<XGW> data = new ArrayList<XGW>();

    private RelativeLayout ee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adverthd);
        // initUi must come first so that type holds the intent's value when the first request is
        // built.
        initUi();
        pageNo = 1;
        getXGE(type, false, true, true);
    }

    /**
     * 初始化控件
     */
    private void initUi() {
        // Extras are read with no null check, so the activity must be started with both the advert
        // and the type.
        bundle = getIntent().getExtras();
        advert = (Advert) bundle.getSerializable(BundleName._BUNDLE_ADVRERT);
        type = bundle.getString(BundleName._BUNDLE_ADVERT_HD_TYPE);
        title.setText(advert.getTitle());

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
        filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
        filter.addAction(BroadAction.BROADACTION_USER_LOGIN);
        filter.addAction(BroadAction.BROADACTION_USER_LOGOUT);
        // The empty catch in onDestroy absorbs the exception unregisterReceiver throws when the
        // receiver is not registered.
        context.registerReceiver(focusReceiver, filter);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
                // The tapped XGW itself is handed to the next screen, looked up in data by the
                // clicked position.
                bundle.putSerializable(BundleName._BUNDLE_XGW_INFO, (Serializable) data.get(position));
                turnActivity(GWPersonHomeActivity.class, context, false, bundle);
            }
        });
        set();
    }

    @SuppressLint("ResourceAsColor")
    private void set() {
        bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getXGE(type, false, true, true);
            }
        });
        bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // haveLoadMore is only set by a successful response, so no page 2 is requested
                // before page 1 has arrived.
                if (haveLoadMore) {
                    pageNo++;
                    getXGE(type, true, false, true);
                } else {
                    ToastUtil.makeText(context, "已经到底部了", Toast.LENGTH_SHORT).show();
                    // No request will run to clear the footer spinner the gesture started, so it
                    // is stopped here.
                    bgafl.setLoading(false);
                }
            }
        });
        bgafl.setColor(
                AppConfig.colors[0],
                AppConfig.colors[1],
                AppConfig.colors[2],
                AppConfig.colors[3]);
        // BOTH enables the pull-down refresh and pull-up load listeners set above.
        bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
        bgafl.setLoadNoFull(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(focusReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * @param type   类型
     * @param isLoad 是否请求更多
     */
    private void getXGE(String type, final boolean isLoad, final boolean isReset, boolean isShow) {
        // isShow is false only for the reloads started by the login and logout broadcasts, which
        // run without the progress dialog.
        if (isShow) showProgressDialog();
        AjaxParams params = new AjaxParams();
        // pageNo is read when the request is built, so callers set it before calling.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", AppConfig.PAGESIZE);
        params.put("type", type);
        HttpAfinalUtil.web(HTTPAction.APP_GET_LIST_HD, params, new HttpAfinalUtil.HttpAfinalUtilCallBack() {
            @Override
            public void callBack(String msg, int code) {
                closeProgressDialog();
                LogUtil.logE(msg);
                // Both spinners stop whatever the result, so a failed request does not leave the
                // layout stuck loading.
                bgafl.setLoading(false);
                bgafl.setRefreshing(false);
                if (code == 2) {
                    listView1.setVisibility(View.VISIBLE);
                    JsonUtil<XGW> jsonUtil = new JsonUtil<XGW>(XGW.class);
                    String dataS = jsonUtil.getKey(msg, "data");
                    total = Integer.parseInt(jsonUtil.getKey(dataS, "total"));
                    // A replacing fetch clears data only once its response has succeeded, so a
                    // failed refresh leaves the old rows showing.
                    if (!isLoad) data.clear();
                    List<XGW> xwgs = jsonUtil.getJsonListBean(jsonUtil.getKey(dataS, "counselors"), null);
                    data.addAll(xwgs);

                    // Example: with total 25 and pages of 10, data holds 20 after page 2, so more
                    // remains; page 3 brings it to 25, which reaches total and turns loading off.
                    haveLoadMore = true;
                    if (data.size() >= total) haveLoadMore = false;
                    if (data.size() == 0) showShortToast("暂无数据");

                    // The adapter is built once, over data; a reset sets the same adapter again so
                    // the list rebinds from the top, while an appended page only notifies and
                    // keeps the scroll position.
                    if (adapter == null) {
                        adapter = new BeanAdapter(context, data, new BeanAdapter.ItemHandleCallBack() {
                            @Override
                            public void handle(BeanAdapter.ViewHolder holder, Object o, final int postion) {
                                // The row is bound from data by position rather than from the
                                // passed object.
                                final XGW xgw = data.get(postion);
                                ImageLoadUtils.loadImage(xgw.getAvatar(), holder.ivs.get(0), ImageLoadUtils.GWListOptions);
                                holder.tvs.get(0).setText(xgw.getTitle());
                                holder.tvs.get(1).setText(xgw.getName() + "　" + xgw.getCompany() + " " + xgw.getPosition());
                                holder.tvs.get(3).setText(xgw.getTag());
                                holder.tvs.get(4).setText(xgw.getAnswerCount() + "回答  " + xgw.getAttentionCount() + "关注  " + xgw.getInviteCount() + "邀请");
                                // "1" marks a focused entry: the follow icon is hidden and the
                                // un-focus label shown.
                                if (xgw.getIsAttention().equals("1")) {
                                    holder.ivs.get(1).setVisibility(View.GONE);
                                    holder.tvs.get(2).setText(R.string.un_focus);
                                } else {
                                    holder.ivs.get(1).setVisibility(View.VISIBLE);
                                    holder.tvs.get(2).setText("关注");
                                }
                                // The click only chooses focus or unFocus from the current flag;
                                // the row changes when the matching broadcast reaches
                                // focusReceiver.
                                holder.res.get(0).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
                                        if (xgw.getIsAttention().equals("1"))
                                            focusOrUnUtil.unFocus("1", xgw.getCounselorId());
                                        else
                                            focusOrUnUtil.focus("1", xgw.getCounselorId());
                                    }
                                });
                            }
                        }, R.layout.item_table_three);
                        listView1.setAdapter(adapter);
                    } else if (isReset) {
                        listView1.setAdapter(adapter);
                    } else
                        adapter.notifyDataSetChanged();
                } else if (isLoad) {
                    // The page that failed is asked for again by the next load.
                    pageNo--;
                }
            }
        }, true);
    }

    private BroadcastReceiver focusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Counts are strings, so each is parsed, adjusted and formatted back: a focus turns
            // "12" into "13", and an unfocus turns it back to "12". Every entry with the matching
            // counselor id is updated.
            if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                for (XGW wd : data) {
                    if (wd.getCounselorId().equals(id)) {
                        wd.setIsAttention("1");
                        wd.setAttentionCount((Integer.parseInt(wd.getAttentionCount()) + 1) + "");
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                for (XGW wd : data) {
                    if (wd.getCounselorId().equals(id)) {
                        wd.setIsAttention("0");
                        wd.setAttentionCount((Integer.parseInt(wd.getAttentionCount()) - 1) + "");
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_USER_LOGIN)) {
                // Login and logout both reload page one silently and replace the whole list with
                // the new response.
                pageNo = 1;
                getXGE(type, false, true, false);
            } else if (action.equals(BroadAction.BROADACTION_USER_LOGOUT)) {
                pageNo = 1;
                getXGE(type, false, true, false);
            }
        }
    };
}
