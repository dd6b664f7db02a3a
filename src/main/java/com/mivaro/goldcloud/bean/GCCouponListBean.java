package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

import java.util.List;

/**
 * 优惠券列表的一页（分页信息和本页优惠券）
 */
public class GCCouponListBean extends GCPageBean<List<GCCouponBean>> {

}
