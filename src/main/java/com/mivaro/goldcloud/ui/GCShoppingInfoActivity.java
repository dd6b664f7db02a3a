/*
 * Shows the shopping-info text fetched with RuleStatuteAction(3). On success the content layout is
 * shown with the returned text and the empty layout is hidden; on failure the reverse. A null
 * success response leaves both layouts as the layout file sets them. loadContent is called only
 * after all three views have been found, since the callbacks use them.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCRuleStatuteBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.RuleStatuteAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;

public class GCShoppingInfoActivity extends GCBaseTitleActivity {

	private TextView contentText;
	private LinearLayout contentLayout;
	private LinearLayout emptyLayout;
	
	/**
	 * 加载关于购物的说明
	 */
	private void loadContent() {
		RuleStatuteAction action = new RuleStatuteAction(3);
		doAction(action, new ActionRequester(this) {

			@Override
			public void onSuccess(Object response, GCPageBean pageBean) {
				super.onSuccess(response, pageBean);
				// The null check comes before the cast, so an empty success reply changes nothing
				// on screen.
				if (response != null) {
					GCRuleStatuteBean statuteBean = (GCRuleStatuteBean) response;
					contentText.setText(statuteBean.getContent());
					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(BaseAction action, String errorCode, String errorInfo) {
				super.onFailure(action, errorCode, errorInfo);
				// Hiding the whole content layout, not only the text view, also removes whatever
				// else that layout holds.
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		});
	}
	
	/**
	 * 启动
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, GCShoppingInfoActivity.class);
		startGCActivity(context, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_activity_shopping_about);
		contentText = (TextView) findViewById(R.id.gc_shopping_info);
		contentLayout = (LinearLayout) findViewById(R.id.gc_shopping_info_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.get_data_empty);
		loadContent();
	}
}
