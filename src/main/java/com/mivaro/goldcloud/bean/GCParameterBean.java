/*
 * Describes one selectable feature value of a product, such as one size or one colour, together
 * with its display name, ID, image list, image layout flag, cross-sell products and a selected
 * flag. Equality and hashing rest on characterValueId alone, so two beans with the same ID count
 * as the same value in sets and maps, whatever their names or selection. addParameterProduct
 * creates the cross-sell list when the first item is added. ImageInfo holds one image path and its
 * primary marker.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.ArrayList;
import java.util.List;

public class GCParameterBean extends GCBaseBean {

    /**
     * imageShowFlag 图片展示布局方式
     * 1、为展示大图
     * 2、为展示小图
     */
    @SuppressWarnings("unused")
    private String imageShowFlag;

    /**
     * characterValueName 特征值描述
     * 此参数为特征值中文描述。例如尺码：30、31、32。颜色：黑色、银色
     */
    @SuppressWarnings("unused")
    private String characterValueName;

    /**
     * characterValueId 特征值ID
     */
    @SuppressWarnings("unused")
    private String characterValueId;

    /**
     * 商品图片
     * 此参数为该产品的所有图片地址信息。
     * 图片包含尺寸：640*640、100*100、800*800
     */
    @SuppressWarnings("unused")
    private List<GCParameterBean.ImageInfo> imagesUrl;

    /**
     * crossSellProducts 配件信息
     * 一个产品下只会有一组配件信息，当没有配件信息时返回空值
     */
    private List<GCParameterProductBean> crossSellProducts;

    /**
     * 是否被选中
     * 若是true则选中，否则未选中
     */
    private boolean isSelected;

    /**
     * Sets only the display name; characterValueId stays null, so equals and hashCode on a bean
     * built this way throw NullPointerException until an ID is set.
     */
    public GCParameterBean(String characterValueName) {
        this.characterValueName = characterValueName;
    }

    public GCParameterBean() {
    }

    public List<GCParameterProductBean> getCrossSellProducts() {
        return crossSellProducts;
    }

    public void setCrossSellProducts(List<GCParameterProductBean> crossSellProducts) {
        this.crossSellProducts = crossSellProducts;
    }

    public String getImageShowFlag() {
        return imageShowFlag;
    }

    public void setImageShowFlag(String imageShowFlag) {
        this.imageShowFlag = imageShowFlag;
    }

    public String getCharacterValueName() {
        return characterValueName;
    }

    public void setCharacterValueName(String characterValueName) {
        this.characterValueName = characterValueName;
    }

    public String getCharacterValueId() {
        return characterValueId;
    }

    public void setCharacterValueId(String characterValueId) {
        this.characterValueId = characterValueId;
    }

    public List<ImageInfo> getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(List<ImageInfo> imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * getCrossSellProducts returns null until the first add or set; later adds append in call
     * order and accept duplicates and null items, since ArrayList allows both.
     */
    public void addParameterProduct(GCParameterProductBean productBean) {
        if (crossSellProducts == null) {
            crossSellProducts = new ArrayList<>();
        }
        crossSellProducts.add(productBean);
    }

    /**
     * The classes must match exactly, so a subclass instance never equals a plain GCParameterBean.
     * After that only the IDs are compared: IDs "12" and "12" with names "Red" and "Black" are
     * equal. A null ID on this bean throws NullPointerException; a null ID only on the other bean
     * gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GCParameterBean bean = (GCParameterBean) o;

        return characterValueId.equals(bean.characterValueId);

    }

    /**
     * Hashes the same ID that equals compares, so equal beans share a hash; a null ID throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return characterValueId.hashCode();
    }

    /**
     * The printed label is GCProductParameterBean, not the class name, so logs have to be searched
     * under that label.
     */
    @Override
    public String toString() {
        return "GCProductParameterBean{" +
                "imageShowFlag='" + imageShowFlag + '\'' +
                ", characterValueName='" + characterValueName + '\'' +
                ", characterValueId='" + characterValueId + '\'' +
                ", imagesUrl=" + imagesUrl +
                ", crossSellProducts=" + crossSellProducts +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Plain holder for one image's path and an int primary marker; nothing in this class
     * interprets the values of primary.
     */
    public static class ImageInfo {

        /**
         * 图片地址
         */
        @SuppressWarnings("unused")
        private String path;

        /**
         * 是否主图
         */
        @SuppressWarnings("unused")
        private int primary;

        public String getPath() {
            return path;
        }

        public int getPrimary() {
            return primary;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPrimary(int primary) {
            this.primary = primary;
        }

        @Override
        public String toString() {
            return "ImageInfo{" +
                    "path='" + path + '\'' +
                    ", primary=" + primary +
                    '}';
        }
    }


}
