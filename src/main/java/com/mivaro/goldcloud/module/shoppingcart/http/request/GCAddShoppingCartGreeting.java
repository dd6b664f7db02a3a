/*
 * Carries one cart line item (product ids, name, spec, image, quantity, type, time added) for a
 * cart request. It is filled either from the first product of an order or from a cart detail
 * entry. Both constructors stamp addTime with the current wall-clock milliseconds, so it records
 * when the object was built, not when it is sent. subProduct is set only through its setter.
 */
package com.mivaro.goldcloud.module.shoppingcart.http.request;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.http.action.base.GCBaseGreeting;
import com.mivaro.goldcloud.module.shoppingcart.bean.GCShoppingDetailBean;

public class GCAddShoppingCartGreeting extends GCBaseGreeting {

    /**
     * Milliseconds since the epoch from System.currentTimeMillis(); it stays 0 if the order
     * constructor finds no products.
     */
    private long addTime;

    private int amount;

    private String imgUrl;

    private String productId;

    private String productName;

    private String productSpec;

    private String productType;

    private String skuId;

    private String subProduct;

    /**
     * 取订单中第一个产品的数据
     */
    public GCAddShoppingCartGreeting(GCOrderDetailBean product, String productType) {
        // When the order has a null or empty product list, nothing is assigned: strings stay null,
        // amount and addTime stay 0, and the passed productType is dropped too. Only index 0 is
        // read, so an order with three products yields an item for the first one alone.
        if (product.getOrderProductList() != null && product.getOrderProductList().size() > 0) {
            GCOrderProductBean p = product.getOrderProductList().get(0);
            this.productSpec = p.getCharacters();
            this.addTime = System.currentTimeMillis();
            this.amount = p.getQuantity();
            this.imgUrl = p.getPicUrl();
            this.productName = p.getProductName();
            this.productType = productType;
            this.skuId = p.getSkuId();
            this.productId = p.getProductId();
        }
    }

    public GCAddShoppingCartGreeting(GCShoppingDetailBean product) {
        // TextUtils.isEmpty treats null and "" alike, so a detail with spec "" and name "Ring"
        // gives productSpec "Ring", while a spec of "18K" is kept as is.
        this.productSpec = TextUtils.isEmpty(product.getProductSpec()) ? product.getProductName() : product
                .getProductSpec();
        this.addTime = System.currentTimeMillis();
        this.amount = product.getAmount();
        this.imgUrl = product.getImgUrl();
        this.productName = product.getProductName();
        // Unlike the order constructor, the type here is fixed to "1" rather than taken from the
        // caller.
        this.productType = "1";
        this.skuId = product.getSkuId();
        this.productId = product.getProductId();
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
