package com.mivaro.goldcloud.bean.base;

/**
 * 收货人列表的一页（分页信息和本页收货人）
 */
public class GCConsigneePageBean<T> extends GCPageBean<T> {

}
