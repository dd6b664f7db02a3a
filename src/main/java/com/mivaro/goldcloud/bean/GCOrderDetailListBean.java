package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

import java.util.List;

/**
 * 订单列表的一页（分页信息和本页订单）
 */
public class GCOrderDetailListBean extends GCPageBean<List<GCOrderDetailBean>> {

}
