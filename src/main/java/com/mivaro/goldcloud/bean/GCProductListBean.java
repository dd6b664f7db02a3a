package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

import java.util.List;

/**
 * 商品列表的一页（分页信息和本页商品）
 */
public class GCProductListBean extends GCPageBean<List<GCProductBean>> {

}
