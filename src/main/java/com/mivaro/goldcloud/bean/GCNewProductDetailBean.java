/*
 * Groups the parts of one product detail reply: attach notes, delivery info, a list of price
 * entries and the product info. The class has no logic of its own. Setters store the given
 * references and getters return them, so changes made to a returned list show up in the bean.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;

import java.util.List;

public class GCNewProductDetailBean extends GCBaseBean {

    private GCAttachInfoBean attachInfo;                  //附加信息
    private GCDeliveryInfoBean deliveryInfo;            //配送
    /**
     * Each price entry reuses the freight reply type. The field is null until it is set.
     */
    private List<GCQueryFreightReply> priceInfo;          //价格信息
    private GCQueryWebProductInfoBean productInfo;        //商品信息

    public GCAttachInfoBean getAttachInfo() {
        return attachInfo;
    }

    public GCDeliveryInfoBean getDeliveryInfo() {
        return deliveryInfo;
    }

    public List<GCQueryFreightReply> getPriceInfo() {
        return priceInfo;
    }

    public GCQueryWebProductInfoBean getProductInfo() {
        return productInfo;
    }

    public void setAttachInfo(GCAttachInfoBean attachInfo) {
        this.attachInfo = attachInfo;
    }

    public void setDeliveryInfo(GCDeliveryInfoBean deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setPriceInfo(List<GCQueryFreightReply> priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setProductInfo(GCQueryWebProductInfoBean productInfo) {
        this.productInfo = productInfo;
    }
}
