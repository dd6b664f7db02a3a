/*
 * Merges cart items and order products into one row model. Each data constructor copies the shared
 * fields from its own source type, while the three-argument constructor builds a bare row that
 * holds only a type, an amount and a shop. Both data constructors derive price the same way: they
 * take a value from the source's multi-price bean through PriceUtils, format it with ParseUtils,
 * and also keep that bean whole. Validity is stored as an int flag, where 0 means valid and 1
 * means invalid. compareTo looks only at the add-time.
 */
package com.mivaro.goldcloud.module.shoppingcart.bean;

import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCProductAllPriceBean;
import com.mivaro.goldcloud.bean.GCProductExtrainfosBean;
import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.PriceUtils;

/**
 * 购物车商品列表、购物清单数据合并源数据Bean
 */

public class GCShoppingDetailBean extends GCBaseBean implements Comparable<GCShoppingDetailBean> {
    private String userId;// 用户 ID
    private String nickname;// 用户昵称
    private String productId;// 商品 ID
    private String skuId;// 商品规格 ID
    private String productType;// 商品类型 0普通商品1虚拟商品
    private String productName;// 商品名称
    private String imgUrl;// 商品图片 URL
    private int amount;// 购买数量 (任意正整数)
    private String price;// 基准价、标准价
    private String productSpec;// 商品规格信息
    private String corporatePayment;// 是否支持对公支付（0 支持，1 不支持）
    private long addTime;// 加入购物车时间戳
    private String cityId;// 城市编号
    private String areaId; // 地区编号
    private String subProduct;// 关联子商品
    private String isAllClear;// 商品是否全国通卖：1“是” ，0 “否”
    private String invoiceSwitch;// 是否支持发票：1“是” ，0 “否”
    private String oldProductId;// 老福利编号ID
    private String stock;//商品库存 跳转商城详情页门店路由记录查询字段之一
    private String isvName;//店铺名称
    private String isvId;//商铺ID


    private String integralPrice;// 商品抵用金额

    /**
     * The order-product constructor sets this to 1; the other two constructors take it from the
     * caller.
     */
    private int type;//商品类型。
    /**
     * This is always held in parsed form: the cart-item constructor decodes it from the item's
     * JSON string through CartCacheUtils, while the order-product constructor copies a bean that
     * is already parsed.
     */
    private GCProductExtrainfosBean strproductExtrainfos;//setStrProductExtrainfos 可解析获取到全部标志内容
    /**
     * This can be null, for example after the three-argument constructor runs; getAllPriceBean
     * shields callers from that.
     */
    private GCProductAllPriceBean allPriceBean;//多套价格
    /**
     * 有效无效标识位，值：0：有效，1：失效，默认0
     */
    private int valid;

    /**
     * 是否选中，给连接口查询使用的标志位
     */
    private boolean isCheck;


    /**
     * Every other field keeps its default: the strings are null, valid is 0 (valid), isCheck is
     * false, addTime is 0 and allPriceBean is null.
     */
    public GCShoppingDetailBean(int type, int amount , String isvName , String isvId){
        this.type = type;
        this.amount = amount;
        this.isvName = isvName;
        this.isvId = isvId;
    }

    /**
     * A row built from an ordered product is always marked valid (0) and given type 1, and it is
     * stamped with the current time as its add-time. The product's quantity becomes the amount and
     * its characters become the spec.
     */
    public GCShoppingDetailBean(GCOrderProductBean productBean, boolean isCheck) {
        amount = productBean.getQuantity();
        productSpec = productBean.getCharacters();
        productId = productBean.getProductId();
        skuId = productBean.getSkuId();
        productName = productBean.getProductName();
        // Price is computed from the product's multi-price bean and then formatted; the same bean
        // is also kept whole in allPriceBean below.
        price = ParseUtils.formatPrice(PriceUtils.getPriceValue(productBean.getAllPriceBean()));
        imgUrl = productBean.getPicUrl();
        valid = 0;
        type = 1;
        addTime = System.currentTimeMillis();
        productType = productBean.getCmmdtyType();
        this.isCheck = isCheck;
        strproductExtrainfos = productBean.getStrproductExtrainfos();
        integralPrice = productBean.getIntegralPrice();
        isvId = productBean.getIsvId();
        isvName = productBean.getIsvName();
        this.allPriceBean = productBean.getAllPriceBean();
    }

    /**
     * Unlike the order-product constructor, this one keeps the item's own add-time, city and area,
     * and leaves productType unset.
     */
    public GCShoppingDetailBean(GCShoppingItemBean itemBean, int type , boolean valid , boolean isCheck) {
        this.amount = itemBean.getAmount();
        this.productSpec = itemBean.getProductSpec();
        this.productId = itemBean.getProductId();
        this.skuId = itemBean.getSkuId();
        this.productName = itemBean.getProductName();
        // itemBean.getAllPriceBean() builds a new price bean on every call from the item's price,
        // promotion, SN and integral fields. This price and the bean stored below therefore come
        // from two separately built beans with the same inputs.
        this.price = ParseUtils.formatPrice(PriceUtils.getPriceValue(itemBean.getAllPriceBean()));
        this.integralPrice = itemBean.getIntegralPrice();
        this.imgUrl = itemBean.getImgUrl();
        this.cityId = itemBean.getCityId();
        this.areaId = itemBean.getAreaId();
        this.addTime = itemBean.getAddTime();
        // The boolean is inverted into the int flag: true gives 0 (valid) and false gives 1
        // (invalid).
        this.valid = valid?0:1;
        this.type = type;
        this.isCheck = isCheck;
        // The item stores its extra info as a JSON string, and it is parsed into a bean here.
        this.strproductExtrainfos = CartCacheUtils.fromJson(itemBean.getStrproductExtrainfos(), GCProductExtrainfosBean.class);
        this.isvId = itemBean.getIsvId();
        this.isvName = itemBean.getIsvName();
        this.allPriceBean = itemBean.getAllPriceBean();
    }


    @Override
    public int compareTo(GCShoppingDetailBean shoppingDetailBean) {
        if(this.getAddTime() > shoppingDetailBean.getAddTime()){
            return 1;
        }
        return 0;
    }

    public long getAddTime() {
        return addTime;
    }

    /**
     * This never returns null. When no bean was set, it returns a new empty GCProductAllPriceBean
     * that is not stored, so each call gives a different instance and any change made to it is
     * lost.
     */
    public GCProductAllPriceBean getAllPriceBean() {
        return allPriceBean != null ? allPriceBean : new GCProductAllPriceBean();
    }

    public int getAmount() {
        return amount;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCorporatePayment() {
        return corporatePayment;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntegralPrice() {
        return integralPrice;
    }

    public String getInvoiceSwitch() {
        return invoiceSwitch;
    }

    public String getIsAllClear() {
        return isAllClear;
    }

    public String getIsvId() {
        return isvId;
    }

    public String getIsvName() {
        return isvName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOldProductId() {
        return oldProductId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public String getProductType() {
        return productType;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getStock() {
        return stock;
    }

    public GCProductExtrainfosBean getStrproductExtrainfos() {
        return strproductExtrainfos;
    }

    public String getSubProduct() {
        return subProduct;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getValid() {
        return valid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAllPriceBean(GCProductAllPriceBean allPriceBean) {
        this.allPriceBean = allPriceBean;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCorporatePayment(String corporatePayment) {
        this.corporatePayment = corporatePayment;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public void setInvoiceSwitch(String invoiceSwitch) {
        this.invoiceSwitch = invoiceSwitch;
    }

    public void setIsAllClear(String isAllClear) {
        this.isAllClear = isAllClear;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOldProductId(String oldProductId) {
        this.oldProductId = oldProductId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStrproductExtrainfos(GCProductExtrainfosBean strproductExtrainfos) {
        this.strproductExtrainfos = strproductExtrainfos;
    }

    public void setSubProduct(String subProduct) {
        this.subProduct = subProduct;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The raw flag is stored exactly as given: 0 means valid and 1 means invalid, and any other
     * int is kept unchanged.
     */
    public void setValid(int valid) {
        this.valid = valid;
    }
}
