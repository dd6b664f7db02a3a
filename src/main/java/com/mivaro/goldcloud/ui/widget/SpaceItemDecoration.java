package com.mivaro.goldcloud.ui.widget;

/**
 * 列表条目间距，即 {@link SpacingItemDecoration}
 */
public class SpaceItemDecoration extends SpacingItemDecoration {

    /**
     * Both constructors forward to SpacingItemDecoration; the second also passes an extra top
     * spacing for the first item.
     */
    public SpaceItemDecoration(int verticalSpacing, int horizontalSpacing) {
        super(verticalSpacing, horizontalSpacing);
    }

    public SpaceItemDecoration(int verticalSpacing, int horizontalSpacing, int firstItemTopSpacing) {
        super(verticalSpacing, horizontalSpacing, firstItemTopSpacing);
    }
}
