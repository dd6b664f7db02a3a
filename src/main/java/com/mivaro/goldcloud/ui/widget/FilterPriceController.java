/*
 * Drives the price-range part of the filter drawer. It looks up the min and max inputs and the
 * reset and OK buttons inside the drawer's filter menu and handles their clicks. Reset clears both
 * inputs. OK puts the two values in order when the min parses larger than the max, closes the
 * end-side drawer and then calls the registered OnConfirmListener, which reads the prices back
 * through getMinPrice and getMaxPrice. setListener must be called before the OK button is tapped.
 */
package com.mivaro.goldcloud.ui.widget;

import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.utils.StringUtils;

public class FilterPriceController implements View.OnClickListener {
    private View menuView;
    private TextView resetButton;
    private TextView okButton;
    private EditText priceMinInput;
    private EditText priceMaxInput;
    private DrawerLayout drawerLayout;

    private OnConfirmListener listener;

    public FilterPriceController(DrawerLayout drawerLayout) {
        // The views are looked up under this menu, so the drawer layout must contain
        // R.id.gc_filter_menu with the four child ids used in initViews.
        this.menuView = drawerLayout.findViewById(R.id.gc_filter_menu);
        this.drawerLayout = drawerLayout;
        initViews();
    }

    private void initViews() {
        priceMinInput = (EditText) menuView.findViewById(R.id.gc_filter_price_min);
        priceMaxInput = (EditText) menuView.findViewById(R.id.gc_filter_price_max);
        resetButton = (TextView) menuView.findViewById(R.id.gc_filter_reset);
        okButton = (TextView) menuView.findViewById(R.id.gc_filter_ok);

        resetButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Returns the raw input text, so an empty field gives an empty string and never a parsed
     * number.
     */
    public String getMinPrice() {
        return priceMinInput.getText().toString();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public String getMaxPrice() {
        return priceMaxInput.getText().toString();
    }

    public void resetPrices() {
        priceMinInput.setText("");
        priceMaxInput.setText("");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.gc_filter_reset) {
            resetPrices();

        } else if (i == R.id.gc_filter_ok) {
            // 最低价大于最高价时交换两者
            if (!TextUtils.isEmpty(priceMinInput.getText().toString()) && !TextUtils.isEmpty(priceMaxInput.getText().toString())) {
                // Both values parse with a fallback of 0, and the swap only runs when both fields
                // have text. For example, min "500" and max "200" become "200" and "500", while a
                // non-numeric entry counts as 0.
                if (StringUtils.parseIntOr(priceMinInput.getText().toString(), 0) > StringUtils
                        .parseIntOr(priceMaxInput.getText().toString(), 0)) {
                    String tempPrice = priceMinInput.getText().toString();
                    // The swap finishes before the drawer closes and before the listener runs, so
                    // the listener reads the ordered pair.
                    priceMinInput.setText(priceMaxInput.getText());
                    priceMaxInput.setText(tempPrice);
                }
            }
            drawerLayout.closeDrawer(Gravity.END);

            listener.onConfirm();
        }
    }

    /**
     * Fired once per OK tap, after the prices have been ordered and the drawer has started
     * closing.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
