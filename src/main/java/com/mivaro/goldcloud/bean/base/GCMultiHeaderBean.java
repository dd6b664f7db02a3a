/*
 * Holds one header row for a multi-type list: a picture address, the view type reported to the
 * adapter through MultiItemEntity, and a span size, all set through setters with no checks.
 */
package com.mivaro.goldcloud.bean.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型头部条目
 *
 */
public class GCMultiHeaderBean implements MultiItemEntity {
    /**
     * IMG and CONTENT are values for itemType, while IMG_SPAN and CONTENT_SPAN are values for
     * spanSize; the two pairs share numbers, so they must not be mixed up.
     */
    public static final int IMG = 1;
    public static final int CONTENT = 2;
    public static final int IMG_SPAN = 2;
    public static final int CONTENT_SPAN = 1;
    private String pic;
    private int itemType;
    private int spanSize;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPic() {
        return pic;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
