/*
 * Stacks three inflated child views in a FrameLayout: a loading view with an animated image, an
 * empty-data view, and a network-error view. showState makes one of them visible and hides the
 * rest. The pairs showLoading/showProgress and showError/showLoadFailed do the same thing.
 * Subclasses supply onRetry, which the error view's reload button calls. A new page starts in the
 * empty state.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

/**
 * <p>
 * DESC: 列表的空页面，作为列表适配器的空视图：空数据、加载中、加载失败三种状态，加载失败时点击重试回调 onRetry
 * <p>
 */
public abstract class GCEmptyPage extends FrameLayout {

    /**
     * 加载中视图
     */
    private View mLoadingView;
    /**
     * 空数据视图
     */
    private View mEmptyView;
    /**
     * 加载失败视图
     */
    private View mErrorView;
    /**
     * Kept so that setEmptyImage and setEmptyText can change the empty view after it is built.
     */
    private ImageView mEmptyImage;
    private TextView mEmptyText;

    public GCEmptyPage(Context context) {
        this(context, true);
    }

    /**
     * @param showImage 空数据时是否显示图标
     */
    public GCEmptyPage(Context context, boolean showImage) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false and then added, so the layout params from the XML root
        // apply inside this FrameLayout. The three views overlap and rely on visibility alone.
        mLoadingView = inflater.inflate(R.layout.gc_view_loading, this, false);
        ImageView loadingImage = (ImageView) mLoadingView.findViewById(R.id.ivLoading);
        GCGlideImageLoader.loadGif(context, R.drawable.gc_loading_gif, loadingImage);
        addView(mLoadingView);

        mEmptyView = inflater.inflate(R.layout.gc_view_empty, this, false);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.ivEmpty);
        // When showImage is false the icon stays GONE; a later setEmptyImage changes the picture
        // but does not make it visible.
        mEmptyImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        addView(mEmptyView);

        mErrorView = inflater.inflate(R.layout.gc_view_net_error, this, false);
        mErrorView.findViewById(R.id.tvErrorReload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        addView(mErrorView);

        // 列表为空时才显示本页面，默认即为空数据状态
        showEmpty();
    }

    /**
     * Sets all three visibilities on every call, so passing a view other than the three hides all
     * of them.
     */
    private void showState(View stateView) {
        mLoadingView.setVisibility(stateView == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(stateView == mErrorView ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        showState(mLoadingView);
    }

    /**
     * 显示加载进度，与 showLoading 相同
     */
    public void showProgress() {
        showState(mLoadingView);
    }

    /**
     * 显示空数据
     */
    public void showEmpty() {
        showState(mEmptyView);
    }

    /**
     * 显示错误布局
     */
    public void showError() {
        showState(mErrorView);
    }

    /**
     * 加载失败，显示可重试的错误布局
     */
    public void showLoadFailed() {
        showState(mErrorView);
    }

    /**
     * 设置空数据的图标
     */
    public void setEmptyImage(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    /**
     * 设置空数据的提示文字
     */
    public void setEmptyText(int resId) {
        // Takes a string resource id, not text.
        mEmptyText.setText(resId);
    }

    /**
     * 重新加载
     */
    protected abstract void onRetry();
}
