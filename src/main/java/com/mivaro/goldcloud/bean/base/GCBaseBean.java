package com.mivaro.goldcloud.bean.base;

import java.io.Serializable;

/**
 * 实体类基类
 *
 */
public class GCBaseBean implements Serializable {

}
