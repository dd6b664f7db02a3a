/*
 * Bottom-anchored dialog whose content is an AddressSelectorView. The view is created and the
 * window is set to full width and 450 dp tall inside the constructor. The content view therefore
 * exists as soon as the dialog is built, and setCallback can be called before show.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.AddressSelectorView;
import com.mivaro.goldcloud.ui.base.AddressSelectCallback;
import com.mivaro.goldcloud.utils.DensityUtils;

public class BottomDialog extends Dialog {

    private AddressSelectorView contentBuilder;
    private int contentStyle = 0;

    public BottomDialog(Context context) {
        super(context, R.style.gc_bottom_dialog);
        initWindow(context);
    }

    /**
     * contentStyle is passed through to the AddressSelectorView built in initWindow.
     */
    public BottomDialog(Context context, int contentStyle, boolean isBottom) {
        super(context, R.style.gc_bottom_dialog);
        this.contentStyle = contentStyle;
        initWindow(context);
    }

    private void initWindow(Context context) {
        // Must be assigned before setCallback is used, because that method forwards straight to
        // this view.
        contentBuilder = new AddressSelectorView(context, contentStyle);
        setContentView(contentBuilder.getRootView());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is converted from dp so the panel keeps the same physical size on screens of
        // different density.
        lp.height = DensityUtils.dpToPx(context, 450.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setCallback(AddressSelectCallback contentCallback) {
        contentBuilder.setCallback(contentCallback);
    }

}
