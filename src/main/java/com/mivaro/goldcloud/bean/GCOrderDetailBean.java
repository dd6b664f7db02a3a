/*
 * Carries the details of one order: creation time, status codes, the consignee's address block,
 * invoice and company registration data, money amounts kept as strings, and the lists of products,
 * coupons and electronic invoice entries. Through MultiItemEntity the same object can be a row in
 * a list with several layouts, and viewType decides the layout that getItemType reports. clone
 * produces a field-by-field copy that shares its lists with the source. setDetailBean replaces the
 * whole consignee block from a GCConsigneeDetailBean in one call. Two boolean accessors turn the
 * return and factory-send codes into true when the code is 0, and the remaining methods are plain
 * accessors.
 */
package com.mivaro.goldcloud.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mivaro.goldcloud.bean.base.GCPageBean;

import java.util.List;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceUrlBean;

/**
 * Status, invoice and flag values are held as int codes and every money amount is held as a
 * String, so nothing here can do arithmetic on prices; callers have to parse them first and handle
 * null for amounts that were never set.
 */
public class GCOrderDetailBean extends GCPageBean implements MultiItemEntity{

    /**
     * 下单时间
     */
    private String createTime;

    /**
     * 订单状态 0 待付款   1 配货中  3 已发货  4已完成  5 已关闭
     */
    private int orderStatus;

    /**
     * 平台订单号
     */
    private String snOrderId;

    /**
     * 收货人省名称
     */
    private String provinceName;

    /**
     * 收货人省ID
     */
    private String provinceId;

    /**
     * 收货人市名称
     */
    private String cityName;

    /**
     * 收货人市ID
     */
    private String cityId;

    /**
     * 收货人区名称
     */
    private String areaName;

    /**
     * 收货人区ID
     */
    private String areaId;

    /**
     * 收货人ID
     */
    private String consigneeId;

    /**
     * 收货人地址
     */
    private String consigneeAddress;

    /**
     * 收货人手机号
     */
    private String consigneePhone;

    /**
     * 收货人姓名
     */
    private String consigneeName;

    /**
     * 收货人固定电话
     */
    private String consigneeTelephone;

    /**
     * 配送方式名称
     */
    private String shippingMethod;

    /**
     * 发票类型 -1 不需要发票  1普通发票   2企业发票(增值税)  3企业发票(普通)  5三证合一发票(普通)
     */
    private int invoiceType;

    /**
     * 订单总价
     */
    private String totalPrice;

    /**
     * 运费
     */
    private String shippingPrice;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 订单总数量
     */
    private int totalQuantity;

    /**
     * 发票状态）
     0 未开发票信息）
     1 已开发票信息）
     2审核不通过）
     3审核中）
     4 已开发票 )
     9 不需要发票
     */
    private int invoiceState;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票纳税人识别号
     */
    private String taxNo;

    /**
     * 是否允许退货 0(是) 1（否）
     */
    private int canReturn;

    /**
     * 是否源趣下单 0(是) 1（否）
     */
    private int isFactorySend;

    /**
     * 企业名称
     */
    private String companyName;


    /**
     * 订单类型
     */
    private int orderType;

    /**
     * 开户行
     */
    private String regBank;

    /**
     * 账号
     */
    private String regAccount;

    /**
     * 注册电话
     */
    private String regTel;

    /**
     * 注册地址
     */
    private String regAdd;

    /**
     * 备注
     */
    private String remark;

    /**
     * 收票人手机号
     */
    private String consigneeMobileNum;

    /**
     * 商品列表
     */
    private List<GCOrderProductBean> orderProductList;


    /**
     * 退货原因
     */
    private String returnReason;

    /**
     * 优惠券列表
     */
    private List<GCCouponBean> ticketDetail;

    /**
     *  促销优惠金额（商品促销）
     */
    private String promotionTotalPrice;

    /**
     * 优惠券优惠金额
     */
    private String ticketPrice;

    /**
     * 实付款
     */
    private String realPayPrice;

    /**
     * 收货方式， 0：物流配送  2：快递自取   3：到店自取    4：送货到店
     */
    private String paymentMethod;

    /**
     * 特殊订单状态  0 待付款 1 支付成功 2审核失败  3未认证 4 审核中
     */
    private int specialOrderStatus;

    /**
     * 服务商名称
     */
    private String isvName;

    /**
     * 评价状态
     */
    private int evaluate;


    /**
     * Has no Javadoc and defaults to 0; it is the value the multi-item adapter reads through
     * getItemType, and clone copies it so a copied row keeps the same layout.
     */
    private int viewType;

    /**
     * Builds the copy by creating a fresh instance and calling a setter, or assigning directly,
     * for each field declared in this class. Strings and ints end up independent, but
     * orderProductList, ticketDetail, invoiceUrl and discountCoupon are the same list objects in
     * both beans, so items added, removed or edited through one are seen through the other. State
     * held in GCPageBean is not copied and keeps whatever the no-argument constructor gives it. A
     * field added to this class is carried over only if a line for it is added here as well.
     */
    @Override
    public GCOrderDetailBean clone() {

        GCOrderDetailBean newBean = new GCOrderDetailBean();
        newBean.setCreateTime(createTime);
        newBean.setOrderStatus(orderStatus);
        newBean.setSnOrderId(snOrderId);
        newBean.setProvinceName(provinceName);
        newBean.setProvinceId(provinceId);
        newBean.setCityName(cityName);
        newBean.setCityId(cityId);
        newBean.setAreaName(areaName);
        newBean.setAreaId(areaId);
        newBean.setConsigneeId(consigneeId);
        newBean.setConsigneeAddress(consigneeAddress);
        newBean.setConsigneePhone(consigneePhone);
        newBean.setConsigneeName(consigneeName);
        newBean.setConsigneeTelephone(consigneeTelephone);
        newBean.setShippingMethod(shippingMethod);
        newBean.setInvoiceType(invoiceType);
        newBean.setTotalPrice(totalPrice);
        newBean.setShippingPrice(shippingPrice);
        newBean.setOrderId(orderId);
        newBean.setTotalQuantity(totalQuantity);
        newBean.setOrderType(orderType);

        // Carried over so any code that branches on the special-order status or on the
        // receiving-method code sees the same values in the copy as in the source.
        newBean.setSpecialOrderStatus(specialOrderStatus);
        newBean.setPaymentMethod(paymentMethod);

        newBean.setInvoiceState(invoiceState);
        newBean.setInvoiceTitle(invoiceTitle);
        newBean.setTaxNo(taxNo);
        newBean.setCanReturn(canReturn);
        newBean.setIsFactorySend(isFactorySend);
        // Only the reference is passed, so the copy and the source hold one shared product list
        // and one shared coupon list.
        newBean.setOrderProductList(orderProductList);
        newBean.setTicketDetail(ticketDetail);
        newBean.setPromotionTotalPrice(promotionTotalPrice);
        newBean.setTicketPrice(ticketPrice);
        newBean.setRealPayPrice(realPayPrice);


        newBean.setEvaluate(evaluate);

        newBean.setRegTel(regTel);
        newBean.setRegAccount(regAccount);
        newBean.setRegAdd(regAdd);
        newBean.setCompanyName(companyName);
        newBean.setRegBank(regBank);
        newBean.setConsigneeMobileNum(consigneeMobileNum);
        newBean.setRemark(remark);
        // Without this the copy would report 0 from getItemType and could be given a different row
        // layout than the source.
        newBean.setViewType(viewType);
        newBean.setIsvName(isvName);
        // isvId, invoiceUrl and invoiceFlag have no setters, so they are assigned directly; this
        // compiles because a class can reach the private fields of another instance of itself.
        newBean.isvId = isvId;
        newBean.setReturnReason(returnReason);
        newBean.invoiceUrl = invoiceUrl;
        newBean.setDiscountCoupon(discountCoupon);
        newBean.setIntegralAccess(integralAccess);
        newBean.invoiceFlag = invoiceFlag;
        newBean.setShippingIntegralPrice(shippingIntegralPrice);

        return newBean;
    }


    /**
     * Overwrites eleven fields in one step: province, city and area names and IDs, address, name,
     * mobile, landline and consignee ID. Passing null sets all eleven to null instead of leaving
     * them as they were, so the call also serves as a reset. Every other field keeps its value,
     * including consigneeMobileNum, the invoice recipient's phone. Example: a source with
     * provinceName "A" and cityId "7" gives this bean provinceName "A" and cityId "7"; a later
     * call with null makes both null.
     */
    public void setDetailBean(GCConsigneeDetailBean detailBean) {

        provinceName = (detailBean == null ? null : detailBean.getProvinceName());
        provinceId = (detailBean == null ? null : detailBean.getProvinceId());

        cityId = (detailBean == null ? null : detailBean.getCityId());
        cityName = (detailBean == null ? null : detailBean.getCityName());

        areaId = (detailBean == null ? null : detailBean.getAreaId());
        areaName = (detailBean == null ? null : detailBean.getAreaName());

        consigneeAddress = (detailBean == null ? null : detailBean.getConsigneeAddress());
        consigneeName = (detailBean == null ? null : detailBean.getConsigneeName());
        consigneePhone = (detailBean == null ? null : detailBean.getConsigneePhone());
        consigneeTelephone = (detailBean == null ? null : detailBean.getConsigneeTelephone());

        consigneeId = (detailBean == null ? null : detailBean.getConsigneeId());
    }



    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the raw code with no mapping; the documented codes are 0, 1, 3, 4 and 5, so code
     * that compares statuses should not assume the values form a continuous range.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSnOrderId() {
        return snOrderId;
    }

    public void setSnOrderId(String snOrderId) {
        this.snOrderId = snOrderId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeTelephone() {
        return consigneeTelephone;
    }

    public void setConsigneeTelephone(String consigneeTelephone) {
        this.consigneeTelephone = consigneeTelephone;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    /**
     * Returns the code exactly as set; nothing here maps or checks it, so a bean whose invoice
     * type was never assigned reports 0, the int default.
     */
    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Returned as the same text that was stored, with no parsing, rounding or null check, so a
     * price that was never set comes back as null.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(String shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    /**
     * Stored separately from invoiceType and not derived from it here; a state of 9 and a type of
     * -1 are two independent fields that happen to document the no-invoice case.
     */
    public int getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(int invoiceState) {
        this.invoiceState = invoiceState;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    /**
     * True only when canReturn is 0: canReturn 0 gives true and 1 gives false. A bean whose
     * canReturn was never set holds 0 and therefore reports that returns are allowed.
     */
    public boolean isCanReturnGoods() {
        return canReturn == 0;
    }

    /**
     * Raw code behind isCanReturnGoods; the returnGoods and canReturn names all read or write the
     * one canReturn field.
     */
    public int getReturnGoods() {
        return canReturn;
    }

    /**
     * setReturnGoods and setCanReturn write the same field; clone uses setCanReturn, and either
     * name produces the same state.
     */
    public void setReturnGoods(int canReturn) {
        this.canReturn = canReturn;
    }

    public void setCanReturn(int canReturn) {
        this.canReturn = canReturn;
    }

    /**
     * The method shares its name with the int field, which Java allows because one is a method and
     * the other a field: isFactorySend() is the boolean view, true only for code 0, and
     * getFactorySend() returns the raw code. An unset field is 0 and reads as true.
     */
    public boolean isFactorySend() {
        return isFactorySend == 0;
    }

    public int getFactorySend() {
        return isFactorySend;
    }

    /**
     * setFactorySend and setIsFactorySend both store into the same isFactorySend field.
     */
    public void setFactorySend(int isFactorySend) {
        this.isFactorySend = isFactorySend;
    }

    public void setIsFactorySend(int isFactorySend) {
        this.isFactorySend = isFactorySend;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getRegBank() {
        return regBank;
    }

    public void setRegBank(String regBank) {
        this.regBank = regBank;
    }

    public String getRegAccount() {
        return regAccount;
    }

    public void setRegAccount(String regAccount) {
        this.regAccount = regAccount;
    }

    public String getRegTel() {
        return regTel;
    }

    public void setRegTel(String regTel) {
        this.regTel = regTel;
    }

    public String getRegAdd() {
        return regAdd;
    }

    public void setRegAdd(String regAdd) {
        this.regAdd = regAdd;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getConsigneeMobileNum() {
        return consigneeMobileNum;
    }

    public void setConsigneeMobileNum(String consigneeMobileNum) {
        this.consigneeMobileNum = consigneeMobileNum;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller reach this
     * bean and any clone sharing the list; null when it was never set.
     */
    public List<GCOrderProductBean> getOrderProductList() {
        return orderProductList;
    }

    public void setOrderProductList(List<GCOrderProductBean> orderProductList) {
        this.orderProductList = orderProductList;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }


    /**
     * Same sharing rule as the product list: the caller receives the live coupon list, or null if
     * none was set.
     */
    public List<GCCouponBean> getTicketDetail() {
        return ticketDetail;
    }

    public void setTicketDetail(List<GCCouponBean> ticketDetail) {
        this.ticketDetail = ticketDetail;
    }

    public String getPromotionTotalPrice() {
        return promotionTotalPrice;
    }

    public void setPromotionTotalPrice(String promotionTotalPrice) {
        this.promotionTotalPrice = promotionTotalPrice;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getRealPayPrice() {
        return realPayPrice;
    }

    public void setRealPayPrice(String realPayPrice) {
        this.realPayPrice = realPayPrice;
    }

    /**
     * Held as a String although the documented values are small numeric codes, so comparisons have
     * to be made against text such as "0" rather than the int 0.
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getSpecialOrderStatus() {
        return specialOrderStatus;
    }

    public void setSpecialOrderStatus(int specialOrderStatus) {
        this.specialOrderStatus = specialOrderStatus;
    }

    public String getIsvName() {
        return isvName;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The multi-item adapter calls this to choose the row layout; it returns the same viewType as
     * getViewType, so a bean added to the list before setViewType is called reports 0.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Prints a subset for logging. orderType, specialOrderStatus, company and bank registration
     * details, remark, returnReason, isvName, evaluate, viewType and every field declared after
     * this method are left out. canReturn is labelled returnGoods and isFactorySend is labelled
     * factorySend, and lists are rendered through their own toString.
     */
    @Override
    public String toString() {
        return "GCOrderDetailBean{" +
                "createTime='" + createTime + '\'' +
                ", orderStatus=" + orderStatus +
                ", snOrderId='" + snOrderId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaName='" + areaName + '\'' +
                ", areaId='" + areaId + '\'' +
                ", consigneeId='" + consigneeId + '\'' +
                ", consigneeAddress='" + consigneeAddress + '\'' +
                ", consigneePhone='" + consigneePhone + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                ", consigneeTelephone='" + consigneeTelephone + '\'' +
                ", shippingMethod='" + shippingMethod + '\'' +
                ", invoiceType=" + invoiceType +
                ", totalPrice='" + totalPrice + '\'' +
                ", shippingPrice='" + shippingPrice + '\'' +
                ", orderId='" + orderId + '\'' +
                ", totalQuantity=" + totalQuantity +

                ", paymentMethod='" + paymentMethod + '\'' +

                ", invoiceState=" + invoiceState +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", taxNo='" + taxNo + '\'' +
                ", returnGoods=" + canReturn +
                ", factorySend='" + isFactorySend + '\'' +
                ", orderProductList=" + orderProductList +
                ", ticketDetail=" + ticketDetail +
                ", promotionTotalPrice='" + promotionTotalPrice + '\'' +
                ", ticketPrice='" + ticketPrice + '\'' +
                ", realPayPrice='" + realPayPrice + '\'' +
                '}';
    }

    // 积分（金币）使用方式
    private String integralAccess;
    // 发票开具状态
    private String invoiceFlag;
    // 电子发票地址
    private List<GCInvoiceUrlBean> invoiceUrl;
    // 商家id
    private String isvId;
    // 运费（积分）
    private String shippingIntegralPrice;
    // 选用的优惠券
    private List<GCQueryValidCouponBean> discountCoupon;

    public String getIntegralAccess() {
        return integralAccess;
    }

    public void setIntegralAccess(String integralAccess) {
        this.integralAccess = integralAccess;
    }

    /**
     * invoiceFlag, invoiceUrl and isvId expose only getters; in this class their only writes are
     * the direct assignments in clone.
     */
    public String getInvoiceFlag() {
        return invoiceFlag;
    }

    public List<GCInvoiceUrlBean> getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getIsvId() {
        return isvId;
    }

    /**
     * Freight in points, kept as its own String beside shippingPrice; neither amount is derived
     * from the other here.
     */
    public String getShippingIntegralPrice() {
        return shippingIntegralPrice;
    }

    public void setShippingIntegralPrice(String shippingIntegralPrice) {
        this.shippingIntegralPrice = shippingIntegralPrice;
    }

    /**
     * Stores the list reference as given; no getter is declared, so in this class only clone reads
     * the field.
     */
    public void setDiscountCoupon(List<GCQueryValidCouponBean> discountCoupon) {
        this.discountCoupon = discountCoupon;
    }
}
