/*
 * Shows a form to enter or edit one VAT invoice profile, saves it with AddInvoiceInfoAction and,
 * in edit mode, removes it with DeleteInvoiceInfoAction. launch opens an empty form. launchForEdit
 * passes an existing GCQueryInvoiceInfoBean in the intent; onCreate reads it after initViews has
 * bound the views and uses it to choose the title, show the delete button and prefill the fields.
 * updateConfirmButton enables confirm only while every required field passes checkInput with
 * false, and the area field can be filled only from AreaPickerDialog. On confirm, onClick checks
 * the fields again in form order and focuses the first one that fails; if all pass, it builds a
 * new bean and closes the screen when the save succeeds.
 */
package com.mivaro.goldcloud.module.invoice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.module.invoice.bean.GCQueryInvoiceInfoBean;
import com.mivaro.goldcloud.module.invoice.http.AddInvoiceInfoAction;
import com.mivaro.goldcloud.module.invoice.http.DeleteInvoiceInfoAction;
import com.mivaro.goldcloud.module.invoice.util.InvoiceFormValidator;
import com.mivaro.goldcloud.ui.base.AddressSelectCallback;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCLeftTextView;
import com.mivaro.goldcloud.ui.widget.dialog.AreaPickerDialog;
import com.mivaro.goldcloud.ui.widget.dialog.DialogListeners.GCDialogOkListener;
import com.mivaro.goldcloud.utils.ParseUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

/**
 * 添加或编辑发票信息
 */
public class GCAddInvoiceInfoActivity extends GCBaseTitleActivity implements View.OnClickListener, AddressSelectCallback, GCLeftTextView.CheckCCompletedListener {
    //公司名称
    private GCLeftTextView companyView;
    //纳税人识别号
    private GCLeftTextView taxNoView;
    //注册地址
    private GCLeftTextView regAddView;
    //注册电话
    private GCLeftTextView regTelView;
    //开户银行
    private GCLeftTextView regBankView;
    //开户银行账户
    private GCLeftTextView regAccountView;
    //收票人姓名
    private GCLeftTextView consigneeNameView;
    //收票人联系电话
    private GCLeftTextView consigneeMobileView;
    //收票人所在地区
    private GCLeftTextView areaView;
    //收票人详细地址
    private GCLeftTextView detailView;

    /**
     * initViews checks this box before attaching its listener; after that, each change of the box
     * sets confirm to match its state, whatever the fields hold.
     */
    private CheckBox agreeRulesBox;

    private Button confirmButton;

    private Button deleteButton;

    /**
     * Non-null only when the screen was opened through launchForEdit. It decides the edit mode:
     * the title, the delete button, the prefilled fields, and whether the saved bean keeps an
     * existing id.
     */
    private GCQueryInvoiceInfoBean invoiceInfo;

    /**
     * onClick replaces this with a new dialog on each area click; onAreaSelected and onCancel
     * dismiss whichever dialog is current, so they depend on that click having set it.
     */
    private AreaPickerDialog areaDialog;

    /**
     * 注册条款
     */
    private TextView registerRulesView;

    private LinearLayout rulesLayout;

    /**
     * 新增增票信息入口
     */
    public static void launch(Context from) {
        // No extra is attached, so readInvoiceInfoFromIntent leaves invoiceInfo null and onCreate
        // sets up add mode.
        Intent intent = new Intent(from, GCAddInvoiceInfoActivity.class);
        startGCActivity(from, intent);
    }


    /**
     * 编辑增票信息入口
     */
    public static void launchForEdit(Context from, GCQueryInvoiceInfoBean invoiceInfo) {
        Intent intent = new Intent(from, GCAddInvoiceInfoActivity.class);
        // This key must match the one readInvoiceInfoFromIntent reads with getSerializableExtra,
        // or edit mode falls back to add mode.
        intent.putExtra("extraInvoiceInfo", invoiceInfo);
        startGCActivity(from, intent);
    }


    /**
     * Without the extra, invoiceInfo stays null, and onCreate treats that as add mode.
     */
    private void readInvoiceInfoFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.invoiceInfo = (GCQueryInvoiceInfoBean) intent.getSerializableExtra("extraInvoiceInfo");
        }
    }

    private void fillFormFields() {
        if (invoiceInfo != null) {
            companyView.setText(invoiceInfo.getTitle());
            taxNoView.setText(invoiceInfo.getTaxNo());
            regAddView.setText(invoiceInfo.getRegAdd());
            regTelView.setText(invoiceInfo.getRegTel());
            regBankView.setText(invoiceInfo.getRegBank());
            regAccountView.setText(invoiceInfo.getRegAccount());
            consigneeNameView.setText(invoiceInfo.getConsigneeName());
            consigneeMobileView.setText(invoiceInfo.getConsigneeMobileNum());
            areaView.setText(invoiceInfo.getAreaFullName());
            // The detail field shows the stored address with the area text removed. For example,
            // areaFullName "ABC" and address "ABC Road 5" give " Road 5". replace removes every
            // occurrence of the area text, not just a leading one.
            detailView.setText(invoiceInfo.getAddress().replace(invoiceInfo.getAreaFullName(), ""));
        }
    }

    /**
     * 删除增票信息
     */
    private void deleteInvoiceInfo() {
        // Sends the delete request. On success the screen closes; on failure the base callback
        // handles the error and the form stays open.
        doAction(new DeleteInvoiceInfoAction(), new HttpCallback<DeleteInvoiceInfoAction, Object>(this) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                GCAddInvoiceInfoActivity.this.finish();
            }

            @Override
            public void onFailure(DeleteInvoiceInfoAction requestAction, String errorCode, String errorMsg) {
                super.onFailure(requestAction, errorCode, errorMsg);
            }

            // Overridden so that an empty or null message produces no toast.
            @Override
            public void showToastMsg(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(GCAddInvoiceInfoActivity.this, msg);
                }
            }
        });
    }

    /**
     * Binds every form field and registers this activity as each field's CheckCCompletedListener.
     * Must run before the view-dependent steps in onCreate.
     */
    public void initViews() {
        companyView = (GCLeftTextView) findViewById(R.id.gc_exclusive_company);
        companyView.setCheckCompletedListener(this);
        taxNoView = (GCLeftTextView) findViewById(R.id.gc_exclusive_number);
        taxNoView.setCheckCompletedListener(this);
        regAddView = (GCLeftTextView) findViewById(R.id.gc_exclusive_address);
        regAddView.setCheckCompletedListener(this);
        regAddView.setOnClickListener(this);
        regTelView = (GCLeftTextView) findViewById(R.id.gc_exclusive_phone);
        regTelView.setCheckCompletedListener(this);
        regBankView = (GCLeftTextView) findViewById(R.id.gc_exclusive_bank);
        regBankView.setCheckCompletedListener(this);
        regAccountView = (GCLeftTextView) findViewById(R.id.gc_exclusive_account);
        regAccountView.setCheckCompletedListener(this);
        consigneeNameView = (GCLeftTextView) findViewById(R.id.gc_exclusive_name);
        consigneeNameView.setCheckCompletedListener(this);
        consigneeMobileView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_phone);
        consigneeMobileView.setCheckCompletedListener(this);
        areaView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_address);
        areaView.setCheckCompletedListener(this);
        detailView = (GCLeftTextView) findViewById(R.id.gc_exclusive_personal_detail);
        detailView.setCheckCompletedListener(this);

        registerRulesView = (TextView) findViewById(R.id.register_rules);
        registerRulesView.setOnClickListener(this);

        rulesLayout = (LinearLayout) findViewById(R.id.gc_check_rules);
        rulesLayout.setVisibility(View.GONE);

        agreeRulesBox = (CheckBox) findViewById(R.id.agree_rules);
        // The box is checked before the listener below is attached, so this call triggers no
        // listener and confirm stays disabled.
        agreeRulesBox.setChecked(true);

        confirmButton = (Button) findViewById(R.id.btInvoiceConfirm);
        deleteButton = (Button) findViewById(R.id.bt_invoice_delete);
        deleteButton.setOnClickListener(this);
        // Confirm starts disabled; only updateConfirmButton or the agree box can enable it.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        areaView.setOnClickListener(this);
        // The area text cannot be typed; onClick opens AreaPickerDialog for it, and onAreaSelected
        // writes the result.
        areaView.setEditTextEnable(false);
        agreeRulesBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking disables confirm even when every field is valid. Checking enables it
                // without looking at the fields, but onClick still validates them before it saves.
                confirmButton.setEnabled(isChecked ? true : false);
            }
        });
    }

    @Override
    public void onAreaSelected(GCProvinceBean province, GCCityBean city, GCAreaBean area) {
        // The dialog is dismissed before the null check, so a cancelled selection closes it too.
        areaDialog.dismiss();
        // 取消选择时省市区均为null
        if (province == null || city == null || area == null) {
            return;
        }
        // The names are joined with no separator, so province "P", city "C" and area "A" give
        // "PCA". This is the same form of text that fillFormFields strips from a loaded address.
        areaView.setText(ParseUtils.safeString(province.getName()) + ParseUtils.safeString(city.getName()) + ParseUtils.safeString(area.getName()));
    }

    @Override
    public void onCancel() {
        areaDialog.dismiss();

    }

    // 收票人联系电话不参与确认按钮的启用判断
    @Override
    public void updateConfirmButton() {
        // Each required field is checked with checkInput(this, false). The && chain stops at the
        // first field that fails, and any failure disables confirm.
        confirmButton.setEnabled(companyView.checkInput(this, false)
                && taxNoView.checkInput(this, false)
                && regAddView.checkInput(this, false)
                && regTelView.checkInput(this, false)
                && regBankView.checkInput(this, false)
                && regAccountView.checkInput(this, false)
                && consigneeNameView.checkInput(this, false)
                && areaView.checkInput(this, false)
                && detailView.checkInput(this, false));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.gc_exclusive_personal_address) {
            areaDialog = new AreaPickerDialog(this);
            areaDialog.setAreaSelectCallback(this);
            areaDialog.show();
        } else if (viewId == R.id.btInvoiceConfirm) {

            // The do-while(false) body runs once. Each break jumps to the focus call after the
            // loop with errorView set, and a full pass saves and returns before reaching it, so
            // errorView is never null there.
            GCLeftTextView errorView = null;
            do {
                if (!companyView.checkInput(this, true)) {
                    errorView = companyView;
                    break;
                }
                // The tax number is checked with false, as in updateConfirmButton, and then with
                // InvoiceFormValidator.isValidTaxNo. Both failures show the same
                // gc_invoice_number_error toast.
                if (!taxNoView.checkInput(this, false)) {
                    ToastUtils.showToastRes(this, R.string.gc_invoice_number_error);
                    errorView = taxNoView;
                    break;
                }else{
                    if(!InvoiceFormValidator.isValidTaxNo(taxNoView.getEditText())){
                        ToastUtils.showToastRes(this, R.string.gc_invoice_number_error);
                        errorView = taxNoView;
                        break;
                    }
                }
                if (!regAddView.checkInput(this, true)) {
                    errorView = regAddView;
                    break;
                }
                if (!regTelView.checkInput(this, true)) {
                    errorView = regTelView;
                    break;
                }

                if (!regBankView.checkInput(this, true)) {
                    errorView = regBankView;
                    break;
                }

                if (!regAccountView.checkInput(this, true)) {
                    errorView = regAccountView;
                    break;
                }

                if (!consigneeNameView.checkInput(this, true)) {
                    errorView = consigneeNameView;
                    break;
                }

                // The consignee mobile is still checked here, so an invalid number blocks the save
                // only at this step.
                if (!consigneeMobileView.checkInput(this, true)) {
                    errorView = consigneeMobileView;
                    break;
                }

                if (!areaView.checkInput(this, true)) {
                    errorView = areaView;
                    break;
                }

                if (!detailView.checkInput(this, true)) {
                    errorView = detailView;
                    break;
                }

                // A fresh bean is built from the form instead of editing invoiceInfo, so the id is
                // the only value carried over from edit mode.
                GCQueryInvoiceInfoBean bean = new GCQueryInvoiceInfoBean();

                // Only edit mode copies the id; in add mode the id is left unset.
                if(invoiceInfo != null){
                    bean.setId(invoiceInfo.getId());
                }

                bean.setTitle(companyView.getEditText());
                bean.setTaxNo(taxNoView.getEditText());
                bean.setRegAdd(regAddView.getEditText());
                bean.setRegTel(regTelView.getEditText());
                bean.setRegBank(regBankView.getEditText());
                bean.setRegAccount(regAccountView.getEditText());
                bean.setConsigneeName(consigneeNameView.getEditText());
                bean.setConsigneeMobileNum(consigneeMobileView.getEditText());
                // Area and detail go into separate fields; address receives only the detail text,
                // without the joined area.
                bean.setAreaFullName(areaView.getEditText());
                bean.setAddress(detailView.getEditText());
                // Every save sends invoice type "1", whatever value the loaded bean held.
                bean.setInvoiceType("1");
                // On success the screen closes; on failure it stays open with the entered values.
                doAction(new AddInvoiceInfoAction(bean), new HttpCallback<AddInvoiceInfoAction, String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        GCAddInvoiceInfoActivity.this.finish();
                    }

                    @Override
                    public void onFailure(AddInvoiceInfoAction requestAction, String errorCode, String errorMsg) {
                        super.onFailure(requestAction, errorCode, errorMsg);
                    }

                    @Override
                    public void showToastMsg(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(GCAddInvoiceInfoActivity.this, msg);
                        }
                    }
                });
                return;
            } while (false);

            // Moves input focus to the first field that failed; the fields after it were not
            // checked.
            errorView.requestInputFocus();
        } else if (viewId == R.id.bt_invoice_delete) {
            // Asks for confirmation first; only clickOk starts the delete request. The dialog gets
            // tag 1, which clickOk does not use.
            showConfirmDialog("确定删除增票信息？", null, getString(R.string.gc_shopping_delete), new GCDialogOkListener() {
                @Override
                public void clickOk(int tag) {
                    deleteInvoiceInfo();
                }
            }, 1);

        } else if (viewId == R.id.register_rules) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window pans instead of resizing
        // when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_invoice_info);
        // initViews must come before the mode check below, which uses deleteButton, and before
        // fillFormFields, which writes into the fields.
        initViews();
        readInvoiceInfoFromIntent();
        // No bean means add mode, with the delete button hidden; a bean means edit mode, with the
        // delete button shown.
        if (invoiceInfo == null) {
            setTitleText(getString(R.string.gc_add_invoice_info_title));
            deleteButton.setVisibility(View.GONE);
        } else {
            setTitleText(getString(R.string.gc_edit_invoice_info_title));
            deleteButton.setVisibility(View.VISIBLE);
        }
        fillFormFields();
    }
}
