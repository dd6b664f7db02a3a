/*
 * Recursive organisation tree node. Each node holds a name and a list of child nodes of the same
 * type, and both are read through getters only.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

import java.util.List;

/**
 * 企业组织树的节点：名称和下级组织
 */
public class GCOrgTreeBean extends GCBaseBean {

    private String name;
    private List<GCOrgTreeBean> companyOrgs;

    public String getName() {
        return name;
    }

    public List<GCOrgTreeBean> getCompanyOrgs() {
        return companyOrgs;
    }
}
