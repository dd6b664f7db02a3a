/*
 * Draws a horizontal row of star ImageViews and keeps them in step with a float rating that can
 * include a half step. The constructor reads styled attributes and builds one star per count. Each
 * star gets a click listener that works out a new rating from the tapped index and the current
 * rating. Every change then goes through setStar, which caps the value, notifies the listener and
 * repaints filled, empty and half stars in that order. currentRating and rating hold the last
 * value setStar received, and the click logic depends on currentRating.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.R;

import java.math.BigDecimal;

public class GCRatingBar extends LinearLayout
{
    private int starCount;
    private float starImageSize;
    private float starPadding;
    private float currentRating;
    private StepSize stepSize;
    private boolean clickable;
    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;
    private Drawable starHalfDrawable;

    private int rating;

    private OnRatingChangeListener ratingChangeListener;

    public GCRatingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Dimension defaults are raw pixel values: 20 for the star size and 10 for the gap.
        // currentRating starts from the starStep attribute, or 1.0 when that attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GCRatingBar);
        starImageSize = a.getDimension(R.styleable.GCRatingBar_starImageSize, 20);
        starPadding = a.getDimension(R.styleable.GCRatingBar_starPadding, 10);
        currentRating = a.getFloat(R.styleable.GCRatingBar_starStep, 1.0f);
        // fromStep maps 0 to Half and 1 to Full, and throws IllegalArgumentException for any other
        // stepSize value.
        stepSize = StepSize.fromStep(a.getInt(R.styleable.GCRatingBar_stepSize, 1));
        starCount = a.getInteger(R.styleable.GCRatingBar_starCount, 5);
        starEmptyDrawable = a.getDrawable(R.styleable.GCRatingBar_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.GCRatingBar_starFill);
        starHalfDrawable = a.getDrawable(R.styleable.GCRatingBar_starHalf);
        clickable = a.getBoolean(R.styleable.GCRatingBar_clickable, true);
        a.recycle();

        for (int i = 0; i < starCount; i++)
        {
            final ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            imageView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (clickable)
                    {
                        // result is the index of the last star that is filled or half filled.
                        // BigDecimal built from the string form tests the fractional part exactly,
                        // so 3.0 gives 3 - 1 = 2 and 2.5 gives 2. A rating of 0 gives -1, so any
                        // tap takes the first branch.
                        BigDecimal bigDecimalCR = new BigDecimal(Float.toString(currentRating));
                        int ratingInt = (int) currentRating;
                        int result = bigDecimalCR.subtract(new BigDecimal(Integer.toString(ratingInt))).floatValue() == 0 ? --ratingInt
                                : ratingInt;

                        // A tap after that star, or before it, sets the rating to end at the
                        // tapped star; for example, tapping index 4 sets 5.0.
                        if (indexOfChild(v) > result)
                        {
                            setStar(indexOfChild(v) + 1);
                        }
                        else if (indexOfChild(v) == result)
                        {
                            // Tapping the current last star does nothing in Full mode. In Half
                            // mode it toggles between a half and a full star by comparing the
                            // shown drawable's constant state with the half drawable's.
                            if (stepSize != StepSize.Full)
                            {
                                if (imageView.getDrawable().getCurrent().getConstantState()
                                        .equals(starHalfDrawable.getConstantState()))
                                {
                                    setStar(indexOfChild(v) + 1);
                                }
                                else
                                {
                                    setStar(indexOfChild(v) + 0.5f);
                                }
                            }
                        }
                        else
                        {
                            setStar(indexOfChild(v) + 1);
                        }
                    }
                }
            });
            addView(imageView);
        }
        // Paints the initial rating only once all children exist, because setStar reads them by
        // index.
        setStar(currentRating);
    }

    private ImageView getStarImageView()
    {
        ImageView starImage = new ImageView(getContext());
        // Sizes are rounded to whole pixels, and every star, including the last one, gets the
        // padding as a right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        params.setMargins(0, 0, Math.round(starPadding), 0);
        starImage.setLayoutParams(params);
        starImage.setAdjustViewBounds(true);
        starImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        starImage.setImageDrawable(starEmptyDrawable);
        starImage.setMinimumWidth(10);
        starImage.setMaxHeight(10);
        return starImage;
    }

    public int getRating()
    {
        return rating;
    }

    /**
     * Only changes the flag the star listeners check. Super is not called, so View's own clickable
     * state stays as it was.
     */
    @Override
    public void setClickable(boolean clickable)
    {
        this.clickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener)
    {
        this.ratingChangeListener = ratingChangeListener;
    }

    public void setRating(int rating)
    {
        setStar(rating);
    }

    public void setStar(float rating)
    {
        float cr;
        // Values above starCount are capped at starCount.
        if(rating > starCount)
        {
            cr = starCount;
        }
        else
        {
            cr = rating;
        }
        // rating keeps the truncated whole part, so 3.5 reads back as 3 from getRating.
        this.rating = (int) cr;
        // The listener runs before currentRating is stored and before the stars are repainted.
        if(ratingChangeListener != null)
        {
            ratingChangeListener.onRatingChanged(cr);
        }
        this.currentRating = cr;
        int ratingInt = (int) cr;
        // apart is the exact fractional part, and any value above zero shows a half star, so 3.2
        // paints the same as 3.5.
        float apart = new BigDecimal(Float.toString(cr)).subtract(new BigDecimal(Integer.toString(ratingInt))).floatValue();
        for (int i = 0; i < ratingInt; i++)
        {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        for (int i = ratingInt; i < starCount; i++)
        {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }
        // Runs after the empty loop so it overwrites star ratingInt. For 3.5 with five stars,
        // stars 0 to 2 are filled, 3 is half and 4 is empty.
        if(apart > 0)
        {
            ((ImageView) getChildAt(ratingInt)).setImageDrawable(starHalfDrawable);
        }
    }

    /**
     * The drawable setters only store the new drawable, and stars show it from the next setStar
     * call onward.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable)
    {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable)
    {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable)
    {
        this.starHalfDrawable = starHalfDrawable;
    }

    /**
     * Read only by getStarImageView, which runs in the constructor, so existing stars keep their
     * size.
     */
    public void setStarImageSize(float starImageSize)
    {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize)
    {
        this.stepSize = stepSize;
    }

    public interface OnRatingChangeListener
    {
        void onRatingChanged(float currentRating);
    }

    /**
     * step is the integer value that the stepSize attribute uses to select a constant.
     */
    public static enum StepSize
    {
        Half(0),
        Full(1);

        StepSize(int step)
        {
            this.step = step;
        }

        int step;

        public static StepSize fromStep(int step)
        {
            for (StepSize stepSize : StepSize.values())
            {
                if (stepSize.step == step)
                {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }
}
