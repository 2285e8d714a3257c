/*
 * Shows a paged, pull-to-refresh list of WD items fetched from HTTPAction.APP_LISTPROBLEM, with
 * type, sort and a new-problem filter sent as request parameters. onCreateView builds the view
 * once, wires the SwipeRefreshLayout and registers a BroadcastReceiver. Every reload goes through
 * getWD, whose callback clears or appends to the shared data list and then creates or refreshes
 * the single BeanAdapter that renders it. The receiver edits items in data in place for focus, zan
 * and comment events, while login, logout and new-question events reload at once or set a flag for
 * later. pageNo, haveLoadMore and needRe are the state that links the refresh, load-more and
 * show() paths.
 */
package cn.edu.brarador.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.brarador.activity.AddQuestionActivity;
import cn.edu.brarador.activity.GWHDActivity;
import cn.edu.brarador.activity.GWPersonHomeActivity;
import cn.edu.brarador.activity.MainActivity;
import cn.edu.brarador.activity.XWDInfoActivity;
import cn.edu.brarador.adapter.BeanAdapter;
import cn.edu.brarador.application.MyApplication;
import cn.edu.brarador.bean.WD;
import cn.edu.brarador.bean.XGW;
import cn.edu.brarador.config.AppConfig;
import cn.edu.brarador.config.BroadAction;
import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.config.HTTPAction;
import cn.edu.brarador.dialog.WebPDialog;
import cn.edu.brarador.util.FocusOrUnUtil;
import cn.edu.brarador.util.HttpAfinalUtil;
import cn.edu.brarador.util.ImageLoadUtils;
import cn.edu.brarador.util.JsonUtil;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.ToastUtil;
import cn.edu.brarador.xw.R;

import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * context, re_only, setViewB, setCallBack and the CallBackType and CallBackSort types are not
 * declared here, so they come from BaseTable2Two4; the lifecycle overrides below only add logging
 * and receiver cleanup.
 */
public class TableTwoFrameLayout extends BaseTable2Two4 {

    private ImageView newPI;
    private View view, viewB;
    private SwipeRefreshLayout bgafl;
    private ListView listView1;

    private RelativeLayout addQ;

    /**
     * An empty sort means no sort parameter is sent. type is always sent, even when empty, and
     * only backType changes it.
     */
    private String sort = "", type = "";
    /**
     * total is replaced by the server's count on every parsed response. pageNo is the page that
     * getWD requests next, and every refresh path sets it back to 1 first.
     */
    private int total = 1, pageNo = 1;
    /**
     * Read by the load listener to choose between requesting pageNo + 1 and showing the
     * end-of-list toast.
     */
    private boolean haveLoadMore = false;
    /**
     * Filter toggle: empty means off, and any other value makes getWD send newProblem=1. The
     * re_only click flips it.
     */
    private String newProblem = "";

    /**
     * This one list instance is handed to the adapter, so the receiver's in-place edits and
     * getWD's clear/addAll are what the rows show after notifyDataSetChanged.
     */
    private List<WD> data;
    private BeanAdapter adapter;

    /**
     * Creates only the backing list. Here the dialog comes from the Context constructor, or from
     * onCreateView when context is still null there.
     */
    public TableTwoFrameLayout() {
        data = new ArrayList<WD>();
    }

    public TextView message;

    private WebPDialog dialog;

    /**
     * Builds the loading dialog up front, because getWD shows it before every request.
     */
    public TableTwoFrameLayout(Context context) {
        super(context);
        dialog = new WebPDialog(context);
        data = new ArrayList<WD>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogUtil.logE("-----onResume------");
        super.onResume();
    }

    /**
     * Reloads page 1 only when the view exists and a login or logout broadcast has deferred a
     * reload. getWD's callback clears needRe again.
     */
    public void show() {
        if (view != null && needRe) {
            pageNo = 1;
            getWD(type, false, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is kept across calls, so inflation, listener wiring and receiver registration
        // happen only on the first call.
        if (view == null) {
            // With no context from the constructor, the context is taken from the hosting
            // MainActivity and the dialog is built from it.
            if (context == null) {
                context = ((MainActivity) getActivity()).getContext();
                dialog = new WebPDialog(context);
                context = context;
            }
            // Inflated without a parent, so the cached view can later be attached to whichever
            // container shows it.
            view = inflater.inflate(R.layout.frame_tabletwo, null);
            set(view, "响问答");

            re_only.setVisibility(View.VISIBLE);

            initComponent(view);

            // The extra view comes from the hosting MainActivity and is passed to the inherited
            // setViewB.
            viewB = ((MainActivity) context).viewB();
            setViewB(viewB);

            set();
            addQ.setVisibility(View.VISIBLE);
            addQ.setOnClickListener(this);
            re_only.setOnClickListener(this);
            // Hands over backType and sortCallBack. When either one is invoked, it resets pageNo
            // to 1 and reloads.
            setCallBack(backType, sortCallBack);

            // Ten actions are registered. The receiver is registered once, inside this first-call
            // block, and onDestroy unregisters it.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadAction.BROADACTION_UNFOCUS_GW);
            filter.addAction(BroadAction.BROADACTION_FOCUS_GW);
            filter.addAction(BroadAction.BROADACTION_UNFOCUS_WT);
            filter.addAction(BroadAction.BROADACTION_FOCUS_WT);
            filter.addAction(BroadAction.BROADACTION_ZAN_GW);
            filter.addAction(BroadAction.BROADACTION_UN_ZAN_GW);
            filter.addAction(BroadAction.BROADACTION_USER_LOGIN);
            filter.addAction(BroadAction.BROADACTION_USER_LOGOUT);
            filter.addAction(BroadAction.BROADACTION_ADD_EVALUTION);
            filter.addAction(BroadAction.BROADACTION_ADD_QUESTION);

            context.registerReceiver(br, filter);

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {

                }
            });
        }
        // A cached view may still be attached to the container from an earlier call. Android
        // allows a view only one parent, so the view is detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Each branch either edits the matching items of data and redraws, or starts or defers a
     * reload. The adapter null checks cover broadcasts that arrive before the first parsed
     * response has created the adapter.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The whole list is scanned, not just the first hit, because several rows can share
            // one counselor id.
            if (action.equals(BroadAction.BROADACTION_FOCUS_GW)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                for (WD wd : data) {
                    if (wd.getCounselorId().equals(id)) {
                        wd.setIsAttention("1");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_UNFOCUS_GW)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                for (WD wd : data) {
                    if (wd.getCounselorId().equals(id)) {
                        wd.setIsAttention("0");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_FOCUS_WT)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);

                // Counts are stored as strings: an attention count of "5" is parsed, incremented
                // and stored back as "6".
                for (WD wd : data) {
                    if (wd.getProblemId().equals(id)) {
                        wd.setIsAttProblem("1");
                        wd.setAttentionCount((Integer.parseInt(wd.getAttentionCount()) + 1) + "");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_UNFOCUS_WT)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_FOCUS_OR_UNFOCUS_ID);
                for (WD wd : data) {
                    if (wd.getProblemId().equals(id)) {
                        wd.setIsAttProblem("0");
                        wd.setAttentionCount((Integer.parseInt(wd.getAttentionCount()) - 1) + "");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();

            } else if (action.equals(BroadAction.BROADACTION_ZAN_GW)) {

                // Zan and comment updates match on answer id, not problem id.
                String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
                for (WD wd : data) {
                    if (wd.getAnswerId().equals(id)) {
                        wd.setZanCount((Integer.parseInt(wd.getZanCount()) + 1) + "");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_UN_ZAN_GW)) {

                String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
                for (WD wd : data) {
                    if (wd.getAnswerId().equals(id)) {
                        wd.setZanCount((Integer.parseInt(wd.getZanCount()) - 1) + "");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_ADD_EVALUTION)) {
                String id = intent.getExtras().getString(BundleName._BUNDLE_ANSWER_ID);
                for (WD wd : data) {
                    if (wd.getAnswerId().equals(id)) {
                        wd.setCommentCount((Integer.parseInt(wd.getCommentCount()) + 1) + "");
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (action.equals(BroadAction.BROADACTION_USER_LOGIN)) {
                // If getNowShow returns 2, the list reloads at once. Otherwise needRe postpones
                // the reload to the next show() call.
                int n = ((MainActivity) getActivity()).getNowShow();
                LogUtil.logE("n---->" + n);
                if (n == 2) {
                    pageNo = 1;
                    getWD(type, false, true);
                } else {
                    needRe = true;
                }
            } else if (action.equals(BroadAction.BROADACTION_USER_LOGOUT)) {
                // Logout never reloads directly; it only marks the list for reload on the next
                // show().
                needRe = true;

            } else if (action.equals(BroadAction.BROADACTION_ADD_QUESTION)) {
                // A newly added question triggers a reload from page 1, so its row is fetched from
                // the server.
                pageNo = 1;
                getWD(type, false, true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when br was never registered, for
        // example if onCreateView never ran. Any exception is ignored so that destruction
        // continues.
        try {
            context.unregisterReceiver(br);
        } catch (Exception e) {
        }
    }

    @SuppressLint("ResourceAsColor")
    private void set() {

        // Refresh requests page 1 with isLoad false, so the response replaces data instead of
        // appending to it.
        bgafl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getWD(type, false, true);
            }
        });
        bgafl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // pageNo is advanced before the request, and getWD's callback steps it back if
                // this load fails.
                if (haveLoadMore) {
                    pageNo += 1;
                    getWD(type, true, false);
                } else {
                    ToastUtil.makeText(context, "已经到底部了", 0).show();
                    // No request is made in this branch, so the loading indicator has to be
                    // stopped here or it would keep spinning.
                    bgafl.setLoading(false);
                }
            }
        });
        bgafl.setColor(AppConfig.colors[0], AppConfig.colors[1],
                AppConfig.colors[2], AppConfig.colors[3]);
        // BOTH lets this one layout drive both the refresh and the load listener set above.
        bgafl.setMode(SwipeRefreshLayout.Mode.BOTH);
        bgafl.setLoadNoFull(true);

    }

    /**
     * Set when a reload is postponed by a broadcast; show() acts on it, and getWD clears it on any
     * response.
     */
    private boolean needRe = false;

    /**
     * Callers set pageNo first. isLoad true appends the response to data instead of clearing it.
     * isReset true rebinds the existing adapter instead of only notifying it. The type parameter,
     * not the field, is what gets sent.
     */
    private void getWD(String type, final boolean isLoad, final boolean isReset) {
        // Shown before each request and cancelled in the callback whatever code comes back.
        dialog.show();
        AjaxParams params = new AjaxParams();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", AppConfig.PAGESIZE);

        // sort and newProblem are optional: each is added only when non-empty, and newProblem is
        // always sent as "1".
        if (!sort.isEmpty())
            params.put("sort", sort);

        if (!newProblem.isEmpty())
            params.put("newProblem", "1");

        params.put("type", type);

        HttpAfinalUtil.web(HTTPAction.APP_LISTPROBLEM, params,
                new HttpAfinalUtil.HttpAfinalUtilCallBack() {

                    @SuppressLint("SetJavaScriptEnabled")
                    @Override
                    public void callBack(String msg, int code) {
                        // Cleared on every response, successful or not, so show() does not repeat
                        // a reload that has already run.
                        needRe = false;
                        dialog.cancel();
                        LogUtil.logE(msg);
                        // Both indicators are stopped on every outcome, because either a pull-down
                        // refresh or a pull-up load may have started this request.
                        bgafl.setLoading(false);
                        bgafl.setRefreshing(false);
                        // Only code 2 is parsed. For any other code data stays unchanged, and a
                        // failed load-more steps pageNo back.
                        if (code == 2) {
                            listView1.setVisibility(View.VISIBLE);

                            JsonUtil<WD> jsonUtil = new JsonUtil<WD>(WD.class);
                            String dataS = jsonUtil.getKey(msg, "data");
                            // total is read from data.total in the response and parsed as a
                            // decimal integer.
                            total = Integer.parseInt(jsonUtil.getKey(dataS,
                                    "total"));
                            // A refresh clears the list before adding; a load-more keeps earlier
                            // pages and appends.
                            if (!isLoad)
                                data.clear();

                            List<WD> wds = jsonUtil.getJsonListBean(
                                    jsonUtil.getKey(dataS, "problems"), null);

                            data.addAll(wds);
                            haveLoadMore = true;

                            // Example with pages of 10 and total 25: after page 1 data holds 10,
                            // so more can be loaded; after page 2 it holds 20; after page 3 it
                            // holds 25, equal to total, so haveLoadMore turns false.
                            if (data.size() == total)
                                haveLoadMore = false;
                            if(data.size()==0)
                            {
                                ToastUtil.makeText(context, "暂无数据", 0).show();
                            }

                            // The adapter is created on the first parsed response and bound to
                            // data itself; later responses reuse it.
                            if (adapter == null) {

                                adapter = new BeanAdapter(context, data,
                                        new BeanAdapter.ItemHandleCallBack() {

                                            @Override
                                            public void handle(final BeanAdapter.ViewHolder holder, Object item, final int postion) {
                                                // Rows are recycled through the holder, so every
                                                // bind reads the item by position and re-sets all
                                                // texts and click listeners to capture the current
                                                // item.
                                                final WD wd = data.get(postion);
                                                holder.tvs.get(1).setText(wd.getTitle());

                                                holder.tvs.get(2).setText(wd.getAttentionCount() + "人关注  " + wd.getAnswerCount() + "人回答");

                                                // The problem's focus label follows isAttProblem:
                                                // "1" shows the followed text, and any other value
                                                // shows the follow text.
                                                if (wd.getIsAttProblem().equals("1")) {
                                                    holder.tvs.get(3).setText("已关注");
                                                } else {
                                                    holder.tvs.get(3).setText("关注");
                                                }

                                                holder.tvs.get(3).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The choice reads the item's flag when the click
                                                        // happens. The label changes only when that flag
                                                        // changes, as the receiver does for FOCUS_WT and
                                                        // UNFOCUS_WT.
                                                        FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
                                                        if (wd.getIsAttProblem().equals("1")) {
                                                            focusOrUnUtil.unFocus("2", wd.getProblemId());
                                                        } else {
                                                            focusOrUnUtil.focus("2", wd.getProblemId());
                                                        }
                                                    }
                                                });
                                                // The counselor block is hidden when the counselor
                                                // id is "0" or empty. Otherwise it is filled and its
                                                // follow control is wired.
                                                if (wd.getCounselorId().equals("0") || wd.getCounselorId().isEmpty()) {
                                                    holder.lls.get(0).setVisibility(View.GONE);
                                                } else {
                                                    holder.lls.get(0).setVisibility(View.VISIBLE);
                                                    ImageLoadUtils.loadImage(wd.getAvatar(), holder.ivs.get(0), ImageLoadUtils.GWOptions);
                                                    holder.tvs.get(4).setText(wd.getName());
                                                    // A followed counselor shows R.string.un_focus and
                                                    // hides the second image; otherwise the follow text
                                                    // is shown and the image is visible.
                                                    if (wd.getIsAttention().equals("1")) {
                                                        holder.tvs.get(5).setText(R.string.un_focus);
                                                        holder.ivs.get(1).setVisibility(View.GONE);
                                                    } else {
                                                        holder.tvs.get(5).setText("关注");
                                                        holder.ivs.get(1).setVisibility(View.VISIBLE);
                                                    }

                                                    holder.res.get(0).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            FocusOrUnUtil focusOrUnUtil = new FocusOrUnUtil(context);
                                                            if (wd.getIsAttention().equals("1")) {
                                                                focusOrUnUtil.unFocus("1", wd.getCounselorId());
                                                            } else {
                                                                focusOrUnUtil.focus("1", wd.getCounselorId());
                                                            }
                                                        }
                                                    });
                                                    // The company, position and tag are shown on one
                                                    // text, with the tag on a second line.
                                                    holder.tvs.get(6).setText(wd.getCompany() + " " + wd.getPositon() + "\n" + wd.getTag());
                                                    holder.tvs.get(10).setText(wd.getTag());
                                                    holder.tvs.get(10).setText(wd.getTag());
                                                    // The answer is stored as HTML markup and rendered
                                                    // with Html.fromHtml instead of being shown as raw
                                                    // text.
                                                    holder.tvs.get(7).setText(Html.fromHtml(wd.getAnswer()));
                                                    holder.tvs.get(8).setText(wd.getZanCount() + "赞");
                                                    holder.tvs.get(9).setText(wd.getCommentCount() + "评");

                                                }

                                                // The first text is shown only when the answer count
                                                // is exactly "0".
                                                if (wd.getAnswerCount().equals("0")) {
                                                    holder.tvs.get(0).setVisibility(View.VISIBLE);
                                                } else {
                                                    holder.tvs.get(0).setVisibility(View.GONE);
                                                }

                                                // Tapping the title opens XWDInfoActivity with the
                                                // problem id, using a slide-in transition.
                                                holder.tvs.get(1).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Bundle b = new Bundle();
                                                        b.putString(BundleName._BUNDLE_PROBLEM_ID, wd.getProblemId());
                                                        Intent intent = new Intent(context, XWDInfoActivity.class);
                                                        intent.putExtras(b);
                                                        startActivity(intent);
                                                        ((Activity) context).overridePendingTransition(
                                                                android.R.anim.slide_in_left,
                                                                android.R.anim.slide_out_right);
                                                    }
                                                });

                                                // Opens the counselor's home screen with
                                                // _BUNDLE_HOME_TW_OR_JD set to "1".
                                                holder.res.get(1).setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        Bundle b = new Bundle();
                                                        b.putString(BundleName._BUNDLE_HOME_TW_OR_JD, "1");
                                                        // The XGW passed to the profile screen is built from
                                                        // this row's fields plus two fixed strings.
                                                        XGW xgw = new XGW(wd.getIsAttention(), wd.getPositon(), "描述", wd.getAnswerCount(), wd.getAttentionCount(), wd.getTag(), "0", wd.getCompany(), wd.getName(), wd.getAvatar(), wd.getCounselorId());
                                                        b.putSerializable(BundleName._BUNDLE_XGW_INFO, xgw);
                                                        Intent intent = new Intent(context, GWPersonHomeActivity.class);
                                                        intent.putExtras(b);
                                                        startActivity(intent);
                                                        ((Activity) context).overridePendingTransition(
                                                                android.R.anim.slide_in_left,
                                                                android.R.anim.slide_out_right);

                                                    }
                                                });

                                                // Tapping the answer opens GWHDActivity with the
                                                // answer id.
                                                holder.tvs.get(7).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(BundleName._BUNDLE_ANSWER_ID, wd.getAnswerId());
                                                        Intent intent = new Intent(context, GWHDActivity.class);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        ((Activity) context).overridePendingTransition(
                                                                android.R.anim.slide_in_left,
                                                                android.R.anim.slide_out_right);
                                                    }
                                                });
                                            }
                                        }, R.layout.item_table_two);

                                // The first binding attaches the adapter to the list.
                                listView1.setAdapter(adapter);

                            } else if (isReset) {
                                // Rebinding the same adapter on a reset makes the ListView rebuild
                                // from the top. notifyDataSetChanged, used for appended pages,
                                // keeps the scroll position.
                                listView1.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        } else if (isLoad) {
                            // The page that failed is asked for again by the next load.
                            pageNo--;
                        }

                    }
                }, true);

    }

    /**
     * A new type reloads from page 1 and keeps the current sort.
     */
    private CallBackType backType = new CallBackType() {

        @Override
        public void callBack(String type) {

            TableTwoFrameLayout.this.type = type;
            pageNo = 1;
            getWD(TableTwoFrameLayout.this.type, false, true);
        }
    };

    /**
     * The parameter named type carries the sort value; the current type field is kept for the
     * request.
     */
    private CallBackSort sortCallBack = new CallBackSort() {

        @Override
        public void callBack(String type) {
            pageNo = 1;
            sort = type;
            getWD(TableTwoFrameLayout.this.type, false, true);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Adding a question needs a logged-in user. With AppConfig.user null, MyApplication's
            // NoLogin handler is called instead.
            case R.id.addQ:
                if (AppConfig.user == null)
                    MyApplication.getInstance().NoLogin(context);
                else {

                    Intent intent = new Intent(context,
                            AddQuestionActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);

                }
                break;
            case R.id.re_only:

                // Each click flips the new-problem filter, swaps the icon to match, and reloads
                // from page 1.
                if (newProblem.isEmpty()) {
                    newProblem = "1";
                    newPI.setImageResource(R.drawable.quedingicon);
                } else {
                    newProblem = "";
                    newPI.setImageResource(R.drawable.xinwen);
                }
                pageNo = 1;
                getWD(type, false, true);
                break;
            default:
                break;
        }
    }

}
