/*
 * Builds a horizontal header bar in code, with a background color and children centered
 * vertically, and children appear in the order the add methods are called. Each add method creates
 * its child, attaches a click handler, calls addView and only then changes the LayoutParams,
 * because a view built in code has no LayoutParams until it is added. The classify, shopping and
 * notify buttons navigate with the Context passed to their add method. The search box and the more
 * button read the context field instead, so setGCContext has to run before either is clicked.
 */
package com.mivaro.goldcloud.module.decorate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.decorate.utils.DecorateNavigator;
import com.mivaro.goldcloud.ui.GCSearchActivity;
import com.mivaro.goldcloud.ui.widget.GCSearchView;
import com.mivaro.goldcloud.ui.widget.MorePopup;

public class GCHeaderView extends LinearLayout {

	/**
	 * Stays null until the first more-button click, and each click replaces it with a new popup,
	 * so it only ever refers to the latest one.
	 */
	private MorePopup morePopup;
	/**
	 * Set only by setGCContext and read by the search and more-button handlers.
	 */
	private Context context;

	public GCHeaderView(Context context) {
		this(context,null);
	}

	public GCHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundColor(context.getResources().getColor(R.color.gc_header_background_color));
		setOrientation(LinearLayout.HORIZONTAL);
		setVerticalGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Does nothing while no popup has been created yet.
	 */
	public void dismissMorePopup(){
		if(morePopup != null){
			morePopup.dismiss();
		}
	}

	public void addClassifyButton(final Context context) {
		ImageView classifyButton = new ImageView(context);
		classifyButton.setImageResource(R.drawable.gc_main_header_classify);
		classifyButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				DecorateNavigator.navigate(context,2);
			}
		});

		addView(classifyButton);

		// addView gave the child default LinearLayout params, so the cast holds; the margins set
		// below are raw pixels.
		LinearLayout.LayoutParams lp = (LayoutParams) classifyButton.getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.setMargins(20,0,20,0);
		classifyButton.setLayoutParams(lp);
	}

	public void addSearchView(final Context context, int resid) {

		final GCSearchView gcSearchView = new GCSearchView(context);
		gcSearchView.setSearchEnable(false);
		gcSearchView.setGCBackgroundResource(resid);
		gcSearchView.setSearchCleanVisible(View.GONE);
		gcSearchView.setSearchViewListener(new GCSearchView.SearchViewListener() {
			@Override public void onSearch(String s) {
				GCSearchActivity.start(GCHeaderView.this.context);
			}

			@Override public void onClear() {

			}

		});
		addView(gcSearchView);
		LinearLayout.LayoutParams lp = (LayoutParams) gcSearchView.getLayoutParams();
		// Width 0 with weight 1 lets the search box take all the width the fixed-size children
		// leave over.
		lp.width = 0;
		lp.weight = 1;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.setMargins(10,0,10,0);
		gcSearchView.setLayoutParams(lp);
	}

	public void addShoppingButton(final Context context) {
		ImageView shoppingButton = new ImageView(context);
		shoppingButton.setImageResource(R.drawable.gc_main_header_shopping);
		shoppingButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				DecorateNavigator.navigate(context,4);
			}
		});

		addView(shoppingButton);

		LinearLayout.LayoutParams lp = (LayoutParams) shoppingButton.getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		// Unlike the other buttons, this one matches the header's height.
		lp.height = LayoutParams.MATCH_PARENT;
		lp.setMargins(20,0,20,0);
		shoppingButton.setLayoutParams(lp);
	}

	public void addNotifyButton(final Context context) {
		ImageView notifyButton = new ImageView(context);
		notifyButton.setImageResource(R.drawable.gc_main_header_notify);
		notifyButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				DecorateNavigator.navigate(context,3);
			}
		});

		addView(notifyButton);

		LinearLayout.LayoutParams lp = (LayoutParams) notifyButton.getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.setMargins(20,0,20,0);
		notifyButton.setLayoutParams(lp);
	}

	public void addMoreButton(final Context context) {
		final ImageView moreButton = new ImageView(context);
		moreButton.setImageResource(R.drawable.gc_main_header_more);
		moreButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// 显示弹窗
				morePopup = new MorePopup(GCHeaderView.this.context);
				morePopup.show(moreButton);
			}
		});

		addView(moreButton);

		LinearLayout.LayoutParams lp = (LayoutParams) moreButton.getLayoutParams();
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.setMargins(20,0,20,0);
		moreButton.setLayoutParams(lp);
	}

	public void setGCContext(Context context) {
		this.context = context;
	}

}
