/*
 * Hosts the home screen as a full activity. onCreate builds a HomeView subclass and sets its view
 * as content. It then sets the engine's lunch mode to false and initialises the view and its data,
 * and onPause forwards to the view. The inner ContainView sends fragment management and finishing
 * back to this activity. The back key either behaves normally or needs a second press within two
 * seconds to exit the process.
 */
package com.mivaro.goldcloud.entrance;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.base.GCBaseSearchActivity;
import com.mivaro.goldcloud.ui.widget.HomeView;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.ToastUtils;

public class GCMainActivity extends GCBaseSearchActivity {

    /**
     * Time in milliseconds of the last back press that showed the toast; zero means none yet.
     */
    private long exitTime = 0;
    private ContainView mHomeView;
    // 订单标签页当前选中的订单类型
    private GCOrderType selectedOrderType = GCOrderType.ORDER_ALL;

    public GCOrderType getSelectedOrderType() {
        return selectedOrderType;
    }

    public void setSelectedOrderType(GCOrderType selectedOrderType) {
        this.selectedOrderType = selectedOrderType;
    }

    private static String makeFragmentName(int containerViewId, long id) {
        return "android:switcher:" + containerViewId + ":" + id;
    }

    @Override
    public void onBackPressed() {

        if (AppConfig.getInstance().isLunchMode()) {
            super.onBackPressed();
        } else {
            // Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
            // second press at 11500 ms falls within 2000 ms and exits, while a press at 12500 ms
            // would show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mHomeView = new ContainView(this);
        setContentView(mHomeView.getView());

        // The fragment entry point sets this flag to true instead; here it is set before the view
        // is initialised.
        GCEngine.getInstance().setLunchMode(false);

        mHomeView.initView(false);
        mHomeView.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomeView.onPause();
    }

    private class ContainView extends HomeView {

        public ContainView(ActivityCallback activityCallback) {
            super(activityCallback);
        }

        @Override
        public FragmentManager getFragmentManager() {
            return GCMainActivity.this.getSupportFragmentManager();
        }

        @Override
        public void finish() {
            GCMainActivity.this.finish();
        }
    }
}
