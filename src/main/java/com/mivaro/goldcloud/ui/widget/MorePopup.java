package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * 右上角“更多”菜单，即 {@link OverflowMenuPopup}
 */
public class MorePopup extends OverflowMenuPopup {

    /**
     * Adds only show, which passes the anchor view to the inherited toggle.
     */
    public MorePopup(Context context) {
        super(context);
    }

    /**
     * 在按钮下方显示菜单，已显示时关闭
     */
    public void show(View anchor) {
        toggle(anchor);
    }
}
