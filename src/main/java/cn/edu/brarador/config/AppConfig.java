/*
 * Keeps app-wide settings in static fields of one class: channel names, the base URL, response
 * keys, colors and resource IDs. It also has a few non-final fields, such as user and isLgoin,
 * that any code in the process can reassign. All initializers run once, when the class first
 * loads.
 */
package cn.edu.brarador.config;

import android.graphics.Color;
import android.os.Environment;

import cn.edu.brarador.bean.User;
import cn.edu.brarador.xw.R;

public class AppConfig {

    /**
     * 渠道定义
     */
    public static final String QD_YYB = "yyb";
    public static final String QD_91PHONE = "91phone";
    public static final String QD_WDJ = "wdj";
    public static final String QD_XIAOMI = "xiaomi";
    public static final String QD_PP = "pp";
    public static final String QD_BAIDU = "baidu";
    public static final String QD_HUAWEI = "huawei";
    public static final String QD_QIHU = "qihu";
    public static final String QD_ANDROID = "android";

    public static final float ALPHA = 1.0f;
    public static final String HTTPVERSION = "1";
    public static final String PATH = "http://backend.example/app";
    public static final String RESLUT_SUCCESS = "1";
    public static final String FILENAME = "XW";
    public static final String MESSAGE = "message";
    public static final String RESLUT = "result";
    public static final String PAGESIZE = "10";
    public static final String TAG = FILENAME;
    public static final int CROP_PIC = 1221;
    public static final int PIC_TUKU = 1111;
    public static final int PIC_ZHAOXIANGJI = 1211;
    public static final int NOTIFICATIONPIC = R.drawable.share_logo;
    public static final boolean isBaiDu = false;
    public static final int WEB_H = 65;
    /**
     * parseColor reads #RRGGBB as opaque, so this is 0xFFFC353D; BAR_COLOR shares the same value.
     */
    public static final int THEME_COLOR = Color.parseColor("#FC353D");
    public static final int BAR_COLOR = THEME_COLOR;
    public static final int PROGRESS_COLOR = Color.parseColor("#FC353D");
    public static final String APKFILENAME = "xw";

    public static String UPDATAAPKPATH = "";
    public static boolean enLog = true;
    public static boolean isGW = false;
    public static boolean isLgoin = false;
    public static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    public static final int COLOR_BLACK = Color.parseColor("#000000");
    public static final int TEXT_HUI = Color.parseColor("#8C8C8C");

    /**
     * Null until some code assigns a User, so readers must allow for null.
     */
    public static User user = null;

    public static final int NAV_COLOR = COLOR_WHITE;

    /**
     * Computed at class load from the external storage root; for example, a root of /sdcard gives
     * /sdcard/XW/defalut.jpg. The field is not final, so it can be replaced later.
     */
    public static String PIC_CROP_PATH = Environment.getExternalStorageDirectory() + "/" + AppConfig.FILENAME + "/defalut.jpg";

    /**
     * Entries are android.R.color resource IDs, not ARGB values like THEME_COLOR, so they must be
     * resolved through resources before use as colors.
     */
    public static final int[] colors = new int[]{
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
    };
}
