/*
 * Builds one shopping-cart entry from either an order detail or a shopping detail bean, copying
 * id, sku, name, image, quantity and a spec label, and stamping the current time. When the source
 * has no spec text, the product name is used in its place. subProduct is only ever filled through
 * its setter.
 */
package com.mivaro.goldcloud.http.action.request;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;

public class GCAddShoppingCartGreeting extends GCBaseGreeting {

    private long addTime;
    private int amount;
    private String imgUrl;
    //属性值(商品型号等)
    private String productSpec;
    private String productName;
    private String productId;
    //使用获取到的skuId
    private String skuId;
    //productType==1是商品id，=2是礼包id
    private String productType;
    //礼包下商品id数组
    private String subProduct;


    /**
     * Only the first product of the order is copied: an order with three products yields an entry
     * for the first alone. A null or empty product list leaves every field at its default, with
     * addTime and amount 0 and the strings null. The caller's type becomes productType.
     */
    public GCAddShoppingCartGreeting(GCOrderDetailBean bean, String type) {
        if (bean.getOrderProductList() != null && bean.getOrderProductList().size() > 0) {
            GCOrderProductBean productBean = bean.getOrderProductList().get(0);
            // TextUtils.isEmpty is true for both null and "", so a blank characters value falls
            // back to the product name.
            if (TextUtils.isEmpty(productBean.getCharacters())) {
                productSpec = productBean.getProductName();
            } else {
                productSpec = productBean.getCharacters();
            }

            // Wall-clock milliseconds taken at construction, not a time read from the bean.
            addTime = System.currentTimeMillis();
            amount = productBean.getQuantity();
            imgUrl = productBean.getPicUrl();
            productName = productBean.getProductName();
            productType = type;
            skuId = productBean.getSkuId();
            productId = productBean.getProductId();
        }
    }


    /**
     * Always marks the entry as productType "1". The bean is dereferenced right away, so it must
     * not be null.
     */
    public GCAddShoppingCartGreeting(GCShoppingDetailBean bean) {
        if (TextUtils.isEmpty(bean.getProductSpec())) {
            productSpec = bean.getProductName();
        } else {
            productSpec = bean.getProductSpec();
        }

        addTime = System.currentTimeMillis();
        amount = bean.getAmount();
        imgUrl = bean.getImgUrl();
        productName = bean.getProductName();
        productType = "1";
        skuId = bean.getSkuId();
        productId = bean.getProductId();
    }

    public long getAddTime() {
        return addTime;
    }

    public int getAmount() {
        return amount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public String getProductType() {
        return productType;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSubProduct() {
        return subProduct;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSubProduct(String subProduct) {
        this.subProduct = subProduct;
    }

}
