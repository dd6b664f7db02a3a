/*
 * Binds a flat shopping cart list whose rows come in three kinds, chosen by each bean's getType: 0
 * is a header for invalid items with a clear action, 1 is a product row, and 2 is a supplier
 * header whose checkbox mirrors its products. onCreateDefViewHolder creates the rows, and convert
 * passes each one to bindItem to be filled. User actions go out through ShoppingCartCallback; the
 * adapter itself only writes the checked flag and the amount back into the bean. Swipe, edit mode
 * and page info are plain fields read at bind time, so they reach visible rows only after a
 * refresh such as notifyDataChanged.
 */
package com.mivaro.goldcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCShoppingDetailBean;
import com.mivaro.goldcloud.ui.GCParameterActivity;
import com.mivaro.goldcloud.ui.GCProductDetailActivity;
import com.mivaro.goldcloud.ui.base.AdapterListeners;
import com.mivaro.goldcloud.ui.widget.GCAmountView;
import com.mivaro.goldcloud.ui.widget.GCSwipeMenuLayout;
import com.mivaro.goldcloud.ui.widget.dialog.ChangeAmountDialog;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.utils.DialogUtils;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.List;

public class ShoppingCartAdapter extends AdapterListeners {

    /**
     * Forwarded unchanged to the parameter screen when the select icon is tapped.
     */
    private String sourcePage;
    private String sourceTag;
    /**
     * Read on every bind of a product row, so a change affects a row only once it is bound again.
     */
    private boolean swipeEnable;
    private boolean editMode;
    /**
     * The list given to the constructor, which replaceAll changes in place; every index lookup and
     * view type reads from it.
     */
    private List<GCShoppingDetailBean> shoppingList;
    private Context context;
    private ShoppingCartCallback callback;

    public ShoppingCartAdapter(final List<GCShoppingDetailBean> shoppingList, final Context context, final ShoppingCartCallback callback) {
        super(shoppingList);
        this.shoppingList = shoppingList;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Dispatches on the holder class that onCreateDefViewHolder created for the row's type, so the
     * bean's type value and the holder class must agree.
     */
    protected void bindItem(final BaseViewHolder holder, final GCShoppingDetailBean item) {
        if (holder instanceof SupplierViewHolder) {
            //供应商
            if (TextUtils.isEmpty(item.getIsvName())) {
                ((SupplierViewHolder) holder).supplierText.setText(context.getResources().getString(R.string.gc_supplier_third));
            } else {
                ((SupplierViewHolder) holder).supplierText.setText(item.getIsvName());
            }
            //处理商品选择情况
            int position = shoppingList.indexOf(item);
            // The supplier box is checked unless some later row of the same supplier is an
            // unchecked valid product row (valid 0, type 1). The scan starts after the supplier
            // row and stops at the first row whose supplier name differs, so a supplier's rows
            // must sit directly after its header. Example: header at 2, rows 3 and 4 with the same
            // name, row 4 unchecked, row 5 another supplier; check ends false and the scan stops
            // at 5.
            boolean check = true;
            for (int i = position + 1; i < shoppingList.size(); i++) {
                GCShoppingDetailBean data = shoppingList.get(i);
                if (TextUtils.equals(data.getIsvName(), item.getIsvName())) {
                    if (data.getValid() == 0 && data.getType() == 1 && data.isCheck() == false) {
                        check = false;
                        continue;
                    }
                } else {
                    break;
                }
            }
            ((SupplierViewHolder) holder).supplierCheckBox.setVisibility(View.VISIBLE);
            ((SupplierViewHolder) holder).supplierCheckBox.setChecked(check);
            ((SupplierViewHolder) holder).supplierCheckBox.setEnabled(false);

            ((SupplierViewHolder) holder).supplierLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SupplierViewHolder) holder).supplierCheckBox.setChecked(!((SupplierViewHolder) holder).supplierCheckBox.isChecked());
                    // The box itself is disabled, so the whole supplier layout acts as the toggle:
                    // it flips the box and reports the new state with the supplier name. Updating
                    // the product rows is left to the callback.
                    callback.onSupplierChecked(item.getIsvName(), ((SupplierViewHolder) holder).supplierCheckBox.isChecked());
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            //title
            ((TitleViewHolder) holder).clearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清除失效商品
                    DialogUtils.showTwoButtonDialog((Activity) context, "确认清空失效商品？", "确定", "我再想想", new ConfirmDialog.ItemClickListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // Joins the ids of every invalid row (valid 1) with commas, so ids a
                            // and b give "a,b", and sends them with type 0 as one delete request.
                            StringBuffer productIds = null;
                            for (GCShoppingDetailBean data : shoppingList) {
                                if (data.getValid() == 1) {
                                    if (productIds == null) {
                                        productIds = new StringBuffer(data.getProductId());
                                    } else {
                                        productIds.append(",").append(data.getProductId());
                                    }
                                }
                            }
                            callback.onItemDelete(productIds.toString(), 0);
                        }
                    }, 1);
                }
            });
            ((TitleViewHolder) holder).titleText.setText(context.getResources().getString(R.string.gc_invalid_clear_shopping, String.valueOf(item.getAmount())));
        } else if (holder instanceof ContentViewHolder) {
            //content
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Only the first row of the whole list drops the top spacing; indexOf finds the first
            // bean equal to this one.
            if (shoppingList.indexOf(item) == 0) {
                viewHolder.spaceView.setVisibility(View.GONE);
            } else {
                viewHolder.spaceView.setVisibility(View.VISIBLE);
            }
            viewHolder.swipeLayout.setSwipeEnable(swipeEnable);
            // Closes any swipe menu left open on a recycled row.
            viewHolder.swipeLayout.reset();
            // Valid 0 marks a buyable product, which gets a checkbox; any other value shows the
            // invalid icon instead.
            if (item.getValid() == 0) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.invalidIcon.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.invalidIcon.setVisibility(View.VISIBLE);
            }

            if (item.isCheck()) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time the click arrives the box has already toggled, so its state is
                    // the new selection; it is stored on the bean before the callback runs.
                    boolean check = viewHolder.checkBox.isChecked();
                    item.setCheck(check);
                    if (check) {
                        callback.onItemSelected(item);
                    } else {
                        callback.onItemDeselected(item);
                    }
                }
            });
            // The select icon appears only in edit mode, and tapping it opens the spec screen.
            if (editMode) {
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
            GCGlideImageLoader.load(context, item.getImgUrl(), viewHolder.iconView);
            viewHolder.nameView.setText(item.getProductName());
            viewHolder.specView.setText(item.getProductSpec());
            // Invalid rows show a fixed price text and hide the quantity control.
            if (item.getValid() == 0) {
                viewHolder.priceView.setText(context.getString(R.string.gc_order_product_total_price, item.getPrice()));
                viewHolder.amountView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceView.setText(context.getString(R.string.gc_invalid_shopping_price));
                viewHolder.amountView.setVisibility(View.GONE);
            }
            TextView stockView = (TextView) holder.getView(R.id.gc_shopping_item_stock);
            // Stock text that is empty or not a number counts as 0, and a stock of 0 hides the
            // label.
            if (StringUtils.parseIntOr(item.getStock(), 0) == 0) {
                stockView.setVisibility(View.GONE);
            } else {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(context.getString(R.string.gc_show_stock_number, item.getStock()));
            }
            viewHolder.amountView.setGoodsNum(item.getAmount());
            viewHolder.amountView.setPopShow(true);
            viewHolder.amountView.setOnAmountChangeListener(new GCAmountView.OnAmountChangeListener() {
                @Override
                public void onAmountClick(int amount) {
                    DialogUtils.showDialog(context, amount, new ChangeAmountDialog.AmountChangeListener() {
                        @Override
                        public void onAmountConfirmed(int amount) {
                            // Ignores zero and unchanged values. A confirmed dialog value is
                            // written to the bean and reported, then the whole list is refreshed
                            // so that setGoodsNum shows the new number on rebind.
                            if (amount != item.getAmount() && amount != 0) {
                                item.setAmount(amount);
                                callback.onAmountChanged(amount, item.getProductId());
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onAmountCancelled(int amount) {

                        }
                    });
                }

                @Override
                public void onAmountChanged(View view, int amount) {
                    // A change made in the amount view itself is already on screen, so only the
                    // bean and the callback are updated, with no refresh.
                    if (amount != item.getAmount() && amount != 0) {
                        item.setAmount(amount);
                        callback.onAmountChanged(amount, item.getProductId());
                    }
                }
            });
            viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty spec shows a toast instead of opening the spec screen. Otherwise
                    // the product id (passed twice), the constant 2, the product type and the page
                    // info are passed on.
                    if (TextUtils.isEmpty(item.getProductSpec())) {
                        ToastUtils.showToast(context, "请点击右上角完成按钮后再进行其他操作哦！");
                    } else {
                        GCParameterActivity.startFromShoppingWithArea(context, item.getProductId(), 2, item.getProductId(), item.getProductType(), sourcePage, sourceTag);

                    }
                }
            });
            viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image and the detail area both open product detail with the cart price
                    // and no promotion data.
                    GCProductDetailActivity.start(context, item.getProductId(), item.getPrice(), "", "", "", item.getProductType());
                }
            });
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a single product id in the same format the clear action uses, also
                    // with type 0.
                    callback.onItemDelete(item.getProductId(), 0);
                }
            });

            viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCProductDetailActivity.start(context, item.getProductId(), item.getPrice(), "", "", "", item.getProductType());
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Every row bean is a GCShoppingDetailBean, even though the base class hands it over as
        // Object.
        GCShoppingDetailBean item = (GCShoppingDetailBean) o;
        bindItem(holder, item);
    }

    public void setPageInfo(String sourcePage, String sourceTag) {
        this.sourcePage = sourcePage;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list defers to the base class; otherwise the bean's type picks the row kind,
        // and onCreateDefViewHolder maps 0, 1 and 2 to this adapter's own holders.
        if (shoppingList == null || shoppingList.size() == 0) return super.getItemViewType(position);
        return shoppingList.get(position).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is created through onCreateDefViewHolder below.
        return onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Refills the list instance held since construction instead of replacing it, and does not
     * refresh. Passing that same instance would clear it before copying, leaving it empty.
     */
    public void replaceAll(List<GCShoppingDetailBean> shoppingList) {
        this.shoppingList.clear();
        this.shoppingList.addAll(shoppingList);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Types 0, 1 and 2 inflate the invalid header, the product row and the supplier header;
        // any other type falls back to the base class's holder.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_item_shopping_title, parent, false);
            viewHolder = new TitleViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_item_shopping_content, parent, false);
            viewHolder = new ContentViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gc_item_valid_shopping_supplier, parent, false);
            viewHolder = new SupplierViewHolder(itemView);
        } else {
            viewHolder = super.onCreateDefViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public void setSwipeEnable(boolean enable) {
        this.swipeEnable = enable;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Holds the invalid-items header's title and clear views, looked up once when the holder is
     * created.
     */
    class TitleViewHolder extends BaseViewHolder {

        public TextView titleText;
        public TextView clearText;

        public TitleViewHolder(View view) {
            super(view);

            this.titleText = (TextView) view.findViewById(R.id.gc_invalid_title);
            this.clearText = (TextView) view.findViewById(R.id.gc_invalid_clear);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row position, so an id follows the position rather than the bean.
        return position;
    }

    /**
     * Looks up the product row's views once, so each bind only sets values and listeners.
     */
    class ContentViewHolder extends BaseViewHolder {

        public View spaceView;

        public GCSwipeMenuLayout swipeLayout;

        public ImageView invalidIcon;

        public CheckBox checkBox;

        public ImageView selectIcon;

        public ImageView iconView;

        public TextView nameView;

        public TextView specView;

        public TextView priceView;

        public GCAmountView amountView;

        public LinearLayout detailLayout;

        private FrameLayout deleteLayout;


        public ContentViewHolder(View view) {
            super(view);
            this.spaceView = view.findViewById(R.id.gc_shopping_item_space);
            this.swipeLayout = (GCSwipeMenuLayout) view.findViewById(R.id.swipe_item_view_layout);
            this.invalidIcon = (ImageView) view.findViewById(R.id.gc_item_shopping_invalid);
            this.checkBox = (CheckBox) view.findViewById(R.id.gc_item_shopping_checkout);
            this.selectIcon = (ImageView) view.findViewById(R.id.gc_item_shopping_select);
            this.iconView = (ImageView) view.findViewById(R.id.gc_item_shopping_icon);
            this.nameView = (TextView) view.findViewById(R.id.gc_item_shopping_name);
            this.specView = (TextView) view.findViewById(R.id.gc_item_shopping_characters);
            this.priceView = (TextView) view.findViewById(R.id.gc_item_shopping_price);
            this.amountView = (GCAmountView) view.findViewById(R.id.gc_item_shopping_amount);
            this.detailLayout = (LinearLayout) view.findViewById(R.id.gc_shopping_detail);
            this.deleteLayout = (FrameLayout) view.findViewById(R.id.flNotifyDelete);
        }
    }

    /**
     * Holds the supplier header views; the checkbox is toggled through the surrounding layout
     * rather than directly.
     */
    class SupplierViewHolder extends BaseViewHolder {
        public TextView supplierText;

        public CheckBox supplierCheckBox;

        public RelativeLayout supplierLayout;

        public SupplierViewHolder(View view) {
            super(view);

            this.supplierText = (TextView) view.findViewById(R.id.gc_valid_shopping_text);
            this.supplierCheckBox = (CheckBox) view.findViewById(R.id.gc_valid_shopping_checkbox);
            supplierLayout = (RelativeLayout) view.findViewById(R.id.gc_valid_supplier_layout);
        }
    }

    /**
     * Receives every cart action from the rows; the adapter only reports them and changes nothing
     * beyond the bean's checked flag and amount.
     */
    public interface ShoppingCartCallback {

        void onAmountChanged(int amount, String productId);

        void onItemSelected(GCShoppingDetailBean item);

        /**
         * productIds is either one id or several joined by commas; both callers here pass type 0.
         */
        void onItemDelete(String productIds, int type);

        void onSupplierChecked(String supplierName, boolean check);

        void onItemDeselected(GCShoppingDetailBean item);
    }

    /**
     * 替换显示的购物车条目并刷新列表
     */
    public void setDisplayData(List<GCShoppingDetailBean> displayList) {
        replaceAll(displayList);
        notifyDataSetChanged();
    }

    /** 刷新列表 */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** 购物车为空时空页面显示为空数据 */
    public void showEmpty() {
        // Only ends the loading state; the list contents are left as they are.
        hideLoading();
    }

    /** 即 {@link #setEnableLoadMore(boolean)} */
    public void setLoadMoreEnable(boolean enable) {
        setEnableLoadMore(enable);
    }

    /** 即 {@link #setupEmptyPage(RecyclerView, boolean, OnRefreshListener)} */
    public void setupLoadMore(RecyclerView recyclerView, boolean showImage, OnRefreshListener refreshListener) {
        setupEmptyPage(recyclerView, showImage, refreshListener);
    }
}
