/*
 * Shows a bottom-anchored screen for picking a product's spec values, quantity and, for direct
 * purchase, a delivery address. The assembled order then goes to one of three places, chosen by
 * the integer source from the launching intent: the order-confirmation screen, an add-to-cart
 * (remote when logged in, local otherwise), or an update of an existing cart entry. onCreate reads
 * the extras and builds the views, and the first onStart loads the spec detail that fills the
 * adapter, the preselected product and parameters, and the address. Spec clicks and address
 * changes update the shared selectedProduct, selectedParams and priceInfoMap fields. The buy
 * button builds an order, checks freight and stock, then calls handleOrder.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.bean.GCParameterBean;
import com.mivaro.goldcloud.bean.GCParameterDetailBean;
import com.mivaro.goldcloud.bean.GCParameterProductBean;
import com.mivaro.goldcloud.bean.GCProductBean;
import com.mivaro.goldcloud.bean.GCProductExtrainfosBean;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.AddShoppingCartAction;
import com.mivaro.goldcloud.http.action.QueryFreightAction;
import com.mivaro.goldcloud.http.action.QueryParameterDetailAction;
import com.mivaro.goldcloud.http.action.QueryPriceRealTimeAction;
import com.mivaro.goldcloud.http.action.UpdateShoppingAction;
import com.mivaro.goldcloud.http.action.base.GCHttpReply;
import com.mivaro.goldcloud.http.action.response.GCQueryFreightReply;
import com.mivaro.goldcloud.ui.adapter.ProductParameterAdapter;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCAmountView;
import com.mivaro.goldcloud.ui.widget.GCArrowRowView;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.FreightUtils;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.ImageBrowser;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 货品参数选择页
 */
public class GCParameterActivity extends GCBaseTitleActivity
		implements GCAmountView.OnAmountChangeListener {

	/**
	 * Product id from the intent; it keys the spec-detail request and the local spec save in
	 * source 2.
	 */
	private String productId;
	/**
	 * Defaults to 0 when the intent has no source extra. Value 0 goes to order confirmation, 1
	 * adds to the cart and 2 updates a cart entry; it also decides which layouts are visible.
	 */
	private int shoppingSource;
	/**
	 * Sent with the add-to-cart request; null or empty is replaced by "1" there.
	 */
	private String commodityType;
	/**
	 * Passed to UpdateShoppingAction with the newly chosen product when source is 2.
	 */
	private String oldProductId;
	/**
	 * Set only by startFromShoppingWithArea; the other launchers leave cityId and areaId null when
	 * they reach QueryParameterDetailAction.
	 */
	private String cityId;
	private String areaId;

	private GCAmountView amountView;
	private RecyclerView tagRecyclerView;
	private Button buyButton;
	private ImageView productImage;
	/**
	 * couponPriceText shows the saving with a strike-through applied in initViews.
	 */
	private TextView productPriceText, couponPriceText, parameterText;
	private GCArrowRowView addressRow;
	private LinearLayout backLayout;
	private ViewPager productViewPager;
	private LinearLayout addressLayout;
	private RelativeLayout countLayout;
	private View addressParamView;

	private ProductParameterAdapter specAdapter;
	/**
	 * Comes from the detail's preselection or from a spec click that narrows to exactly one
	 * product; null makes buildOrderDetail refuse with a toast.
	 */
	private GCParameterProductBean selectedProduct;
	/**
	 * Loaded detail whose SKU list feeds the real-time price query.
	 */
	private GCParameterDetailBean detailBean;
	/**
	 * Current delivery address; buildOrderDetail requires it only for source 0.
	 */
	private GCConsigneeDetailBean consignee;
	private GCProductBean productBean;
	private TextView stockLimitText;

	/**
	 * Chosen value per parameter group title, so a new pick in a group overwrites the old one;
	 * loadDetail replaces the whole map with the server's preselection.
	 */
	private Map<String, GCParameterBean> selectedParams = new HashMap<String, GCParameterBean>();
	/**
	 * Images behind the product picture; the first path becomes the order's picture and the
	 * browser starts from this list.
	 */
	private List<GCParameterBean.ImageInfo> imageInfos = new ArrayList<>();
	/**
	 * Space-separated value names cached by buildSpecText and copied into the order product's
	 * characters.
	 */
	private String specCharacters = StringUtils.getEmptyString();

	/**
	 * Last real-time price result keyed by SKU id; null until refreshPrice succeeds, then used to
	 * reprice products picked later without a new request.
	 */
	private Map<String, GCParameterDetailBean.ParamPriceInfo> priceInfoMap;
	/**
	 * Set in onCreate so onStart loads the detail once per instance, not on each return from
	 * another screen.
	 */
	private boolean needLoad;

	/**
	 * 启动参数页(默认立即购买)
	 *
	 * @param context
	 * @param productId
	 */
	public static void startFromProduct(Context context, String productId) {
		// Adds no source extra, so readIntentExtras falls back to source 0 (direct purchase).
		Intent intent = new Intent(context, GCParameterActivity.class);
		intent.putExtra("productId", productId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startGCActivity(context, intent);
	}

	/**
	 * 启动参数页, 指定来源
	 *
	 * @param context
	 * @param productId
	 */
	public static void startFromShopping(Context context, String productId, int source,
	                                     String oldProductId, String type) {
		// Carries the source, the cart entry's old product id and a commodity type, but no city or
		// area.
		Intent intent = new Intent(context, GCParameterActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("from_shopping", source);
		intent.putExtra("old_product_id", oldProductId);
		intent.putExtra("cmmdtyType", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startGCActivity(context, intent);
	}

	/**
	 * 启动参数页, 指定来源及区域ID
	 *
	 * @param context
	 * @param productId
	 * @param source
	 * @param oldProductId
	 * @param type
	 * @param cityId
	 * @param areaId
	 */
	public static void startFromShoppingWithArea(Context context, String productId, int source,
	                                             String oldProductId, String type, String cityId,
	                                             String areaId) {
		// Same as startFromShopping, plus city and area ids forwarded to the spec-detail request.
		Intent intent = new Intent(context, GCParameterActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("from_shopping", source);
		intent.putExtra("old_product_id", oldProductId);
		intent.putExtra("cmmdtyType", type);
		intent.putExtra("cityId", cityId);
		intent.putExtra("areaId", areaId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startGCActivity(context, intent);
	}

	/**
	 * 实时更新产品价格
	 */
	private void refreshPrice(GCConsigneeDetailBean consignee) {
		// Nothing can be priced without the loaded detail and a chosen product, so the view goes
		// to its price-error state.
		if (detailBean == null || selectedProduct == null) {
			updatePriceView(false, null);
			return;
		}
		String skus = detailBean.getSkus();
		// Without a consignee the city id is sent empty; the ISV id defaults to "0" when product
		// info is missing.
		String cityId = consignee != null ? StringUtils.nullToEmpty(consignee.getCityId()) : "";
		String isvId = productBean != null ? productBean.getIsvId() : "0";

		doAction(new QueryPriceRealTimeAction(skus, isvId, cityId),
				new DialogHttpCallback<QueryPriceRealTimeAction, Map<String, GCParameterDetailBean
						.ParamPriceInfo>>(this, false) {

					@Override
					public void onFailure(QueryPriceRealTimeAction action, String errorCode, String
							msg) {
						super.onFailure(action, errorCode, msg);
						updatePriceView(false, null);
					}

					@Override
					public void onSuccess(Map<String, GCParameterDetailBean.ParamPriceInfo>
							                      result, GCPageBean page) {

						super.onSuccess(result, page);
						// An empty reply leaves both the cached map and the current price view
						// unchanged.
						if (result == null || result.isEmpty()) {
							return;
						}
						// Caching the whole map lets later spec clicks look up their SKU's price
						// locally.
						priceInfoMap = result;
						GCParameterDetailBean.ParamPriceInfo priceInfo = result.get
								(selectedProduct.getSkuId());
						selectedProduct.updatePrice(priceInfo);
						updatePriceView(selectedProduct.isInventory(), selectedProduct);
					}
				});
	}

	/**
	 * 根据来源确认下单, 加入或更新购物车
	 *
	 * @param orderDetail
	 */
	private void handleOrder(final GCOrderDetailBean orderDetail) {
		// Source 0 hands the order to confirmation; sources 1 and 2 touch the cart. Any other
		// value does nothing.
		if (shoppingSource == 0) {
			GCOrderConfirmActivity.start(this, orderDetail, true, 0);
		} else if (shoppingSource == 1) {
			if (GCEngine.getInstance().isLogin()) {
				// 用户已登录, 调用接口加入购物车
				addToCart(orderDetail);
			} else {
				// 用户未登录, 保存到本地
				try {
					// Only the first order product is used; buildOrderDetail always builds a list
					// of exactly one.
					GCOrderProductBean bean = orderDetail.getOrderProductList().get(0);
					GCShoppingDetailBean detailBean = new GCShoppingDetailBean(bean, false);
					String json = CartCacheUtils.toJson(detailBean);
					// Result 3 shows the add-success toast and closes the screen. Results 1 and 2
					// show the number-limit and type-limit toasts, and any other result the
					// failure toast; in those cases the screen stays open.
					int rst = GCEngine.getInstance().getUserService().addToLocalCart(json);
					if (rst == 3) {
						ToastUtils.showToast(this, getString(R.string
								.gc_shopping_add_success));
						finish();
					} else if (rst == 1) {
						ToastUtils.showToast(this, getString(R.string
								.gc_shopping_number_limit));
					} else if (rst == 2) {
						ToastUtils.showToast(this, getString(R.string
								.gc_shopping_type_limit));
					} else {
						ToastUtils.showToast(this, getString(R.string
								.gc_add_shopping_fail));
					}
				} catch (Exception e) {
					// Exceptions are only printed: no toast, and the screen stays open.
					e.printStackTrace();
				}
			}
		} else if (shoppingSource == 2) {
			if (GCEngine.getInstance().isLogin()) {
				// 用户已登录, 调用接口更新购物车
				GCOrderProductBean bean = orderDetail.getOrderProductList().get(0);
				// The screen closes on both success and failure; error reporting is left to the
				// base requester.
				doAction(new UpdateShoppingAction(bean, oldProductId),
						new ActionRequester<UpdateShoppingAction, Void>(this) {
					@Override
					public void onFailure(UpdateShoppingAction action, String
							gcReturnCode, String returnMsg) {
						super.onFailure(action, gcReturnCode, returnMsg);
						finish();
					}

					@Override
					public void onSuccess(Void result, GCPageBean page) {
						super.onSuccess(result, page);
						finish();
					}
				});
			} else {
				// 用户未登录, 保存到本地
				GCOrderProductBean bean = orderDetail.getOrderProductList().get(0);
				// Logged out, only the spec text is saved under productId with the fixed key, and
				// the quantity is not stored.
				String productSpec = bean.getCharacters();
				GCEngine.getInstance().getUserService().saveProductSpec(productId,
						productSpec, "gc_shopping_parameter_productspec", true);
				finish();
			}
		}
	}

	/**
	 * 更新界面价格等信息
	 *
	 * @param isInventory
	 * @param selectedProduct
	 */
	private void updatePriceView(boolean isInventory, GCParameterProductBean
			selectedProduct) {

		// In stock allows up to 999 with editing on; otherwise the ceiling is 1 with editing off,
		// so an unavailable item cannot be raised above one.
		amountView.setGoodsStorage(isInventory ? 999 : 1);
		amountView.setEditTextEnable(isInventory);

		if (isInventory && selectedProduct != null) {
			// A blank formatted total falls through to the error state below, just like an
			// out-of-stock item.
			String priceStr = StringUtils.formatDecimal(PriceCalculator.totalPrice(selectedProduct
					.getStandardPrice(), selectedProduct.getDiscountPrice()));
			if (StringUtils.isNotBlank(priceStr)) {
				buyButton.setText(R.string.gc_ok);
				productPriceText.setText(getString(R.string
						.gc_order_product_total_price, priceStr));
				// saving returns -1 when there is nothing to show, and the crossed-out text is
				// then hidden.
				double saving = PriceCalculator.saving(selectedProduct.getStandardPrice(),
						selectedProduct.getDiscountPrice());
				if (saving != -1) {
					couponPriceText.setVisibility(View.VISIBLE);
					couponPriceText.setText(getString(R.string
							.gc_order_product_total_price, StringUtils.formatDecimal(saving)));
				} else {
					couponPriceText.setVisibility(View.GONE);
				}
				// Buy stays disabled at amount 0, the same rule onAmountChanged applies.
				if (amountView.getAmount() == 0) {
					buyButton.setEnabled(false);
				} else {
					buyButton.setEnabled(true);
				}
				return;
			}
		}
		// Reached when the item is not in stock, no product is given, or the price string is
		// blank.
		productPriceText.setText(R.string.gc_error_query_product_price);
		couponPriceText.setVisibility(View.GONE);
		buyButton.setText(R.string.gc_product_finish);
		buyButton.setEnabled(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口铺满并从底部弹出
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.gravity = Gravity.BOTTOM;
		window.setAttributes(attributes);
		overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim
				.gc_slide_bottom_out);
		setContentView(R.layout.gc_activity_parameter);
		needLoad = true;

		// Extras must be read first because setupSpecList reads shoppingSource, and initViews must
		// run before setupSpecList because it uses the views.
		readIntentExtras();
		initViews();
		setupSpecList();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.llParameterOutBack);
		amountView = (GCAmountView) findViewById(R.id.avBuyNum);
		amountView.setOnAmountChangeListener(this);
		tagRecyclerView = (RecyclerView) findViewById(R.id.rvParameterTag);
		buyButton = (Button) findViewById(R.id.btParameterBuy);
		productPriceText = (TextView) findViewById(R.id.tvProductPrice);
		couponPriceText = (TextView) findViewById(R.id.tvProductPrice_coupon);
		// ORs the strike-through flag into the existing paint flags so other flags are kept.
		couponPriceText.getPaint().setFlags(couponPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		parameterText = (TextView) findViewById(R.id.tvProductParameter);
		addressRow = (GCArrowRowView) findViewById(R.id.arvParameterAddress);
		productViewPager = (ViewPager) findViewById(R.id.pre_product_view);
		productImage = (ImageView) findViewById(R.id.ivProductImg);
		addressLayout = (LinearLayout) findViewById(R.id.gc_address_layout);
		countLayout = (RelativeLayout) findViewById(R.id.gc_parameter_count_layout);
		addressParamView = findViewById(R.id.gc_address_parameter_view);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null result means a required consignee or product is missing, and the toast
				// has already been shown.
				final GCOrderDetailBean orderDetail = buildOrderDetail();
				if (orderDetail == null) {
					return;
				}

				// City, area and address are filled from the consignee only for source 0; other
				// sources send whatever the new order bean holds.
				doAction(new QueryFreightAction(orderDetail.getCityId(), orderDetail.getAreaId(),
						orderDetail.getConsigneeAddress(), FreightUtils.buildProducts(orderDetail
						.getOrderProductList())), new DialogHttpCallback<QueryFreightAction,
						List<GCQueryFreightReply>>(GCParameterActivity.this, false) {

					@Override
					public void onFailure(QueryFreightAction action, String errorCode,
					                      String msg) {
						super.onFailure(action, errorCode, msg);
						// A failed freight query does not block the order, which proceeds
						// unchanged.
						handleOrder(orderDetail);
					}

					@Override
					public void onSuccess(List<GCQueryFreightReply> result,
					                      GCPageBean page) {
						super.onSuccess(result, page);
						GCQueryFreightReply reply = FreightUtils.pickFreightReply(result);
						if (reply.getStockPrice() != null && reply.getStockPrice().size() > 0) {

							// Only the first stock entry is checked. For code "03", a product
							// quantity above 50 resets the amount to 1; otherwise the remaining
							// count is shown and becomes the amount, e.g. remainNum "7" with
							// quantity 10 sets 7. The user must press buy again.
							if (TextUtils.equals(reply.getStockPrice().get(0).getStock(),
									"03")) {
								for (GCOrderProductBean bean : orderDetail.getOrderProductList()) {
									if (bean.getQuantity() > 50) {
										amountView.setGoodsNum(1);
									} else {
										stockLimitText.setVisibility(View.VISIBLE);
										stockLimitText.setText(getString(R.string
														.gc_show_stock_number, StringUtils
														.parseIntOr(reply.getStockPrice().get(0)
																.getRemainNum(), 1))
										);
										amountView.setGoodsNum(StringUtils.parseIntOr(reply
												.getStockPrice().get(0).getRemainNum(), 1));
									}
								}
								ToastUtils.showToast(GCParameterActivity.this, getString
										(R.string.gc_shopping_low_stocks));
								return;
							} else if (TextUtils.equals(reply.getStockPrice().get(0).getStock(),
									"02")
									|| TextUtils.equals(reply.getStockPrice().get(0).getStock(),
									"01")) {
								// Codes "02" and "01" stop with the empty-stock toast and leave
								// the amount unchanged.
								ToastUtils.showToast(GCParameterActivity.this, getString
										(R.string.gc_shopping_empty_stocks));
								return;
							}
						}
						// Any other code, or no stock entries, hides the limit text and proceeds
						// to handleOrder.
						stockLimitText.setVisibility(View.GONE);
						handleOrder(orderDetail);
					}
				});
			}
		});

		addressRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current consignee id, or null; the chosen address comes back through
				// onActivityResult.
				GCConsigneeAddressListActivity.startForResult(GCParameterActivity.this, true,
						consignee != null ? consignee.getConsigneeId() : null);
			}
		});

		// Defaults until the detail arrives and updatePriceView sets real limits.
		amountView.setGoodsStorage(999);
		amountView.setEditTextEnable(true);
		productImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getImageItems never returns null, so the toast covers the empty case.
				ArrayList<ImageItem> images = getImageItems();
				if (images != null && !images.isEmpty()) {
					ImageBrowser.show(GCParameterActivity.this, images, 0);
				} else {
					showToast(R.string.gc_error_none_photo);
				}
			}
		});
		// Looked up last, but it is used only in the freight callback after a click.
		stockLimitText = (TextView) findViewById(R.id.gc_parameter_stock_limit);
	}

	private void addToCart(final GCOrderDetailBean orderDetail) {
		doAction(new AddShoppingCartAction(orderDetail, TextUtils.isEmpty(commodityType) ? "1" :
				commodityType), new DialogHttpCallback<AddShoppingCartAction, GCHttpReply>
				(this) {

			@Override
			public void onSuccess(GCHttpReply result, GCPageBean page) {
				super.onSuccess(result, page);
				ToastUtils.showToast(GCParameterActivity.this,
						getString(R.string.gc_shopping_add_success));
				finish();
			}

			@Override
			public void onFailure(AddShoppingCartAction action, String errorCode, String msg) {
				super.onFailure(action, errorCode, msg);
				// For error codes 5305 and 5306 a two-button dialog shows the server message, or a
				// fallback when it is empty. The listener ignores the position, opens the cart
				// screen and closes this one. Other codes get only the base handling.
				if (TextUtils.equals(errorCode, "5305") ||
						TextUtils.equals(errorCode, "5306")) {
					String toastMsg = TextUtils.isEmpty(msg) ? getString(R
							.string.gc_add_shopping_toast) : msg;
					DialogUtils.showTwoButtonDialog(GCParameterActivity.this, toastMsg,
							getString(R.string.gc_clear_shopping_toast),
							getString(R.string.gc_cancel),
							new ConfirmDialog.ItemClickListener() {
								@Override
								public void onItemSelected(int position) {
									GCShoppingCartActivity.start(GCParameterActivity.this);
									finish();
								}
							}, 1);
				}
			}
		});
	}

	private void setupSpecList() {
		// The address section appears only for source 0, the only path that requires a consignee;
		// the quantity row is hidden for source 2.
		if (shoppingSource == 0) {
			addressLayout.setVisibility(View.VISIBLE);
			addressParamView.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
			addressParamView.setVisibility(View.GONE);
		}
		if (shoppingSource == 2) {
			countLayout.setVisibility(View.GONE);
		} else {
			countLayout.setVisibility(View.VISIBLE);
		}
		specAdapter = new ProductParameterAdapter(this);
		LinearLayoutManager llManager = new LinearLayoutManager(this);
		tagRecyclerView.setLayoutManager(llManager);
		// The refresh callback does nothing.
		specAdapter.setRecyclerView(tagRecyclerView, new AdapterListeners.OnRefreshListener() {
			@Override
			public void onRefresh() {

			}
		});

		specAdapter.setParameterListener(new ProductParameterAdapter.OnParameterClickListener() {
			@Override
			public void onParameterClick(String title, GCParameterBean parameter) {
				// put replaces any earlier pick under the same title, keeping one value per group.
				selectedParams.put(title, parameter);
				specAdapter.setSelectedParameters(selectedParams);

				Logger.log("onSelected:" + selectedParams.toString());
				parameterText.setText(buildSpecText());
				// The String cast selects the String overload with a null argument; the result is
				// the products matching the current picks.
				List<GCParameterProductBean> products = specAdapter.getAvailableProducts((String)
						null);

				// A product is chosen only when every group has a pick and exactly one product
				// remains. With 2 groups and 1 pick the view shows the error state and buy is
				// disabled.
				if (selectedParams.size() == specAdapter.getParameterList().size() && products !=
						null && products.size() == 1) {
					selectedProduct = products.get(0);
					// Reuses the cached real-time price when this SKU is in it.
					if (priceInfoMap != null && priceInfoMap.containsKey(selectedProduct
							.getSkuId())) {
						selectedProduct.updatePrice(priceInfoMap.get(selectedProduct.getSkuId()));
					}
					updatePriceView(selectedProduct.isInventory(), selectedProduct);
				} else {
					updatePriceView(false, null);
				}
				// The picture is refreshed after each click, since a newly picked value may carry
				// images.
				refreshImage();
			}
		});
	}

	private String buildSpecText() {
		// Values follow HashMap iteration order, not group order; blank names are skipped and each
		// kept name gets a trailing space, e.g. "Red 32G ".
		StringBuffer sb = new StringBuffer();
		if (selectedParams != null && !selectedParams.isEmpty()) {
			Iterator<String> it = selectedParams.keySet().iterator();
			String key;
			GCParameterBean parameter;
			while (it.hasNext()) {
				key = it.next();
				parameter = selectedParams.get(key);
				if (StringUtils.isNotBlank(parameter.getCharacterValueName())) {
					sb.append(parameter.getCharacterValueName() + " ");
				}
			}
		}
		// Side effect: buildOrderDetail uses the text from the most recent call.
		specCharacters = sb.toString();
		return sb.toString();
	}

	private void loadDetail() {
		// cityId and areaId may be null when the launcher did not supply them.
		doAction(new QueryParameterDetailAction(productId, cityId, areaId),
				new ActionRequester<QueryParameterDetailAction, GCParameterDetailBean>(this) {
					@Override
					public void onBeforeRequest(QueryParameterDetailAction action) {
						super.onBeforeRequest(action);
						// The adapter shows loading before the request and hides it on either
						// outcome.
						specAdapter.showLoading();
					}

					@Override
					public void onFailure(QueryParameterDetailAction action, String
							errorCode, String msg) {
						super.onFailure(action, errorCode, msg);
						updatePriceView(false, null);
						specAdapter.hideLoading();
					}

					@Override
					public void onSuccess(GCParameterDetailBean result, GCPageBean page) {
						super.onSuccess(result, page);
						specAdapter.hideLoading();
						if (result != null) {
							detailBean = result;
							// init runs once on the fresh result before any of its getters are
							// read below.
							detailBean.init();
							productBean = detailBean.getProductDetail();

							consignee = detailBean.getConsignees();
							if (consignee != null) {
								addressRow.setText(AddressFormatter.format(consignee));
							}
							selectedProduct = detailBean.getSelectProduct();
							if (selectedProduct != null) {
								updatePriceView(selectedProduct.isInventory(), selectedProduct);
							} else {
								updatePriceView(false, null);
							}
							// Later spec clicks modify this server-supplied map in place.
							selectedParams = detailBean.getSelectParameter();
							Logger.log(CartCacheUtils.toJson(selectedParams));
							// Selected parameters are handed over before the parameter list
							// itself.
							specAdapter.setSelectedParameters(selectedParams);
							specAdapter.setParameters(detailBean.getMainData());
							parameterText.setText(buildSpecText());
							refreshImage();
						}
					}
				});
	}

	/**
	 * 根据条件设置显示图片
	 */
	private void refreshImage() {
		// Parameters with image flag "1" are scanned in map order. Each one overwrites imageInfos
		// with its list, and the first non-empty list is loaded and ends the loop.
		if (selectedParams != null && !selectedParams.isEmpty()) {
			Iterator<String> it = selectedParams.keySet().iterator();
			String key;
			GCParameterBean parameter;
			while (it.hasNext()) {
				key = it.next();
				parameter = selectedParams.get(key);
				if (StringUtils.isEqual(parameter.getImageShowFlag(), "1")) {
					imageInfos = parameter.getImagesUrl();
					if (imageInfos != null && !imageInfos.isEmpty()) {
						GCGlideImageLoader.load(GCParameterActivity.this,
								imageInfos.get(0).getPath(), productImage);
						break;
					}
				}
			}
		} else if (productBean != null) {
			// With no picks, the shop name fills the spec text and the product picture is appended
			// to imageInfos, so each such call adds one more entry.
			parameterText.setText(productBean.getShopName());
			if (StringUtils.isNotBlank(productBean.getPicUrl())) {
				GCParameterBean.ImageInfo info = new GCParameterBean.ImageInfo();
				info.setPath(productBean.getPicUrl());
				if (imageInfos == null) {
					imageInfos = new ArrayList<>();
				}
				imageInfos.add(info);
				GCGlideImageLoader.load(GCParameterActivity.this, imageInfos.get(0).getPath(),
						productImage);
			}
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		// The hasExtra check and getIntExtra's default both yield 0 when the source is absent.
		if (intent.hasExtra("from_shopping")) {
			shoppingSource = intent.getIntExtra("from_shopping", 0);
		} else {
			shoppingSource = 0;
		}
		if (intent.hasExtra("old_product_id")) {
			oldProductId = intent.getStringExtra("old_product_id");
		}
		commodityType = getIntent().getStringExtra("cmmdtyType");

		cityId = getIntent().getStringExtra("cityId");
		areaId = getIntent().getStringExtra("areaId");
	}

	private GCOrderDetailBean buildOrderDetail() {
		GCOrderDetailBean orderDetail = new GCOrderDetailBean();
		// Only direct purchase (source 0) needs an address; the total quantity is also set only
		// here.
		if (shoppingSource == 0) {
			if (consignee == null) {
				showToast(R.string.gc_error_miss_consignee);
				return null;
			} else {
				orderDetail.setAreaId(consignee.getAreaId());
				orderDetail.setAreaName(consignee.getAreaName());
				orderDetail.setCityId(consignee.getCityId());
				orderDetail.setCityName(consignee.getCityName());
				orderDetail.setConsigneeTelephone(consignee.getConsigneeTelephone());
				orderDetail.setProvinceId(consignee.getProvinceId());
				orderDetail.setProvinceName(consignee.getProvinceName());
				orderDetail.setConsigneeName(consignee.getConsigneeName());
				orderDetail.setConsigneePhone(consignee.getConsigneePhone());
				orderDetail.setConsigneeId(consignee.getConsigneeId());
				orderDetail.setTotalQuantity(amountView.getAmount());
				orderDetail.setConsigneeAddress(consignee.getConsigneeAddress());
				orderDetail.setShippingMethod(getString(R.string
						.gc_order_shipping_logistics));
			}
		}

		if (selectedProduct == null) {
			showToast(R.string.gc_error_miss_select_product);
			return null;
		} else {
			List<GCOrderProductBean> orderProducts = new ArrayList<>();
			GCProductExtrainfosBean productExtrainfos = null;
			// Return flag from the product's extra-info JSON: isReturnGoods true gives 0, false
			// gives 1, and missing info gives 1. It is left unset when productBean is null.
			if (productBean != null) {
				selectedProduct.setShopName(productBean.getShopName());
				productExtrainfos = CartCacheUtils.fromJson(
								productBean.getStrproductExtrainfos(),
								GCProductExtrainfosBean.class);
				if (productExtrainfos != null) {
					orderDetail.setReturnGoods(productExtrainfos.isReturnGoods() ? 0 : 1);
				} else {
					orderDetail.setReturnGoods(1);
				}
			}
			GCOrderProductBean orderProduct = new GCOrderProductBean(selectedProduct);
			if (productExtrainfos != null) {
				orderProduct.setStrproductExtrainfos(productExtrainfos);
			}

			// Prefers the first displayed image, falling back to the product picture.
			if (imageInfos != null && !imageInfos.isEmpty()) {
				orderProduct.setPicUrl(imageInfos.get(0).getPath());
			} else if (productBean != null) {
				orderProduct.setPicUrl(productBean.getPicUrl());
			}
			// Quantity comes from the amount view; the promotion id and unit price are discount
			// fields, with null turned into empty strings.
			orderProduct.setQuantity(amountView.getAmount());
			orderProduct.setCharacters(specCharacters);
			orderProduct.setPromotionId(StringUtils.nullToEmpty(selectedProduct.getDiscountValue
					()));
			orderProduct.setPromotionUnitPrice(StringUtils.nullToEmpty(selectedProduct
					.getDiscountPrice()));
			if (productBean != null) {
				orderProduct.setIsvId(productBean.getIsvId());
				orderProduct.setIsvName(productBean.getIsvName());
			}
			orderProducts.add(orderProduct);
			orderDetail.setOrderProductList(orderProducts);
		}
		return orderDetail;
	}

	public ArrayList<ImageItem> getImageItems() {
		List<GCParameterBean.ImageInfo> images = imageInfos;
		// Copies only image paths into a new list, which is empty but never null when there are no
		// images.
		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
		ImageItem item;
		if (images != null && !images.isEmpty()) {
			for (GCParameterBean.ImageInfo info : images) {
				item = new ImageItem();
				item.path = info.getPath();
				imageItems.add(item);
			}
		}
		return imageItems;
	}

	@Override
	public void onAmountClick(int type) {

	}

	@Override
	public void onAmountChanged(View bt, int e) {
		// Amount 0 disables buy; any other amount enables it regardless of price state.
		if (e == 0) {
			buyButton.setEnabled(false);
		} else {
			buyButton.setEnabled(true);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide animation after super.finish for the closing transition.
		overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim
				.gc_slide_bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 259 with result 515 takes the returned consignee, updates the address label and
		// re-queries prices for its city.
		if (requestCode == 259 && resultCode == 515) {
			consignee = (GCConsigneeDetailBean) data.getSerializableExtra("consigneeBean");
			addressRow.setText(AddressFormatter.format(consignee));
			refreshPrice(consignee);
		} else if (requestCode == 769
				&& (resultCode == 770 || resultCode == 515) && data != null) {
			// For request 769 with result 770 or 515 and non-null data, an included consignee is
			// applied the same way.
			if (data.hasExtra("consigneeBean")) {
				consignee = (GCConsigneeDetailBean) data.getSerializableExtra("consigneeBean");
				addressRow.setText(AddressFormatter.format(consignee));
				refreshPrice(consignee);
			}
			if (data.hasExtra("gcReturnCode")) {
				String returnCode = data.getStringExtra("gcReturnCode");
				// Return codes 4102 and 4101 reset the quantity to 1.
				if (TextUtils.equals(returnCode, "4102") || TextUtils.equals(returnCode, "4101")) {
					amountView.setGoodsNum(1);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cleared before loading, so later onStart calls skip the request.
		if (needLoad) {
			needLoad = false;
			loadDetail();
		}
	}
}
