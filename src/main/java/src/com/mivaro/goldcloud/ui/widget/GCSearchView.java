/*
 * Wraps a search field and a clear icon, both inflated from a layout, and turns their events into
 * calls on an OnSearchViewListener. Tapping the field or pressing the keyboard search action
 * reports the current text through onSearch. The clear icon empties the field and calls onClean. A
 * text watcher shows the clear icon only while there is text, and an optional editor action
 * listener set from outside is called before the built-in handling.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 自定义的searchView
 */
public class GCSearchView extends LinearLayout {
    private GCEditText searchEditText;
    private ImageView searchCleanView;
    private TextView.OnEditorActionListener editorActionListener;
    private OnSearchViewListener searchViewListener;

    public GCSearchView(Context context) {
        this(context, null);
    }

    public GCSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout to it, so the ids below are found
        // among its children.
        View view = LayoutInflater.from(context).inflate(R.layout.gc_slice_search_view, this);
        searchEditText = (GCEditText) view.findViewById(R.id.etSearchContent);
        searchCleanView = (ImageView) view.findViewById(R.id.ivSearchClean);
        // A tap on the field itself starts a search with whatever text it holds, even an empty
        // string.
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchViewListener != null) {
                    searchViewListener.onSearch(searchEditText.getText().toString());
                }
            }
        });
        searchCleanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the text watcher below, which hides the clear icon.
                searchEditText.setText("");
                if (searchViewListener != null) {
                    searchViewListener.onClean();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {



            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The outer listener's return value is ignored, and this handler always returns
                // true, so every editor action counts as handled.
                if (editorActionListener != null) {
                    editorActionListener.onEditorAction(textView, actionId, keyEvent);
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifySearch(textView.getText().toString());
                }

                return true;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int before, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int after) {
                String content = searchEditText.getText().toString();
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the field
                // is empty.
                searchCleanView.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
                if (searchViewListener instanceof SearchViewListener) {
                    ((SearchViewListener) searchViewListener).onTextChanged(content);
                }
            }

            @Override
            public void afterTextChanged(Editable en) {
            }
        });
    }

    /**
     * Called only for the keyboard search action; with no listener set, the search is dropped.
     */
    private void notifySearch(String key) {
        if (searchViewListener != null) {
            searchViewListener.onSearch(key);
        }
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.editorActionListener = onEditorActionListener;
    }

    /**
     * Takes a View visibility constant, which the text watcher overrides on the next text change.
     */
    public void setSearchCleanVisible(int visible) {
        searchCleanView.setVisibility(visible);
    }

    /**
     * Turning these off stops the field from taking focus or selecting text, while taps still
     * reach the click listener that calls onSearch.
     */
    public void setSearchEnable(boolean enable) {
        searchEditText.setFocusable(enable);
        searchEditText.setFocusableInTouchMode(enable);
        searchEditText.setTextIsSelectable(enable);
        searchEditText.setLongClickable(enable);
    }

    public void setSearchKey(String key)
    {
        if (searchEditText != null && !StringUtils.isBlank(key))
        {
            searchEditText.setText(key);
        }
    }

    public void setSearchViewListener(OnSearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public interface OnSearchViewListener {
        void onSearch(String searchKey);

        void onClean();
    }

    /**
     * 搜索框监听器：只需实现 onSearch，其余回调可选
     */
    public interface SearchViewListener extends OnSearchViewListener {
        @Override
        default void onClean() {
            onClear();
        }

        /**
         * 点击清除图标，搜索框已清空
         */
        default void onClear() {
        }

        /**
         * 搜索框文字变化
         */
        default void onTextChanged(String text) {
        }
    }

    /**
     * 设置搜索框的背景
     */
    public void setGCBackgroundResource(int resId) {
        ((View) searchEditText.getParent()).setBackgroundResource(resId);
    }
}
