/*
 * Scales each ViewPager page by its distance from the centre. Position is clamped to [-1, 1], s =
 * 1 - |position| and scale = 0.6 * s + 0.6, so the centred page is 1.2, a page one slot away is
 * 0.6 and a page halfway is 0.9.
 */
package com.mivaro.goldcloud.ui.widget;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager页面滑动效果类
 */
public class GCScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        if (position < -1.0F)      //[-INFINITY,-1)

            position = -1.0F;
        else if (position > 1.0F)
            position = 1.0F;

        float s = position < 0 ? 1.0f + position : 1.0f - position;
        float scale = Float.valueOf(0.6f / 1.0f) * s + Float.valueOf(0.6f);


        view.setScaleX(scale);
        view.setScaleY(scale);

        // On SDK versions below 19 the parent is also asked for a new layout after scaling.
        if (Build.VERSION.SDK_INT < 19) {
            view.getParent().requestLayout();
        }

    }

}
