/*
 * Hosts the home page inside a BasePageContainer and handles the exit gesture. onCreate builds the
 * container, uses its view as the content, marks the engine's launch type, then asks the container
 * to init its views and data. The inner PageContainer routes finish and fragment management back
 * to this activity, and onPause is forwarded to it. Back presses either fall through to the
 * default behaviour or need a second press within two seconds to kill the process.
 */
package com.mivaro.goldcloud.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mivaro.goldcloud.common.GCLaunchType;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.base.GCBaseSearchActivity;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.widget.BasePageContainer;
import com.mivaro.goldcloud.utils.GCAppUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * Description: 金云主页
 */
public class GCHomePageActivity extends GCBaseSearchActivity {

    private PageContainer pageContainer;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0;


    /**
     * Lets the shared container close this activity and use its support fragment manager without
     * holding its own.
     */
    private class PageContainer extends BasePageContainer {

        public PageContainer(ActivityCallback lifeCycleHost) {
            super(lifeCycleHost);
        }

        @Override
        public void finish() {
            GCHomePageActivity.this.finish();
        }

        @Override
        public FragmentManager getFragmentManager() {
            return GCHomePageActivity.this.getSupportFragmentManager();
        }
    }

    @Override
    public void onBackPressed() {
        // When GCAppUtils allows a direct exit, the default back handling runs and the two-press
        // check is skipped.
        if (GCAppUtils.canExitDirectly()) {
            super.onBackPressed();
            return;
        }
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
        // differs by 1500, which is not over 2000, so the process exits; a press at 12500 ms
        // differs by 2500 and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {// 没在2s内触发 提示
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {// 2s内退出
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageContainer = new PageContainer(this);
        setContentView(pageContainer.getView());

        // Set after the content view is in place and before the container loads its views and
        // data.
        GCEngine.getInstance().setLaunchType(GCLaunchType.MainActivity);
        pageContainer.initView();
        pageContainer.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageContainer.onPause();
    }
}
