/*
 * Lets the user choose an invoice type (normal, unified, an exclusive type with full company and
 * mailing fields, or VAT normal), fill in the title or company data, and then either return the
 * choice to the order-confirm screen or submit it for an existing order. onCreate binds the views,
 * reads the launch extras and requests the allowed invoice types. That response drives
 * setupInvoiceData, which picks or restores a type, wires the form listeners and may start a query
 * for a saved invoice profile. The type radio group's listener keeps invoiceTypeCode in step with
 * the visible layout, while several listeners recompute the confirm button from the agreement
 * checkbox and the field contents. On confirm the form is validated per type, then returned
 * through buildResultIntent or sent as a SubmitInvoiceRequest.
 */
package com.mivaro.goldcloud.module.invoice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.bean.GCSpecialVatTicketBean;
import com.mivaro.goldcloud.control.GCActionProcessor;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.InvoiceModifyLauncher;
import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceSwitchBean;
import com.mivaro.goldcloud.module.invoice.bean.GCInvoiceSwitchItemBean;
import com.mivaro.goldcloud.bean.GCInvoiceTypeBean;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.AddInvoiceInfoAction;
import com.mivaro.goldcloud.module.invoice.http.InvoiceSwitchItemRequest;
import com.mivaro.goldcloud.module.invoice.http.InvoiceSwitchRequest;
import com.mivaro.goldcloud.module.invoice.http.QueryInvoiceInfoRequest;
import com.mivaro.goldcloud.module.invoice.http.SubmitInvoiceRequest;
import com.mivaro.goldcloud.module.invoice.http.request.GCInvoiceItemsGreeting;
import com.mivaro.goldcloud.module.invoice.util.InvoiceFormValidator;
import com.mivaro.goldcloud.ui.base.AddressSelectCallback;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCLeftTextView;
import com.mivaro.goldcloud.ui.widget.GCRadioGroup;
import com.mivaro.goldcloud.ui.widget.dialog.AreaPickerDialog;
import com.mivaro.goldcloud.ui.widget.dialog.PromptDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.InputFilterUtils;
import com.mivaro.goldcloud.utils.CartCacheUtils;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发票类型
 */
public class GCSelectInvoiceTypeActivity extends GCBaseTitleActivity implements View.OnClickListener,AddressSelectCallback {
    //发票订单信息
    private GCOrderDetailBean orderDetail = new GCOrderDetailBean();

    private boolean specialInvoice;

    /**
     * Invoice previously chosen for this order, passed in by the caller; when present with a
     * non-zero type, setupInvoiceData restores the form from it instead of picking a default type.
     */
    private GCInvoiceItemsGreeting invoiceDetail;

    /**
     * Local type code: 1 normal, 2 unified, 3 exclusive, 4 VAT normal. The type group's listener
     * and the restore paths write it, and it stays 0 until a type is chosen. These codes differ
     * from the server's invoiceType values; setupInvoiceData maps server to local and
     * buildResultIntent maps back.
     */
    private int invoiceTypeCode;

    //发票开具规则
    private String invoiceRules;
    /**
     * Service-provider id from the launch extras; it is sent with the switch requests and copied
     * into the result bundle.
     */
    private String isvId;
    /**
     * Allowed types from the switch response, appended with addAll; setupInvoiceData picks the
     * default type from this list and reveals one radio button per listed type.
     */
    private List<GCInvoiceTypeBean> invoiceTypes = new ArrayList<>();//发票类型

    private GCRadioGroup invoiceTypeGroup;
    private RadioButton normalTypeRadio,unifiedTypeRadio,defaultTypeRadio,vatNormalRadio;
    private EditText invoiceTitleEdit,taxNoEdit;
    /**
     * Read only when saveInvoiceLayout is visible, which happens only when the saved-profile query
     * returns no data.
     */
    private Switch saveInvoiceSwitch;
    private RelativeLayout taxNoLayout,saveInvoiceLayout;
    private LinearLayout invoiceContentLayout,checkRulesLayout,normalLayout,exclusiveLayout;

    //专票抬头
    private GCLeftTextView exclusiveCompanyText,exclusiveNumberText,exclusiveAddressText,exclusivePhoneText,exclusiveBankText,exclusiveAccountText,exclusiveNameText,exclusivePersonalPhoneText, exclusivePersonalAddressText, exclusivePersonalDetailText;

    /**
     * Each apply method makes this visible again; the title group's listener shows the tax number
     * and content sections when it is checked.
     */
    private RadioButton invoiceTitleCompanyRadio;
    private TextView invoiceRulesText;

    /**
     * Switches between person and company titles; the company choice brings in the tax number
     * field.
     */
    private RadioGroup invoiceTitleGroup;
    /**
     * The agreement checkbox is part of every rule that enables the confirm button; programmatic
     * setChecked calls also run its listener.
     */
    private CheckBox agreeRulesCheck;
    private Button invoiceConfirmButton;

    //填写发票信息
    public static void start(Context context, GCOrderDetailBean orderDetail,boolean isOrderConfirm,GCInvoiceItemsGreeting invoiceDetail,boolean specialInvoice,String exclusive_personal_detail,String isvId) {
        Intent intent = new Intent(context, GCSelectInvoiceTypeActivity.class);
        intent.putExtra("invoice_order_detail", orderDetail);
        intent.putExtra("invoiceDetail", invoiceDetail);
        intent.putExtra("mIsFromOrderConfirm", isOrderConfirm);
        intent.putExtra("invoiceIsvId",isvId);
        intent.putExtra("invoice_type",specialInvoice);
        intent.putExtra("exclusive_personal_detail", exclusive_personal_detail);
        startGCActivityForResult(context, intent, 2305);
    }

    /**
     * 设置控件隐藏或显示
     */
    private void setViewVisible(View v,boolean visibility){
        // Uses GONE rather than INVISIBLE, so hidden sections take no space. The title watcher
        // tests taxNoLayout against GONE, so any other way of hiding that section must also use
        // GONE, or the watcher will keep demanding a tax number.
        v.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    /**
     * 是否从订单过来
     */
    private boolean isFromOrderConfirm;

    /**
     * A new dialog is created for each address-field click in onClick; both AddressSelectCallback
     * methods dismiss it and expect it to be set.
     */
    private AreaPickerDialog areaDialog;
    /**
     * Holds the last picked province, city and area with their ids; only its formatted name
     * reaches the form.
     */
    private GCConsigneeDetailBean consigneeDetail;
    //是否选择的企业地址
    private boolean editingCompanyAddress;

    /**
     * Used when the type list can't be loaded; the screen finishes only after the user confirms,
     * so the message is read before it closes.
     */
    private void showPromptAndFinish(String prompt) {
        showPromptDialog(prompt, new PromptDialog.OnPromptConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * Toggles editing of all exclusive fields together: false after a saved profile fills them
     * (read-only), true when there is no profile or the query fails. The area field never accepts
     * typed text; when enabled, a click on it opens the area picker through onClick, and when
     * disabled the click listener is removed.
     */
    private void setExclusiveFieldsEnabled(boolean enabled) {
        exclusiveCompanyText.setEditTextEnable(enabled);
        exclusiveNumberText.setEditTextEnable(enabled);
        exclusiveAddressText.setEditTextEnable(enabled);
        exclusivePhoneText.setEditTextEnable(enabled);
        exclusiveBankText.setEditTextEnable(enabled);
        exclusiveAccountText.setEditTextEnable(enabled);
        exclusiveNameText.setEditTextEnable(enabled);
        exclusivePersonalPhoneText.setEditTextEnable(enabled);
        exclusivePersonalAddressText.setEditTextEnable(false);
        exclusivePersonalAddressText.setOnClickListener(enabled ? this : null);
        exclusivePersonalDetailText.setEditTextEnable(enabled);
    }

    /**
     * Shows the exclusive layout and hides the normal one. If the group is not already on this
     * radio, check() fires the group listener, which re-enters with checked=false and sets
     * invoiceTypeCode to 3 before this call continues. The agreement box is cleared on every call,
     * so updateConfirmButton always leaves the button disabled until the user ticks it again. Any
     * saved profile that has already loaded is then filled in.
     */
    private void applyDefaultInvoiceType(boolean checked) {
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.invoice_default_type) {
            invoiceTypeGroup.check(R.id.invoice_default_type);
        }
        // Only the initial or restore setup forces a person title; a user switching types keeps
        // the title choice.
        if (checked) {
            invoiceTitleGroup.check(R.id.invoice_title_person);
        }
        setViewVisible(checkRulesLayout, true);
        setViewVisible(normalLayout, false);
        setViewVisible(invoiceContentLayout, false);
        setViewVisible(exclusiveLayout, true);
        agreeRulesCheck.setChecked(false);
        agreeRulesCheck.setEnabled(true);
        updateConfirmButton();
        fillExclusiveFromInfo();
    }

    /**
     * Must run before loadInvoiceSwitches, because the requests read isvId and orderDetail. It
     * replaces the empty orderDetail bean created at the field declaration.
     */
    private void readIntentExtras() {
        orderDetail = (GCOrderDetailBean)getIntent().getSerializableExtra("invoice_order_detail");
        isFromOrderConfirm = getIntent().getBooleanExtra("mIsFromOrderConfirm", false);
        invoiceDetail = getIntent().getParcelableExtra("invoiceDetail");
        isvId = getIntent().getStringExtra("invoiceIsvId");
        specialInvoice = getIntent().getBooleanExtra("invoice_type", false);
        exclusivePersonalDetail = getIntent().getStringExtra("exclusive_personal_detail");
    }

    /**
     * Saved invoice profile from QueryInvoiceInfoRequest, or null. When it is non-null, the
     * exclusive fields are prefilled and locked, the save toggle is hidden, and the modify menu
     * item can appear.
     */
    private GCQueryInvoiceInfoBean queryInvoiceInfo;

    /**
     * Detail address passed in by the caller; when a previous exclusive invoice is restored it is
     * written into the detail field, and it is returned under the same key in the result bundle.
     */
    private String exclusivePersonalDetail;

    /**
     * With checked=true (setup or restore), the title is reset to the consignee name, the tax and
     * content sections are hidden, the agreement is cleared and the person title is selected. That
     * selection also fires the title listener. On every call the normal layout replaces the
     * exclusive one, and the content section is shown only while the company title is selected.
     */
    private void applyUnifiedInvoiceType(boolean checked) {
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.invoice_type_unified) {
            invoiceTypeGroup.check(R.id.invoice_type_unified);
        }
        if (checked) {
            invoiceTitleEdit.setText(orderDetail.getConsigneeName());
            setViewVisible(taxNoLayout,false);
            setViewVisible(invoiceContentLayout,false);
            agreeRulesCheck.setChecked(false);
            invoiceTitleGroup.check(R.id.invoice_title_person);
            agreeRulesCheck.setEnabled(true);
        }
        setViewVisible(checkRulesLayout,true);
        setViewVisible(normalLayout,true);
        setViewVisible(exclusiveLayout,false);
        setViewVisible(invoiceTitleCompanyRadio,true);
        if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company){
            setViewVisible(invoiceContentLayout,true);
        }
    }
    /**
     * Runs after the type list arrives. If there is no prior invoice, or its server type parses to
     * 0, a default type is picked. Otherwise the server type is mapped to a local code and the
     * fields are restored. After that, the radios for the listed types are revealed and the form
     * listeners are attached.
     */
    private void setupInvoiceData() {
        if (invoiceDetail == null || ParseUtils.parseInt(invoiceDetail.getInvoiceType(), 0) == 0) {
            if (invoiceTypes != null && invoiceTypes.size() > 0) {
                // Default search: from order confirm the first listed type wins; otherwise the
                // first type other than 1 and 2 wins, and the fallback is 2. Example: not from
                // order confirm with types [1, 3] gives 3 (exclusive layout), while from order
                // confirm the same list gives 1 (normal layout).
                int defaultType = 2;
                for (GCInvoiceTypeBean bean : invoiceTypes) {
                    if (isFromOrderConfirm || (bean.getType() != 1 && bean.getType() != 2)) {
                        defaultType = bean.getType();
                        break;
                    }
                }
                // Prefills the title with the consignee name only when the field is still empty.
                if (TextUtils.isEmpty(invoiceTitleEdit.getText().toString())) {
                    invoiceTitleEdit.setText(orderDetail.getConsigneeName());
                }
                switch (defaultType) {
                    // Outside order confirm the search skips type 1, so this case applies only
                    // from order confirm; the button is disabled here because
                    // applyNormalInvoiceType has just cleared the agreement.
                    case 1:
                        if (isFromOrderConfirm) {
                            applyNormalInvoiceType(true);
                            invoiceConfirmButton.setEnabled(false);
                        }
                        break;
                    case 3:
                        applyDefaultInvoiceType(true);
                        // 默认特殊发票类型
                        break;
                    case 4:
                        //虚拟发票
                        applyVatNormalType(true);
                        break;
                    case 2:
                        //默认统一发票
                        applyUnifiedInvoiceType(true);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Server values map to local codes as 1→3 (exclusive), 2→2, 3→4 and 4→1, and
            // buildResultIntent applies the inverse, so a round trip keeps the type. Example: a
            // prior server type 3 selects the VAT normal radio with invoiceTypeCode 4.
            switch (ParseUtils.parseInt(invoiceDetail.getInvoiceType(), 0)) {
                case 1:
                    invoiceTypeCode = 3;
                    // Fields are restored only when a special-ticket JSON string exists; otherwise
                    // only the code is set and no radio is checked here.
                    if (!TextUtils.isEmpty(invoiceDetail.getSpecialVatTicket())) {
                        // Must come before the agreement is ticked, because
                        // applyDefaultInvoiceType clears the agreement and disables the button.
                        applyDefaultInvoiceType(true);
                        invoiceConfirmButton.setEnabled(true);
                        agreeRulesCheck.setChecked(true);
                        // The ticket JSON is parsed into GCSpecialVatTicketBean and each value is
                        // copied into the matching exclusive field.
                        GCSpecialVatTicketBean bean = CartCacheUtils.fromJson(invoiceDetail.getSpecialVatTicket(), GCSpecialVatTicketBean.class);
                        exclusiveCompanyText.setText(bean.getCompanyName());
                        exclusiveNumberText.setText(bean.getTaxNo());
                        exclusivePhoneText.setText(bean.getRegTel());
                        exclusiveAccountText.setText(bean.getRegAccount());
                        exclusiveAddressText.setText(bean.getRegAdd());
                        exclusiveBankText.setText(bean.getRegBank());
                        exclusivePersonalAddressText.setText(bean.getAreaFullName());
                        exclusiveNameText.setText(bean.getConsigneeName());
                        exclusivePersonalPhoneText.setText(bean.getConsigneeMobileNum());
                        exclusivePersonalDetailText.setText(bean.getConsigneeAddress());
                        exclusivePersonalDetailText.setText(exclusivePersonalDetail);
                    }
                    break;
                case 2:
                    // The code is set before applyUnifiedInvoiceType, and the group listener then
                    // sets the same value when the radio changes.
                    invoiceTypeCode = 2;
                    applyUnifiedInvoiceType(true);
                    invoiceConfirmButton.setEnabled(true);
                    invoiceTitleEdit.setText(invoiceDetail.getInvoiceTitle());
                    // An empty tax number restores a person title; a non-empty one restores a
                    // company title with its tax number. In both cases the agreement is re-ticked
                    // after the apply call cleared it.
                    if (TextUtils.isEmpty(invoiceDetail.getTaxNo())) {
                        setViewVisible(taxNoLayout,false);
                        invoiceTitleGroup.check(R.id.invoice_title_person);
                        agreeRulesCheck.setChecked(true);
                    } else {
                        invoiceTitleGroup.check(R.id.invoice_title_company);
                        setViewVisible(taxNoLayout,true);
                        taxNoEdit.setText(invoiceDetail.getTaxNo());
                        agreeRulesCheck.setChecked(true);
                    }
                    break;
                case 3:
                    invoiceTypeCode = 4;
                    // applyVatNormalType always selects the person title, so the company title has
                    // to be checked after this call for a restored tax number to stay visible.
                    applyVatNormalType(true);
                    invoiceConfirmButton.setEnabled(true);
                    agreeRulesCheck.setChecked(true);
                    invoiceTitleEdit.setText(invoiceDetail.getInvoiceTitle());
                    if (TextUtils.isEmpty(invoiceDetail.getTaxNo())) {
                        invoiceTitleGroup.check(R.id.invoice_title_person);
                        setViewVisible(taxNoLayout,false);
                    } else {
                        setViewVisible(taxNoLayout,true);
                        invoiceTitleGroup.check(R.id.invoice_title_company);
                        taxNoEdit.setText(invoiceDetail.getTaxNo());
                    }
                    break;
                case 4:
                    // A prior normal invoice is restored only from order confirm, matching the
                    // normal radio being revealed only in that flow.
                    if (isFromOrderConfirm) {
                        invoiceTypeCode = 1;
                        applyNormalInvoiceType(true);
                        invoiceConfirmButton.setEnabled(true);
                        invoiceTitleEdit.setText(invoiceDetail.getInvoiceTitle());
                        if (TextUtils.isEmpty(invoiceDetail.getTaxNo())) {
                            setViewVisible(taxNoLayout,false);
                            invoiceTitleGroup.check(R.id.invoice_title_person);
                            agreeRulesCheck.setChecked(true);
                        } else {
                            setViewVisible(taxNoLayout,true);
                            invoiceTitleGroup.check(R.id.invoice_title_company);
                            taxNoEdit.setText(invoiceDetail.getTaxNo());
                            agreeRulesCheck.setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // All type radios start GONE (see initViews); each listed type reveals its radio and gives
        // it the server-supplied label. Types 1 and 2 show only from order confirm, while types 3
        // and 4 show in both flows.
        for (GCInvoiceTypeBean type : invoiceTypes) {
            if (type != null) {
                if (type.getType() == 1 && isFromOrderConfirm) {
                    normalTypeRadio.setVisibility(View.VISIBLE);
                    normalTypeRadio.setText(type.getName());
                } else if (type.getType() == 2 && isFromOrderConfirm) {
                    unifiedTypeRadio.setVisibility(View.VISIBLE);
                    unifiedTypeRadio.setText(type.getName());
                } else if (type.getType() == 3) {
                    defaultTypeRadio.setVisibility(View.VISIBLE);
                    defaultTypeRadio.setText(type.getName());
                } else if (type.getType() == 4) {
                    vatNormalRadio.setVisibility(View.VISIBLE);
                    vatNormalRadio.setText(type.getName());
                }
            }
        }
        // Leaving an empty tax field shows a reminder toast and blocks nothing.
        taxNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(taxNoEdit.getText().toString())) {
                    ToastUtils.show(GCEngine.getContext(),
                            getString(R.string.gc_invoice_recognition_toast));

                }
            }
        });

        // On each title edit the button needs the agreement, a non-empty title, local code 1 or 4
        // or a checked unified radio, and either a hidden tax section or a non-empty tax number.
        // Example: unified with a company title and an empty tax number leaves the button
        // disabled.
        invoiceTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invoiceConfirmButton.setEnabled(
                        agreeRulesCheck.isChecked() && !TextUtils.isEmpty(invoiceTitleEdit.getEditableText().toString()) &&
                                (invoiceTypeCode == 1 || invoiceTypeCode == 4 || agreeRulesCheck.isChecked() && unifiedTypeRadio.isChecked())
                                && (taxNoLayout.getVisibility() == View.GONE || taxNoLayout.getVisibility() != View.GONE && !TextUtils.isEmpty(taxNoEdit.getEditableText().toString())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recomputed after each tax edit: the button needs the tax number, the title and the
        // agreement, whatever type is selected, so clearing the tax number disables the button.
        taxNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                invoiceConfirmButton.setEnabled(!TextUtils.isEmpty(taxNoEdit.getEditableText().toString()) &&
                        !TextUtils.isEmpty(invoiceTitleEdit.getEditableText().toString()) && agreeRulesCheck.isChecked());
            }


        });
        //checkbox
        agreeRulesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When ticked, the button is enabled if the selected type's form is complete.
                // Unified, normal and VAT normal need a non-empty title; exclusive needs every
                // exclusive field to pass checkInput without toasts. Unticking always disables the
                // button. Unlike the title watcher, this rule ignores the tax number.
                if (isChecked && (!TextUtils.isEmpty(invoiceTitleEdit.getEditableText().toString()) && unifiedTypeRadio.isChecked()
                        || validateExclusiveFields(false) && defaultTypeRadio.isChecked()
                        || normalTypeRadio.isChecked() && !TextUtils.isEmpty(invoiceTitleEdit.getEditableText().toString())
                        || !TextUtils.isEmpty(invoiceTitleEdit.getEditableText().toString())
                        && vatNormalRadio.isChecked())) {
                    invoiceConfirmButton.setEnabled(true);

                } else {
                    invoiceConfirmButton.setEnabled(false);
                }
            }
        });
    }


    /**
     * 应用普通发票的页面
     */
    private void applyNormalInvoiceType(boolean checked) {
        // Same flow as applyUnifiedInvoiceType, but for the normal radio: with checked=true the
        // title is reset to the consignee name and the agreement is cleared, and on every call the
        // normal layout is shown.
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.invoice_type_normal) {
            invoiceTypeGroup.check(R.id.invoice_type_normal);
        }
        if (checked) {
            invoiceTitleEdit.setText(orderDetail.getConsigneeName());
            setViewVisible(invoiceContentLayout,false);
            setViewVisible(taxNoLayout,false);
            agreeRulesCheck.setChecked(false);
            agreeRulesCheck.setEnabled(true);
            //默认选中普通发票--个人发票
            invoiceTitleGroup.check(R.id.invoice_title_person);
        }
        setViewVisible(checkRulesLayout,true);
        setViewVisible(normalLayout,true);
        setViewVisible(exclusiveLayout,false);
        setViewVisible(invoiceTitleCompanyRadio,true);
        if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company){
            setViewVisible(invoiceContentLayout,true);
        }
    }
    /**
     * From order confirm, asks by isvId and uses only the first switch entry; otherwise asks with
     * isvId and the order id. An empty response or a failure shows the message and finishes the
     * screen. The saved-profile query starts only when checkInvoice() is true. The rules text is
     * stored after setup and shown by the rules link in onClick.
     */
    private void loadInvoiceSwitches() {
        if (isFromOrderConfirm) {
            doAction(new InvoiceSwitchRequest(isvId), new HttpCallback<InvoiceSwitchRequest, GCInvoiceSwitchBean>(this) {

                @Override
                public void onSuccess(GCInvoiceSwitchBean bean) {
                    super.onSuccess(bean);
                    // Each link of the chain is checked, so a missing list, an empty list or a
                    // null first entry all lead to the empty-data prompt.
                    if (bean != null && bean.getInvoiceSwitchs() != null && bean.getInvoiceSwitchs().size() > 0 && bean.getInvoiceSwitchs().get(0) != null && bean.getInvoiceSwitchs().get(0).getInvoiceType() != null) {
                        invoiceTypes.addAll(bean.getInvoiceSwitchs().get(0).getInvoiceType());
                        setupInvoiceData();
                        if (bean.getInvoiceSwitchs().get(0).checkInvoice()){
                            loadInvoiceInfo();
                        }
                        invoiceRules = bean.getInvoiceSwitchs().get(0).getContent();
                    } else {
                        showPromptAndFinish(getString(R.string.gc_empty_data));
                    }
                }

                @Override
                public void onFailure(InvoiceSwitchRequest req, String resultCode, String resultDesc) {
                    super.onFailure(req, resultCode, resultDesc);
                    showPromptAndFinish(resultDesc);
                }
            });
        } else {
            // This path runs through GCActionProcessor.execute, with a callback built without the
            // activity, instead of doAction.
            GCActionProcessor.execute(new InvoiceSwitchItemRequest(isvId, orderDetail.getOrderId()), new HttpCallback<InvoiceSwitchItemRequest, GCInvoiceSwitchItemBean>() {

                @Override
                public void onSuccess(GCInvoiceSwitchItemBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        invoiceTypes.addAll(bean.getInvoiceType());
                        setupInvoiceData();
                        if (bean.checkInvoice()){
                            loadInvoiceInfo();
                        }
                        invoiceRules = bean.getContent();
                    } else {
                        showPromptAndFinish(getString(R.string.gc_empty_data));
                    }
                }

                @Override
                public void onFailure(InvoiceSwitchItemRequest req, String resultCode, String resultDesc) {
                    super.onFailure(req, resultCode, resultDesc);
                    showPromptAndFinish(resultDesc);
                }
            });
        }
    }

    /**
     * 应用虚拟普票
     */
    private void applyVatNormalType(boolean checked){
        // Unlike the other normal-layout types, this always selects the person title, even with
        // checked=false, so switching to it drops a company title; the typed title text is kept.
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.gc_invoice_vat_normal) {
            invoiceTypeGroup.check(R.id.gc_invoice_vat_normal);
        }
        if (checked){
            setViewVisible(taxNoLayout,false);
            setViewVisible(invoiceContentLayout,false);
            agreeRulesCheck.setChecked(false);
            agreeRulesCheck.setEnabled(true);
        }
        invoiceTitleGroup.check(R.id.invoice_title_person);
        setViewVisible(checkRulesLayout,true);
        setViewVisible(normalLayout,true);
        setViewVisible(exclusiveLayout,false);
        setViewVisible(invoiceTitleCompanyRadio,true);
        if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company){
            setViewVisible(invoiceContentLayout,true);
        }
    }

    /**
     * Called from onStart and, when the switch entry asks for it, after the switch response, so it
     * can run more than once; each response overwrites queryInvoiceInfo. A null bean reveals the
     * save toggle and unlocks the fields; a failure hides the toggle and unlocks the fields. The
     * options menu is rebuilt after a successful response, since its item depends on the profile.
     */
    private void loadInvoiceInfo() {
        doAction(new QueryInvoiceInfoRequest(), new HttpCallback<QueryInvoiceInfoRequest, GCQueryInvoiceInfoBean>(this) {

            @Override
            public void onSuccess(GCQueryInvoiceInfoBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    queryInvoiceInfo = bean;
                    saveInvoiceLayout.setVisibility(View.GONE);
                    // Fills in only while the exclusive type is shown; otherwise
                    // applyDefaultInvoiceType fills the fields later, when that type is chosen.
                    if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_default_type) {
                        fillExclusiveFromInfo();
                    }
                } else {
                    queryInvoiceInfo = null;
                    saveInvoiceLayout.setVisibility(View.VISIBLE);
                    setExclusiveFieldsEnabled(true);
                }
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onFailure(QueryInvoiceInfoRequest req, String resultCode, String resultDesc) {
                super.onFailure(req, resultCode, resultDesc, false);
                saveInvoiceLayout.setVisibility(View.GONE);
                setExclusiveFieldsEnabled(true);
            }
        });
    }

    /**
     * Stops at the first failing field, so with showToast true at most one message appears. The
     * agreement listener calls it with false to test completeness silently.
     */
    private boolean validateExclusiveFields(boolean showToast) {
        return exclusiveCompanyText.checkInput(this, showToast) && exclusiveNumberText.checkInput(this, showToast)
                && exclusiveAddressText.checkInput(this, showToast) && exclusivePhoneText.checkInput(this, showToast)
                && exclusiveBankText.checkInput(this, showToast) && exclusiveAccountText.checkInput(this, showToast)
                && exclusiveNameText.checkInput(this, showToast) && exclusivePersonalPhoneText.checkInput(this, showToast) && exclusivePersonalAddressText.checkInput(this, showToast)&& exclusivePersonalDetailText.checkInput(this, showToast);
    }

    private void fillExclusiveFromInfo() {
        if (queryInvoiceInfo != null) {
            exclusiveCompanyText.setText(queryInvoiceInfo.getTitle());
            exclusiveNumberText.setText(queryInvoiceInfo.getTaxNo());
            exclusiveAddressText.setText(queryInvoiceInfo.getRegAdd());
            exclusivePhoneText.setText(queryInvoiceInfo.getRegTel());
            exclusiveBankText.setText(queryInvoiceInfo.getRegBank());
            exclusiveAccountText.setText(queryInvoiceInfo.getRegAccount());
            exclusiveNameText.setText(queryInvoiceInfo.getConsigneeName());
            exclusivePersonalPhoneText.setText(queryInvoiceInfo.getConsigneeMobileNum());
            exclusivePersonalAddressText.setText(queryInvoiceInfo.getAreaFullName());
            // The detail line is the full address with the area text removed. Example: address
            // "AreaName Road 8" with area "AreaName" gives " Road 8". The fields are then locked.
            exclusivePersonalDetailText.setText(queryInvoiceInfo.getAddress().replace(queryInvoiceInfo.getAreaFullName(),""));
            setExclusiveFieldsEnabled(false);
        }
    }

    /**
     * Ties the button only to the agreement state; after applyDefaultInvoiceType this always means
     * disabled.
     */
    private void updateConfirmButton() {
        invoiceConfirmButton.setEnabled(agreeRulesCheck.isChecked());
    }

    /**
     * Runs only when the save toggle is visible and switched on, which follows a query that
     * returned no profile. It sends the exclusive fields as a profile of invoice type "1", and
     * includes the id when a profile is loaded. The caller finishes right after starting this
     * request, without waiting for its result.
     */
    private void saveInvoiceInfo() {
        if (saveInvoiceLayout.getVisibility() != View.VISIBLE || !saveInvoiceSwitch.isChecked()) {
            return;
        }
        GCQueryInvoiceInfoBean request = new GCQueryInvoiceInfoBean();
        if (queryInvoiceInfo != null) {
            request.setId(queryInvoiceInfo.getId());
        }
        request.setTitle(exclusiveCompanyText.getEditText());
        request.setTaxNo(exclusiveNumberText.getEditText());
        request.setRegAdd(exclusiveAddressText.getEditText());
        request.setRegTel(exclusivePhoneText.getEditText());
        request.setRegBank(exclusiveBankText.getEditText());
        request.setRegAccount(exclusiveAccountText.getEditText());
        request.setConsigneeName(exclusiveNameText.getEditText());
        request.setConsigneeMobileNum(exclusivePersonalPhoneText.getEditText());
        request.setAreaFullName(exclusivePersonalAddressText.getEditText());
        request.setAddress(exclusivePersonalDetailText.getEditText());
        request.setInvoiceType(String.valueOf(1));
        doAction(new AddInvoiceInfoAction(request), new HttpCallback<AddInvoiceInfoAction, String>(this) {

            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
            }

            @Override
            public void onFailure(AddInvoiceInfoAction req, String resultCode, String resultDesc) {
                super.onFailure(req, resultCode, resultDesc);
            }
        });
    }

    /**
     * Maps the local code back to the server type: 1→4, 2→2, 3→1, 4→3. Example: exclusive (code 3)
     * sends type 1 with the company fields, uses the company name as the title and only the area
     * text as the consignee address; the detail line goes separately under
     * "exclusive_personal_detail". VAT normal (code 4) copies the consignee data from the order.
     */
    private void buildResultIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        GCOrderDetailBean detailBean = new GCOrderDetailBean();
        switch (invoiceTypeCode){
            case 1:
                detailBean.setInvoiceType(4);
                detailBean.setInvoiceTitle(invoiceTitleEdit.getText().toString());
                detailBean.setTaxNo(taxNoEdit.getText().toString());
                break;
            case 2:
                //默认统一发票
                detailBean.setInvoiceType(2);
                detailBean.setInvoiceTitle(invoiceTitleEdit.getText().toString());
                detailBean.setTaxNo(taxNoEdit.getText().toString());
                break;
            case 3:
                //专票
                detailBean.setTaxNo(exclusiveNumberText.getEditText());
                detailBean.setRegTel(exclusivePhoneText.getEditText());
                detailBean.setRegAccount(exclusiveAccountText.getEditText());
                detailBean.setRegAdd(exclusiveAddressText.getEditText());
                detailBean.setCompanyName(exclusiveCompanyText.getEditText());
                detailBean.setRegBank(exclusiveBankText.getEditText());
                detailBean.setConsigneeAddress(exclusivePersonalAddressText.getEditText());
                detailBean.setConsigneeName(exclusiveNameText.getEditText());
                detailBean.setInvoiceTitle(exclusiveCompanyText.getEditText());
                detailBean.setConsigneeMobileNum(exclusivePersonalPhoneText.getEditText());
                detailBean.setInvoiceType(1);
                break;
            case 4:
                //普票
                detailBean.setInvoiceType(3);
                detailBean.setInvoiceTitle(invoiceTitleEdit.getText().toString());
                detailBean.setTaxNo(taxNoEdit.getText().toString());
                detailBean.setConsigneeMobileNum(orderDetail.getConsigneePhone());
                detailBean.setConsigneeAddress(orderDetail.getConsigneeAddress());
                detailBean.setConsigneeName(orderDetail.getConsigneeName());
                detailBean.setAreaName(orderDetail.getAreaName());
                detailBean.setProvinceName(orderDetail.getProvinceName());
                detailBean.setCityName(orderDetail.getCityName());
                break;
        }
        bundle.putSerializable("invoiceDetail",detailBean);
        bundle.putString("invoiceIsvId",isvId);
        // In the result, this key carries whether the company title is selected, not the launch
        // flag stored under the same key.
        bundle.putBoolean("invoice_type",invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company);
        bundle.putString("exclusive_personal_detail",exclusivePersonalDetailText.getEditText());
        intent.putExtra("invoiceData", bundle);
        // Reads the label of the child at index invoiceTypeCode - 1, which requires the group's
        // children to be ordered normal, unified, exclusive, VAT normal. Example: code 4 reads
        // child 3.
        intent.putExtra("invoiceType",((RadioButton)invoiceTypeGroup.getChildAt(invoiceTypeCode -1)).getText());
        // Result code 2306 answers request code 2305 from start.
        setResult(2306, intent);

    }

    /**
     * Binds the views and hides all type radios until setupInvoiceData reveals the listed ones.
     * The type listener is registered here, before any check() call in setupInvoiceData, so
     * programmatic selection also updates invoiceTypeCode.
     */
    private void initViews(){
        invoiceTypeGroup = (GCRadioGroup)findViewById(R.id.rgInvoiceType);
        invoiceTitleGroup = (RadioGroup)findViewById(R.id.rgInvoiceTitle);
        normalTypeRadio = (RadioButton)findViewById(R.id.invoice_type_normal);
        unifiedTypeRadio = (RadioButton)findViewById(R.id.invoice_type_unified);
        defaultTypeRadio = (RadioButton)findViewById(R.id.invoice_default_type);
        vatNormalRadio = (RadioButton)findViewById(R.id.gc_invoice_vat_normal);
        normalTypeRadio.setVisibility(View.GONE);
        unifiedTypeRadio.setVisibility(View.GONE);
        defaultTypeRadio.setVisibility(View.GONE);
        vatNormalRadio.setVisibility(View.GONE);
        invoiceTitleEdit = (EditText)findViewById(R.id.etInvoiceTitle);
        invoiceRulesText = (TextView)findViewById(R.id.register_rules);
        agreeRulesCheck = (CheckBox)findViewById(R.id.agree_rules);
        invoiceConfirmButton = (Button)findViewById(R.id.btInvoiceConfirm);
        exclusiveCompanyText = (GCLeftTextView)findViewById(R.id.gc_exclusive_company);
        exclusiveNumberText = (GCLeftTextView)findViewById(R.id.gc_exclusive_number);
        exclusiveAddressText = (GCLeftTextView)findViewById(R.id.gc_exclusive_address);
        exclusivePhoneText = (GCLeftTextView)findViewById(R.id.gc_exclusive_phone);
        exclusiveBankText = (GCLeftTextView)findViewById(R.id.gc_exclusive_bank);
        exclusiveAccountText = (GCLeftTextView)findViewById(R.id.gc_exclusive_account);
        exclusiveNameText = (GCLeftTextView)findViewById(R.id.gc_exclusive_name);
        exclusivePersonalPhoneText = (GCLeftTextView)findViewById(R.id.gc_exclusive_personal_phone);
        exclusivePersonalAddressText = (GCLeftTextView)findViewById(R.id.gc_exclusive_personal_address);
        exclusivePersonalDetailText= (GCLeftTextView)findViewById(R.id.gc_exclusive_personal_detail);
        invoiceTitleCompanyRadio = (RadioButton)findViewById(R.id.invoice_title_company);
        invoiceRulesText.setOnClickListener(this);
        invoiceConfirmButton.setOnClickListener(this);
        invoiceContentLayout = (LinearLayout)findViewById(R.id.gc_invoice_content);
        taxNoLayout = (RelativeLayout)findViewById(R.id.gc_invoice_tax_no);
        checkRulesLayout = (LinearLayout)findViewById(R.id.gc_check_rules);
        normalLayout = (LinearLayout)findViewById(R.id.gc_invoice_normal_layout);
        exclusiveLayout = (LinearLayout)findViewById(R.id.exclusive_invoice);
        taxNoEdit = (EditText)findViewById(R.id.etInvoiceTaxNo);
        saveInvoiceSwitch = (Switch)findViewById(R.id.gc_save_invoice_info);
        saveInvoiceLayout = (RelativeLayout)findViewById(R.id.gc_save_invoice_layout);
        // Caps the title and the tax number at 50 characters each; the tax field also gets its own
        // input filter.
        InputFilterUtils.limitLength(invoiceTitleEdit,50);
        InputFilterUtils.limitTaxNoInput(taxNoEdit,50);
        // Maps each radio id to its local code and calls the apply method with false, so a user
        // switch keeps the typed title; the menu is rebuilt because its item appears only for the
        // exclusive type.
        invoiceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.invoice_type_normal) {
                    applyNormalInvoiceType(false);
                    invoiceTypeCode = 1;
                } else if (checkedId == R.id.invoice_type_unified) {
                    applyUnifiedInvoiceType(false);
                    invoiceTypeCode = 2;
                } else if (checkedId == R.id.invoice_default_type) {
                    applyDefaultInvoiceType(false);
                    invoiceTypeCode = 3;
                } else if (checkedId == R.id.gc_invoice_vat_normal) {
                    applyVatNormalType(false);
                    invoiceTypeCode = 4;
                }
                supportInvalidateOptionsMenu();
            }
        });

        // A person title hides the tax and content sections and sets the person hint; a company
        // title shows both sections and sets the company hint.
        invoiceTitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.invoice_title_person){
                    //个人
                    setViewVisible(taxNoLayout, false);
                    setViewVisible(invoiceContentLayout, false);
                    invoiceTitleEdit.setHint(getString(R.string.gc_error_miss_invoice_title_personal));
                    invoiceTitleGroup.check(R.id.invoice_title_person);
                }else if (checkedId == R.id.invoice_title_company){
                    //公司
                    setViewVisible(taxNoLayout, true);
                    setViewVisible(invoiceContentLayout, true);
                    invoiceTitleEdit.setHint(getString(R.string.gc_invoice_title_hint));
                    invoiceTitleGroup.check(R.id.invoice_title_company);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle bundle) {
        // The soft-input mode is set on the window before super.onCreate and setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(bundle);
        setContentView(R.layout.gc_activity_select_invoice);
        // Order matters: views must exist before extras are used by the requests, and the switch
        // request must come last, because its callback fills those views.
        initViews();
        readIntentExtras();
        loadInvoiceSwitches();
    }

    @Override
    public void onAreaSelected(GCProvinceBean province, GCCityBean city, GCAreaBean area) {
        // The dialog is dismissed first, so it closes even when the selection is incomplete.
        areaDialog.dismiss();
        // 取消选择时省市区均为null
        if (province == null || city == null || area == null) {
            return;
        }
        consigneeDetail = new GCConsigneeDetailBean();
        consigneeDetail.setProvinceName(province.getName());
        consigneeDetail.setProvinceId(province.getProvinceId());
        consigneeDetail.setCityName(city.getName());
        consigneeDetail.setCityId(city.getCityId());
        consigneeDetail.setAreaName(area.getName());
        consigneeDetail.setAreaId(area.getAreaId());
        // The flag set by the click branch that opened the dialog decides which field receives the
        // formatted area.
        if (editingCompanyAddress) {
            exclusiveAddressText.setText(AddressFormatter.formatArea(consigneeDetail));
        } else {
            exclusivePersonalAddressText.setText(AddressFormatter.formatArea(consigneeDetail));
        }
    }

    @Override
    public void onCancel() {
        // Cancel only closes the dialog; the field text and consigneeDetail stay as they were.
        areaDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_rules) {
            showNotificationDialog(invoiceRules, getString(R.string.gc_invoice_rule_title), new PromptDialog.OnPromptConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        } else if (id == R.id.btInvoiceConfirm) {
            // Order consignee data is the default for the non-exclusive types; the exclusive
            // branch replaces it with its own fields.
            String consigneeMobileNum = orderDetail.getConsigneePhone();
            String address = AddressFormatter.formatAddress(orderDetail);
            String consigneeName = orderDetail.getConsigneeName();
            String invoiceTitle = "";
            String invoiceType = "";
            if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_type_normal) {
                // The normal, VAT normal and unified types go through InvoiceFormValidator with
                // the title, a company-title flag and the tax text; a false result stops here. The
                // normal type leaves invoiceType at its initial value.
                if (!InvoiceFormValidator.validate(this, invoiceTitleEdit.getEditableText().toString(), invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company ? true : false, taxNoEdit.getText().toString())) {
                    return;
                }
                invoiceTitle = invoiceTitleEdit.getEditableText().toString();
            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.gc_invoice_vat_normal) {
                //虚拟普票
                if (!InvoiceFormValidator.validate(this, invoiceTitleEdit.getEditableText().toString(), invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company ? true : false, taxNoEdit.getText().toString())) {
                    return;
                }
                invoiceType = "3";
                invoiceTitle = invoiceTitleEdit.getEditableText().toString();
            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_type_unified) {
                if (!InvoiceFormValidator.validate(this, invoiceTitleEdit.getEditableText().toString(), invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company ? true : false, taxNoEdit.getText().toString())) {
                    return;
                }
                invoiceType = "2";
                invoiceTitle = invoiceTitleEdit.getEditableText().toString();
            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_default_type) {
                // Exclusive fields are checked one by one with toasts; the first failure focuses
                // that field and stops. The phone number is checked separately below.
                if (!exclusiveCompanyText.checkInput(this, true)) {
                    exclusiveCompanyText.requestInputFocus();
                    return;
                }
                if (!exclusiveNumberText.checkInput(this, true)) {
                    exclusiveNumberText.requestInputFocus();
                    return;
                }
                if (!exclusiveAddressText.checkInput(this, true)) {
                    exclusiveAddressText.requestInputFocus();
                    return;
                }
                if (!exclusivePhoneText.checkInput(this, true)) {
                    exclusivePhoneText.requestInputFocus();
                    return;
                }
                if (!exclusiveBankText.checkInput(this, true)) {
                    exclusiveBankText.requestInputFocus();
                    return;
                }
                if (!exclusiveAccountText.checkInput(this, true)) {
                    exclusiveAccountText.requestInputFocus();
                    return;
                }
                if (!exclusiveNameText.checkInput(this, true)) {
                    exclusiveNameText.requestInputFocus();
                    return;
                }
                if (!exclusivePersonalAddressText.checkInput(this, true)) {
                    exclusivePersonalAddressText.requestInputFocus();
                    return;
                }
                if (!exclusivePersonalDetailText.checkInput(this, true)) {
                    exclusivePersonalDetailText.requestInputFocus();
                    return;
                }


                // The personal phone number must be exactly 11 characters; for example, 10 digits
                // are rejected.
                if(TextUtils.isEmpty(exclusivePersonalPhoneText.getEditText())||exclusivePersonalPhoneText.getEditText().length()!= 11){
                    ToastUtils.show(this,getString(R.string.gc_personal_phone_error));
                    exclusivePersonalPhoneText.requestInputFocus();
                    return;
                }
                // 税号长度只允许 15、18 或 20 位
                if(!AddressFormatter.isValidTaxNo(exclusiveNumberText.getEditText())||(exclusiveNumberText.getEditText().length()!= 15
                        && exclusiveNumberText.getEditText().length()!= 18
                        && exclusiveNumberText.getEditText().length()!= 20)
                        ){
                    ToastUtils.show(this,R.string.gc_invoice_number_error);
                    exclusiveNumberText.requestInputFocus();
                    return;
                }

                invoiceType = "1";
                invoiceTitle = exclusiveCompanyText.getEditText();
                consigneeMobileNum = exclusivePersonalPhoneText.getEditText();
                // The area text and the detail line are joined with no separator.
                address = exclusivePersonalAddressText.getEditText() + exclusivePersonalDetailText.getEditText();
                consigneeName = exclusiveNameText.getEditText();
            }
            // From order confirm nothing is submitted here: the optional profile save starts, the
            // result is built and the screen closes.
            if (isFromOrderConfirm) {
                saveInvoiceInfo();
                buildResultIntent();
                finish();
                return;
            }
            SubmitInvoiceRequest request;
            // The exclusive type submits all company fields; the other types send null for them,
            // and send a tax number only with a company title.
            if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_default_type) {
                request = new SubmitInvoiceRequest(exclusiveNumberText.getEditText(), consigneeName, invoiceTitle, exclusivePhoneText.getEditText(), address, exclusiveAccountText.getEditText(), exclusiveAddressText.getEditText(), invoiceType, exclusiveCompanyText.getEditText(), consigneeMobileNum, "1", exclusiveBankText.getEditText(), orderDetail.getSnOrderId(), orderDetail.getIsvId());
            } else {
                String taxNo = null;
                if(invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company ){
                    taxNo = taxNoEdit.getText().toString();
                }
                request = new SubmitInvoiceRequest(taxNo, consigneeName, invoiceTitle, null, address, null, null, invoiceType, null, consigneeMobileNum, "1", null, orderDetail.getSnOrderId(), orderDetail.getIsvId());
            }
            doAction(request, new HttpCallback<SubmitInvoiceRequest, Object>(this) {

                @Override
                public void onFailure(SubmitInvoiceRequest req, String resultCode, String resultDesc) {
                    super.onFailure(req, resultCode, resultDesc);
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // On success a toast is shown and the screen closes; failures go to the base
                    // callback and the screen stays open.
                    ToastUtils.show(GCSelectInvoiceTypeActivity.this, "开票成功");
                    finish();
                }
            });
        } else if (id == R.id.gc_exclusive_address) {
            // The flag tells onAreaSelected which field receives the picked area.
            editingCompanyAddress = true;
            areaDialog = new AreaPickerDialog(this);
            areaDialog.setAreaSelectCallback(this);
            areaDialog.show();
        } else if (id == R.id.gc_exclusive_personal_address) {
            editingCompanyAddress = false;
            areaDialog = new AreaPickerDialog(this);
            areaDialog.setAreaSelectCallback(this);
            areaDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The modify item appears only with a saved profile and the exclusive type;
        // supportInvalidateOptionsMenu re-evaluates it after type changes and profile queries.
        if (queryInvoiceInfo != null && invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_default_type) {
            getMenuInflater().inflate(R.menu.gc_menu_modify_invoice_info, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_modify_invoice && queryInvoiceInfo != null) {
            // Opens the modify screen with the current profile; onStart runs loadInvoiceInfo again
            // when this screen becomes visible, so edits show up after returning.
            InvoiceModifyLauncher.startModifyInvoiceInfo(this, queryInvoiceInfo);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-fetches the saved profile each time the screen becomes visible, including the first
        // start right after onCreate.
        loadInvoiceInfo();
    }

}
