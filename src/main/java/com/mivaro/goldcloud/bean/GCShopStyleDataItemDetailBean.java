/*
 * Holds the detail settings of one shop style item as int codes plus a list of GCShowElementBean,
 * with plain getters and setters and no logic.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

public class GCShopStyleDataItemDetailBean extends GCBaseBean {

    /**
     * 菜单栏显示类型
     */
    private int                      menuType;

    /**
     * 布局显示类型
     */
    private int                      listType;

    /**
     * 图标类型
     */
    private int                      iconType;

    /**
     * 背景色
     */
    private int                      bgColorType;

    /**
     * 小标签样式
     */
    private int                      picStyle;

    /**
     * 模块商品展示元素类型
     */
    private int itemType;

    /**
     * 搜索框样式
     */
    private int                      searchFrameStyle;

    /**
     * 云店顶部栏优惠信息元素类型
     */
    private List<GCShowElementBean> showElement;

    /**
     * Every code here is a primitive int that starts at 0. A code that was never set therefore
     * reads as 0 and cannot be told apart from an explicit 0.
     */
    public int getBgColorType() {
        return bgColorType;
    }

    public int getIconType() {
        return iconType;
    }

    public int getItemType() {
        return itemType;
    }

    public int getListType() {
        return listType;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getPicStyle() {
        return picStyle;
    }

    public int getSearchFrameStyle() {
        return searchFrameStyle;
    }

    /**
     * Returns the stored list itself, or null if none was set. Edits made through the returned
     * list change this bean.
     */
    public List<GCShowElementBean> getShowElement() {
        return showElement;
    }

    public void setBgColorType(int bgColorType) {
        this.bgColorType = bgColorType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setPicStyle(int picStyle) {
        this.picStyle = picStyle;
    }

    public void setSearchFrameStyle(int searchFrameStyle) {
        this.searchFrameStyle = searchFrameStyle;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setShowElement(List<GCShowElementBean> showElement) {
        this.showElement = showElement;
    }

}
