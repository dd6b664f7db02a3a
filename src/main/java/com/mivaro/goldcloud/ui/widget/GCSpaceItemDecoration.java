package com.mivaro.goldcloud.ui.widget;

/**
 * 列表条目间距，即 {@link SpacingItemDecoration}
 */
public class GCSpaceItemDecoration extends SpacingItemDecoration {

    /**
     * Forwards the two spacings to SpacingItemDecoration and adds nothing else.
     */
    public GCSpaceItemDecoration(int verticalSpacing, int horizontalSpacing) {
        super(verticalSpacing, horizontalSpacing);
    }
}
