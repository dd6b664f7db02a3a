/*
 * Login screen with two tabbed pages, account login and phone login, held in a GCNoScrollViewPager
 * under the toolbar's TabLayout. onCreate inflates the layout and wires the pager and tabs, then
 * asks PermissionHelper to request permissions. If the permission result for request code 1 is a
 * denial, a dialog explains this and can open the app's system settings page. Results from the
 * register and forgot-password screens are forwarded to the account fragment.
 */
package suning.com.launch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import suning.com.launch.control.PermissionHelper;
import com.mivaro.goldcloud.utils.ToastUtils;
import suning.com.launch.ui.fragment.AccountLoginFragment;
import suning.com.launch.ui.fragment.PhoneLoginFragment;
import suning.com.launch.widget.GCNoScrollViewPager;

public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

    private Fragment accountFragment;   //帐号登录 Fragment
    private GCNoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private TextView titleView;
    private AlertDialog permissionDialog;
    /**
     * Makes the first cancel press in the permission dialog show a warning instead of closing it.
     * It is never reset, so later dialogs in this activity close on the first press.
     */
    private boolean showCancelHint = true;

    private void initViews() {
        viewPager = (GCNoScrollViewPager) findViewById(R.id.gc_login_pager);
        Toolbar pubTitleBarToolBar = (Toolbar) findViewById(R.id.pubTitleBar_toolBar);
        tabLayout = (TabLayout) pubTitleBarToolBar.findViewById(R.id.coupon_manage_tab);
        titleView = (TextView) pubTitleBarToolBar.findViewById(R.id.pubTitleBar_tv_title);
        // The toolbar's plain title text is hidden while the tabs are shown.
        titleView.setVisibility(View.GONE);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), createFragments()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScanScroll(false);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Kept in a field because onActivityResult forwards results to this fragment; it is the
        // first page, tab index 0.
        accountFragment = findAccountFragment();
        fragments.add(accountFragment);
        fragments.add(PhoneLoginFragment.newInstance());
        return fragments;
    }

    private Fragment findAccountFragment() {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof AccountLoginFragment) {
                    return f;
                }
            }
        }
        return AccountLoginFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_login);
        initViews();
        initData();
        PermissionHelper.getInstance(this).requestPermissions();
    }


    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            // Page titles come from R.array.login_menu by position, so the array needs at least as
            // many entries as there are fragments, which is two.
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


    /*************
     * 以下是处理授权显示失败跳转设置页面
     ************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2049 with 2050 matches ForgetPasswordActivity's request code, and 1793 with 1794 matches
        // RegisterActivity's. Only these pairs are forwarded; any other result goes no further
        // than super.
        if (requestCode == 2049 && resultCode == 2050) {
            accountFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1793 && resultCode == 1794) {
            accountFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may never have been built, since it is only created after a denied permission
        // result.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    private void showPermissionDialog() {

        permissionDialog = new AlertDialog.Builder(LoginActivity.this).setTitle(getString(R.string.permission_check_setting)).setMessage(getString(R.string.permission_check_message)).setCancelable(false).setOnKeyListener(new BackKeyListener()).setPositiveButton(getString(R.string.permission_check_manual_setting), null).setNegativeButton(getString(R.string
                .cancel), null).create();
        permissionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button confirmButton = permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button cancelButton = permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Confirm closes the dialog and opens this app's details page in system settings.
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that settings page out of the back
                // stack and the recents list.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivityForResult(intent, 1);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first press only warns with a toast and leaves the dialog open; the
                        // next press closes it.
                        if (showCancelHint) {
                            showCancelHint = false;
                            ToastUtils.showToast(LoginActivity.this, "点击取消会导致滑块验证失效从而造成无法登陆");
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // The dialog is built in every case and shown unless an activity transition is running
        // (that check exists from API level 26).
        if (Build.VERSION.SDK_INT < 26 || !isActivityTransitionRunning())
            permissionDialog.show();
    }

    private class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the back key so it does not close the dialog; other keys pass through.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first grant result is checked. An empty array, as when the request is
                // interrupted, counts as a denial and shows the dialog.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog();
                }
                break;
            default:
                break;
        }
    }
}
