/*
 * Shows a coupon picker that opens and closes with the gc_slide_bottom animations. start() packs
 * the order total, the available and currently selected coupons, their price and a shopping-cart
 * flag into the intent. initData() unpacks these values and hands them to GCCouponSelectAdapter,
 * which tracks the user's choice. Tapping the buy button returns the adapter's selected coupons
 * and their price through setResult, using the same extra keys start() wrote, so the caller can
 * read them back. Tapping the empty area or the close button finishes without a result. In
 * shopping-cart mode the buy button is hidden, so this screen returns no selection.
 */
package com.mivaro.goldcloud.module.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.module.coupon.adapter.GCCouponSelectAdapter;
import com.mivaro.goldcloud.module.coupon.bean.GCQueryValidCouponBean;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class GCCouponSelectActivity extends GCBaseTitleActivity implements View.OnClickListener{

    RecyclerView recyclerView;
    private double totalPrice;
    private List<GCQueryValidCouponBean> availableCoupons;
    private List<GCQueryValidCouponBean> selectedCoupons;
    private double selectedCouponPrice;
    private boolean fromShoppingCart;
    GCCouponSelectAdapter adapter;

    private void initData() {
        if (getIntent() != null) {
            // The total arrives as a string, and 0.0 is passed as the fallback, so the adapter
            // always receives a number.
            totalPrice = ParseUtils.parseDouble(getIntent().getStringExtra("coupon_total_price"), 0.0);
            Bundle params = getIntent().getExtras();
            if(params != null) {
                // Both lists stay null when the intent carries no extras, and the adapter receives
                // them as they are.
                availableCoupons = params.getParcelableArrayList("available_coupon_list");
                selectedCoupons = params.getParcelableArrayList("selected_coupon");
            }
            selectedCouponPrice = getIntent().getDoubleExtra("selected_coupon_price",0);
            fromShoppingCart = getIntent().getBooleanExtra("isFromShoppingCart",false);
        }
        recyclerView = (RecyclerView) findViewById(R.id.coupon_select_recycler);
        // The adapter is built only after every extra is read, because its constructor takes the
        // total, the selected price, both lists and the cart flag.
        adapter = new GCCouponSelectAdapter(this, R.layout.gc_item_select_coupon,"0",totalPrice,selectedCouponPrice,availableCoupons,selectedCoupons,fromShoppingCart);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        TextView tvTitle = (TextView) findViewById(R.id.coupon_select_title);
        findViewById(R.id.coupon_empty_space).setOnClickListener(this);
        Button buyButton = (Button) findViewById(R.id.btParameterBuy);
        ImageView closeButton = (ImageView) findViewById(R.id.coupon_select_close_btn);
        // In cart mode the buy button is hidden, so only the empty space and the close button can
        // end the screen, and neither sets a result.
        if(fromShoppingCart){
            buyButton.setVisibility(View.GONE);
            tvTitle.setText("已抵扣优惠券");
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
        }
        buyButton.setOnClickListener(this);
    }

    /**
     * Both lists are cast to ArrayList so they can be stored as parcelable lists. Callers must
     * pass ArrayList instances of Parcelable beans, or the cast throws ClassCastException.
     */
    public static void start(Context context, String coupon_total_price, double selected_coupon_price, List<GCQueryValidCouponBean> availableCoupons,
                             List<GCQueryValidCouponBean> selectedCoupons,boolean isFromShoppingCart) {
            Intent intent = new Intent(context,GCCouponSelectActivity.class);
            intent.putExtra("coupon_total_price",coupon_total_price);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("available_coupon_list", (ArrayList) availableCoupons);
            bundle.putParcelableArrayList("selected_coupon", (ArrayList) selectedCoupons);
            intent.putExtras(bundle);
            intent.putExtra("selected_coupon_price",selected_coupon_price);
            intent.putExtra("isFromShoppingCart",isFromShoppingCart);
            startGCActivityForResult(context, intent, 1539);
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish() applies the animation pair
        // to this exit. onCreate does the same for the entry.
        super.finish();
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.gc_slide_bottom_in, R.anim.gc_slide_bottom_out);
        setContentView(R.layout.gc_activity_coupon_select);
        initData();
    }

    @Override
    public int getImmersiveStatusBarColor() {
        return getResources().getColor(R.color.gc_transparent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.coupon_empty_space || id == R.id.coupon_select_close_btn) {
            finish();

        } else if (id == R.id.btParameterBuy){
            // The result carries the adapter's current selection rather than the incoming extras,
            // so changes made in the list reach the caller, with result code 1540.
            Intent intent = new Intent();
            intent.putExtra("selected_coupon_price",adapter.getSelectedCouponPrice());
            intent.putParcelableArrayListExtra( "selected_coupon", adapter.getSelectedCoupons());
            setResult(1540,intent);
            finish();

        }
    }
}
