/*
 * Wraps a single int elementType, which reads 0 until setElementType is called.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

public class GCShowElementBean extends GCBaseBean {

    /**
     * 显示元素类型
     */
    private int elementType;

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

}
