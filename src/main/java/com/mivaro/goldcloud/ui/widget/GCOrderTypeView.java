/*
 * Entry tile for one order type, built in code from a name string resource, an image resource and
 * the type. It takes an equal share of width in a horizontal LinearLayout, and tapping its inner
 * layout opens the order list for that type. setCount shows or hides a count badge.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.ui.GCOrderListActivity;

public class GCOrderTypeView extends LinearLayout {

    TextView nameView;
    ImageView imageView;
    LinearLayout layoutView;
    TextView countView;
    private GCOrderType orderType;

    /**
     * This constructor inflates nothing, so the views stay null and setCount would throw
     * NullPointerException.
     */
    public GCOrderTypeView(Context context) {
        super(context);
    }

    public GCOrderTypeView(final Context context,AttributeSet attr,final GCOrderType type,int nameId, int imageId) {
        super(context, attr);
        // Zero width with weight 1 lets sibling tiles split the row equally; the params apply when
        // the parent adds this view without passing params of its own.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1.0f);
        this.setLayoutParams(lp);

        TypedArray ta = context.obtainStyledAttributes(attr,R.styleable.GCOrderTypeView);

        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gc_order_type_view,this);

        nameView = (TextView) view.findViewById(R.id.gcOrderTypeName);
        nameView.setText(context.getString(nameId));
        imageView = (ImageView) view.findViewById(R.id.gcOrderTypeImage);
        imageView.setImageResource(imageId);
        countView = (TextView) view.findViewById(R.id.gcOrderTypeCount);
        this.orderType = type;

        layoutView= (LinearLayout) view.findViewById(R.id.gcOrderTypeLayout);
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the inner layout reacts to taps, not the whole view, and it passes the type
                // captured at construction.
                GCOrderListActivity.start(context,type);
            }
        });
    }

    public GCOrderType getOrderType() {
        return orderType;
    }

    /**
     * 设置角标上的订单数，为空或 0 时不显示角标
     */
    public void setCount(String count) {
        // For example, "3" shows the badge, while "0", an empty string or null hide it; the text
        // is set in every case.
        boolean show = !TextUtils.isEmpty(count) && !"0".equals(count);
        countView.setVisibility(show ? VISIBLE : GONE);
        countView.setText(count);
    }
}
