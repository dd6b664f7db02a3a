/*
 * A row inflated from a layout with a name label, a value label and an arrow, filled from the
 * itemName and itemValue attributes. A non-empty itemValue hides the arrow and shows the value;
 * otherwise the arrow stays visible. Callers can change the value text and put a click listener on
 * the value label.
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

public class GCOrderReturnedItemView extends LinearLayout {

    TextView tvItemName;

    TextView tvItemValue;
    ImageView goArrow;

    public GCOrderReturnedItemView(Context context) {
        this(context, null);
    }

    public GCOrderReturnedItemView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray ta = context.obtainStyledAttributes(attr,R.styleable.GCOrderReturnedItemView);
        String itemName = ta.getString(R.styleable.GCOrderReturnedItemView_itemName);
        String itemValue = ta.getString(R.styleable.GCOrderReturnedItemView_itemValue);
        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gc_item_order_returned,this);
        tvItemName = (TextView) view.findViewById(R.id.order_returned_item_name);
        tvItemName.setText(itemName);
        tvItemValue = (TextView) view.findViewById(R.id.order_returned_item_value);
        goArrow = (ImageView) view.findViewById(R.id.go_arrow);


        // The arrow is hidden only here, from the XML attribute; setting the value later through
        // setTvItemValue leaves the arrow as it is.
        if (!TextUtils.isEmpty(itemValue)) {
            goArrow.setVisibility(GONE);
            tvItemValue.setText(itemValue);
        }
    }

    public TextView getTvItemName() {
        return tvItemName;
    }

    /**
     * Only replaces the field, not the view on screen; later getters and setTvItemValue then work
     * on the passed view.
     */
    public void setTvItemName(TextView tvItemName) {
        this.tvItemName = tvItemName;
    }

    public TextView getTvItemValue() {
        return tvItemValue;
    }

    public void setTvItemValue(String tvItemValue) {
        this.tvItemValue.setText(tvItemValue);
    }

    /**
     * An overload, not an override of the standard setOnClickListener. It attaches the listener to
     * the value label and stores position as that label's tag, so one shared listener can tell
     * rows apart through v.getTag().
     */
    public void setOnClickListener(OnClickListener listener,int position) {
        tvItemValue.setTag(position);
        tvItemValue.setOnClickListener(listener);
    }

}
