/*
 * A drop-down menu window for the home screen's top-right icon. The constructor inflates the menu
 * layout and shows the category entry only when AppConfig reports two-level categories. It also
 * registers the popup as click handler on five entries and sets window size, focus, outside-touch
 * dismissal, a transparent background and an animation. toggle shows the menu under an anchor or
 * dismisses it. Every click ends by hiding the menu, after opening the matching screen when the id
 * has a branch.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.ui.GCCategoryActivity;
import com.mivaro.goldcloud.ui.GCNotifyActivity;
import com.mivaro.goldcloud.ui.GCOrderListActivity;
import com.mivaro.goldcloud.ui.GCPersonalActivity;
import com.mivaro.goldcloud.ui.GCShoppingCartActivity;
import com.mivaro.goldcloud.utils.AppConfig;

public class OverflowMenuPopup extends PopupWindow implements View.OnClickListener {
	private Context context;

	public OverflowMenuPopup(Context context) {
		super();
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.gc_popwindow_action_overflow, null);
		RelativeLayout orderLayout = (RelativeLayout) contentView.findViewById(R.id.ll_homeAction_order);
		RelativeLayout mallCenterLayout = (RelativeLayout) contentView.findViewById(R.id.ll_homeAction_mallCenter);
		RelativeLayout classifyLayout = (RelativeLayout) contentView.findViewById(R.id.ll_homeAction_classify);
		RelativeLayout notifyLayout = (RelativeLayout) contentView.findViewById(R.id.ll_homeAction_notify);
		RelativeLayout shoppingLayout = (RelativeLayout) contentView.findViewById(R.id.ll_homeAction_shopping);
		// The category entry is shown only in two-level category mode and removed from layout
		// otherwise.
		if(AppConfig.getInstance().isTwoLevelCategory()){
			//二级分类 显示分类
			classifyLayout.setVisibility(View.VISIBLE);
		} else {
			//一级分类
			classifyLayout.setVisibility(View.GONE);
		}

		mallCenterLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		classifyLayout.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		shoppingLayout.setOnClickListener(this);

		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int height = outMetrics.heightPixels;
		int width = outMetrics.widthPixels;

		this.setContentView(contentView);//设置内容视图
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together let a touch outside the window close it.
		this.setFocusable(true);//设置PopupWindow可获得焦点
		this.setOutsideTouchable(true);//设置PopupWindow外部可触摸
		this.update();
		// A transparent background means only the inflated layout's own drawing is visible.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明
		this.setAnimationStyle(R.style.GCAnimationPreview);
	}

	/**
	 * Does nothing when the window is not showing.
	 */
	public void hide(){
		if (this.isShowing()) {
			this.dismiss();
		}
	}
	public void toggle(View anchor) {
		if (!this.isShowing()) {
			// The x offset is the negative of the anchor's layout-params width. For example, a
			// fixed width of 48 px shifts the menu 48 px left, and it sits 5 px below the anchor.
			this.showAsDropDown(anchor, -anchor.getLayoutParams().width, 5);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are matched against the menu entries, and an id with no branch just falls through to
		// hide.
		int id = v.getId();
		if (id == R.id.ll_homeAction_order) {
			GCOrderListActivity.start(context, GCOrderType.ORDER_ALL);
		} else if (id == R.id.ll_homeAction_classify) {
			GCCategoryActivity.start(context);
		} else if (id == R.id.ll_homeAction_scan) {
			// 扫一扫：不做处理
		} else if (id == R.id.ll_homeAction_mallCenter) {
			// 商城用户中心
			GCPersonalActivity.start(context);
		} else if (id == R.id.ll_homeAction_notify) {
			// 消息页面
			GCNotifyActivity.start(context);
		} else if (id == R.id.ll_homeAction_shopping) {
			GCShoppingCartActivity.start(context);
		}
		// Runs for every click, so the menu closes after a screen is launched.
		hide();
	}
}
