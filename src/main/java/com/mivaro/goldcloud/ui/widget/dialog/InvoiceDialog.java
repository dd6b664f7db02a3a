/*
 * Collects invoice settings in a bottom panel: the invoice type, a personal or enterprise title,
 * the title text and a tax number. onCreate inflates the form and sets the window to full width at
 * the bottom, with the keyboard hidden at first. bindViews then wires the two radio groups and
 * prefills them from orderDetail when it is present. The radio listeners keep invoiceType and
 * titleType in step with the checked buttons, and choosing enterprise also reveals the tax number
 * field. The confirm button validates the input, reports it through invoiceListener and dismisses;
 * a failed check shows a toast and keeps the panel open.
 */
package com.mivaro.goldcloud.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.common.GCInvoiceTitleType;
import com.mivaro.goldcloud.common.GCInvoiceType;
import com.mivaro.goldcloud.utils.Logger;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * Title: InvoiceDialog
 * <p>
 * Description: 底部弹框的发票设置dialog
 * <p>
 */
public class InvoiceDialog extends Dialog implements OnClickListener, OnItemClickListener {

    private Activity activity;
    private OnInvoiceConfirmListener invoiceListener;
    /**
     * Both types stay null until a radio listener fires or prefill sets invoiceType, so a confirm
     * without any selection passes nulls to the listener.
     */
    private GCInvoiceType invoiceType;
    private GCInvoiceTitleType titleType;
    private GCOrderDetailBean orderDetail;
    private EditText titleInput;
    private EditText taxNoInput;

    /**
     * Listeners are registered before the prefill calls to check, so those calls update the stored
     * types, the hint and the tax field's visibility just as a user tap would.
     */
    private void bindViews(View layout) {
        ((Button) layout.findViewById(R.id.btInvoiceConfirm)).setOnClickListener(this);

        RadioGroup group = (RadioGroup) layout.findViewById(R.id.rgInvoiceType);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.invoice_default_type) {
                    invoiceType = GCInvoiceType.INCREMENT;
                } else if (checkedId == R.id.invoice_type_normal) {
                    invoiceType = GCInvoiceType.NORMAL;
                } else if (checkedId == R.id.invoice_type_unified) {
                    invoiceType = GCInvoiceType.UNITY;
                }
            }
        });

        RadioGroup titleGroup = (RadioGroup) layout.findViewById(R.id.rgInvoiceTitle);
        // titleInput and taxNoInput are assigned below; the first check call comes after those
        // assignments, so this listener sees both fields.
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.invoice_title_company) {
                    titleType = GCInvoiceTitleType.ENTERPRISE;
                    taxNoInput.setVisibility(View.VISIBLE);
                    titleInput.setHint(R.string.gc_error_miss_invoice_title_company);
                } else if (checkedId == R.id.invoice_title_person) {
                    titleType = GCInvoiceTitleType.PERSONAL;
                    titleInput.setHint(R.string.gc_error_miss_invoice_title_personal);
                    taxNoInput.setVisibility(View.GONE);
                }
            }
        });
        titleInput = (EditText) layout.findViewById(R.id.etInvoiceTitle);
        taxNoInput = (EditText) layout.findViewById(R.id.etInvoiceTaxNo);
        // A blank stored tax number selects the personal title; otherwise the enterprise title is
        // selected and the tax number is filled in.
        if (null != orderDetail) {
            titleInput.setText(StringUtils.nullToEmpty(orderDetail.getInvoiceTitle()));
            if (StringUtils.isBlank(orderDetail.getTaxNo())) {
                titleGroup.check(R.id.invoice_title_person);
            } else {
                titleGroup.check(R.id.invoice_title_company);
                taxNoInput.setText(StringUtils.nullToEmpty(orderDetail.getTaxNo()));
            }
            // valueOf throws for a null or unknown name; the error is logged and invoiceType keeps
            // its earlier value, null on first bind, which ends the prefill without checking any
            // type button.
            try {
                invoiceType = GCInvoiceType.valueOf(orderDetail.getInvoiceType());
            } catch (Exception e) {
                Logger.logException(e);
            }
            if (invoiceType == null) {
                return;
            }
            switch (invoiceType) {
                case UNITY:
                    group.check(R.id.invoice_type_unified);
                    break;
                case NORMAL:
                    group.check(R.id.invoice_type_normal);
                    break;
                case INCREMENT:
                    group.check(R.id.invoice_default_type);
                    break;
                // A stored OTHER checks the normal button; when that changes the selection, the
                // listener sets invoiceType to NORMAL, so confirm reports NORMAL rather than
                // OTHER.
                case OTHER:
                    group.check(R.id.invoice_type_normal);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btInvoiceConfirm) {
            // 这里处理发票信息
            if (TextUtils.isEmpty(titleInput.getText().toString())) {
                ToastUtils.showToastRes(getContext(), R.string.gc_error_miss_invoice_title);
                return;
            } else if ((titleType == GCInvoiceTitleType.ENTERPRISE && StringUtils.isBlank(taxNoInput.getText().toString())) ||
                    (titleType == GCInvoiceTitleType.ENTERPRISE && !StringUtils.matches("[A-Za-z0-9]{15}|[A-Za-z0-9]{18}|[A-Za-z0-9]{20}|^\\s{0}$", taxNoInput.getText().toString()))) {
                ToastUtils.showToastRes(getContext(), R.string.gc_error_invoice_tax_no);
                return;
            }
            // The tax field text is passed even for a personal title, where the field is hidden,
            // so a tax number prefilled from an enterprise order still reaches the listener.
            invoiceListener.onInvoiceConfirm(invoiceType, titleType, titleInput.getText().toString(), taxNoInput.getText().toString());
        }
        // Reached after a successful confirm or a click on any other view using this listener;
        // failed checks return above and keep the dialog open.
        dismiss();
    }

    /**
     * Constructor.
     */
    protected InvoiceDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = getLayoutInflater().inflate(R.layout.gc_dialog_invoice, null);
        setContentView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        // Keeps the keyboard closed when the panel opens, and resizes the window when the keyboard
        // appears so the inputs stay visible.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.setWindowAnimations(R.style.gc_main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 居中显示
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight(); // 底部
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        bindViews(layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any list item click closes the dialog without a callback.
        dismiss();
    }

    /***
     * 发票确认点击事件回调.
     */
    public interface OnInvoiceConfirmListener {

        /***
         * 发票确认.
         */
        void onInvoiceConfirm(GCInvoiceType invoiceType, GCInvoiceTitleType invoiceTitleType, String invoiceTitle, String taxNo);
    }
}
