/*
 * A quantity stepper: an EditText between decrease and increase buttons, with the value in amount
 * kept between minAmount and maxAmount. Every text change passes through afterTextChanged, whether
 * it comes from typing, a button or setGoodsNum. That method re-parses amount, toggles the buttons
 * and rewrites out-of-range text, which fires it once more. The buttons start disabled at half
 * alpha until the first text change.
 */
package com.mivaro.goldcloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivaro.goldcloud.R;

public class GCAmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private int amount = 1;
    private int maxAmount = 999;
    private int minAmount = 1;
    /**
     * When true, the field cannot take focus and taps on it go to onAmountClick.
     */
    private boolean popShow = false;
    private OnAmountChangeListener amountChangeListener;
    private EditText amountEdit;
    private ImageButton decreaseButton, increaseButton;

    public GCAmountView(Context context) {
        this(context,  null);
    }

    public GCAmountView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gc_view_amount, this);
        amountEdit = (EditText) findViewById(R.id.etAmount);
        decreaseButton = (ImageButton) findViewById(R.id.btnDecrease);
        increaseButton = (ImageButton) findViewById(R.id.btnIncrease);
        decreaseButton.setOnClickListener(this);
        decreaseButton.setAlpha(.5f);
        decreaseButton.setEnabled(false);
        increaseButton.setEnabled(false);
        increaseButton.setAlpha(.5f);
        increaseButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
        amountEdit.setOnClickListener(this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GCAmountView);
        // btnWidth sets both sides of each button and the height of the field; tvWidth defaults to
        // 80 px.
        int btnWidth = (int) a.getDimensionPixelSize(R.styleable.GCAmountView_btnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvWidth = a.getDimensionPixelSize(R.styleable.GCAmountView_tvWidth, 80);
        int tvTextSize = a.getDimensionPixelSize(R.styleable.GCAmountView_tvTextSize, 0);
        a.getDimensionPixelSize(R.styleable.GCAmountView_btnTextSize, 0);
        a.recycle();

        LayoutParams btnParams = new LayoutParams(btnWidth, btnWidth);
        decreaseButton.setLayoutParams(btnParams);
        increaseButton.setLayoutParams(btnParams);
        amountEdit.setLayoutParams(new LayoutParams(tvWidth, btnWidth));

        // Zero means the attribute was absent, so the layout's text size stays.
        if (tvTextSize != 0) {
            amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }

        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field empty resets it to 1 when focus is lost.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                        setGoodsNum(1);
                    }
                }
            }
        });
    }

    /**
     * Limits n to the range, e.g. with min 1 and max 50, 70 becomes 50 and 0 becomes 1.
     */
    private int clampAmount(int n) {
        if (n > maxAmount) {
            n = maxAmount;
        } else if (n < minAmount) {
            n = minAmount;
        }
        return n;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Returns before onAmountChanged, so a field tap in this mode never reports a change.
        if (popShow && id == R.id.etAmount) {
            amountEdit.clearFocus();
            amountChangeListener.onAmountClick(amount);
            return;
        }
        if (id == R.id.btnDecrease) {
            // The text update below runs afterTextChanged, which lifts a value under minAmount
            // back up: with minimum 3, the amount steps from 3 to 2 and is rewritten to 3.
            if (amount > 1) {
                amount--;
                amountEdit.setText("" + amount);
            }

        } else if (id == R.id.btnIncrease) {
            if (amount < maxAmount) {
                amount++;
                amountEdit.setText("" + amount);
            }
        }
        // Reached after every click outside popShow mode, so the listener is told even when a
        // limit kept amount unchanged.
        amountEdit.clearFocus();
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Empty text counts as 0 so parsing succeeds; the field stays empty until the focus
        // listener restores 1.
        if (content.isEmpty()) {
            content = String.valueOf(0);
        }
        amount = Integer.valueOf(content);
        increaseButton.setEnabled(true);
        decreaseButton.setEnabled(true);
        increaseButton.setAlpha(1.0f);
        decreaseButton.setAlpha(1.0f);
        // Only one button is disabled per pass: increase at or above max, otherwise decrease at or
        // below min.
        if (amount >= maxAmount) {
            increaseButton.setEnabled(false);
            increaseButton.setAlpha(.5f);
        } else if (amount <= minAmount) {
            decreaseButton.setEnabled(false);
            decreaseButton.setAlpha(.5f);
        }
        // Text above max is replaced by max and text under min by min, with the cursor at the end.
        // The replacement re-enters this method with a value in range, e.g. with max 50 a typed 75
        // shows 50.
        if (amount > maxAmount) {
            amountEdit.setText(String.valueOf(maxAmount));
            amountEdit.setSelection(String.valueOf(maxAmount).length());
        } else if (s.toString().isEmpty() || amount >= minAmount) {

            if (!s.toString().isEmpty()) {
                amountEdit.setSelection(String.valueOf(s).length());
            }
        } else {
            amountEdit.setText(String.valueOf(minAmount));
            amountEdit.setSelection(String.valueOf(minAmount).length());
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setEditTextEnable(boolean enable) {
        amountEdit.setEnabled(enable);
    }

    public void setGoodsMin(int minNum) {
        minAmount = minNum;
    }

    /**
     * amount gets the clamped value but the text gets n itself. afterTextChanged then re-parses
     * and corrects the text, so amount ends in range either way.
     */
    public void setGoodsNum(int n) {
        amount = clampAmount(n);
        amountEdit.setText("" + n);
    }

    /**
     * Sets only the maximum and the increase button; storage 1 disables increase, and the current
     * amount is not re-checked until the text changes.
     */
    public void setGoodsStorage(int storage) {
        maxAmount = storage;
        if (maxAmount == 1) {
            increaseButton.setEnabled(false);
            increaseButton.setAlpha(.5f);

        } else {
            increaseButton.setEnabled(true);
            increaseButton.setAlpha(1.0f);

        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        amountChangeListener = onAmountChangeListener;
    }

    /**
     * The field loses focusability whatever the argument; only popShow follows it.
     */
    public void setPopShow(boolean show) {
        popShow = show;
        amountEdit.setFocusable(false);
    }

    public interface OnAmountChangeListener {
        public void onAmountChanged(View view, int amount);

        public void onAmountClick(int amount);
    }
}
