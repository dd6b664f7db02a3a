/*
 * Base fragment that inflates the layout its subclass names and then hands the view to init once
 * the engine has an application context. Refresh state is passed on to an optional
 * RefreshListener. It also offers helpers for a confirm dialog, opening the parameter page,
 * setting up toolbar back navigation and reading login state from GCEngine. The lifecycle-listener
 * methods do nothing.
 */
package com.mivaro.goldcloud.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.control.ActivityLifeCycleListener;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.control.permission.BaseRequest;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;

/**
 * Fragment基类
 */
public abstract class GCBaseFragment extends Fragment implements ActivityCallback {
	/**
	 * 刷新监听器
	 */
	private RefreshListener listener;

	/**
	 * Returns the hosting activity, so the result is null while the fragment is not attached.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Returning 0 falls back to the support Fragment's onCreateView, which gives no view.
	 */
	protected abstract int getContentViewLayoutID();

	protected abstract void init(View view);

	/**
	 * 设置刷新监听器
	 *
	 * @param l 刷新监听器
	 */
	public void setRefreshListener(RefreshListener l) {
		this.listener = l;
	}

	/**
	 * 设置刷新状态
	 */
	protected void setRefreshing(boolean refreshing) {
		// Does nothing when no listener has been set; onRefreshing below behaves the same way.
		if (listener != null) {
			listener.setRefreshing(refreshing);
		}
	}

	/**
	 * 正在刷新
	 */
	protected void onRefreshing() {
		if (listener != null) {
			listener.onRefreshing();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getContentViewLayoutID() != 0 ? inflater.inflate(getContentViewLayoutID(), container, false)
				: super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The singleton is obtained before it is given the application context, and init runs only
		// after that, so subclasses can rely on the engine.
		GCEngine.getInstance();
		GCEngine.setContext(getActivity().getApplicationContext());
		init(view);
	}

	public void doAction(BaseRequest baseRequest, PostingCallback postingCallback) {
		GCActionProcessor.process(baseRequest, postingCallback);
	}

	/**
	 * OK dismisses the dialog and then reports position to the listener, if there is one; Cancel
	 * only dismisses it.
	 */
	public void showConfirmDialog(String title, String message, ConfirmDialog.ItemClickListener listener, int position) {
		ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.gc_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (listener != null) {
					listener.onItemSelected(position);
				}
			}
		});
		builder.setNegativeButton(R.string.gc_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 跳转商品规格选择页
	 */
	public void showParameterDialog() {
		Intent intent = new Intent(getActivity(), GCParameterActivity.class);
		startActivity(intent);
		// Replaces the default animation with a slide from the bottom. It has to follow
		// startActivity to apply to this transition.
		getActivity().overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 设置标题栏返回按钮：页面由自己的Activity承载时显示返回，作为首页标签时不显示
	 */
	protected void setToolbarNavigationIcon(Toolbar toolbar, boolean showBack) {
		if (toolbar == null) {
			return;
		}
		// The back arrow appears only when requested and the host is an AppCompatActivity; in
		// every other case the toolbar's navigation icon is removed.
		if (showBack && getActivity() instanceof AppCompatActivity) {
			AppCompatActivity activity = (AppCompatActivity) getActivity();
			// The toolbar must become the support action bar before getSupportActionBar can
			// configure it; the bar's own title is hidden.
			activity.setSupportActionBar(toolbar);
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		} else {
			toolbar.setNavigationIcon(null);
		}
	}

	/**
	 * 查询客服电话，点击电话图标时拨打
	 */
	public void doQueryPhoneNumber(View phoneView) {
		// Does nothing unless the host is a GCBaseActivity.
		if (getActivity() instanceof GCBaseActivity) {
			((GCBaseActivity) getActivity()).doQueryPhoneNumber(phoneView);
		}
	}

	protected boolean isLogin() {
		return GCEngine.getInstance().isLogin();
	}

	protected GCUserBean getCurrentUser() {
		return GCEngine.getInstance().getCurrentUser();
	}

	/**
	 * 添加生命周期监听器
	 *
	 * @param listener 生命周期监听器
	 */
	@Override
	public void addLifeCycleListener(ActivityLifeCycleListener listener) {
	}

	/**
	 * 去除生命周期监听器
	 *
	 * @param listener 生命周期监听器
	 */
	@Override
	public void removeLifeCycleListener(ActivityLifeCycleListener listener) {
	}
}
