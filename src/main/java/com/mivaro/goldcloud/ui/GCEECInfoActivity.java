/*
 * Read-only view of an employee binding, taking a GCECCInfoBean from the Serializable extra
 * "ecc_info" set by start. Its "-"-joined company string is split back into group, company and
 * department, and the employee number and name are shown as stored.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCECCInfoBean;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.utils.StringUtils;

/**
 * 员工企业会员信息查看界面
 */
public class GCEECInfoActivity extends GCBaseTitleActivity {

    private TextView groupView;
    private TextView companyView;
    private TextView departmentView;
    private TextView userNumView;
    private TextView userNameView;
    private GCECCInfoBean eccInfo;

    /**
     * If the extra is absent, eccInfo stays null and fillViews leaves every field as laid out.
     */
    private void readIntent() {
         if(getIntent().hasExtra("ecc_info")){
             GCECCInfoBean eccInfo = (GCECCInfoBean) getIntent().getSerializableExtra("ecc_info");
             this.eccInfo = eccInfo;
         }
    }

    public static void start(Context context, GCECCInfoBean eccInfo) {
        Intent intent = new Intent(context, GCEECInfoActivity.class);
        intent.putExtra("ecc_info", eccInfo);
        startGCActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_ecc_info);

        readIntent();
        // The views must be looked up before fillViews writes to them.
        initViews();
        fillViews();
    }

    private void fillViews(){
        if(eccInfo != null){

            // Each part is written only if the split produced it, so a string with fewer parts
            // leaves the remaining fields untouched. For example, "A-B-C" fills group "A", company
            // "B" and department "C".
            String[] companys = StringUtils.split(eccInfo.getCompany(),"-");
            if(companys != null){
                if(companys.length > 0){
                    groupView.setText(companys[0]);
                }
                if(companys.length > 1){
                    companyView.setText(companys[1]);
                }
                if(companys.length > 2){
                    departmentView.setText(companys[2]);
                }
            }

            userNumView.setText(eccInfo.getEmployeeNo());
            userNameView.setText(eccInfo.getFullName());
        }
    }

    private void initViews() {
        groupView = (TextView) findViewById(R.id.tvEccGroup);
        companyView = (TextView) findViewById(R.id.tvEccCompany);
        departmentView = (TextView) findViewById(R.id.tvEccDepartment);
        userNumView = (TextView) findViewById(R.id.tvEccUserNum);
        userNameView = (TextView) findViewById(R.id.tvEccUserName);
    }
}
