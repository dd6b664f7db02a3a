/*
 * Renders one order as a run of rows of three kinds: a header with time, status and supplier, a
 * product row, and a footer with totals and action buttons. Each row is a GCOrderDetailBean, and
 * its getViewType picks the layout. Two things decide which comment and action buttons appear: the
 * order status from GCOrderStatus.valueOf, and the list kind given at construction. Button taps
 * are only registered as child clicks on the holder, so whoever listens for child clicks handles
 * them. A tap on a product row is handled here and opens the product detail screen.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCOrderProductBean;
import com.mivaro.goldcloud.common.GCOrderStatus;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.base.MultiItemLoadMoreAdapter;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.PriceCalculator;
import com.mivaro.goldcloud.utils.StringUtils;

public class OrderDetailAdapter extends MultiItemLoadMoreAdapter<GCOrderDetailBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Used for string resources, image loading and starting the product detail screen.
     */
    private Context context;

    /**
     * The kind of order list this adapter serves; the wait-comment list hides the footer buttons
     * and changes how a finished order is shown.
     */
    private GCOrderType orderType;

    public OrderDetailAdapter(Context context, GCOrderType orderType) {
        // Starts with no data; rows reach the adapter through the base class afterwards.
        super(null);
        this.context = context;
        this.orderType = orderType;
        // The numbers 1, 2 and 3 must match the values the beans return from getViewType, because
        // getItemViewType passes those values straight through.
        addItemType(1, R.layout.gc_item_order_list_head);
        addItemType(2, R.layout.gc_slice_order_product_detail_item_grey);
        addItemType(3, R.layout.gc_slice_order_product_detail_action_bar_foot);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter that reported the click, and does nothing when that
        // adapter has no item at the position.
        GCOrderProductBean product = ((GCOrderProductBean) adapter.getItem(position));
        if (product != null) {
            // Passes both the list price and the promotional unit price so the detail screen can
            // show both; the two empty strings fill slots this caller has no value for.
            GCProductDetailActivity.start(context, product.getProductId(), product.getPrice(), product.getPromotionUnitPrice(), "", "", product.getCmmdtyType());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, GCOrderDetailBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.tvOrderTime, item.getCreateTime());
                // GCOrderStatus.valueOf derives the status from the whole bean, so the header,
                // product and footer rows of one order agree on it.
                holder.setText(R.id.tvOrderStatus, GCOrderStatus.valueOf(item).getName());
                // Falls back to the generic third-party supplier text when the bean's supplier
                // name is null or empty.
                holder.setText(R.id.gc_order_detail_supplier, TextUtils.isEmpty(item.getIsvName()) ? context.getString(R.string.gc_supplier_third) : item.getIsvName());
                break;
            case 2:
                // Only the first product in the list is bound to this row; a null list binds
                // nothing.
                if (item.getOrderProductList() != null) {
                    boolean showOrderComment = false;
                    GCOrderStatus gcOrderStatus = GCOrderStatus.valueOf(item);
                    // The comment button appears for an order awaiting comment, and also for a
                    // finished order when this is the wait-comment list; a finished order in any
                    // other list gets no comment button.
                    if (gcOrderStatus == GCOrderStatus.ORDER_WAIT_COMMENT || (gcOrderStatus == GCOrderStatus.ORDER_FINISH && orderType == GCOrderType.ORDER_WAIT_COMMENT)) {
                        showOrderComment = true;
                    }
                    bindProduct(holder, item.getOrderProductList().get(0), showOrderComment);
                }
                break;
            // The total line is formatted from a string resource with quantity, total price and
            // shipping, then parsed as HTML so markup in the resource is rendered as styling.
            case 3:
                ((TextView) holder.getView(R.id.tvOrderProductTotal)).setText(Html.fromHtml(
                        context.getString(R.string.gc_text_order_total_price,
                                String.valueOf(item.getTotalQuantity()),
                                StringUtils.formatDecimal((Object) item.getTotalPrice()),
                                StringUtils.formatDecimal((Object) item.getShippingPrice()))));
                // Button visibilities are set before the container's visibility, so in the
                // wait-comment list the container rule below hides them all regardless.
                updateActionButtons(holder, item);
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.gc_item_button_layout);
                if (orderType == GCOrderType.ORDER_WAIT_COMMENT) {
                    //待评价列表不显示操作按钮
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Fills the product row; the caller has already decided the comment flag from the order status
     * and the list kind.
     */
    private void bindProduct(BaseViewHolder holder, GCOrderProductBean product, boolean showOrderComment) {
        ImageView orderProductImg = (ImageView) holder.getView(R.id.ivOrderProductImg);

        GCGlideImageLoader.load(context, product.getPicUrl(), orderProductImg);
        holder.setText(R.id.tvOrderProductName, product.getProductName());
        holder.setText(R.id.tvOrderProductParameter, product.getCharacters());
        // Shows the price actually charged, as PriceCalculator chooses it from the list price and
        // the promotional price.
        holder.setText(R.id.tvOrderProductPrice, StringUtils.formatDecimal(PriceCalculator.getActualPrice(product.getPrice(), product.getPromotionUnitPrice())));

        // getOriginalPrice returns -1 when there is no second price to show; any other value is
        // shown struck through beside the actual price.
        double couponPrice = PriceCalculator.getOriginalPrice(product.getPrice(), product.getPromotionUnitPrice());
        if (couponPrice != -1) {
            holder.setVisible(R.id.tvProductPrice_coupon, true);
            holder.setText(R.id.tvProductPrice_coupon, StringUtils.formatDecimal(couponPrice));
            TextView tv = (TextView) holder.getView(R.id.tvProductPrice_coupon);
            // ORs the strike-through flag into the existing paint flags so other flags such as
            // anti-aliasing are kept.
            tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.setVisible(R.id.tvProductPrice_coupon, false);
        }


        //退货7日无理由
        holder.setVisible(R.id.tvOrderReturnSevenDay, false);

        //商品评价
        holder.setVisible(R.id.tvOrderComment, showOrderComment);

        // Registers the comment button as a child click, so its taps go to the child click
        // listener rather than to this class's item click.
        holder.addOnClickListener(R.id.tvOrderComment);

        ((TextView) holder.getView(R.id.tvOrderProductNum)).setText(context.getString(R.string.gc_order_product_quantity, product.getQuantity()));
    }


    /**
     * Sets the visibility of each of the seven buttons for every listed status, which matters
     * because holders are recycled and a button left untouched would keep the previous order's
     * state.
     */
    private void updateActionButtons(BaseViewHolder holder, GCOrderDetailBean item) {
        TextView tvOrderQueryLogistics = (TextView) holder.getView(R.id.tvOrderQueryLogistics);
        // Each button is registered for child clicks whether or not it ends up visible.
        holder.addOnClickListener(R.id.tvOrderQueryLogistics);

        TextView tvOrderReturn = (TextView) holder.getView(R.id.tvOrderReturn);
        holder.addOnClickListener(R.id.tvOrderReturn);

        TextView tvOrderPay = (TextView) holder.getView(R.id.tvOrderPay);
        holder.addOnClickListener(R.id.tvOrderPay);

        TextView tvOrderCancel = (TextView) holder.getView(R.id.tvOrderCancel);
        holder.addOnClickListener(R.id.tvOrderCancel);

        TextView tvOrderComment = (TextView) holder.getView(R.id.tvOrderComment);
        holder.addOnClickListener(R.id.tvOrderComment);

        TextView tvOrderBuyAgain = (TextView) holder.getView(R.id.tvOrderBuyAgain);
        holder.addOnClickListener(R.id.tvOrderBuyAgain);

        TextView tvOrderConfirmReceiver = (TextView) holder.getView(R.id.tvOrderConfirmReceiver);
        holder.addOnClickListener(R.id.tvOrderConfirmReceiver);


        GCOrderStatus gcOrderStatus = GCOrderStatus.valueOf(item);

        // These flags are read once here so the status cases below can combine them.
        boolean bReturn = item.isCanReturnGoods();
        // isFactorySend chooses between the buy-again button and the confirm-receipt button for
        // orders awaiting receipt.
        boolean bButForBuy = item.isFactorySend();
        boolean bOrderComment = (orderType == GCOrderType.ORDER_WAIT_COMMENT);

        switch (gcOrderStatus) {
            // An unpaid order offers pay, cancel and buy again.
            case ORDER_WAIT_PAY:
                tvOrderQueryLogistics.setVisibility(View.GONE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.VISIBLE);
                tvOrderCancel.setVisibility(View.VISIBLE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            case ORDER_WAIT_SEND:
                tvOrderQueryLogistics.setVisibility(View.VISIBLE);
                tvOrderReturn.setVisibility(View.VISIBLE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            // While under examination the order can still be cancelled, but it cannot be paid or
            // tracked.
            case ORDER_WAIT_EXAMINE:
                tvOrderQueryLogistics.setVisibility(View.GONE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.VISIBLE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            // Example: with isFactorySend true and isCanReturnGoods false, logistics, return and
            // confirm receipt are visible and buy again is hidden. With both false, only logistics
            // and buy again remain.
            case ORDER_WAIT_RECEIVER:
                tvOrderQueryLogistics.setVisibility(View.VISIBLE);
                tvOrderReturn.setVisibility(bReturn || bButForBuy ? View.VISIBLE : View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(bButForBuy ? View.GONE : View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(bButForBuy ? View.VISIBLE : View.GONE);
                break;
            case ORDER_WAIT_COMMENT:
                tvOrderQueryLogistics.setVisibility(View.GONE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            // In the wait-comment list a finished order hides logistics and return. In any other
            // list, return shows only if the goods can be returned or the order is factory-sent,
            // so with both false it stays hidden.
            case ORDER_FINISH:
                tvOrderQueryLogistics.setVisibility(bOrderComment ? View.GONE : View.VISIBLE);
                tvOrderReturn.setVisibility((bOrderComment || !(bButForBuy || bReturn)) ? View.GONE : View.VISIBLE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                break;
            // Returned, cancelled and rejected orders offer only buy again; an order in the middle
            // of a return additionally keeps logistics.
            case ORDER_RETURNED:
                tvOrderQueryLogistics.setVisibility(View.GONE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            case ORDER_RETURN_OF:
                tvOrderQueryLogistics.setVisibility(View.VISIBLE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            case ORDER_CANCEL:
                tvOrderQueryLogistics.setVisibility(View.GONE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
            case ORDER_EXAMINE_REJECT:
                tvOrderQueryLogistics.setVisibility(View.GONE);
                tvOrderReturn.setVisibility(View.GONE);
                tvOrderPay.setVisibility(View.GONE);
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderComment.setVisibility(View.GONE);
                tvOrderBuyAgain.setVisibility(View.VISIBLE);
                tvOrderConfirmReceiver.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list, or the position one past the last bean, is handed to the base class,
        // which owns that extra row type; every other position uses the bean's own view type.
        if (mData.size() == 0 || position == mData.size()) return super.getItemViewType(position);
        else return mData.get(position).getViewType();
    }
}
