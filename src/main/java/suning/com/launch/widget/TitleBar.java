/*
 * Connects an activity's toolbar layout to a small title bar helper. create looks up the toolbar,
 * installs it as the support action bar and only then builds the helper, whose constructor needs
 * that action bar to show the back arrow. The ActionBar's own title is hidden, and a separate
 * TextView shows the title, starting with the activity title. Navigation clicks come to this
 * object, which passes them to a custom listener or else finishes the activity.
 */
package suning.com.launch.widget;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;

import suning.com.launch.ui.BaseActivity;

public class TitleBar implements View.OnClickListener {

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private FrameLayout parallaxLayout;
    private TextView titleView;

    private final BaseActivity activity;
    private Toolbar toolbar;
    private View.OnClickListener backClickListener;
    /**
     * The layout must also contain pubTitleBar_tv_title, because titleView is used below without a
     * null check.
     */
    private TitleBar(BaseActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(this);

        appBarLayout = (AppBarLayout) activity.findViewById(R.id.pubTitleBar_appBarLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) activity.findViewById(R.id.pubTitleBar_collapsingToolbarLayout);
        parallaxLayout = (FrameLayout) activity.findViewById(R.id.pubTitleBar_parallax_layout);
        titleView = (TextView) activity.findViewById(R.id.pubTitleBar_tv_title);

        setBackButtonEnabled(true);//默认返回按钮
        titleView.setText(activity.getTitle());//默认title显示Activity title
    }

    /**
     * Activity创建标题栏
     * @param activity Activity
     * @return 标题栏对象，布局未包含toolBar返回null
     */
    public static TitleBar create(BaseActivity activity) {
        // Returns null when the layout has no toolbar, so callers must check the result.
        Toolbar toolBar = (Toolbar) activity.findViewById(R.id.pubTitleBar_toolBar);
        if (toolBar == null) {
            return null;
        }

        activity.setSupportActionBar(toolBar);
        return new TitleBar(activity, toolBar);
    }

    /**
     * 设置返回按钮监听器,点击返回按钮后回调，如果不设置，默认触发Activity#finish事件。
     */
    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * 设置标题呈现
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        // A null or empty title hides the TextView instead of showing blank text; a later
        // non-empty title makes it visible again.
        if(TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
        else{
            titleView.setText(title);
            if(titleView.getVisibility() != View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否显示返回按钮
     */
    public void setBackButtonEnabled(boolean enabled) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null || toolbar == null) {
            return;
        }
        // The ActionBar's own title is always turned off because titleView displays the title
        // instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(enabled);
        actionBar.setHomeButtonEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // A custom listener replaces the default finish() rather than running before it.
        if (backClickListener != null) {
            backClickListener.onClick(v);
        }
        else{
            activity.finish();
        }
    }
}
