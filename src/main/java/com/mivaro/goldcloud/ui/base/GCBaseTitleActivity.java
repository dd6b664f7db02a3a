/*
 * Activity base that attaches a TitleBarHelper after setContentView, shows the stored title or the
 * activity title, and routes the back arrow to onBackPressed. showBackButton and customTitle are
 * read during creation, so subclasses set them before then.
 */
package com.mivaro.goldcloud.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mivaro.goldcloud.ui.widget.TitleBarHelper;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 带标题的Activity基类
 */
public class GCBaseTitleActivity extends GCBaseActivity {

	public boolean showBackButton = true;
	public boolean customTitle;

	private String title;
	private TitleBarHelper titleBar;

	protected void setBackClickListener(View.OnClickListener listener) {
		// titleBar is null until setContentView has attached it.
		titleBar.setNavigationClickListener(listener);

	}

	/**
	 * Ignored until a title bar exists. A blank value falls back to the activity title, so ""
	 * shows getTitle().
	 */
	public void setTitleText(String titleText) {
		if (titleBar != null) {
			this.title = titleText;
			titleBar.setTitle(StringUtils.isBlank(title) ? getTitle() : title);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (customTitle) {
			// A window feature must be requested before content is added, which is why this
			// happens before any subclass calls setContentView.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		titleBar = TitleBarHelper.attach(this);

		if (titleBar != null) {
			titleBar.setTitle(StringUtils.isBlank(title) ? getTitle() : title);
			titleBar.setHomeAsUpEnabled(showBackButton);
			setBackClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getText(titleId));
	}
}
