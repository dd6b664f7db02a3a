/*
 * Search-page base activity that builds a SearchTitleBarHelper after the layout is set. The
 * back-navigation click calls onBackPressed. The remaining methods pass search-box settings to
 * that helper, so they need setContentView to have run and to have found a title bar; until then
 * mTitleBar is null.
 */
package com.mivaro.goldcloud.ui.base;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.goldcloud.ui.widget.GCSearchView;
import com.mivaro.goldcloud.ui.widget.SearchTitleBarHelper;

/**
 * 搜索页基类
 */
public class GCBaseSearchActivity extends GCBaseActivity implements ActivityCallback {

    /**
     * Read inside setContentView, so a subclass must set it before that call.
     */
    public boolean isBackShow = true;

    private SearchTitleBarHelper mTitleBar;

    public EditText getSearchEditText() {
        return mTitleBar.getEditText();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mTitleBar.setOnEditorActionListener(listener);
    }

    public void setSearchKey(String value){
        mTitleBar.setSearchKey(value);
    }

    public void setSearchCleanVisible(int visibility){
        mTitleBar.setCleanVisible(visibility);
    }

    public void setSearchViewListener(GCSearchView.SearchViewListener listener){
        mTitleBar.setSearchViewListener(listener);
    }

    public void setSearchEnable(boolean enable){
        mTitleBar.setSearchEnable(enable);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Created only after super.setContentView has installed the layout.
        mTitleBar = SearchTitleBarHelper.create(this);
        if (mTitleBar != null) {
            mTitleBar.setupActionBar(isBackShow);
            mTitleBar.setNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
