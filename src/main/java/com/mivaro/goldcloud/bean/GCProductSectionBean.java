/*
 * Wraps GCProductBean in SectionEntity so one list can mix header rows, built from a title, with
 * product rows built from a product.
 */
package com.mivaro.goldcloud.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GCProductSectionBean extends SectionEntity<GCProductBean> {


    public GCProductSectionBean(GCProductBean product) {
        super(product);
    }

    public GCProductSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

}
