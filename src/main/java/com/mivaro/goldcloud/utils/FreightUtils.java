/*
 * Prepares and combines freight data for an order. groupProductsByIsv copies each order product's
 * id, sku and quantity into a smaller bean and groups those by ISV id inside a single map, wrapped
 * in a list. mergeFreightReplies folds several freight replies into one, concatenating stock
 * prices and summing the integral and fare totals, which travel as strings and are parsed and
 * rebuilt here.
 */
package com.mivaro.goldcloud.utils;

import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCProductPriceBean;
import com.mivaro.goldcloud.bean.GCProductSimpleBean;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightUtils {

    /**
     * 按照ISV对订单中的商品进行分组
     */
    public static List<Map<String, List<GCProductSimpleBean>>> groupProductsByIsv(List<GCOrderProductBean> productBeans) {
        // The outer list holds at most one map and is empty when productBeans is null.
        List<Map<String, List<GCProductSimpleBean>>> shopPoducts = new ArrayList<>();
        Map<String, List<GCProductSimpleBean>> productList;
        if (productBeans != null) {
            productList = new HashMap<>();
            for (int i = 0; i < productBeans.size(); i++) {
                GCOrderProductBean productBean = productBeans.get(i);
                GCProductSimpleBean simpleBean = new GCProductSimpleBean();
                simpleBean.setProductId(productBean.getProductId());
                simpleBean.setSkuId(productBean.getSkuId());
                simpleBean.setQuantity(productBean.getQuantity());

                List<GCProductSimpleBean> simpleProducts;
                // Products with the same ISV id share one list in input order; a null ISV id is a
                // valid HashMap key and groups like any other.
                if (productList.containsKey(productBean.getIsvId())) {
                    simpleProducts = productList.get(productBean.getIsvId());
                } else {
                    simpleProducts = new ArrayList<>();
                }

                simpleProducts.add(simpleBean);
                // For an existing group this re-stores the same list; it only matters when the
                // list was just created.
                productList.put(productBean.getIsvId(), simpleProducts);
            }

            shopPoducts.add(productList);
        }

        return shopPoducts;
    }

    /**
     * 合并订单中各个供应商的各节点运费，合并成一个
     */
    public static GCQueryFreightReply mergeFreightReplies(List<GCQueryFreightReply> freightReplies) {
        GCQueryFreightReply freightReply = new GCQueryFreightReply();
        List<GCProductPriceBean> priceBeans = new ArrayList<>();
        int freightIntegralPrice = 0;
        double freightFare = 0;
        // freightReplies must not be null; null entries inside it are skipped.
        for(GCQueryFreightReply itemFreightReply : freightReplies) {
            if(itemFreightReply != null) {
                if (itemFreightReply.getStockPrice() != null) {
                    priceBeans.addAll(itemFreightReply.getStockPrice());
                }
                // Missing or unparsable values add nothing, with 0 passed as the fallback.
                // Example: integrals "10" and "5" sum to 15.
                freightIntegralPrice = StringUtils.parseIntOr(itemFreightReply.getFreightIntegral(), 0) + freightIntegralPrice;
                freightFare = StringUtils.parseDoubleOr(itemFreightReply.getFreightFare(), 0.0) + freightFare;
            }
        }
        freightReply.setFreightIntegralPrice(String.valueOf(freightIntegralPrice));
        // String.valueOf on a double always keeps a decimal part: fares "5.5" and "3" give "8.5",
        // and no fares give "0.0".
        freightReply.setFreightFare(String.valueOf(freightFare));
        freightReply.setStockPrice(priceBeans);
        return freightReply;
    }

    /*
     * Names used by the screens for the members above.
     */

    public static List<Map<String, List<GCProductSimpleBean>>> buildProducts(List<GCOrderProductBean> productBeans) {
        return groupProductsByIsv(productBeans);
    }

    public static GCQueryFreightReply pickFreightReply(List<GCQueryFreightReply> freightReplies) {
        return mergeFreightReplies(freightReplies);
    }

    public static GCQueryFreightReply parseFreightReply(List<GCQueryFreightReply> freightReplies) {
        return mergeFreightReplies(freightReplies);
    }

    public static GCQueryFreightReply selectReply(List<GCQueryFreightReply> freightReplies) {
        return mergeFreightReplies(freightReplies);
    }
}
