/*
 * Builds the submit-order request. The constructor copies consignee, region, payment, shipping and
 * invoice fields from a GCOrderDetailBean into a new GCAddOrderGreeting stored in mGreeting. It
 * turns each non-null product line into an OrderProduct with text quantities and prices, and
 * serializes the coupons to one JSON string. The overrides then describe the call: tag ADD_ORDER,
 * true for isOpenApi and isPost, the ApiUrls.addOrderAction() endpoint and URL version "V2_0".
 */
package com.mivaro.goldcloud.http.action;

import com.mivaro.goldcloud.bean.GCAddOrderBean;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.request.GCAddOrderGreeting;
import com.mivaro.goldcloud.http.api.ApiUrls;
import com.mivaro.goldcloud.http.api.GCWebAction;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单
 */
public class AddOrderAction extends BaseAction<GCAddOrderGreeting, GCHttpReply<GCAddOrderBean>> {

    /**
     * buySource is copied as given, and specialMobile is read only for one invoice type. With a
     * null gcOrderDetailBean the constructor assigns nothing, so mGreeting keeps whatever
     * BaseAction gave it.
     */
    public AddOrderAction(String userId, GCOrderDetailBean gcOrderDetailBean, int buySource, String specialMobile) {
        if (gcOrderDetailBean != null) {
            mGreeting = new GCAddOrderGreeting();
            mGreeting.setUserId(userId);
            mGreeting.setConsigneeName(gcOrderDetailBean.getConsigneeName());
            mGreeting.setConsigneePhone(gcOrderDetailBean.getConsigneePhone());
            mGreeting.setConsigneeTelephone(gcOrderDetailBean.getConsigneeTelephone());
            mGreeting.setProvinceName(gcOrderDetailBean.getProvinceName());
            mGreeting.setProvinceId(gcOrderDetailBean.getProvinceId());
            mGreeting.setCityName(gcOrderDetailBean.getCityName());
            mGreeting.setCityId(gcOrderDetailBean.getCityId());
            mGreeting.setAreaName(gcOrderDetailBean.getAreaName());
            mGreeting.setAreaId(gcOrderDetailBean.getAreaId());
            mGreeting.setConsigneeAddress(gcOrderDetailBean.getConsigneeAddress());
            mGreeting.setPaymentMethod(gcOrderDetailBean.getPaymentMethod());
            mGreeting.setShippingMethod(gcOrderDetailBean.getShippingMethod());
            // The shipping price goes out as the text String.valueOf produces, as do product
            // quantity and price below.
            mGreeting.setShippingPrice(String.valueOf(gcOrderDetailBean.getShippingPrice()));
            mGreeting.setInvoiceState(gcOrderDetailBean.getInvoiceState());
            mGreeting.setInvoiceTitle(gcOrderDetailBean.getInvoiceTitle());
            mGreeting.setInvoiceType(gcOrderDetailBean.getInvoiceType());
            // Only invoice type 1 carries specialMobile into the special VAT ticket field; any
            // other type leaves that field unset.
            if (gcOrderDetailBean.getInvoiceType() == 1) {
                mGreeting.setSpecialVatTicket(specialMobile);
            }
            mGreeting.setTaxNo(gcOrderDetailBean.getTaxNo());
            // A null or empty product list leaves shop items unset rather than sending an empty
            // list.
            if (gcOrderDetailBean.getOrderProductList() != null && !gcOrderDetailBean.getOrderProductList().isEmpty()) {
                List<GCAddOrderGreeting.OrderProduct> orderProductList = new ArrayList<>();
                for (GCOrderProductBean gcOrderProductBean : gcOrderDetailBean.getOrderProductList()) {
                    // Null entries are skipped, so a source list of three lines with one null
                    // yields a two-item list.
                    if (gcOrderProductBean != null) {
                        GCAddOrderGreeting.OrderProduct orderProduct = new GCAddOrderGreeting.OrderProduct();
                        orderProduct.setProductId(gcOrderProductBean.getProductId());
                        orderProduct.setSkuId(gcOrderProductBean.getSkuId());
                        orderProduct.setQuantity(String.valueOf(gcOrderProductBean.getQuantity()));
                        orderProduct.setPrice(String.valueOf(gcOrderProductBean.getPrice()));
                        orderProduct.setCharacters(gcOrderProductBean.getCharacters());
                        orderProduct.setPromotionId(StringUtils.blankToEmpty(gcOrderProductBean.getPromotionId()));
                        orderProduct.setProductName(gcOrderProductBean.getProductName());
                        // The promotion unit price is sent only when a promotion id is present.
                        // When StringUtils.isEmptyOrNullString reports the id as missing, the
                        // field is "" whatever unit price the bean holds.
                        orderProduct.setPromotionUnitPrice(StringUtils.isEmptyOrNullString(gcOrderProductBean.getPromotionId()) ? "" :
                                StringUtils.blankToEmpty(gcOrderProductBean.getPromotionUnitPrice()));
                        orderProductList.add(orderProduct);
                    }
                }
                mGreeting.setShopItems(orderProductList);
            }
            // Each coupon is reduced to its id and its available amount, and that amount is sent
            // as operateMoney.
            if (gcOrderDetailBean.getTicketDetail() != null && !gcOrderDetailBean.getTicketDetail().isEmpty()) {
                List<GCAddOrderGreeting.GCCouponSimpleBean> couponList = new ArrayList<>();
                for (GCCouponBean couponBean : gcOrderDetailBean.getTicketDetail()) {
                    GCAddOrderGreeting.GCCouponSimpleBean couponSimpleBean = new GCAddOrderGreeting.GCCouponSimpleBean();
                    couponSimpleBean.setCouponId(couponBean.getCouponId());
                    couponSimpleBean.setOperateMoney(couponBean.getAvailableMoney());
                    couponList.add(couponSimpleBean);
                }
                // The coupon list is serialized with CartCacheUtils.toJson, so ticket detail
                // travels as a single string rather than a nested list. A null or empty ticket
                // list leaves it unset.
                mGreeting.setTicketDetail(CartCacheUtils.toJson(couponList));
            }
            mGreeting.setBuySource(buySource);
        }
    }

    @Override
    public boolean isOpenApi() {
        return true;
    }

    @Override
    public GCWebAction getTag() {
        return GCWebAction.ADD_ORDER;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public String getTo() {
        return ApiUrls.addOrderAction();
    }

    @Override
    public String getUrlVersion() {
        return "V2_0";
    }
}
