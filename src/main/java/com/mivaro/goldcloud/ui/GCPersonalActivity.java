/*
 * Personal-center screen that shows the user's avatar and nickname, a row of order-status
 * shortcuts, and rows for address, coupons, notifications, after-sales and shop info. onCreate
 * binds the views and builds the order shortcuts once. onStart runs every time the screen becomes
 * visible and reloads the coupon count (only when coupons are on), the unread notification count
 * and the user profile. A single onClick routes every tappable view by id. Returning from the
 * profile editor with request 1281 and result 1282 refreshes the header from the engine's cached
 * user.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCCouponCountBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.GetNotifyCountAction;
import com.mivaro.goldcloud.http.action.QueryCouponCountAction;
import com.mivaro.goldcloud.http.action.QueryUserAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCArrowRowView;
import com.mivaro.goldcloud.ui.widget.GCOrderTypeView;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

/**
 * 个人中心
 */

public class GCPersonalActivity extends GCBaseTitleActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView settingButton;

    private LinearLayout orderTypeLayout;

    private GCArrowRowView addressRow;
    private GCArrowRowView aboutRow;
    private GCArrowRowView functionRow;
    private GCArrowRowView notifyRow;
    private GCArrowRowView saleAfterRow;
    private GCArrowRowView couponRow;
    private ImageView personIcon;
    private TextView personName;

    /**
     * Last coupon count from the server, handed to the coupon management screen on tap; it stays
     * null until loadCouponCount succeeds, and it is never set when coupons are off.
     */
    private GCCouponCountBean couponCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, GCPersonalActivity.class);
        startGCActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_personal);

        initViews();
    }

    /**
     * The three loads run here and not in onCreate, so coming back from any screen opened below
     * refreshes the badge, coupon count and header.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (GCEngine.isCouponOn()) {
            loadCouponCount();
        }

        loadUnreadCount();
        loadUserInfo();
    }

    /**
     * Asks the server for the profile with a dialog-style callback; the engine's cached user is
     * only a fallback.
     */
    private void loadUserInfo() {
        doAction(new QueryUserAction(), new DialogHttpCallback<QueryUserAction, GCUserBean>(this) {
            @Override
            public void onSuccess(GCUserBean object, GCPageBean pageBean) {
                super.onSuccess(object, pageBean);
                // A successful call with a null body is treated like a failure and falls back to
                // the cached user.
                if (object == null) {
                    refreshCurrentUser();
                } else {
                    GCGlideImageLoader.loadHeadPhoto(GCPersonalActivity.this, object.getLogoUrl(), personIcon);
                    personName.setText(object.getNickname());
                }
            }

            @Override
            public void onFailure(QueryUserAction action, String statusCode, String msg) {
                refreshCurrentUser();
            }
        });
    }

    /**
     * Leaves the header unchanged when nobody is logged in, so the header can stay empty if the
     * query also failed.
     */
    private void refreshCurrentUser() {
        if (GCEngine.getInstance().isLogin()) {
            GCUserBean currentUser = GCEngine.getInstance().getCurrentUser();
            GCGlideImageLoader.loadHeadPhoto(GCPersonalActivity.this, currentUser.getLogoUrl(), personIcon);
            personName.setText(currentUser.getNickname());
        }
    }

    /**
     * Goes through the engine's coupon service with a requester built on null, unlike the other
     * two loads, which use doAction with this screen.
     */
    private void loadCouponCount() {
        GCEngine.getInstance().getCouponService().queryCouponCount(new ActionRequester<QueryCouponCountAction, GCCouponCountBean>(null) {
            @Override
            public void onSuccess(GCCouponCountBean object, GCPageBean pageBean) {
                super.onSuccess(object, pageBean);
                couponCount = object;
                // Formats the available count into gc_coupon_available_count; the row only changes
                // on success, so a failure keeps the previous text.
                couponRow.setRightContentText(getString(R.string.gc_coupon_available_count, object.getAvailable()));
            }

            @Override
            public void onFailure(QueryCouponCountAction action, String statusCode, String msg) {
                super.onFailure(action, statusCode, msg);
            }

        });
    }

    private void loadUnreadCount() {
        doAction(new GetNotifyCountAction(), new ActionRequester<GetNotifyCountAction, Integer>(this){
            @Override
            public void onSuccess(Integer object, GCPageBean pageBean) {
                super.onSuccess(object, pageBean);
                notifyRow.setUnreadNum(object);
            }

            // A failed query clears the badge to 0 instead of leaving a stale number.
            @Override
            public void onFailure(GetNotifyCountAction action, String statusCode, String msg) {
                super.onFailure(action, statusCode, msg);
                notifyRow.setUnreadNum(0);
            }
        });
    }

    /**
     * Must run before onStart's loads, because their callbacks write into notifyRow, couponRow,
     * personIcon and personName.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        settingButton = (ImageView) findViewById(R.id.iv_setting);
        // Hiding the setting button is only half of the read-only rule; onClick also checks the
        // flag, because the avatar and name stay visible and clickable.
        if (AppConfig.getInstance().isUserInfoReadOnly()) {
            settingButton.setVisibility(View.GONE);
        }

        orderTypeLayout = (LinearLayout) findViewById(R.id.orderTypeLayout);

        addressRow = (GCArrowRowView) findViewById(R.id.arv_person_address);
        aboutRow = (GCArrowRowView) findViewById(R.id.arv_person_about);
        functionRow = (GCArrowRowView) findViewById(R.id.arv_person_function);
        notifyRow = (GCArrowRowView) findViewById(R.id.arv_person_notify);
        saleAfterRow = (GCArrowRowView) findViewById(R.id.arv_person_sale_after);
        couponRow = (GCArrowRowView) findViewById(R.id.arv_person_coupon);

        // Matches the isCouponOn guard in onStart: when coupons are off the row is hidden and its
        // count is never requested.
        if (!GCEngine.isCouponOn()) {
            couponRow.setVisibility(View.GONE);
        }
        initOrderTypes();
        this.personIcon = (ImageView) findViewById(R.id.ivPersonIcon);
        this.personName = (TextView) findViewById(R.id.tvPersonName);
        personIcon.setOnClickListener(this);
        personName.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        addressRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        functionRow.setOnClickListener(this);
        notifyRow.setOnClickListener(this);
        saleAfterRow.setOnClickListener(this);
        couponRow.setOnClickListener(this);
        personName.setOnClickListener(this);
    }

    /**
     * 添加订单item
     */
    private void initOrderTypes() {
        // Adds one GCOrderTypeView per entry in the order that getOrderTypes returns, each with
        // its own label and icon. For example, ORDER_WAIT_PAY gets gc_person_order_wait_pay and
        // gc_order_wait_pay. The views go into ll_orderTypeLayout, not the orderTypeLayout field.
        GCOrderType[] types = GCOrderType.getOrderTypes();
        LinearLayout ll_orderTypeLayout = (LinearLayout) findViewById(R.id.ll_orderTypeLayout);
        GCOrderTypeView childView = null;
        for (GCOrderType type : types) {
            switch (type) {
                case ORDER_ALL:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_ALL, R.string.gc_person_order_all, R.drawable.gc_order_all);
                    break;
                case ORDER_WAIT_PAY:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_WAIT_PAY, R.string.gc_person_order_wait_pay, R.drawable.gc_order_wait_pay);
                    break;
                case ORDER_WAIT_RECEIVER:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_WAIT_RECEIVER, R.string.gc_person_order_wait_receiver, R.drawable.gc_order_wait_receive);
                    break;
                case ORDER_RETURNED:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_RETURNED, R.string.gc_person_order_returned, R.drawable.gc_order_in_return);
                    break;
                case ORDER_WAIT_COMMENT:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_WAIT_COMMENT, R.string.gc_person_order_wait_comment, R.drawable.gc_order_wait_evaluated);
                    break;
                case ORDER_FINISH:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_FINISH, R.string.gc_person_order_finished, R.drawable.gc_order_finish);
                    break;
                case ORDER_WAIT_EXAMINE:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_WAIT_EXAMINE, R.string.gc_person_order_wait_examine, R.drawable.gc_order_wait_examine);
                    break;
                case ORDER_EXAMINE_REJECT:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_EXAMINE_REJECT, R.string.gc_person_order_examine_reject, R.drawable.gc_order_examine_reject);
                    break;
                case ORDER_WAIT_SEND:
                    childView = new GCOrderTypeView(this, null, GCOrderType.ORDER_WAIT_SEND, R.string.gc_person_order_wait_send, R.drawable.gc_order_wait_send);
                    break;
            }
            // Adds the view chosen for this entry; each of the nine cases assigns a new one before
            // this line.
            ll_orderTypeLayout.addView(childView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1281 is the request code that GCPersonalInfoActivity.start uses, and 1282 is the code
        // that editor passes to finishResult after a successful save. That save has already stored
        // the new values through updateUserInfo, so the header reads them from the engine.
        if (requestCode == 1281 && resultCode == 1282) {
            if (GCEngine.getInstance().isLogin()) {
                GCUserBean currentUser = GCEngine.getInstance().getCurrentUser();
                GCGlideImageLoader.loadHeadPhoto(GCPersonalActivity.this, currentUser.getLogoUrl(), personIcon);
                personName.setText(currentUser.getNickname());
            }
        }
    }

    /**
     * Each branch compares view ids. The avatar, setting button and name share one branch, and the
     * function row has an empty one.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arv_person_address) {
            GCConsigneeAddressListActivity.start(this, false, "");
        } else if (id == R.id.arv_person_function) {
            // 无操作
        } else if (id == R.id.arv_person_sale_after) {
            GCSaleAfterServiceActivity.start(this);
        } else if (id == R.id.arv_person_about) {
            GCShoppingInfoActivity.start(this);
        } else if (id == R.id.arv_person_notify) {
            GCNotifyActivity.start(this);
        } else if (id == R.id.arv_person_coupon) {
            // Passes couponCount as it stands, which is null if the count has not loaded yet.
            GCCouponManageActivity.start(this, couponCount);
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivPersonIcon
                || id == R.id.iv_setting || id == R.id.tvPersonName) {
            // Read-only mode turns these three taps into no-ops.
            if (!AppConfig.getInstance().isUserInfoReadOnly()) {
                GCPersonalInfoActivity.start(this);
            }
        }
    }

}
