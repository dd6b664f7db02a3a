/*
 * Holds a product's spec options and price table, and turns them into SKU beans for a spec picker.
 * Callers set mainData (spec group key to option list), dataMap (hyphen-joined option-id key to
 * price info) and defaultSelected, then call init(). For each option, init builds a
 * GCParameterProductBean for every dataMap entry, records it in skuIds by SKU id, and attaches it
 * to the option when the option's id is one of the key's parts. The entry whose key matches
 * defaultSelected becomes selectProduct and fills selectParameter. Without mainData, init only
 * looks up defaultSelected in dataMap. getSkus then joins the collected SKU ids.
 */
package com.mivaro.goldcloud.bean;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Function：商品参数规格详情
 */

public class GCParameterDetailBean extends GCBaseBean {

    /**
     * Key into dataMap naming the preselected combination; init compares it to each key ignoring
     * case.
     */
    private String defaultSelected;

    /**
     * Each key is option ids joined by "-", such as "3-7"; each value carries the prices and state
     * for that combination.
     */
    private Map<String, ParamPriceInfo> dataMap;
    /**
     * Spec group key to that group's options; the same group key is reused as the key of
     * selectParameter.
     */
    private Map<String, List<GCParameterBean>> mainData;

    /**
     * Keyed by SKU id, so entries sharing an id collapse into one, the last bean put for that id.
     * Its keys are what getSkus returns.
     */
    private Map<String, GCParameterProductBean> skuIds = new HashMap<>();
    /**
     * For the default combination only, maps each group key to the option chosen in that group.
     */
    private Map<String, GCParameterBean> selectParameter = new HashMap<>();
    private GCParameterProductBean selectProduct;
    private GCProductBean productDetail;
    private GCConsigneeDetailBean consignees;

    /**
     * Fallback used when there is no mainData. A key absent from dataMap leaves selectProduct and
     * skuIds as they were.
     */
    private void initProduct(String parameterIds) {
        ParamPriceInfo no = dataMap.get(parameterIds);
        if (no != null) {
            //默认选项
            selectProduct = new GCParameterProductBean(no);
            skuIds.put(selectProduct.getSkuId(), selectProduct);
        }
    }

    public void setConsignees(GCConsigneeDetailBean consignees) {
        this.consignees = consignees;
    }

    public GCConsigneeDetailBean getConsignees() {
        return consignees;
    }

    public void setDataMap(Map<String, ParamPriceInfo> dataMap) {
        this.dataMap = dataMap;
    }

    public Map<String, ParamPriceInfo> getDataMap() {
        return dataMap;
    }

    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getDefaultSelected() {
        return defaultSelected;
    }

    public void setMainData(Map<String, List<GCParameterBean>> mainData) {
        this.mainData = mainData;
    }

    public Map<String, List<GCParameterBean>> getMainData() {
        return mainData;
    }

    public void setProductDetail(GCProductBean productDetail) {
        this.productDetail = productDetail;
    }

    public GCProductBean getProductDetail() {
        return productDetail;
    }

    public void setSelectParameter(Map<String, GCParameterBean> selectParameter) {
        this.selectParameter = selectParameter;
    }

    public Map<String, GCParameterBean> getSelectParameter() {
        return selectParameter;
    }

    public void setSelectProduct(GCParameterProductBean selectProduct) {
        this.selectProduct = selectProduct;
    }

    public GCParameterProductBean getSelectProduct() {
        return selectProduct;
    }

    /**
     * Joins the ids in HashMap iteration order, so ids "11" and "12" may come out as "11,12" or
     * "12,11". An empty skuIds gives an empty string.
     */
    public String getSkus() {
        return TextUtils.join(",", skuIds.keySet().toArray());
    }

    /**
     * The setters must run first, since this reads mainData, dataMap and defaultSelected. The work
     * is options times dataMap entries, and each key is split again for every option.
     */
    public void init() {
        if (mainData != null) {
            Set<String> keys = mainData.keySet();
            for (String key : keys) {
                List<GCParameterBean> mainBeanList = mainData.get(key);
                for (GCParameterBean mainBean : mainBeanList) {
                    // dataMap is read here without a null check, so it has to be set whenever
                    // mainData is.
                    Set<String> itemKeys = dataMap.keySet();
                    for (String itemKey : itemKeys) {
                        // The key is split into its parts and matched exactly. Option id "7"
                        // matches key "3-7" but not "37". This check is case-sensitive, unlike the
                        // defaultSelected comparison.
                        List<String> items = Arrays.asList(StringUtils.split(itemKey, "-"));
                        ParamPriceInfo paramsBean = dataMap.get(itemKey);
                        // A fresh bean is built for every option and key pair, so different
                        // options hold separate instances for the same SKU.
                        GCParameterProductBean bean = new GCParameterProductBean(paramsBean);
                        // Registered before the match test, so every dataMap entry reaches skuIds
                        // even if no option's id appears in its key.
                        skuIds.put(bean.getSkuId(), bean);
                        if (items.contains(mainBean.getCharacterValueId())) {
                            // Runs once for each option whose id is in the default key. For
                            // default "3-7", the option with id 3 in one group and the one with id
                            // 7 in another both land in selectParameter. selectProduct is
                            // reassigned to that pass's fresh bean each time.
                            if (StringUtils.equalsIgnoreCase(defaultSelected, itemKey)) {
                                //默认选项
                                selectParameter.put(key, mainBean);
                                selectProduct = bean;
                            }
                            mainBean.addParameterProduct(bean);
                        }
                    }
                }
            }
        } else {
            // With no option groups there is nothing to attach, so only the default combination
            // becomes selectProduct.
            initProduct(defaultSelected);
        }
        // Logs the whole state through toString after setup.
        Logger.log(toString());
    }

    @Override
    public String toString() {
        // skuIds and selectParameter are left out of this text.
        return "GCParameterDetailBean{" +
                "defaultSelected='" + defaultSelected + '\'' +
                ", dataMap=" + dataMap +
                ", mainData=" + mainData +
                ", productDetail=" + productDetail +
                ", consignees=" + consignees +
                ", selectProduct=" + selectProduct +
                '}';
    }

    /**
     * Price details for one option combination, with every field kept as a string. As a non-static
     * inner class, each instance belongs to an enclosing GCParameterDetailBean.
     */
    public class ParamPriceInfo {
        private String skuId;
        private String productId;
        private String price;
        private String activityId;
        private String activityPrice;
        private String integralPrice;
        /**
         * Status code text; GCParameterProductBean parses it into its int inventory.
         */
        private String state;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getIntegralPrice() {
            return integralPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getState() {
            return state;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setIntegralPrice(String integralPrice) {
            this.integralPrice = integralPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
