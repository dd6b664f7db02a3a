/*
 * Wraps a single RadioButton, taken from the gc_privacy_item_radiobutton layout, inside a
 * LinearLayout so it can be declared in XML, and forwards setText to it.
 */
package com.mivaro.goldcloud.module.privacy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.mivaro.goldcloud.R;

/**
 * 隐私清单 GC自定义的按钮
 */
public class GCPrivacyRadioButton extends LinearLayout {

    RadioButton radioButton;

    public GCPrivacyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated without attaching so that the full-width, wrap-height params
        // below replace the root's own params before addView inserts it.
        View view = LayoutInflater.from(context).inflate(R.layout.gc_privacy_item_radiobutton,this,false);
        radioButton = (RadioButton) view.findViewById(R.id.gc_privacy_radio_item);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    public void setText(String text){
        radioButton.setText(text);
    }
}
