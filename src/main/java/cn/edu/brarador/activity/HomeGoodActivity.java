/*
 * Hosts a TableHomeGoodFrameLayout fragment in frameLayout1 and exposes the id and title from the
 * launching intent through getPId and getMyTitle.
 */
package cn.edu.brarador.activity;

import android.os.Bundle;

import cn.edu.brarador.config.BundleName;
import cn.edu.brarador.frame.TableHomeGoodFrameLayout;
import cn.edu.brarador.xw.R;

/**
 * 首页精选的内容
 *
 */
public class HomeGoodActivity extends BaseActivity {

    private TableHomeGoodFrameLayout home;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homegood);
        home = new TableHomeGoodFrameLayout();
        getFragmentManager().beginTransaction().add(R.id.frameLayout1, home).commit();
    }


    /**
     * Both getters read the intent extras again on each call instead of caching them.
     */
    public String getPId() {
        return getIntent().getExtras().getString(BundleName._BUNDLE_HOME_GOOD_ID);
    }

    public String getMyTitle() {
        return getIntent().getExtras().getString(BundleName._BUNDLE_HOME_GOOD_NAME);
    }
}
