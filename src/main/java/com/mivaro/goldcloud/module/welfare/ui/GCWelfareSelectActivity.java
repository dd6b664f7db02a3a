/*
 * Lets the user pick coupons for an order, shown as a sheet that slides up from the bottom over a
 * transparent status bar. start() copies the available and already-selected lists, with null
 * becoming empty, into the intent along with the order total and selected amount, then launches
 * for request code 1537. initViews reads those extras into a WelfareAdapter in selection mode
 * (type "0"). Only the confirm button returns a result: code 1538 with the adapter's selected
 * price and list. Tapping the empty area or the close button finishes with no result set. When
 * opened from the shopping cart, the confirm button is hidden and a close button and different
 * title are shown instead.
 */
package com.mivaro.goldcloud.module.welfare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.welfare.adapter.WelfareAdapter;
import com.mivaro.goldcloud.module.welfare.bean.GCWelfareBean;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GCWelfareSelectActivity extends GCBaseTitleActivity implements View.OnClickListener {

    RecyclerView recyclerView;

    WelfareAdapter adapter;
    private List<GCWelfareBean> availableWelfare;
    private List<GCWelfareBean> selectedWelfare;
    private double totalPrice;
    private double selectedPrice;
    private boolean fromShoppingCart;

    private void initViews() {
        if (getIntent() != null) {
            // Each extra falls back to its default: 0, false, or null for the lists when absent.
            // The total price travels as a string and is parsed via ParseUtils with 0 as the
            // fallback.
            totalPrice = ParseUtils.parseDouble(getIntent().getStringExtra("total_price"), 0);
            availableWelfare = getIntent().getParcelableArrayListExtra("available_welfare_list");
            selectedWelfare = getIntent().getParcelableArrayListExtra("selected_welfare");
            selectedPrice = getIntent().getDoubleExtra("selected_welfare_price", 0);
            fromShoppingCart = getIntent().getBooleanExtra("isFromShoppingCart", false);
        }
        recyclerView = (RecyclerView) findViewById(R.id.coupon_select_recycler);
        adapter = new WelfareAdapter(this, R.layout.gc_item_welfare, "0",
                totalPrice, selectedPrice, availableWelfare, selectedWelfare, fromShoppingCart);
        // Uses the custom layout manager below so the list's height follows its first items
        // instead of filling the screen.
        recyclerView.setLayoutManager(new MLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        TextView couponSelectTitle = (TextView) findViewById(R.id.coupon_select_title);
        findViewById(R.id.coupon_empty_space).setOnClickListener(this);
        Button button = (Button) findViewById(R.id.btParameterBuy);
        ImageView closeBtn = (ImageView) findViewById(R.id.coupon_select_close_btn);
        // In cart mode the confirm button is hidden, so the close button and the empty area are
        // the only ways out, and neither returns a result.
        if (fromShoppingCart) {
            button.setVisibility(View.GONE);
            couponSelectTitle.setText("已抵扣优享券");
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(this);
        }
        button.setOnClickListener(this);
    }

    public static void start(Context context, String orderTotalAmount,
                             double selectedAmount,
                             List<GCWelfareBean> available,
                             List<GCWelfareBean> selected,
                             boolean fromShoppingCart) {
        Intent intent = new Intent(context, GCWelfareSelectActivity.class);
        intent.putExtra("total_price", orderTotalAmount);
        // Copies into fresh ArrayLists because putParcelableArrayListExtra needs an ArrayList and
        // the caller may pass any List. Null becomes an empty list so the adapter never receives
        // null from this path.
        intent.putParcelableArrayListExtra("available_welfare_list",
                available == null ? new ArrayList<GCWelfareBean>() : new ArrayList<>(available));
        intent.putParcelableArrayListExtra("selected_welfare",
                selected == null ? new ArrayList<GCWelfareBean>() : new ArrayList<>(selected));
        intent.putExtra("selected_welfare_price", selectedAmount);
        intent.putExtra("isFromShoppingCart", fromShoppingCart);
        startGCActivityForResult(context, intent, 1537);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
        setContentView(R.layout.gc_activity_welfare_select);
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the slide animation applies to this exit.
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return getResources().getColor(R.color.gc_transparent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Falls through to finish() with no setResult call, so the caller sees no result data.
        if (id == R.id.coupon_empty_space || id == R.id.coupon_select_close_btn) {
            // close without setting a result
        } else if (id == R.id.btParameterBuy) {
            Intent intent = new Intent();
            intent.putExtra("selected_welfare_price", adapter.getSelectedPrice());
            intent.putParcelableArrayListExtra("selected_welfare", adapter.getSelectedWelfare());
            setResult(1538, intent);
        } else {
            // Any other clicked id returns early and leaves the screen open.
            return;
        }
        finish();
    }

    /**
     * Sizes the list from its content: up to measureCount items are measured and their heights
     * summed. Auto-measure is disabled so RecyclerView calls this onMeasure.
     */
    public class MLayoutManager extends LinearLayoutManager {

        private int defaultHeight;

        public MLayoutManager(Context context) {
            super(context);
            computeDefaultHeight();
        }

        public MLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            computeDefaultHeight();
        }

        private void computeDefaultHeight() {
            // 200dp is converted to pixels once at construction and used whenever nothing could be
            // measured.
            defaultHeight = DensityUtils.dp2px(GCWelfareSelectActivity.this.getContext(), 200.0f);
        }

        private int measureCount = 2;

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            if (getItemCount() <= 0) {
                super.onMeasure(recycler, state, widthSpec, defaultHeight);
            }
            int singleItemHeight = 0;
            try {
                // Measures the first two items when there are at least two, otherwise only
                // position 0.
                int count = getItemCount() >= measureCount ? measureCount : 1;
                for (int i = 0; i < count; i++) {
                    View view = recycler.getViewForPosition(i);
                    if (view == null) {
                        continue;
                    }
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The child's height spec is derived from the parent's spec minus vertical
                    // padding and the child's own layout height. Each measured view is recycled
                    // right after so it can be reused.
                    view.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                    singleItemHeight += view.getMeasuredHeight() +
                            lp.bottomMargin + lp.topMargin;
                    recycler.recycleView(view);
                }
                // A single measured item is doubled, so the list is about two rows tall. For
                // example, one 80px item with 5px top and bottom margins gives 90, doubled to 180,
                // the same as two such items.
                if (count == 1) {
                    singleItemHeight = singleItemHeight * 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The width spec is passed through unchanged, while the height is the summed item
            // height or the 200dp default when that sum is zero.
            setMeasuredDimension(widthSpec, singleItemHeight == 0 ? defaultHeight : singleItemHeight);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            return false;
        }
    }
}
