/*
 * Carries the location resolved for one IP address: the address, a status code, and names and
 * identifiers from separate systems for the province, city, district and street levels. Every
 * field is a String with a plain getter and setter and no logic, so fields start null and keep
 * whatever was last set.
 */
package com.mivaro.goldcloud.bean;

import com.mivaro.goldcloud.bean.base.GCBaseBean;

/**
 * ip数据
 */
public class GCIpLocationBean extends GCBaseBean
{
    // 城市Commerce id
    private String cityCommerceId;
    // 城市LES id
    private String cityLESId;
    // 城市idMDM中心返回
    private String cityMDMId;
    // 城市名称
    private String cityName;
    // 区县Commerce id
    private String districtCommerceId;
    // 区县idLES中心返回
    private String districtLESId;
    // 区县idMDM中心返回
    private String districtMDMId;
    // 区县名称
    private String districtName;
    // IP地址
    private String ip;
    // 省份Commerce id
    private String provinceCommerceId;
    // 省份idMDM中心返回
    private String provinceMDMId;
    // 省份名称
    private String provinceName;
    // 0.正常有数据；1.不存在
    private String status;
    // 街道id
    private String streetLESId;

    /**
     * City, district and province each hold a Commerce id and an MDM id side by side, and city and
     * district also hold an LES id. The bean keeps these ids unrelated, so the caller must pick
     * the one that matches the system being called.
     */
    public String getCityCommerceId()
    {
        return cityCommerceId;
    }

    public String getCityLESId()
    {
        return cityLESId;
    }

    public String getCityMDMId()
    {
        return cityMDMId;
    }

    public String getCityName()
    {
        return cityName;
    }

    public String getDistrictCommerceId()
    {
        return districtCommerceId;
    }

    public String getDistrictLESId()
    {
        return districtLESId;
    }

    public String getDistrictMDMId()
    {
        return districtMDMId;
    }

    public String getDistrictName()
    {
        return districtName;
    }

    /**
     * The address is kept as unparsed text, and no format check is done when it is set.
     */
    public String getIp()
    {
        return ip;
    }

    public String getProvinceCommerceId()
    {
        return provinceCommerceId;
    }

    public String getProvinceMDMId()
    {
        return provinceMDMId;
    }

    public String getProvinceName()
    {
        return provinceName;
    }

    /**
     * Status "0" means data is present and "1" means none exists. The bean does not clear the
     * other fields, so check this code before reading names or ids.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * The street level has only an LES id, with no name and no other ids, unlike the three higher
     * levels.
     */
    public String getStreetLESId()
    {
        return streetLESId;
    }

    public void setCityCommerceId(String cityCommerceId)
    {
        this.cityCommerceId = cityCommerceId;
    }

    public void setCityLESId(String cityLESId)
    {
        this.cityLESId = cityLESId;
    }

    public void setCityMDMId(String cityMDMId)
    {
        this.cityMDMId = cityMDMId;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public void setDistrictCommerceId(String districtCommerceId)
    {
        this.districtCommerceId = districtCommerceId;
    }

    public void setDistrictLESId(String districtLESId)
    {
        this.districtLESId = districtLESId;
    }

    public void setDistrictMDMId(String districtMDMId)
    {
        this.districtMDMId = districtMDMId;
    }

    public void setDistrictName(String districtName)
    {
        this.districtName = districtName;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setProvinceCommerceId(String provinceCommerceId)
    {
        this.provinceCommerceId = provinceCommerceId;
    }

    public void setProvinceMDMId(String provinceMDMId)
    {
        this.provinceMDMId = provinceMDMId;
    }

    public void setProvinceName(String provinceName)
    {
        this.provinceName = provinceName;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStreetLESId(String streetLESId)
    {
        this.streetLESId = streetLESId;
    }
}
