package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * 商品详情中的配送信息
 */
public class GCDeliveryInfoBean extends GCBaseBean {

}
