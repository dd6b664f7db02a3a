/*
 * Cart row model built from either a cart entry (GCShoppingItemBean) or an order product
 * (GCOrderProductBean). Both copying constructors fall back to the product name when no spec is
 * given. They also recompute price through PriceCalculator.calculatePrice, format it with
 * StringUtils.formatDecimal, and hold extra info as a GCProductExtrainfosBean object. Validity is
 * stored as an int, and compareTo ranks rows by addTime. Fields a constructor does not copy keep
 * Java defaults until a setter is called.
 */
package com.mivaro.goldcloud.bean;

import android.text.TextUtils;

import com.mivaro.goldcloud.bean.base.GCBaseBean;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

public class GCShoppingDetailBean extends GCBaseBean implements Comparable<GCShoppingDetailBean> {
	/**
	 * Taken from the caller's argument in the first two constructors and fixed to 1 for order
	 * products; the cart entry's own type is never read.
	 */
	private int type;
	private int amount;
	private String price;
	private long addTime;
	private String productName;
	private String productSpec;
	private String productId;
	private String productType;
	private String imgUrl;
	/**
	 * 0 when the entry was passed in as valid, 1 otherwise; order-product rows always start at 0.
	 */
	private int valid;
	private String isvId;
	private String isvName;
	private String integralPrice; // 积分商品的价格
	private String cityId;
	private String areaId;
	private String skuId;

	/**
	 * Held as an object here, unlike the string form kept by GCShoppingItemBean.
	 */
	private GCProductExtrainfosBean strproductExtrainfos;

	private String userId;
	private String stock;
	private String subProduct;
    private String isAllClear;
    private String oldProductId;
    private String corporatePayment;
    private String invoiceSwitch;
    private String nickname;
    /**
     * Selection flag supplied by each copying constructor's caller; the three-argument constructor
     * leaves it false.
     */
    private boolean isCheck;

	/**
	 * Sets only type, amount and isvName; every other field keeps its default (null, 0 or false),
	 * so getPrice or getProductId return null for rows made here.
	 */
	public GCShoppingDetailBean(int type, int amount, String isvName) {
        this.type = type;
        this.amount = amount;
        this.isvName = isvName;
    }

   /**
    * Copies a cart entry, taking valid and type from the arguments rather than from bean.isValid()
    * or bean.getType(). For example, a null spec with name "Ring" gives productSpec "Ring".
    * productType, userId, stock and the later string fields are not copied.
    */
   public GCShoppingDetailBean(GCShoppingItemBean bean, int type, boolean valid, boolean isCheck) {
       this.amount = bean.getAmount();
       if (TextUtils.isEmpty(bean.getProductSpec())) {
           this.productSpec = bean.getProductName();
       } else {
           this.productSpec = bean.getProductSpec();
       }
       this.productId = bean.getProductId();
       this.skuId = bean.getSkuId();
       this.productName = bean.getProductName();
       // The second argument is null here, whereas the order-product constructor passes a
       // promotion unit price; the raw price text goes in and a formatted string is stored.
       this.price = StringUtils.formatDecimal(PriceCalculator.calculatePrice(
				bean.getPrice(), null));
       this.integralPrice = bean.getIntegralPrice();
       this.imgUrl = bean.getImgUrl();
       this.cityId = bean.getCityId();
       this.areaId = bean.getAreaId();
       this.addTime = bean.getAddTime();
       // Example: valid true stores 0, valid false stores 1.
       this.valid = valid ? 0 : 1;
       this.type = type;
       this.isCheck = isCheck;
		// The entry's extra-info string is converted here; the entry's separate
		// strproductExtrainfosBean field is not used.
		this.strproductExtrainfos = CartCacheUtils.fromJson(
				bean.getStrproductExtrainfos(),
				GCProductExtrainfosBean.class);
       this.isvId = bean.getIsvId();
       this.isvName = bean.getIsvName();
    }

   /**
    * Copies an order product: quantity becomes amount, characters serves as the spec (falling back
    * to the product name when empty), picUrl as imgUrl and cmmdtyType as productType. cityId and
    * areaId stay null.
    */
   public GCShoppingDetailBean(GCOrderProductBean bean, boolean isCheck) {
	   this.amount = bean.getQuantity();
	   if (TextUtils.isEmpty(bean.getCharacters())) {
		   this.productSpec = bean.getProductName();
	   } else {
		   this.productSpec = bean.getCharacters();
	   }
	   this.productId = bean.getProductId();
	   this.skuId = bean.getSkuId();
	   this.productName = bean.getProductName();
	   // Unlike the cart constructor, the promotion unit price is passed to calculatePrice along
	   // with the base price.
	   this.price = StringUtils.formatDecimal(PriceCalculator.calculatePrice(
			   bean.getPrice(), bean.getPromotionUnitPrice()));
	   this.imgUrl = bean.getPicUrl();;
	   this.valid = 0;
	   this.type = 1;
	   // addTime is the construction time, not a copied value.
	   this.addTime = System.currentTimeMillis();
	   this.productType = bean.getCmmdtyType();
	   this.isCheck = isCheck;
	   this.strproductExtrainfos = bean
			   .getStrproductExtrainfos();
	   this.integralPrice = bean.getIntegralPrice();
	   this.isvId = bean.getIsvId();
	   this.isvName = bean.getIsvName();
   }

    public long getAddTime() {
        return addTime;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntegralPrice() {
        return integralPrice;
    }

	public String getIsvId() {
        return isvId;
    }

    public String getIsvName() {
        return isvName;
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


    public GCProductExtrainfosBean getStrproductExtrainfos() {
        return strproductExtrainfos;
    }

    public int getType() {
        return type;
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

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }


    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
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

    public void setStrproductExtrainfos(GCProductExtrainfosBean strproductExtrainfos) {
        this.strproductExtrainfos = strproductExtrainfos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getOldProductId() {
        return oldProductId;
    }

    public void setOldProductId(String oldProductId) {
        this.oldProductId = oldProductId;
    }

    public String getSubProduct() {
        return subProduct;
    }

	public void setSubProduct(String subProduct) {
        this.subProduct = subProduct;
    }

    public String getIsAllClear() {
        return isAllClear;
    }

    public void setIsAllClear(String isAllClear) {
        this.isAllClear = isAllClear;
    }

    public String getCorporatePayment() {
        return corporatePayment;
    }

    public void setCorporatePayment(String corporatePayment) {
        this.corporatePayment = corporatePayment;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInvoiceSwitch() {
        return invoiceSwitch;
    }

    public void setInvoiceSwitch(String invoiceSwitch) {
        this.invoiceSwitch = invoiceSwitch;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

    /**
     * Returns 1 only when this row's addTime is strictly greater than the other's, and 0
     * otherwise. Example: 200 against 100 gives 1, 100 against 200 gives 0, and equal times also
     * give 0.
     */
    @Override
	public int compareTo(GCShoppingDetailBean another) {
		return getAddTime() > another.getAddTime() ? 1 : 0;
	}
}
