/*
 * Collects a name, phone, area and street address, checks them in order, writes them into one
 * GCConsigneeDetailBean and posts it as an add or an update. The bean is the shared state. It
 * arrives through the intent when editing, gets its province, city and area ids from the
 * BottomDialog callback, and receives the typed fields only on save. The edit flag, fixed in
 * onCreate, picks both the title and the action that is sent.
 */
package com.mivaro.goldcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCAreaBean;
import com.mivaro.goldcloud.bean.GCCityBean;
import com.mivaro.goldcloud.bean.GCConsigneeDetailBean;
import com.mivaro.goldcloud.bean.GCProvinceBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.AddConsigneeDetailAction;
import com.mivaro.goldcloud.http.action.UpdateConsigneeDetailAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.ui.base.AddressSelectCallback;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.dialog.BottomDialog;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 新增或编辑收货地址，省市区由地址选择框选择。保存成功后以RESULT_OK结束。
 */
public class GCConsigneeAddressEditActivity extends GCBaseTitleActivity implements
        View.OnClickListener, AddressSelectCallback {

    /**
     * The intent extra key, written by startForResult and read back by onCreate.
     */
    private static final String CONSIGNEE = "consignee";

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private EditText addressEdit;
    private CheckBox defaultCheck;

    /**
     * Replaced on every tap of the area field. The callbacks dismiss whichever dialog was opened
     * last.
     */
    private BottomDialog areaDialog;
    // 编辑时为原地址的副本，新增时为新建的地址
    private GCConsigneeDetailBean consignee;
    private boolean isEdit;

    /**
     * 打开地址编辑页
     *
     * @param consignee 要编辑的地址，为null时新增地址
     */
    public static void startForResult(Activity activity, GCConsigneeDetailBean consignee, int requestCode) {
        Intent intent = new Intent(activity, GCConsigneeAddressEditActivity.class);
        // A null consignee is stored as a null extra, which onCreate reads back as null and treats
        // as a new address.
        intent.putExtra(CONSIGNEE, consignee);
        startGCActivityForResult(activity, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_consignee_address_edit);

        consignee = (GCConsigneeDetailBean) getIntent().getSerializableExtra(CONSIGNEE);
        isEdit = consignee != null;
        if (!isEdit) {
            // A blank bean for a new address, so onAreaSelected and saveAddress can write into it
            // without null checks.
            consignee = new GCConsigneeDetailBean();
        }
        setTitleText(getString(isEdit ? R.string.gc_title_consignee_address_edit : R.string.gc_title_consignee_address_add));

        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.etConsigneeName);
        phoneEdit = (EditText) findViewById(R.id.etConsigneePhone);
        areaText = (TextView) findViewById(R.id.tvConsigneeArea);
        addressEdit = (EditText) findViewById(R.id.etConsigneeAddress);
        defaultCheck = (CheckBox) findViewById(R.id.cbDefaultAddress);

        if (isEdit) {
            nameEdit.setText(consignee.getConsigneeName());
            phoneEdit.setText(consignee.getConsigneePhone());
            areaText.setText(AddressFormatter.formatAreaAddress(consignee));
            addressEdit.setText(consignee.getConsigneeAddress());
            // Only "1" checks the box; any other value, null included, leaves it unchecked.
            defaultCheck.setChecked("1".equals(consignee.getDefaultAddress()));
        }

        areaText.setOnClickListener(this);
        findViewById(R.id.btnSaveAddress).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvConsigneeArea) {
            areaDialog = new BottomDialog(this);
            areaDialog.setCallback(this);
            areaDialog.show();
        } else if (id == R.id.btnSaveAddress) {
            saveAddress();
        }
    }

    @Override
    public void onAreaSelected(GCProvinceBean province, GCCityBean city, GCAreaBean area) {
        // Dismissed before the check, so the dialog closes even when one level of the pick is
        // missing.
        areaDialog.dismiss();
        if (province == null || city == null || area == null) {
            // An incomplete pick leaves the bean's earlier area, and the field's text, as they
            // were.
            return;
        }
        consignee.setProvinceId(province.getProvinceId());
        consignee.setProvinceName(province.getName());
        consignee.setCityId(city.getCityId());
        consignee.setCityName(city.getName());
        consignee.setAreaId(area.getAreaId());
        consignee.setAreaName(area.getName());
        areaText.setText(AddressFormatter.formatAreaAddress(consignee));
    }

    @Override
    public void onCancel() {
        // areaDialog is assigned before the dialog is shown, so it is not null when this callback
        // runs.
        areaDialog.dismiss();
    }

    /**
     * 检查输入后新增或修改地址
     */
    private void saveAddress() {
        // Input is trimmed before the checks, so input of only spaces counts as empty and the
        // stored values carry no leading or trailing spaces.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();

        if (StringUtils.isBlank(name)) {
            showToast(R.string.gc_consignee_name_empty);
            return;
        }
        if (!AddressFormatter.isMobilePhone(phone)) {
            showToast(R.string.gc_consignee_phone_invalid);
            return;
        }
        // The area is checked on the bean, not on the text view, because only a complete pick or
        // the edited address sets areaId.
        if (StringUtils.isBlank(consignee.getAreaId())) {
            showToast(R.string.gc_consignee_area_empty);
            return;
        }
        if (StringUtils.isBlank(address)) {
            showToast(R.string.gc_consignee_address_empty);
            return;
        }

        // The bean is filled only after every check passes, so a failed save leaves the typed
        // fields out of it.
        consignee.setUserId(getCurrentUser().getUserId());
        consignee.setConsigneeName(name);
        consignee.setConsigneePhone(phone);
        consignee.setConsigneeAddress(address);
        // Written back as "1" or "0", the same values initViews reads.
        consignee.setDefaultAddress(defaultCheck.isChecked() ? "1" : "0");

        BaseAction action = isEdit ? new UpdateConsigneeDetailAction(consignee) : new AddConsigneeDetailAction(consignee);
        doAction(action, new DialogHttpCallback<BaseAction, Object>(this) {
            @Override
            public void onSuccess(Object result, GCPageBean pageBean) {
                super.onSuccess(result, pageBean);
                // Runs after the base callback's success handling and ends the page with RESULT_OK
                // for the caller that used startForResult.
                finishResult(RESULT_OK);
            }
        });
    }
}
