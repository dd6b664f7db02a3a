/*
 * Fragment base that keeps its attached activity and calls finishCreateView after the parent's
 * setup, which includes init. It turns visibility-hint changes into onVisible, which runs
 * lazyLoad, or onInvisible, and records the hint in isVisible. Its two helpers set a view's click
 * state and visibility.
 */
package com.mivaro.goldcloud.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class GCLazyLoadFragment extends GCBaseFragment {

	protected boolean isPrepared;
	protected boolean isVisible;
	private FragmentActivity activity;

	protected abstract void finishCreateView(Bundle state);

	public Context getApplicationContext() {
		// Prefers the activity kept from onAttach, then getActivity, and returns null when neither
		// is present.
		return activity == null ? getActivity() == null ? null : getActivity().getApplicationContext() :
				activity.getApplicationContext();
	}

	protected abstract int getContentViewLayoutID();

	protected abstract void init(View view);

	protected void lazyLoad() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getContentViewLayoutID() != 0 ? inflater.inflate(getContentViewLayoutID(), container, false)
				: super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	protected void onInvisible() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the parent has set the engine context and called init.
		finishCreateView(savedInstanceState);
	}

	protected void onVisible() {
		lazyLoad();
	}

	public abstract void onRefresh();

	public void setUserVisibleHint(boolean paramBoolean) {
		super.setUserVisibleHint(paramBoolean);
		// Pager adapters can call this before the view exists, so lazyLoad may run before
		// finishCreateView.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	public ActionBar getSupportActionBar() {
		return getSupportActivity().getActionBar();
	}

	public FragmentActivity getSupportActivity() {
		return super.getActivity();
	}

	/**
	 * 设置一个控件是否可点击
	 *
	 * @param clickable true设置view可点击，false设置view不可点击
	 */
	public void setViewClickable(View view, boolean clickable) {
		// Click state, selection and enabled state always change together.
		view.setClickable(clickable);
		view.setSelected(clickable);
		view.setEnabled(clickable);
	}

	/**
	 * 设置一个View是否可见
	 *
	 * @param visible 是否可见
	 */
	public void setViewVisible(View view, boolean visible) {
		// Hidden views use GONE, so they take up no layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
