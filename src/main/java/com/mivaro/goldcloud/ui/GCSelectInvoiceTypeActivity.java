/*
 * Lets the user choose one of three invoice kinds (normal, unified, or an exclusive invoice with
 * company and recipient details), restores an earlier choice, checks the input and then either
 * returns the choice to the caller or submits it to the server. A caller opens the screen through
 * start, passing the order, an earlier ticket and some flags. initData reads those extras and
 * loads the allowed invoice types, either from the engine cache or from an InvoiceContentAction
 * request. applyInvoiceTypes then shows the matching radio buttons and picks a default. The
 * select...Type methods switch which layouts are visible, and several listeners share the confirm
 * button, each re-deciding whether it may be enabled from the agree box and the inputs. On
 * confirm, the order-confirm flow packs the choice into a result intent, while the other flow
 * sends an InvoiceSubmitAction and closes on success.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCInvoiceBean;
import com.mivaro.goldcloud.bean.GCInvoiceDetailBean;
import com.mivaro.goldcloud.bean.GCInvoiceTypeBean;
import com.mivaro.goldcloud.bean.GCOrderDetailBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.bean.GCSpecialVatTicketBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionRequester;
import com.mivaro.goldcloud.http.action.InvoiceSubmitAction;
import com.mivaro.goldcloud.http.action.InvoiceContentAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.ActivityCallback;
import com.mivaro.goldcloud.ui.base.AddressSelectCallback;
import com.mivaro.goldcloud.ui.widget.GCLeftTextView;
import com.mivaro.goldcloud.ui.widget.dialog.BottomDialog;
import com.mivaro.goldcloud.ui.widget.dialog.PromptDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.InputFilterUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发票类型界面
 */
public class GCSelectInvoiceTypeActivity extends GCBaseTitleActivity implements View.OnClickListener, ActivityCallback, AddressSelectCallback {
    /**
     * Intent extra key for the order bean. The INVOICE_DETAIL, INVOICE_TYPE and
     * EXCLUSIVE_PERSONAL_DETAIL keys are reused in the result bundle, so INVOICE_DETAIL carries a
     * GCSpecialVatTicketBean on the way in but a GCOrderDetailBean on the way out.
     */
    private final static String ORDER_DETAIL = "invoice_order_detail";
    // 进入页面时用户已经填过的发票信息
    private final static String INVOICE_DETAIL = "invoiceDetail";
    // 判断是否从订单确认页过来
    private final static String IS_FROM_ORDER_CONFIRM = "mIsFromOrderConfirm";
    //判断是否企业 个人发票
    private final static String INVOICE_TYPE = "invoice_type";

    /**
     * Key for the recipient's detailed address text. start passes it in, and buildResultIntent
     * hands back the exclusive detail field's text under the same key.
     */
    private final static String EXCLUSIVE_PERSONAL_DETAIL = "exclusive_personal_detail";


    //用户可以开的发票类型
    private List<GCInvoiceTypeBean> invoiceTypes = new ArrayList<>();

    // 判断是从几类发票
    private int invoiceKind;
    // 是否是企业
    private boolean companyTaxFlag;

    // 普通 单位 输入框
    private EditText taxNoInput;
    // 普通发票单位
    private EditText invoiceTitleInput;

    /**
     * The type group's children must stay in the order normal, unified, exclusive, because
     * invoiceKind is 0, 1 or 2 to match them and buildResultIntent reads the chosen label with
     * getChildAt(invoiceKind).
     */
    private RadioGroup invoiceTypeGroup;
    private RadioGroup invoiceTitleGroup;
    private RadioButton normalTypeRadio,unifiedTypeRadio,defaultTypeRadio,companyTitleRadio;

    // 普通 发票单位 单位列表
    private LinearLayout invoiceContentLayout;
    private RelativeLayout taxNoLayout;
    // 普通 发票底部 相同点
    private LinearLayout checkRulesLayout,normalLayout,exclusiveLayout;
    // 普通 发票同意规则
    private TextView registerRulesView;
    private CheckBox agreeRulesCheck;
    // 确认按钮
    private Button confirmButton;


    // 专票 客户信息
    private GCLeftTextView exclusiveCompanyView,exclusiveNumberView,exclusiveAddressView,exclusivePhoneView,exclusiveBankView,exclusiveAccountView;
    // 专票 收件人信息
    private GCLeftTextView exclusiveNameView,exclusivePersonalPhoneView,exclusivePersonalAddressView,exclusivePersonalDetailView;

    /**
     * A new dialog is created on each address click. onAreaSelected and onCancel dismiss it, so
     * they rely on a click having created it first.
     */
    private BottomDialog addressDialog;

    // 完成增值发票时需要的参数
    private GCOrderDetailBean orderDetail = new GCOrderDetailBean();
    // 判断是否是从订单确认页面添加发票
    private boolean fromOrderConfirm;
    // 增票详情
    private GCSpecialVatTicketBean specialTicket;
    // 判断专票收件人信息
    private String personalDetail;
    //地址选择 判断是由哪个选择器发出的，专票同事有两个
    private boolean addressForCompany;

    /**
     * Rebuilt from each complete province, city and area pick, and used only to format the address
     * text written into one of the two address fields.
     */
    private GCConsigneeDetailBean consigneeDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_select_invoice);
        // Views and the type-group listener must exist before initData runs, because restoring an
        // earlier choice checks radio buttons and fills these views.
        initViews();
        initData();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        invoiceTypeGroup = (RadioGroup) findViewById(R.id.rgInvoiceType);
        invoiceTitleGroup = (RadioGroup) findViewById(R.id.rgInvoiceTitle);
        normalTypeRadio = (RadioButton) findViewById(R.id.invoice_type_normal);
        unifiedTypeRadio = (RadioButton) findViewById(R.id.invoice_type_unified);
        defaultTypeRadio = (RadioButton) findViewById(R.id.invoice_default_type);

        invoiceTitleInput = (EditText) findViewById(R.id.etInvoiceTitle);

        registerRulesView = (TextView) findViewById(R.id.register_rules);
        agreeRulesCheck = (CheckBox) findViewById(R.id.agree_rules);

        confirmButton = (Button) findViewById(R.id.btInvoiceConfirm);

        // 客户信息
        exclusiveCompanyView = (GCLeftTextView) findViewById(R.id.gc_exclusive_company);
        exclusiveNumberView = (GCLeftTextView) findViewById(R.id.gc_exclusive_number);
        exclusiveAddressView = (GCLeftTextView) findViewById(R.id.gc_exclusive_address);
        exclusiveAddressView.setOnClickListener(this);
        exclusivePhoneView = (GCLeftTextView) findViewById(R.id.gc_exclusive_phone);
        exclusiveBankView = (GCLeftTextView) findViewById(R.id.gc_exclusive_bank);
        exclusiveAccountView = (GCLeftTextView) findViewById(R.id.gc_exclusive_account);
        // 收件人信息
        exclusiveNameView = (GCLeftTextView) findViewById(R.id.gc_exclusive_name);
        exclusivePersonalPhoneView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_phone);
        exclusivePersonalAddressView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_address);
        exclusivePersonalDetailView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_detail);

        // 企业单位是否可选
        companyTitleRadio = (RadioButton) findViewById(R.id.invoice_title_company);


        registerRulesView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The recipient area is filled only from the area picker, so its text box is disabled and
        // a click on the view opens the picker instead.
        exclusivePersonalAddressView.setOnClickListener(this);
        exclusivePersonalAddressView.setEditTextEnable(false);

        invoiceContentLayout = (LinearLayout) findViewById(R.id.gc_invoice_content);
        taxNoLayout = (RelativeLayout) findViewById(R.id.gc_invoice_tax_no);
        checkRulesLayout = (LinearLayout) findViewById(R.id.gc_check_rules);
        normalLayout = (LinearLayout) findViewById(R.id.gc_invoice_normal_layout);
        exclusiveLayout = (LinearLayout) findViewById(R.id.exclusive_invoice);

        taxNoInput = (EditText) findViewById(R.id.etInvoiceTaxNo);

        // 限制输入内容
        InputFilterUtils.setTitleFilter(invoiceTitleInput, 50);
        exclusiveCompanyView.setChinessLimitFilter(64);
        exclusiveCompanyView.setEditFouceChangeListener(getString(R.string.gc_invoice_title_toast));

        exclusiveNumberView.setEmoticonFilter(30);
        exclusiveNumberView.setEditFouceChangeListener(getString(R.string.gc_invoice_recognition_toast));

        InputFilterUtils.setTaxNoFilter(taxNoInput, 50);
        exclusiveBankView.setEmoticonFilter(20);
        exclusiveBankView.setEditFouceChangeListener(getString(R.string.gc_invoice_bank_toast));
        exclusiveNameView.setEmoticonFilter(20);
        exclusiveNameView.setEditFouceChangeListener(getString(R.string.gc_invoice_personal_name_toast));

        exclusiveAddressView.setEmoticonFilter(100);
        exclusiveAddressView.setEditFouceChangeListener(getString(R.string.gc_invoice_address_toast));

        exclusiveAccountView.setEmoticonFilter(30);
        exclusiveAccountView.setEditFouceChangeListener(getString(R.string.gc_invoice_account_toast));
        exclusivePhoneView.setNumberLimit();
        exclusivePhoneView.setEditFouceChangeListener(getString(R.string.gc_invoice_phone_toast));

        exclusivePersonalPhoneView.setNumberLimit();
        // The 11 matches the exact 11-character mobile length that onClick enforces when
        // confirming an exclusive invoice.
        exclusivePersonalPhoneView.setEditFouceChangeListener(11, getString(R.string.gc_personal_phone_error));

        exclusivePersonalDetailView.setEmoticonFilter(100);
        exclusivePersonalDetailView.setEditFouceChangeListener(getString(R.string.gc_invoice_personal_address_detail_toast));

        // Every check on the type group lands here, whether it comes from the user or from the
        // select methods. The layout is switched without clearing any input, and invoiceKind is
        // set to the radio button's position in the group: 0 for normal, 1 for unified, 2 for
        // exclusive.
        invoiceTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // 选择普票
                if (checkId == R.id.invoice_type_normal) {
                    selectNormalType(false);
                    invoiceKind = 0;


                } else if (checkId == R.id.invoice_type_unified) { // 选择类型单位
                    selectUnifiedType(false);
                    invoiceKind = 1;


                } else if (checkId == R.id.invoice_default_type) {  // 选择专用发票
                    selectDefaultType(false);
                    invoiceKind = 2;

                }
            }
        });

        // A person title hides the tax number and content rows and uses the personal hint; a
        // company title shows them. RadioGroup.check does nothing when the id is already checked,
        // so the inner check calls do not fire this listener again.
        invoiceTitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.invoice_title_person) {
                    setVisibleOrGone(taxNoLayout, false);
                    setVisibleOrGone(invoiceContentLayout, false);
                    invoiceTitleInput.setHint(getString(R.string.gc_error_miss_invoice_title_personal));
                    invoiceTitleGroup.check(R.id.invoice_title_person);
                } else if (checkedId == R.id.invoice_title_company) {
                    setVisibleOrGone(taxNoLayout, true);
                    setVisibleOrGone(invoiceContentLayout, true);
                    invoiceTitleInput.setHint(getString(R.string.gc_invoice_title_hint));
                    invoiceTitleGroup.check(R.id.invoice_title_company);
                }
            }
        });
    }

    /**
     * Opens the screen for a result with request code 2305. A result with code 2306 is set only in
     * the order-confirm flow, through buildResultIntent.
     */
    public static void start(Context context, GCOrderDetailBean order, boolean fromOrderConfirm, GCSpecialVatTicketBean invoiceDetail, boolean companyFlag, String personalDetailInfo) {
        Intent intent = new Intent(context, GCSelectInvoiceTypeActivity.class);

        intent.putExtra(ORDER_DETAIL, order);
        intent.putExtra(INVOICE_DETAIL, invoiceDetail);
        intent.putExtra(IS_FROM_ORDER_CONFIRM, fromOrderConfirm);
        intent.putExtra(INVOICE_TYPE, companyFlag);
        intent.putExtra(EXCLUSIVE_PERSONAL_DETAIL, personalDetailInfo);
        startGCActivityForResult(context, intent, 2305);
    }


    /**
     * 设置view可见 or 不可见
     */
    private void setVisibleOrGone(View view, boolean show) {
        // GONE rather than INVISIBLE, so hidden rows take no space in the layout.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理专票界面UI
     */
    private void selectDefaultType(boolean clearData) {
        // Shows the exclusive layout and hides the normal one. The radio button is checked only
        // when it is not already checked. When it is checked here, the group listener runs this
        // method again with clearData false and sets invoiceKind to 2 before the rest of this call
        // continues.
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.invoice_default_type) {
            invoiceTypeGroup.check(R.id.invoice_default_type);
        }
        // With clearData, the title resets to person, which through the title listener hides the
        // tax number and content rows.
        if (clearData) {
            invoiceTitleGroup.check(R.id.invoice_title_person);
        }

        setVisibleOrGone(checkRulesLayout, true);
        setVisibleOrGone(normalLayout, false);
        setVisibleOrGone(invoiceContentLayout, false);
        setVisibleOrGone(exclusiveLayout, true);

        // The agree box is always unchecked at this point, so updateConfirmEnabled below always
        // disables confirm until the user agrees again.
        agreeRulesCheck.setChecked(false);
        agreeRulesCheck.setEnabled(true);
        updateConfirmEnabled();
    }

    /**
     * Used when no invoice types can be loaded: the screen closes once the user confirms the
     * message.
     */
    private void showFinishDialog(String errorMessage) {
        showPromptDialog(errorMessage, new PromptDialog.OnPromptConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * 处理统一发票UI
     */
    private void selectUnifiedType(boolean clearData) {
        // As in selectDefaultType, checking only when needed lets the group listener re-enter with
        // clearData false and set invoiceKind to 1.
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.invoice_type_unified) {
            invoiceTypeGroup.check(R.id.invoice_type_unified);
        }
        // clearData starts a fresh form: the title is prefilled with the order's consignee name,
        // the tax number row is hidden, the title is reset to person and the agree box is
        // unchecked. Confirm is not touched here, so callers set it themselves.
        if (clearData) {
            invoiceTitleInput.setText(orderDetail.getConsigneeName());
            setVisibleOrGone(taxNoLayout, false);
            setVisibleOrGone(invoiceContentLayout, false);
            agreeRulesCheck.setChecked(false);
            invoiceTitleGroup.check(R.id.invoice_title_person);
            agreeRulesCheck.setEnabled(true);

        }

        setVisibleOrGone(checkRulesLayout, true);
        setVisibleOrGone(normalLayout, true);
        setVisibleOrGone(exclusiveLayout, false);

        // Without clearData, a company title chosen earlier is kept. Its content row, which the
        // exclusive layout hides, is shown again when switching back.
        if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company) {
            setVisibleOrGone(invoiceContentLayout, true);
        }

    }

    /**
     * 处理普票UI
     */
    private void selectNormalType(boolean clearData) {
        // Same steps as selectUnifiedType, but for the normal radio button, so the group listener
        // sets invoiceKind to 0.
        if (invoiceTypeGroup.getCheckedRadioButtonId() != R.id.invoice_type_normal) {
            invoiceTypeGroup.check(R.id.invoice_type_normal);
        }
        if (clearData) {
            invoiceTitleInput.setText(orderDetail.getConsigneeName());
            setVisibleOrGone(invoiceContentLayout, false);
            setVisibleOrGone(taxNoLayout, false);
            agreeRulesCheck.setChecked(false);
            agreeRulesCheck.setEnabled(true);
            invoiceTitleGroup.check(R.id.invoice_title_person);
        }
        setVisibleOrGone(checkRulesLayout, true);
        setVisibleOrGone(normalLayout, true);
        setVisibleOrGone(exclusiveLayout, false);

        if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company) {
            setVisibleOrGone(invoiceContentLayout, true);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Types are loaded first. With no cached types, the request answers later, so
        // applyInvoiceTypes below runs on an empty list and the request callback repeats it once
        // the list is filled.
        loadInvoiceTypes();

        // Extras are read after loadInvoiceTypes returns but before any request callback, which
        // also reads specialTicket and orderDetail.
        orderDetail = (GCOrderDetailBean) getIntent().getSerializableExtra(ORDER_DETAIL);
        fromOrderConfirm = getIntent().getBooleanExtra(IS_FROM_ORDER_CONFIRM, false);
        specialTicket = (GCSpecialVatTicketBean) getIntent().getSerializableExtra(INVOICE_DETAIL);
        companyTaxFlag = getIntent().getBooleanExtra(INVOICE_TYPE, false);
        personalDetail = getIntent().getStringExtra(EXCLUSIVE_PERSONAL_DETAIL);

        // 如果是从订单确认页过来
        if (fromOrderConfirm) {
            // The company title option is offered only in the order-confirm flow.
            companyTitleRadio.setVisibility(View.VISIBLE);
        } else {
            companyTitleRadio.setVisibility(View.GONE);
        }

        // An earlier choice is restored only when a ticket was passed and the order carries a
        // nonzero type. Order codes 1 and 3 restore the exclusive form, 2 restores unified and 4
        // restores normal, matching the codes buildResultIntent writes: 4 for normal, 2 for
        // unified, 1 for exclusive.
        if (specialTicket!=null && orderDetail.getInvoiceType() != 0) {
            switch (orderDetail.getInvoiceType()) {
                case 1:
                case 3:
                    //上次已开过专用发票
                    invoiceKind = 2;
                    // selectDefaultType(true) unchecks the agree box and disables confirm, so both
                    // are set back right after, and the fields are then filled from the ticket.
                    // The agree listener is registered only later in initData, so setChecked here
                    // does not re-decide the button.
                    selectDefaultType(true);
                    confirmButton.setEnabled(true);
                    agreeRulesCheck.setChecked(true);
                    exclusiveCompanyView.setText(specialTicket.getCompanyName());
                    exclusiveNumberView.setText(specialTicket.getTaxNo());
                    exclusivePhoneView.setText(specialTicket.getRegTel());
                    exclusiveAccountView.setText(specialTicket.getRegAccount());
                    exclusiveAddressView.setText(specialTicket.getRegAdd());
                    exclusiveBankView.setText(specialTicket.getRegBank());
                    exclusivePersonalAddressView.setText(specialTicket.getAreaFullName());
                    exclusiveNameView.setText(specialTicket.getConsigneeName());
                    exclusivePersonalPhoneView.setText(specialTicket.getConsigneeMobileNum());
                    exclusivePersonalDetailView.setText(specialTicket.getConsigneeAddress());
                    exclusivePersonalDetailView.setText(personalDetail);
                    break;
                case 2:     //统一普通发票
                    //上次已开过统一发票
                    invoiceKind = 1;
                    // selectUnifiedType(true) prefills the consignee name, which the stored
                    // invoice title then replaces.
                    selectUnifiedType(true);
                    confirmButton.setEnabled(true);
                    invoiceTitleInput.setText(orderDetail.getInvoiceTitle());
                    // companyTaxFlag tells whether the earlier title was a company. Checking that
                    // title shows the tax number row, which then gets the stored tax number.
                    if (companyTaxFlag) {
                        invoiceTitleGroup.check(R.id.invoice_title_company);
                        setVisibleOrGone(taxNoLayout, true);
                        taxNoInput.setText(orderDetail.getTaxNo());
                    } else {
                        setVisibleOrGone(taxNoLayout, false);
                        invoiceTitleGroup.check(R.id.invoice_title_person);
                    }
                    agreeRulesCheck.setChecked(true);
                    break;
                case 4:     //普通发票
                    // A stored normal invoice is restored only in the order-confirm flow.
                    // Otherwise nothing is selected here, and applyInvoiceTypes(false) only sets
                    // up the radio buttons.
                    if (fromOrderConfirm) {
                        //上次已开过普通发票
                        invoiceKind = 0;
                        selectNormalType(true);
                        confirmButton.setEnabled(true);
                        invoiceTitleInput.setText(orderDetail.getInvoiceTitle());
                        if (companyTaxFlag) {
                            setVisibleOrGone(taxNoLayout, true);
                            invoiceTitleGroup.check(R.id.invoice_title_company);
                            taxNoInput.setText(orderDetail.getTaxNo());
                        } else {
                            setVisibleOrGone(taxNoLayout, false);
                            invoiceTitleGroup.check(R.id.invoice_title_person);
                        }
                        agreeRulesCheck.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
            // The default selection is skipped after a restore so it does not overwrite the
            // restored kind; only radio visibility and labels are applied.
            applyInvoiceTypes(false);
        } else {
            applyInvoiceTypes(true);
        }


        // Leaving the tax number box empty shows a reminder toast but blocks nothing.
        taxNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(taxNoInput.getText().toString())) {
                    ToastUtils.showToast(GCEngine.getContext(), getString(R.string.gc_invoice_recognition_toast));
                }
            }
        });

        // 普通发票输入title之后
        invoiceTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only when all of these hold: the box is agreed, the title is
                // non-empty, the kind is normal or unified, and the tax number row is either
                // hidden or filled. Example: unified with a company title, title typed, tax number
                // empty, so the last test fails and confirm stays disabled. Typing the tax number
                // is then handled by the tax watcher below.
                if (agreeRulesCheck.isChecked() && !TextUtils.isEmpty(invoiceTitleInput.getEditableText().toString())
                        && (invoiceKind == 0
                        || agreeRulesCheck.isChecked() && unifiedTypeRadio.isChecked())
                        && (taxNoLayout.getVisibility() == View.GONE
                        || (taxNoLayout.getVisibility() != View.GONE && !TextUtils.isEmpty(taxNoInput.getEditableText().toString())))) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //输入单位开票信息后

        taxNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm when the tax number and title are both non-empty and the box is
                // agreed, without looking at which kind is chosen.
                if (!TextUtils.isEmpty(taxNoInput.getEditableText().toString()) && (!TextUtils.isEmpty(invoiceTitleInput.getEditableText().toString())) && agreeRulesCheck.isChecked()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        //专用发票同意规则后
        agreeRulesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking always disables confirm. Checking enables it when the chosen kind has
                // what it needs: a title for unified or normal, or checkExclusiveInputs passing
                // for exclusive. That check is called with showError false, so no errors appear
                // while the user is still filling in the form.
                if (isChecked) {


                    if (!TextUtils.isEmpty(invoiceTitleInput.getEditableText().toString()) && unifiedTypeRadio.isChecked()
                            || (checkExclusiveInputs(false) && defaultTypeRadio.isChecked())
                            || (normalTypeRadio.isChecked() && !TextUtils.isEmpty(invoiceTitleInput.getEditableText().toString()))) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 根据可开发票类型显示选项，并按需选中默认类型
     */
    private void applyInvoiceTypes(boolean selectDefault) {
        // With selectDefault, the first usable entry in list order picks the starting kind, and
        // the search then stops. Outside the order-confirm flow, type 1 entries are skipped.
        // Example: types [1, 3] from an order detail page skip 1 and select the exclusive form,
        // while from order confirm they select normal. A first usable entry with an unrecognised
        // type still ends the search without selecting anything.
        if (selectDefault && invoiceTypes != null && invoiceTypes.size()>0) {  //选中默认
            boolean typeSelected = false;
            for (GCInvoiceTypeBean invoice : invoiceTypes) {

                int type;
                // 如果从订单确认页进入页面 可以选择多个发票
                if (fromOrderConfirm) {
                    type = invoice.getType();

                } else { // 订单详情页添加发票不能选择普票
                    if (invoice.getType() == 1) {
                        continue;
                    }
                    type = invoice.getType();
                }

                switch (type) {
                    case 1:
                        // Type 1 only reaches this point in the order-confirm flow.
                        // selectNormalType does not touch the confirm button, so it is disabled
                        // here until the user agrees.
                        if (fromOrderConfirm) {
                            selectNormalType(true);
                            confirmButton.setEnabled(false);
                        }
                        break;
                    case 2:
                        selectUnifiedType(true);
                        break;
                    case 3:
                        selectDefaultType(true);
                        break;
                    default:
                        break;
                }
                typeSelected = true;
                break;
            }
            // 没有可选的发票类型时默认选中统一发票
            if (!typeSelected) {
                // Reached when the list had entries but each one was skipped, for example a list
                // holding only type 1 outside order confirm.
                selectUnifiedType(true);
            }
        }

        // Runs on every call, even with selectDefault false. It reveals the radio button for each
        // listed type and uses the server's name as the label for types 2 and 3. Type 1 keeps its
        // existing label and is shown only in the order-confirm flow. Null entries are skipped.
        for (GCInvoiceTypeBean invoiceType : invoiceTypes) {
            if (invoiceType != null) {
                if (invoiceType.getType() == 1) {

                    if (fromOrderConfirm) {
                        normalTypeRadio.setVisibility(View.VISIBLE);
                    }
                } else if (invoiceType.getType() == 2) {

                    unifiedTypeRadio.setVisibility(View.VISIBLE);
                    unifiedTypeRadio.setText(invoiceType.getName());
                } else if (invoiceType.getType() == 3) {
                    defaultTypeRadio.setVisibility(View.VISIBLE);
                    defaultTypeRadio.setText(invoiceType.getName());
                }
            }
        }
    }

    /**
     * 获取需要开发票的种类
     */
    private void loadInvoiceTypes() {
        // Fills invoiceTypes from the engine's cached invoice bean when there is one. The types
        // request is sent only if the list is still empty after that.
        if (GCEngine.getInstance().getInvoiceBean() != null) {
            invoiceTypes.addAll(GCEngine.getInstance().getInvoiceBean().getInvoiceType());
        }
        if (invoiceTypes.size() == 0) {
            doAction(new InvoiceContentAction(), new ActionRequester<InvoiceContentAction, GCInvoiceBean>(this) {
                @Override
                public void onSuccess(GCInvoiceBean data, GCPageBean pageBean) {
                    super.onSuccess(data, pageBean);
                    if (data != null && data.getInvoiceType() != null && data.getInvoiceType().size() > 0) {
                        invoiceTypes.addAll(data.getInvoiceType());
                        // Same condition initData uses, so a restored choice is not replaced by a
                        // default once the types arrive.
                        applyInvoiceTypes(!(specialTicket != null && orderDetail.getInvoiceType() != 0));

                    } else {
                        // With no types there is nothing to offer, so the screen closes after the
                        // message, just as it does when the request fails.
                        showFinishDialog(getString(R.string.gc_empty_data));
                    }
                }

                @Override
                public void onFailure(InvoiceContentAction action, String errCode, String errMessage) {
                    super.onFailure(action, errCode, errMessage);
                    showFinishDialog(errMessage);
                }
            });
        }

    }

    /**
     * 检测输入项目
     *
     * @param showError 是否显示错误
     * @return 是否全部通过检查
     */
    private boolean checkExclusiveInputs(boolean showError) {

        // The && chain stops at the first field whose check fails, so later fields are not checked
        // and, with showError true, only that one field can report an error.
        return exclusiveCompanyView.checkNotEmpty(this, showError)  //公司名
                && exclusiveNumberView.checkNotEmpty(this, showError) //识别号
                && exclusiveAddressView.checkNotEmpty(this, showError) //公司地址
                && exclusivePhoneView.checkNotEmpty(this, showError)//公司电话
                && exclusiveBankView.checkNotEmpty(this, showError)  //开户行
                && exclusiveAccountView.checkNotEmpty(this, showError) //开户账号
                && exclusiveNameView.checkNotEmpty(this, showError)
                && exclusivePersonalPhoneView.checkNotEmpty(this, showError)
                && exclusivePersonalAddressView.checkNotEmpty(this, showError)
                && exclusivePersonalDetailView.checkNotEmpty(this, showError);

    }


    /**
     * 更新输入类型后 确认按钮是否可用
     */
    private void updateConfirmEnabled() {
        if (agreeRulesCheck.isChecked()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 构建intent
     */
    private void buildResultIntent() {
        // Builds the result for the order-confirm flow. A new local GCOrderDetailBean, which hides
        // the field of the same name, holds only the chosen kind's fields, with invoice type code
        // 4, 2 or 1 for invoiceKind 0, 1 or 2.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        GCOrderDetailBean orderDetail = new GCOrderDetailBean();
        switch (invoiceKind) {
            case 0:
                // Normal and unified both store the title and the tax number text, which may be
                // empty when the title is a person.
                orderDetail.setInvoiceType(4);
                orderDetail.setInvoiceTitle(invoiceTitleInput.getText().toString());
                //个人发票没有纳税人识别号
                orderDetail.setTaxNo(taxNoInput.getText().toString());
                break;
            case 1:
                orderDetail.setInvoiceType(2);
                orderDetail.setInvoiceTitle(invoiceTitleInput.getText().toString());
                //个人发票没有纳税人识别号
                orderDetail.setTaxNo(taxNoInput.getText().toString());
                break;
            case 2:
                // The exclusive kind copies every company and recipient field, and the company
                // name doubles as the invoice title. The recipient detail text is not stored in
                // this bean; it goes under EXCLUSIVE_PERSONAL_DETAIL below.
                orderDetail.setTaxNo(exclusiveNumberView.getEditText());
                orderDetail.setRegTel(exclusivePhoneView.getEditText());
                orderDetail.setRegAccount(exclusiveAccountView.getEditText());
                orderDetail.setRegAdd(exclusiveAddressView.getEditText());
                orderDetail.setCompanyName(exclusiveCompanyView.getEditText());
                orderDetail.setRegBank(exclusiveBankView.getEditText());
                orderDetail.setConsigneeAddress(exclusivePersonalAddressView.getEditText());
                orderDetail.setConsigneeName(exclusiveNameView.getEditText());
                orderDetail.setInvoiceTitle(exclusiveCompanyView.getEditText());
                orderDetail.setConsigneeMobileNum(exclusivePersonalPhoneView.getEditText());
                orderDetail.setInvoiceType(1);
                break;
        }
        bundle.putSerializable(INVOICE_DETAIL, orderDetail);
        // These are the same keys start reads, so passing these values back through start restores
        // the same form.
        boolean invoiceCompanyType = (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company);
        bundle.putBoolean(INVOICE_TYPE, invoiceCompanyType);
        bundle.putString(EXCLUSIVE_PERSONAL_DETAIL, exclusivePersonalDetailView.getEditText());
        intent.putExtra("invoiceData", bundle);
        // Label of the chosen radio button. This relies on invoiceKind equalling that button's
        // child index.
        RadioButton tempButton = (RadioButton) invoiceTypeGroup.getChildAt(invoiceKind);
        intent.putExtra("invoiceType", tempButton.getText());
        // onClick calls finish right after this, so the caller receives result code 2306 with this
        // intent.
        setResult(2306, intent);
    }

    @Override
    public void onAreaSelected(GCProvinceBean provinceBean, GCCityBean cityBean, GCAreaBean areaBean) {
        // The dialog is dismissed before the null check, so a cancelled pick still closes it.
        addressDialog.dismiss();
        // 取消选择时省市区均为null
        if (provinceBean == null || cityBean == null || areaBean == null) {
            return;
        }
        // addressForCompany, set by the click that opened the dialog, decides which field receives
        // the formatted area text.
        consigneeDetail = new GCConsigneeDetailBean();
        consigneeDetail.setProvinceName(provinceBean.getName());
        consigneeDetail.setProvinceId(provinceBean.getProvinceId());
        consigneeDetail.setCityName(cityBean.getName());
        consigneeDetail.setCityId(cityBean.getCityId());
        consigneeDetail.setAreaName(areaBean.getName());
        consigneeDetail.setAreaId(areaBean.getAreaId());
// 如果是单位的地址
        if (addressForCompany) {
            exclusiveAddressView.setText(AddressFormatter.formatAreaAddress(consigneeDetail));
        } else {
            exclusivePersonalAddressView.setText(AddressFormatter.formatAreaAddress(consigneeDetail));
        }

    }

    @Override
    public void onCancel() {
        addressDialog.dismiss();

    }

    @Override
    public void onClick(View v) {
        // The rules link requests the invoice content again and shows its text in a dialog; a
        // failed request gets only the base handling.
        if (v.getId() == R.id.register_rules) {
            doAction(new InvoiceContentAction(), new ActionRequester<InvoiceContentAction, GCInvoiceBean>(this) {
                @Override
                public void onSuccess(GCInvoiceBean gcInvoiceBean, GCPageBean pageBean) {
                    super.onSuccess(gcInvoiceBean, pageBean);
                    if (gcInvoiceBean != null) {
                        showNotificationDialog(gcInvoiceBean.getContent(), getString(R.string.gc_invoice_rule_title), new PromptDialog.OnPromptConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                    }
                }
                @Override
                public void onFailure(InvoiceContentAction action, String errCode, String errMessage) {
                    super.onFailure(action, errCode, errMessage);
                }
            });
        } else if (v.getId() == R.id.btInvoiceConfirm) {


            String invoiceType = "";
            String invoiceContent = "";
            // Recipient, phone and address default to the order's consignee. Only the exclusive
            // branch replaces them with the typed recipient fields.
            String invoiceMobileNum = orderDetail.getConsigneePhone();
            String invoiceAddr = AddressFormatter.formatOrderAddress(orderDetail);
            String receiver = orderDetail.getConsigneeName();
            if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_type_normal) {
                // 普通发票
                if (TextUtils.isEmpty(invoiceTitleInput.getEditableText().toString())) {
                    ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_personal_name_toast);
                    return;
                }
                if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company) {
                    if (TextUtils.isEmpty(taxNoInput.getEditableText().toString())) {
                        ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_recognition_toast);
                        return;
                    }
                    // A company tax number must pass isValidTaxNo and be 15, 18 or 20 characters
                    // long. For example, 17 characters fails the length test and shows the number
                    // error toast.
                    if (!AddressFormatter.isValidTaxNo(taxNoInput.getText().toString())
                            || !(taxNoInput.getText().length() == 15 || taxNoInput.getText().length() == 18 || taxNoInput.getText().length() == 20)) {
                        ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_number_error);
                        return;
                    }
                }
                invoiceContent = invoiceTitleInput.getEditableText().toString();
            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_type_unified) {
                if (TextUtils.isEmpty(invoiceTitleInput.getEditableText().toString())) {
                    ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_personal_name_toast);
                    return;
                }
                if (invoiceTitleGroup.getCheckedRadioButtonId() == R.id.invoice_title_company) {
                    if (TextUtils.isEmpty(taxNoInput.getEditableText().toString())) {
                        ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_recognition_toast);
                        return;
                    }
                    if (!AddressFormatter.isValidTaxNo(taxNoInput.getText().toString())
                            || !(taxNoInput.getText().length() == 15 || taxNoInput.getText().length() == 18 || taxNoInput.getText().length() == 20)) {
                        ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_number_error);
                        return;
                    }
                }
                // The type string is passed unchanged to InvoiceSubmitAction; the normal branch
                // leaves it empty.
                invoiceType = "2";
                invoiceContent = invoiceTitleInput.getEditableText().toString();

            } else if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.invoice_default_type) {
                // checkExclusiveInputs(true) reports its own errors, so no toast is shown here
                // when it fails.
                if (!checkExclusiveInputs(true)) {
                    // 未通过检查的输入项会显示错误信息
                    return;
                }
                // The recipient mobile number must be exactly 11 characters.
                if (TextUtils.isEmpty(exclusivePersonalPhoneView.getEditText().toString()) || exclusivePersonalPhoneView.getEditText().toString().length() != 11) {
                    ToastUtils.showToast(GCSelectInvoiceTypeActivity.this, getString(R.string.gc_personal_phone_error));
                    return;
                }
                // The same tax number rule as the other kinds, applied to the exclusive number
                // field.
                if (!AddressFormatter.isValidTaxNo(exclusiveNumberView.getEditText())
                        || !(exclusiveNumberView.getEditText().length() == 15 || exclusiveNumberView.getEditText().length() == 18 || exclusiveNumberView.getEditText().length() == 20)) {
                    ToastUtils.showToastRes(GCSelectInvoiceTypeActivity.this, R.string.gc_invoice_number_error);
                    return;
                }

                invoiceType = "6";
                invoiceContent = exclusiveCompanyView.getEditText();
                invoiceMobileNum = exclusivePersonalPhoneView.getEditText();
                // The recipient address is the area text followed directly by the detail text,
                // with no separator.
                invoiceAddr = exclusivePersonalAddressView.getEditText() + exclusivePersonalDetailView.getEditText();
                receiver = exclusiveNameView.getEditText();

            }


            // The order-confirm flow only hands the choice back to the caller and submits nothing.
            // Other flows send it for the order's id and close only on success, so the screen
            // stays open when the request fails.
            if (fromOrderConfirm) {
                buildResultIntent();
                finish();
            } else {
                // The exclusive company fields are sent for every kind, so for normal or unified
                // they carry whatever text those hidden fields hold.
                doAction(new InvoiceSubmitAction(
                        exclusiveNumberView.getEditText(),
                        receiver,
                        invoiceContent,
                        exclusivePhoneView.getEditText(),
                        invoiceAddr,
                        exclusiveAccountView.getEditText(),
                        exclusiveAddressView.getEditText(),
                        invoiceType,
                        exclusiveCompanyView.getEditText(),
                        invoiceMobileNum,
                        "1",
                        //开户行
                        exclusiveBankView.getEditText(),
                        orderDetail.getSnOrderId()


                ), new ActionRequester<InvoiceSubmitAction, GCInvoiceDetailBean>(this) {
                    @Override
                    public void onSuccess(GCInvoiceDetailBean data, GCPageBean pageBean) {
                        super.onSuccess(data, pageBean);
                        ToastUtils.showToast(GCSelectInvoiceTypeActivity.this, "开票成功");
                        finish();
                    }

                    @Override
                    public void onFailure(InvoiceSubmitAction action, String errCode, String errMessage) {
                        super.onFailure(action, errCode, errMessage);
                    }
                });
            }

        } else if (v.getId() == R.id.gc_exclusive_address) {
            // Marks which field the picker result should fill; the recipient address click below
            // sets it to false.
            addressForCompany = true;
            addressDialog = new BottomDialog(this);
            addressDialog.setCallback(this);
            addressDialog.show();

        } else if (v.getId() == R.id.gc_exclusive_personal_address) {
            addressForCompany = false;
            addressDialog = new BottomDialog(this);
            addressDialog.setCallback(this);
            addressDialog.show();

        }
    }
}
