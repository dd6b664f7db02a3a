/*
 * Shows after-sale service text fetched from the server with RuleStatuteAction(2); the
 * shopping-info screen uses 3. On success the text view shows the returned content and the empty
 * view is hidden. On failure the empty view is shown instead. loadRules runs at the end of
 * onCreate, after both views have been looked up, because both callbacks touch them.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

public class GCSaleAfterServiceActivity extends GCBaseTitleActivity {

	private TextView contentText;
	private LinearLayout emptyView;
	
	/**
	 * 获取售后服务内容
	 */
	private void loadRules() {
		RuleStatuteAction action = new RuleStatuteAction(2);
		doAction(action, new ActionRequester(this) {

			@Override
			public void onSuccess(Object response, GCPageBean pageBean) {
				super.onSuccess(response, pageBean);
				GCRuleStatuteBean statuteBean = (GCRuleStatuteBean) response;
				// A null response leaves both views at whatever visibility the layout gives them.
				if (statuteBean != null) {
					contentText.setText(statuteBean.getContent());
					emptyView.setVisibility(View.GONE);
					contentText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(BaseAction action, String errorCode, String errorInfo) {
				super.onFailure(action, errorCode, errorInfo);
				// 网络异常显示空图
				emptyView.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.GONE);
			}

		});
	}
	
	/**
	 * 启动售后服务界面
	 */
	public static void start(Context activity){
		Intent intent = new Intent(activity, GCSaleAfterServiceActivity.class);
		startGCActivity(activity, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_activity_sale_after);
		contentText = (TextView) findViewById(R.id.gc_sale_after);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置内容滚动
		emptyView = (LinearLayout) findViewById(R.id.get_data_empty);
		
		// The title is set from a string resource before the request starts.
		setTitleText(getString(R.string.gc_sale_after));
		loadRules();
	}
}
