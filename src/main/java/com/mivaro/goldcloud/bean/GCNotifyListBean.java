package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCPageBean;

import java.util.List;

/**
 * 消息列表的一页（分页信息和本页消息）
 */
public class GCNotifyListBean extends GCPageBean<List<GCNotifyBean>> {

}
