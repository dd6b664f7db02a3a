/*
 * Abstract frame that stacks four state views (loading, success, empty and error) and shows one of
 * them according to loadingPageState. Construction inflates all four, including the subclass's
 * createSuccessView, and then shows the initial state 93, which is loading. To switch, callers set
 * loadingPageState and call updateStateView. The error view's reload button calls onRetry.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

/**
 * <p>
 * DESC: 页面加载状态转换抽象类
 * <p>
 */
public abstract class GCLoadingPage extends FrameLayout {

    /**
     * 加载状态值：91 加载失败，92 加载成功，93 加载中，94 空数据
     */
    public int loadingPageState                       = 93;
    /**
     * 加载中视图
     */
    private View             mLoadingView;
    /**
     * 加载错误视图
     */
    private View             mErrorView;
    /**
     * 加载空数据视图
     */
    private View             mEmptyView;
    /**
     * 加载成功视图
     */
    private View             mSuccessView;

    /**
     * 构造方法
     */
    public GCLoadingPage(Context context) {
        this(context, null);
    }

    public GCLoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GCLoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs inside the constructor chain, so createSuccessView and onRetry setup
        // happen before the subclass's field initializers and constructor body; createSuccessView
        // must not rely on them.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //初始化加载中状态的View
        if (mLoadingView == null) {
            // Inflated without a parent, so the root's layout attributes are dropped and addView
            // gives it FrameLayout's default params.
            mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.gc_view_loading, null);
            ImageView loadingImage=(ImageView) mLoadingView.findViewById(R.id.ivLoading);
            GCGlideImageLoader.loadGif(getContext(),R.drawable.gc_loading_gif,loadingImage);
        }
        this.addView(mLoadingView);

        //初始化加载成功的View
        if (mSuccessView == null) {
            mSuccessView = createSuccessView();
        }
        // A subclass that returns null makes construction fail with IllegalArgumentException.
        if (mSuccessView == null) {
            throw new IllegalArgumentException("the creatSuccessView() can not return null");
        }
        addView(mSuccessView);

        //初始化空数据状态的视图
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.gc_view_empty, null);

        }
        addView(mEmptyView);

        //初始化加载失败状态的网络视图
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.gc_view_net_error, null);
            mErrorView.findViewById(R.id.tvErrorReload).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });

        }
        addView(mErrorView);

        //更新状态视图
        updateStateView();

    }

    /**
     * 根据状态更新状态视图
     */
    public void updateStateView() {
        // All four views are hidden first, so a state value other than 91 to 94 leaves nothing
        // visible.
        mErrorView.setVisibility(View.GONE);
        mSuccessView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        switch (loadingPageState) {

            // 加载失败
            case 91:
                mErrorView.setVisibility(View.VISIBLE);
                break;

            // 加载中
            case 93:
                mLoadingView.setVisibility(View.VISIBLE);
                break;

            // 空数据
            case 94:
                mEmptyView.setVisibility(View.VISIBLE);
                break;

            // 加载成功
            case 92:
                mSuccessView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 重新加载
     */
    protected abstract void onRetry();

    /**
     * 创建自定义布局
     */
    protected abstract View createSuccessView();
}
