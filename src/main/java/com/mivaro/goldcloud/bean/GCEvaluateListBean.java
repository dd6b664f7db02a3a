package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

import java.util.List;

/**
 * 商品评价列表的一页（分页信息和本页评价）
 */
public class GCEvaluateListBean extends GCPageBean<List<GCEvaluateBean>> {

}
