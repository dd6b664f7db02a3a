/*
 * Builds one row of a privacy list from XML. The constructor reads a title and a divider flag from
 * the GCPrivacyArrowView styleable, inflates the row layout into this view and wires up two click
 * targets. The check target passes the row's position to a listener that the owner supplies later
 * through setViewClickListener. The settings target opens the system settings screen. The listener
 * and the position are read only when a tap happens, so setViewClickListener must be called before
 * the first tap on the check target.
 */
package com.mivaro.goldcloud.module.privacy.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;

/**
 * 隐私清单 权限控制条目
 */
public class GCPrivacyArrowView extends FrameLayout {

    public interface PrivacyArrowClickListener{
        void onArrowClick(int position);
    }

    private PrivacyArrowClickListener listener;
    private int clickPosition;

    public void setViewClickListener(PrivacyArrowClickListener listener,int position){
        this.listener = listener;
        this.clickPosition = position;
    }

    public GCPrivacyArrowView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GCPrivacyArrowView, 0, 0);
        String title = a.getString(R.styleable.GCPrivacyArrowView_pTitleText);
        // This defaults to true, so the bottom divider is shown unless the attribute is set to
        // false.
        boolean isLineShow = a.getBoolean(R.styleable.GCPrivacyArrowView_pIsLineShow, true);
        a.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.gc_view_privacy_arrow, this);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        view.findViewById(R.id.gc_privacy_item_bottom_line).setVisibility(isLineShow ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.gc_privacy_check).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the current field values rather than values captured at construction,
                // so the most recent setViewClickListener call decides who is told and which
                // position is sent.
                listener.onArrowClick(clickPosition);
            }
        });

        view.findViewById(R.id.gc_go_settings).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        });

        tvTitle.setText(title);
    }
}
