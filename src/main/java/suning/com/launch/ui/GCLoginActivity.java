/*
 * Login screen with two tabs, account login and phone login, held in a GCNoScrollViewPager with
 * setScanScroll(false). onCreate inflates the layout, builds the pager and its tabs, then asks
 * PermissionHelper to check permissions. The tab strip sits inside the toolbar, so the toolbar
 * title is hidden. The activity keeps a reference to the account fragment so it can forward
 * certain results from child screens to it.
 */
package suning.com.launch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import suning.com.launch.control.PermissionHelper;
import suning.com.launch.ui.fragment.GCAccountLoginFragment;
import suning.com.launch.ui.fragment.GCPhoneLoginFragment;
import suning.com.launch.widget.GCNoScrollViewPager;

public class GCLoginActivity extends GCBaseTitleActivity
        implements View.OnClickListener {

    private GCNoScrollViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Assigned in buildFragments and null until initViews runs. onActivityResult forwards results
     * to it.
     */
    private Fragment accountFragment;
    private TextView titleView;

    private android.support.v7.app.AlertDialog dialog;
    private boolean initialized = true;


    /**
     * The tabs come from the pager's adapter, which takes its titles from the login_menu string
     * array. Because of that, setupWithViewPager is called after the adapter is set.
     */
    private void initViews() {
        viewPager = findViewById(R.id.gc_login_pager);
        Toolbar toolbar = findViewById(R.id.pubTitleBar_toolBar);
        tabLayout = toolbar.findViewById(R.id.coupon_manage_tab);
        titleView = toolbar.findViewById(R.id.pubTitleBar_tv_title);
        titleView.setVisibility(View.GONE);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), buildFragments()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScanScroll(false);
    }

    private void initData() {

    }

    /**
     * The account fragment goes first and the phone fragment second. This order must match the
     * order of titles in login_menu, since the adapter pairs them by position.
     */
    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // After recreation the pager adapter re-attaches its saved fragment under this tag.
        Fragment restored = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.gc_login_pager + ":0");
        accountFragment = restored != null ? restored : GCAccountLoginFragment.newInstance();
        fragments.add(accountFragment);
        fragments.add(GCPhoneLoginFragment.newInstance());
        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // && binds tighter than ||, so each request code is matched only with its own result code.
        // Only these two pairs are forwarded, and only to the account fragment; any other result
        // gets just the default handling above.
        if (requestCode == 2049 && resultCode == 2050
                || requestCode == 1793 && resultCode == 1794) {
            accountFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_login);

        initViews();
        initData();
        // Runs after the pager is set up, so the login UI already exists when the permission check
        // starts.
        new PermissionHelper(this).checkPhoneStatePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length == 0) {
                    // 获取权限失败
                } else {
                    int grantResult = grantResults[0];
                }
            }
        }
    }

    /**
     * Serves a fixed list of fragments and pairs each position with the title at the same index in
     * the login_menu array.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // login_menu must have at least as many entries as there are fragments. Otherwise c
            // throws IndexOutOfBoundsException for the extra positions.
            titles = Arrays.asList(getResources().getStringArray(R.array.login_menu));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
