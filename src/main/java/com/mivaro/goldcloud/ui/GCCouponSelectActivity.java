/*
 * Coupon picker shown as a full-screen window that slides in from the bottom. Its list is a
 * CouponAdapter over the available and already-selected coupons. start passes the order total, the
 * current discount and both lists as intent extras under request code 1537. Confirming returns
 * result code 1538 with the adapter's selected amount and coupons. In shopping-cart mode the
 * confirm button is hidden and a close button shown, so the screen can only be dismissed.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCouponBean;
import com.mivaro.goldcloud.ui.adapter.CouponAdapter;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：优惠券选择界面
 */
public class GCCouponSelectActivity extends GCBaseTitleActivity implements View.OnClickListener {

    RecyclerView recyclerView;

    CouponAdapter adapter;

    private List<GCCouponBean> availableCoupons;
    private List<GCCouponBean> selectedCoupons;
    private double selectedCouponPrice;
    private boolean fromShoppingCart;
    private double totalPrice;

    /**
     * All inputs come from the extras written by start. The total arrives as a string and falls
     * back to 0.0 when it cannot be parsed, so "99.5" gives 99.5 and "abc" gives 0.0.
     */
    private void initViews() {
        if (getIntent() != null) {
            String totalPrice = getIntent().getStringExtra("total_price");
            this.totalPrice = StringUtils.parseDoubleOr(totalPrice, 0.0);
            availableCoupons = getIntent().getParcelableArrayListExtra("available_coupon_list");
            selectedCoupons = getIntent().getParcelableArrayListExtra("selected_coupon");
            selectedCouponPrice = getIntent().getDoubleExtra("selected_coupon_price", 0);
            fromShoppingCart = getIntent().getBooleanExtra("isFromShoppingCart", false);
        }
        recyclerView = (RecyclerView) findViewById(R.id.coupon_select_recycler);
        // The adapter receives the total, the current discount and both lists. It later reports
        // the user's choice through getSelectedAmount and getSelectedCoupons in onClick.
        adapter = new CouponAdapter(this,R.layout.gc_item_coupon,"0", totalPrice, selectedCouponPrice, availableCoupons, selectedCoupons,fromShoppingCart);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        TextView title = (TextView) findViewById(R.id.coupon_select_title);
        View emptySpace = findViewById(R.id.coupon_empty_space);
        emptySpace.setOnClickListener(this);

        Button selectBtn = (Button) findViewById(R.id.btParameterBuy);
        ImageView closeBtn = (ImageView) findViewById(R.id.coupon_select_close_btn);
        // Shopping-cart mode relabels the title and swaps the confirm button for a close button.
        if (fromShoppingCart) {
            selectBtn.setVisibility(View.GONE);
            title.setText("已抵扣优惠券");
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(this);
        }
        selectBtn.setOnClickListener(this);
    }

    /**
     * putParcelableArrayListExtra needs an ArrayList, so null lists become empty ones and other
     * lists are copied into a new ArrayList. The caller must match request code 1537 and result
     * code 1538 to read the selection.
     */
    public static void start(Context context, String totalPrice, double selectPrice, List<GCCouponBean> availableCoupons, List<GCCouponBean> selectedCoupons, boolean fromShoppingCart) {
        Intent intent = new Intent(context, GCCouponSelectActivity.class);
        intent.putExtra("total_price", totalPrice);
        intent.putParcelableArrayListExtra("available_coupon_list", availableCoupons == null? new ArrayList<GCCouponBean>() : new ArrayList<>(availableCoupons));
        intent.putParcelableArrayListExtra("selected_coupon", selectedCoupons == null? new ArrayList<GCCouponBean>() : new ArrayList<>(selectedCoupons));
        intent.putExtra("selected_coupon_price", selectPrice);
        intent.putExtra("isFromShoppingCart", fromShoppingCart);
        startGCActivityForResult(context, intent, 1537);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full size, anchored to the bottom and stripped of decor
        // padding before the layout is set, so the content can fill the screen from the bottom
        // edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
        setContentView(R.layout.gc_activity_coupon_select);
        initViews();
    }

    /**
     * The transition is overridden after super.finish so the closing animation replaces the
     * default one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Tapping the empty area or the close button finishes without setResult, so the caller
        // receives the default cancelled result.
        if (id == R.id.coupon_empty_space || id == R.id.coupon_select_close_btn) {
            finish();
        } else if (id == R.id.btParameterBuy) {
            // Only this branch sets a result, handing back the adapter's current selection with
            // code 1538.
            Intent intent = new Intent();
            intent.putExtra("selected_coupon_price", adapter.getSelectedAmount());
            intent.putParcelableArrayListExtra("selected_coupon", adapter.getSelectedCoupons());
            setResult(1538, intent);
            finish();
        }
    }
}
