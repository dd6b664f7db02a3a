/*
 * Form that binds the current user to an employer. On create it loads an organisation tree of
 * groups, each holding companies that in turn hold departments. The user picks group, then
 * company, then department through one shared CompanySelectDialog, and choosing a higher level
 * clears the levels below it. submit checks the input, joins the chosen names into one
 * "-"-separated company string and sends an EecAction. On success it finishes with result 1026.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCECCInfoBean;
import com.mivaro.goldcloud.bean.GCOrgTreeBean;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.EecAction;
import com.mivaro.goldcloud.http.action.QueryOrgTreeAction;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.dialog.CompanySelectDialog;
import com.mivaro.goldcloud.utils.NetworkUtils;
import com.mivaro.goldcloud.utils.StringUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.List;

/**
 * 员工企业绑定用户信息填写界面
 */
public class GCEECActivity extends GCBaseTitleActivity implements
        View.OnClickListener,
        CompanySelectDialog.CompanySelectListener {

    private TextView groupView;
    private TextView companyView;
    private TextView departmentView;
    private EditText userNumEdit;
    private EditText userNameEdit;

    /**
     * Stays null until loadOrgTree succeeds. onClick checks it before opening the group picker.
     */
    private List<GCOrgTreeBean> groupList;
    private GCOrgTreeBean selectedGroup;
    private GCOrgTreeBean selectedCompany;
    private GCOrgTreeBean selectedDepartment;

    /**
     * One dialog serves all three levels. The type 1, 2 or 3 passed to showCompanies comes back in
     * onCompanySelected to say which level was picked.
     */
    private CompanySelectDialog orgSelectDialog;
    private GCECCInfoBean eccInfo;

    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, GCEECActivity.class);
        startGCActivityForResult(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_ecc);

        prepareData();
        initViews();

        loadOrgTree();
    }

    private void prepareData() {
    }

    private void loadOrgTree(){
        //开始初始化部门数据
        orgSelectDialog = new CompanySelectDialog(GCEECActivity.this, R.style.GCtransparentFrameWindowStyle, this);
        // Only success stores the groups. Until then groupList stays null and tapping the group
        // row shows a missing-data toast.
        doAction(new QueryOrgTreeAction(GCEngine.getInstance().getAppKey()), new DialogHttpCallback<QueryOrgTreeAction, List<GCOrgTreeBean>>(this){
            @Override
            public void onSuccess(List<GCOrgTreeBean> result, GCPageBean pageBean) {
                super.onSuccess(result, pageBean);
                groupList = result;
            }
        });
    }

    private void initViews() {
        groupView = (TextView) findViewById(R.id.tvEccGroup);
        companyView = (TextView) findViewById(R.id.tvEccCompany);
        departmentView = (TextView) findViewById(R.id.tvEccDepartment);
        userNumEdit = (EditText) findViewById(R.id.etEccUserNum);
        userNameEdit = (EditText) findViewById(R.id.etEccUserName);

        findViewById(R.id.trEccGroup).setOnClickListener(this);
        findViewById(R.id.trEccCompany).setOnClickListener(this);
        findViewById(R.id.trEccDepartment).setOnClickListener(this);
        findViewById(R.id.btEccSubmit).setOnClickListener(this);
    }

    /**
     * Checks run in order: network, group, employee number, then name. The first that fails shows
     * its toast and nothing is sent. Blank means failing StringUtils.isBlank.
     */
    private void submit() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastRes(this, R.string.gc_network_error);
        } else {
            if (selectedGroup == null) {
                showToast(R.string.gc_error_miss_ecc_group);
            } else {
                String userNum = userNumEdit.getText().toString();
                if (StringUtils.isBlank(userNum)) {
                    showToast(R.string.gc_error_miss_ecc_user_num);
                } else {
                    String userName = userNameEdit.getText().toString();
                    if (StringUtils.isBlank(userName)) {
                        showToast(R.string.gc_error_miss_ecc_user_name);
                    } else {
                        eccInfo = new GCECCInfoBean();

                        String group = selectedGroup.getName();
                        // Company and department are optional and become empty text in the joined
                        // string.
                        String department = selectedDepartment!=null?selectedDepartment.getName():null;
                        String company = selectedCompany!=null?selectedCompany.getName():null;
                        // Group "A", company "B" and department "C" give "A-B-C". Group "A" alone
                        // gives "A--". GCEECInfoActivity splits this string on "-" to show the
                        // parts again.
                        eccInfo.setCompany(group+"-"+StringUtils.nullToEmpty(company)+"-"+StringUtils.nullToEmpty(department));
                        eccInfo.setFullName(userName);

                        eccInfo.setEmployeeNo(userNum);
                        // The user id comes from the base class's current user, with null turned
                        // into empty text.
                        eccInfo.setUserId(StringUtils.nullToEmpty(getCurrentUser().getUserId()));

                        doAction(new EecAction(eccInfo), new DialogHttpCallback<EecAction, Object>(this){
                            @Override
                            public void onSuccess(Object result, GCPageBean pageBean) {
                                super.onSuccess(result, pageBean);
                                showToast("认证成功");
                                // On success the form closes through finishResult with code 1026.
                                finishResult(1026);
                            }
                        });

                    }
                }
            }
        }
    }

    @Override
    public void onCompanySelected(AdapterView<?> parent, View view, int position, GCOrgTreeBean orgBean, int type) {
        // Picking a group resets both company and department, and picking a company resets the
        // department. This keeps each lower choice inside its parent, since its list came from the
        // parent's getCompanyOrgs.
        switch (type) {
            case 1:
                selectedGroup = orgBean;
                groupView.setText(selectedGroup.getName());

                selectedCompany = null;
                selectedDepartment = null;

                departmentView.setText("");
                companyView.setText("");
                break;
            case 2:
                selectedCompany = orgBean;
                companyView.setText(selectedCompany.getName());

                departmentView.setText("");
                selectedDepartment = null;
                break;
            case 3:
                selectedDepartment = orgBean;
                departmentView.setText(selectedDepartment.getName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trEccGroup) {
            if(groupList == null) {
                showToast(R.string.gc_error_miss_ecc_group_data);
            } else {
                orgSelectDialog.showCompanies(groupList,1);
            }
        } else if (v.getId() == R.id.trEccCompany) {
            // The company row does nothing until a group is chosen, and the department row nothing
            // until a company is chosen.
            if (selectedGroup != null) {
                orgSelectDialog.showCompanies(selectedGroup.getCompanyOrgs(), 2);
            }
        } else if (v.getId() == R.id.trEccDepartment) {
            if (selectedCompany != null) {
                orgSelectDialog.showCompanies(selectedCompany.getCompanyOrgs(), 3);
            }
        } else if (v.getId() == R.id.btEccSubmit) {
            submit();
        }
    }

}
