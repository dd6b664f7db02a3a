/*
 * A settings-style row with a title, a right-side indicator, a head image or subtitle, and a
 * separator line, set from GCArrowView attributes. Head image and subtitle start as alternatives:
 * with isHeadShow true, the default, the head image shows and the subtitle is gone. Setters later
 * change the texts and the visibility of head and indicator. loadHeadPhoto fills the head image
 * from a URL through GCGlideImageLoader.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.GCGlideImageLoader;

public class GCArrowRowRightView extends FrameLayout {
    private ImageView indicatorView;
    private TextView titleView;
    private TextView subTextView;
    private ImageView headImageView;
    private boolean headShow;
    private boolean indicatorShow;
    private boolean lineShow;

    public GCArrowRowRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = 0;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GCArrowView, padding, padding);
        String mTitleText = a.getString(R.styleable.GCArrowView_titleText);
        a.getString(R.styleable.GCArrowView_subTitleText);
        Drawable mImageSrc = a.getDrawable(R.styleable.GCArrowView_arrowSrc);
        // All three flags default to true when the attribute is missing.
        indicatorShow = a.getBoolean(R.styleable.GCArrowView_indicatorShow, true);
        headShow = a.getBoolean(R.styleable.GCArrowView_isHeadShow, true);
        lineShow = a.getBoolean(R.styleable.GCArrowView_isLineShow, true);
        a.recycle();
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.gc_view_person_info_row, this);
        titleView = (TextView) view.findViewById(R.id.personal_row_title);
        subTextView = (TextView) view.findViewById(R.id.personal_row_info);
        headImageView = (ImageView) view.findViewById(R.id.personal_row_head);
        indicatorView = (ImageView) view.findViewById(R.id.personal_row_img);
        View lineView = view.findViewById(R.id.gc_separator_line);
        // With isLineShow false the separator is GONE and takes no space.
        lineView.setVisibility(lineShow ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An arrowSrc drawable, when given, is shown in the head image view.
        if (mImageSrc != null) {
            // 小圆点右边的间距
            Float rePadding = context.getResources().getDimension(R.dimen.gc_margin_space)
                    + getResources().getDimension(R.dimen.gc_margin_space_half)
                    + getResources().getDimension(R.dimen.gc_arrow_image_size);
            params.setMargins(rePadding.intValue(), padding, rePadding.intValue(), padding);
            headImageView.setImageDrawable(mImageSrc);
        } else {
            Float rePadding = context.getResources().getDimension(R.dimen.gc_margin_space_big);
            Float paddingRight = context.getResources().getDimension(R.dimen.gc_margin_space);
            params.setMargins(rePadding.intValue(), padding, paddingRight.intValue(), padding);
        }
        // 右侧指示图标是否可见
        if (indicatorShow) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so the row does not shift when it is hidden.
            indicatorView.setVisibility(View.INVISIBLE);
        }
        // 右侧用户头像是否显示
        headImageView.setVisibility(headShow ? View.VISIBLE : View.GONE);
        // 子标题文本显示
        subTextView.setVisibility(headShow ? View.GONE : View.VISIBLE);
        // 标题文本设置
        titleView.setText(mTitleText);
    }

    /**
     * The loader draws into the head image view.
     */
    public void loadHeadPhoto(Context context, String url) {
        GCGlideImageLoader.loadHeadPhoto(context, url, headImageView);
    }

    /**
     * Returns an empty string rather than null when no subtitle view was found.
     */
    public String getSubText() {
        return subTextView == null ? "" : subTextView.getText().toString();
    }

    /**
     * Changes only the head image; the subtitle visibility set in the constructor stays, so both
     * may end up shown or both hidden.
     */
    public void setHeadShow(boolean headShow) {
        this.headShow = headShow;
        headImageView.setVisibility(this.headShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Same visible or invisible rule as in the constructor.
     */
    public void setIndicatorShow(boolean indicatorShow) {
        this.indicatorShow = indicatorShow;
        if (this.indicatorShow) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null argument leaves the current text in place rather than clearing it.
     */
    public void setSubText(String subText) {
        if (subTextView != null && subText != null) {
            subTextView.setText(subText);
        }
    }

    /**
     * Same null rule as setSubText.
     */
    public void setText(String text) {
        if (titleView != null && text != null) {
            titleView.setText(text);
        }
    }
}
