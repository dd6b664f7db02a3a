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

public class GCArrowRowView extends FrameLayout {

    private ImageView arrowImageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView rightContentView;
    private boolean indicatorShow;
    private TextView unreadIconView;
    private ImageView arrowIconView;

    public GCArrowRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = 0;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GCArrowView, padding, padding);

        String mTitleText = a.getString(R.styleable.GCArrowView_titleText);
        String mSubTitleText = a.getString(R.styleable.GCArrowView_subTitleText);
        String mRightContentText = a.getString(R.styleable.GCArrowView_rightContentText);

        Drawable mImageSrc = a.getDrawable(R.styleable.GCArrowView_arrowSrc);
        indicatorShow = a.getBoolean(R.styleable.GCArrowView_indicatorShow, true);
        a.recycle();

        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.gc_view_person_action_arrow, this);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        subTitleView = (TextView) view.findViewById(R.id.tvSubTitle);
        rightContentView = (TextView) view.findViewById(R.id.tvRightContent);
        arrowIconView = (ImageView) view.findViewById(R.id.ivArrowIcon);
        arrowImageView = (ImageView) view.findViewById(R.id.ivArrowImg);
        unreadIconView = (TextView) view.findViewById(R.id.unread_icon);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (mImageSrc != null) {
            // 小圆点右边的间距
            Float rePadding = context.getResources().getDimension(R.dimen.gc_margin_space)
                    + getResources().getDimension(R.dimen.gc_margin_space_half)
                    + getResources().getDimension(R.dimen.gc_arrow_image_size);
            params.setMargins(rePadding.intValue(), padding, rePadding.intValue(), padding);
            arrowIconView.setBackgroundDrawable(mImageSrc);
        } else {
            Float rePadding = context.getResources().getDimension(R.dimen.gc_margin_space_big);
            Float paddingRight = context.getResources().getDimension(R.dimen.gc_margin_space);
            params.setMargins(rePadding.intValue(), padding, paddingRight.intValue(), padding);
        }

        // 右侧指示图标是否可见
        if (indicatorShow) {
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.INVISIBLE);
        }
        titleView.setLayoutParams(params);
        // 标题文本设置
        titleView.setText(mTitleText);
        // 小标题文本设置
        subTitleView.setText(mSubTitleText);
        //  右侧文本设置
        rightContentView.setText(mRightContentText);
    }

    public void setIndicatorShow(boolean indicatorShow) {
        this.indicatorShow = indicatorShow;
        if (this.indicatorShow) {
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightContentText(String text) {
        if (rightContentView != null && text != null) {
            rightContentView.setText(text);
        }
    }

    public void setSubText(String subText) {
        if (subTitleView != null && subText != null) {
            subTitleView.setText(subText);
        }
    }

    public void setText(String text) {
        if (titleView != null && text != null) {
            titleView.setText(text);
        }
    }

    /**
     * 右侧文字的选中状态（选中时显示为隐藏的内容，如余额显示“****”）
     */
    public void setRightContentSelectedStatus(boolean selected) {
        rightContentView.setSelected(selected);
    }

    public TextView getRightContentView() {
        return rightContentView;
    }

    /**
     * 有新版本时显示的小红点
     */
    public ImageView getIvNewVersion() {
        return (ImageView) findViewById(R.id.ivNewVersion);
    }

    public void setUnreadNum(int num) {
        if (unreadIconView != null) {
            if (num == 0) {
                unreadIconView.setVisibility(View.GONE);
            } else {
                unreadIconView.setVisibility(View.VISIBLE);
                if (num > 99) {
                    unreadIconView.setText("99+");
                } else {
                    unreadIconView.setText("" + num);
                }
            }
        }
    }
}
