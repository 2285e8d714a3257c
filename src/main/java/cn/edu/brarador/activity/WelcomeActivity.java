/*
 * Launch screen that sets up the app-wide ImageLoader, shows the start image and asks GetUserInfo
 * for the user's data. When that request calls back, the screen makes sure at least TIME
 * milliseconds have passed since it started. The main-thread handler then opens MainActivity if
 * the "notFirrst" preference is true, and otherwise opens GuideActivity. The callback needs
 * handler, which onCreate assigns right after starting the request. asynctaskArea fetches district
 * lists one city at a time from the queue in listArea1 and stores each list through DBManager.
 */
package cn.edu.brarador.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import cn.edu.brarador.bean.AddressData;
import cn.edu.brarador.sqlite.DBManager;
import cn.edu.brarador.util.GetUserInfo;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;
import cn.edu.brarador.xw.R;
import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序启动时加载画面
 * @TODO 应用程序启动时展示的Activity
 */
public class WelcomeActivity extends BaseActivity {

    private ImageView imageView1 = null;
    private Handler handler = null;
    /**
     * start is the request start time in milliseconds; time is how long the request took by the
     * time it called back.
     */
    private long start = 0;
    private long time = 0;

    /**
     * Shortest time the splash stays up, in milliseconds.
     */
    public long TIME = 3000;

    /**
     * Filled anew from each area response, then stored under the city that was requested.
     */
    private ArrayList<AddressData> listArea = new ArrayList<AddressData>();// 当前市下的区县

    /**
     * Queue of cities still to fetch; index 0 is the city being requested. It must be non-empty
     * when a response arrives, or remove(0) throws.
     */
    private ArrayList<AddressData> listArea1 = new ArrayList<AddressData>();// 待获取区县的市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader must be initialised before displayImage; the singleton keeps this
        // configuration for the whole app.
        imageLoader.init(initConfig(context));
        imageLoader.displayImage("drawable://" + R.drawable.qidong, imageView1,
                new DisplayImageOptions.Builder().build());

        getHY();

        // 实例化handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (SharedPreferencesUtil.getBoolean("notFirrst")) {
                    SharedPreferencesUtil.putBoolean("notFirrst", true);
                    turnActivity(MainActivity.class, context, true, null);
                } else {
                    // 如果用户是第一次使用跳转到引导页面
                    Intent intent = new Intent(context, GuideActivity.class);
                    // Finishing the splash after starting the guide means Back will not return to
                    // it.
                    startActivity(intent);
                    finish();
                }
            }
        };

    }

    /**
     * Requests run one after another: the next city is asked for only after the previous reply
     * parsed with Code "1". A failure only logs, and any other Code is ignored, so the chain stops
     * at that city. A JSON error closes the dialog and also ends the chain.
     */
    private void asynctaskArea(final String cityID) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.area.example/api/Public/GetArea?city="
                + cityID + "&AreaType=1", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                listArea.clear();

                // Decodes the bytes with the platform default charset.
                String result = new String(response);
                Log.e("result", result);
                try {

                    JSONObject object1 = new JSONObject(result);
                    String code = object1.getString("Code");
                    object1.getString("Msg");
                    if (code.equals("1")) {
                        String Area = object1.getString("Area");
                        JSONArray ja = new JSONArray(Area);

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj = ja.getJSONObject(i);
                            // 存县城等的名称
                            String name = obj.getString("Name");
                            AddressData idName = new AddressData(obj.getString("ID"), name);
                            listArea.add(idName);
                        }

                        // The head is dropped before the size check. With three queued cities, the
                        // first reply leaves two and requests the new head. The third reply leaves
                        // zero and takes the final branch.
                        listArea1.remove(0);

                        if (listArea1.size() > 0) {
                            DBManager.getInstance(context).insertAre(cityID, listArea);
                            asynctaskArea(listArea1.get(0).getId());

                        } else {// 全部的县和区的名称获取到了
                            DBManager.getInstance(context).insertAre(cityID, listArea);
                            closeProgressDialog();
                            return;

                        }
                    }
                } catch (JSONException e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                LogUtil.logE("---------------error---------------");

            }
        });
    }

    /**
     * One low-priority loader thread with a LIFO queue, so the newest request loads first. The
     * memory cache is 2 MB and holds one size per URI. The disc cache is 50 MB and 100 files,
     * named by MD5. Connect timeout is 5 s and read timeout 30 s.
     */
    public ImageLoaderConfiguration initConfig(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(1)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)// 剩余内存大小（最大）
                .discCacheSize(50 * 1024 * 1024)// 剩余磁盘空间大小（最大）
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 将保存的时候的URI名称用MD5加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)// 缓存的文件数量
                .defaultDisplayImageOptions(
                        DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs() // Remove for release app
                .build();// 开始构建

        return config;
    }

    private void getHY() {
        GetUserInfo gi = new GetUserInfo(context);
        start = System.currentTimeMillis();
        gi.getInfo(new GetUserInfo.CallBack() {

            @Override
            public void callBack(int code) {

                // Elapsed time since the request started. At 3000 ms or more the handler routes
                // at once; at 1200 ms it sleeps the remaining 1800 ms first.
                time = System.currentTimeMillis() - start;
                if (time >= TIME) {
                    handler.sendEmptyMessage(0);
                } else {
                    // The wait runs on its own thread so the main thread is not blocked; the
                    // message then brings routing back to the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Always positive on this branch, because time is below TIME.
                                Thread.sleep(TIME - time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and resume are paired with this activity's lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

}
