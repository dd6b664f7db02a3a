/*
 * Shows a full-width bottom popup that lists consignee addresses in a vertical RecyclerView, with
 * the first address checked on creation. Its height is a base size plus one item height per
 * address, capped at five rows. A tap on an address row passes that address to the listener and
 * dismisses the popup. The delete icon only dismisses, while confirm dismisses and then calls the
 * listener's onDismiss. Clicks call the listener directly, so setListener must be called before
 * the popup is shown.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.ui.adapter.ConsigneeAdapter;

import java.util.List;

/**
 * 地址弹出框
 */
public class ConsigneePopupWindow extends PopupWindow implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ConsigneeAdapter adapter;
    private Button confirmButton;
    private ImageView deleteButton;
    private Context context;
    private OnAddressSelectedListener listener;

    /**
     * This callback receives the tapped address, or onDismiss when the user presses confirm.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(GCConsigneeDetailBean consigneeDetailListEntity);

        void onDismiss();
    }

    public ConsigneePopupWindow(Context context, List<GCConsigneeDetailBean> addressList) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.gc_bottom_popup_window, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.gc_select_view);

        // The first bean in the caller's list is marked checked; an empty list leaves nothing
        // checked.
        if (addressList.size() > 0) {
            addressList.get(0).setCheck(true);
        }

        adapter = new ConsigneeAdapter(addressList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the row's gc_select_address_layout child choose an address; other
                // child clicks are ignored.
                if (view.getId() == R.id.gc_select_address_layout) {
                    // The tapped bean is taken by position from the adapter that fired the event,
                    // so it matches the data shown even after setData.
                    listener.onAddressSelected((GCConsigneeDetailBean) ((ConsigneeAdapter) adapter).getData().get(position));
                    dismissPopup();
                }
            }
        });

        deleteButton = (ImageView) view.findViewById(R.id.gc_popup_delete);
        deleteButton.setOnClickListener(this);

        confirmButton = (Button) view.findViewById(R.id.gc_confirm);
        confirmButton.setOnClickListener(this);

        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的高
        int line = addressList.size() > 5 ? 5 : addressList.size();
        // Height is the base size plus one item height per row, with rows capped at five; for
        // example, eight addresses give five rows and two addresses give two.
        int height = (int) (context.getResources().getDimension(R.dimen.gc_bottom_height) +
                context.getResources().getDimension(R.dimen.gc_bottom_item_height) * line);
        this.setHeight(height);

        // Focusable lets the popup take key input such as back, and outside-touchable lets a tap
        // outside close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A transparent ColorDrawable background is set so the window draws nothing behind the
        // content layout.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // The bottom animation style applies each time the popup is shown or dismissed.
        this.setAnimationStyle(R.style.GCBottomAnimationPreview);
    }

    public void dismissPopup() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * The popup opens at the bottom of the window that holds the given view, and a second call
     * closes it.
     */
    public void togglePopup(View view) {
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The height is not recalculated here, so it keeps the row count from construction.
     */
    public void setData(List<GCConsigneeDetailBean> addressList) {
        adapter.setNewData(addressList);
    }

    /**
     * 购物车页的收货地址回调：点选地址时 onConsigneeSelected，点确认（选择其他地区）时 openAddressDialog；
     * showConsigneePopup 是购物车打开本弹出层的入口
     */
    public interface Callback {
        void onConsigneeSelected(GCConsigneeDetailBean consignee);

        void showConsigneePopup();

        void openAddressDialog();
    }

    public void setCallback(final Callback callback) {
        setListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(GCConsigneeDetailBean consignee) {
                callback.onConsigneeSelected(consignee);
            }

            @Override
            public void onDismiss() {
                callback.openAddressDialog();
            }
        });
    }

    /**
     * 即 {@link #setData(List)}
     */
    public void setConsignees(List<GCConsigneeDetailBean> consignees) {
        setData(consignees);
    }

    /**
     * 在 anchor 下方显示
     */
    public void showBelow(View anchor) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Delete dismisses without notifying the listener, while confirm dismisses first and then
        // calls onDismiss.
        if (viewId == R.id.gc_popup_delete) {
            dismissPopup();
        } else if (viewId == R.id.gc_confirm) {
            dismissPopup();
            listener.onDismiss();
        }
    }

}
