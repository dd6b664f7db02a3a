/*
 * Dialog for editing a goods amount with a GCAmountView. The starting number is given at
 * construction and set on the view in onCreate. On OK or Cancel, the view's current amount goes to
 * the listener and then the dialog dismisses.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.widget.GCAmountView;

/**
 * 变更Dialog实现类
 */
public class ChangeAmountDialog extends Dialog implements View.OnClickListener {

    private GCAmountView amountView;
    private AmountChangeListener listener;
    private int goodsNum;

    /**
     * listener is called without a null check in onClick, so it must be non-null.
     */
    public ChangeAmountDialog(Context context, int goodsNum, AmountChangeListener listener) {
        super(context, R.style.GCtransparentFrameWindowStyle);
        this.listener = listener;
        this.goodsNum = goodsNum;
    }

    private void initViews() {
        amountView = ((GCAmountView) findViewById(R.id.cg_change_amount));
        TextView etCancel = (TextView) findViewById(R.id.gc_change_amount_cancel);
        TextView etOk = (TextView) findViewById(R.id.gc_change_amount_ok);
        etCancel.setOnClickListener(this);
        etOk.setOnClickListener(this);
        // Applied here rather than in the constructor because the amount view exists only after
        // setContentView.
        amountView.setGoodsNum(goodsNum);
    }

    public interface AmountChangeListener {
        void onAmountConfirmed(int newAmount);

        /**
         * Also receives the amount shown when Cancel is pressed, which may differ from the
         * starting goodsNum.
         */
        void onAmountCancelled(int newAmount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gc_change_amount_cancel) {
            // The amount is read before dismiss, while the view still holds the edited value.
            listener.onAmountCancelled(amountView.getAmount());
            dismiss();
        } else if (v.getId() == R.id.gc_change_amount_ok) {
            listener.onAmountConfirmed(amountView.getAmount());
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.gc_dialog_change_amount, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.getWindow();

        window.setWindowAnimations(R.style.gc_main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        // Runs after setContentView so findViewById can find the amount view and the buttons.
        initViews();
    }
}
