/*
 * Profile editor for avatar, nickname, phone, gender and birthday, plus logout. The server profile
 * is loaded into userBean, and each edit changes that bean and the matching row right away and
 * sets infoChanged. Nothing is sent until the user leaves with back and confirms the save. A
 * successful save updates the engine's user and finishes with result 1282, which
 * GCPersonalActivity uses to refresh its header. Nickname and phone are edited in
 * GCRevisePersonalInfoActivity, the avatar in ImageGridActivity and the company check in
 * GCEECActivity, and all their results come back through onActivityResult.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import com.mivaro.goldcloud.common.GCGenderType;
import com.mivaro.goldcloud.common.imagepicker.ImagePicker;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.ui.ImageGridActivity;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.entrance.GCUserBean;
import com.mivaro.goldcloud.http.DialogHttpCallback;
import com.mivaro.goldcloud.http.action.QueryUserAction;
import com.mivaro.goldcloud.http.action.UpdatePersonalAction;
import com.mivaro.goldcloud.http.action.UploadImageAction;
import com.mivaro.goldcloud.http.action.response.GCUploadImgReply;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.widget.GCArrowRowRightView;
import com.mivaro.goldcloud.ui.widget.GCCustomDatePicker;
import com.mivaro.goldcloud.ui.widget.dialog.ConfirmDialog;
import com.mivaro.goldcloud.ui.widget.dialog.EvaluateSelectDialog;
import com.mivaro.goldcloud.utils.DateUtils;
import com.mivaro.goldcloud.utils.NetworkUtils;
import com.mivaro.goldcloud.utils.PhoneNumberUtil;
import com.mivaro.goldcloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */

public class GCPersonalInfoActivity extends GCBaseTitleActivity implements View.OnClickListener {

    private GCArrowRowRightView headRow;
    private GCArrowRowRightView nicknameRow;
    private GCArrowRowRightView jobNumberRow;
    private GCArrowRowRightView phoneRow;
    private GCArrowRowRightView genderRow;
    private GCArrowRowRightView birthdayRow;
    private Button logoutButton;

    /**
     * Working copy of the profile. It is null until the first query returns and becomes an empty
     * bean if that query fails. onClick checks for null before opening any editor that writes into
     * it.
     */
    private GCUserBean userBean;

    /**
     * One list serves both option dialogs. Each show method clears and refills it, and the
     * selection callback reads from it by position, so the list always holds the options of the
     * dialog that was shown last.
     */
    private List<String> genderOptions = new ArrayList<>();

    /**
     * Set by every local edit and checked only in onBackPressed to decide whether to offer a save.
     */
    private boolean infoChanged;

    private GCCustomDatePicker datePicker;

    /**
     * Builds the dialog even while the activity is finishing but shows it only if it is not, so a
     * caller never gets null.
     */
    private EvaluateSelectDialog showOptionDialog(EvaluateSelectDialog.OnOptionSelectedListener mListener, List<String> options) {
        EvaluateSelectDialog dialog = new EvaluateSelectDialog(this, R.style.GCtransparentFrameWindowStyle, mListener, options);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GCPersonalInfoActivity.class);
        // With CLEAR_TOP, an existing instance of this screen in the task is brought forward and
        // the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // GCPersonalActivity.onActivityResult waits for this request code, 1281.
        startGCActivityForResult(context, intent, 1281);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_personal_info);

        initViews();

        loadUserInfo();
    }


    private void loadUserInfo() {
        // Turns on cropping in the shared ImagePicker instance before any avatar pick from this
        // screen; this also runs again when the company check returns.
        ImagePicker.getInstance().setCrop(true);

        doAction(new QueryUserAction(), new DialogHttpCallback<QueryUserAction, GCUserBean>(this) {
            @Override
            public void onSuccess(GCUserBean bean, GCPageBean page) {
                super.onSuccess(bean, page);
                // Stored before the rows are filled, so later edits change the same object that
                // the save in onBackPressed sends.
                userBean = bean;

                headRow.loadHeadPhoto(GCPersonalInfoActivity.this, bean.getLogoUrl());
                nicknameRow.setSubText(bean.getNickname());
                // The row shows a certified or uncertified label from isHasEc; the same flag
                // decides in onClick which company screen opens.
                jobNumberRow.setSubText(bean.isHasEc()?"认证通过":"未认证");
                phoneRow.setSubText(PhoneNumberUtil.formatPhone(bean.getPhoneNum()));
                genderRow.setSubText(GCGenderType.valueType(bean.getGender()).getName());
                birthdayRow.setSubText(bean.getBirthday());
            }

            @Override
            public void onFailure(QueryUserAction action, String statusCode, String msg) {
                super.onFailure(action, statusCode, msg);
                // An empty bean replaces null so that edits still have an object to write to, but
                // the rows stay blank.
                userBean = new GCUserBean();
            }
        });
    }


    private void initViews() {
        headRow = (GCArrowRowRightView) findViewById(R.id.personal_info_head);
        nicknameRow = (GCArrowRowRightView) findViewById(R.id.personal_info_nickname);
        jobNumberRow = (GCArrowRowRightView) findViewById(R.id.personal_info_job_number);
        // In the CS telecom build both the company row and the phone row are hidden, so they
        // cannot be tapped.
        jobNumberRow.setVisibility(GCEngine.isCSTelecomBuild()?View.GONE:View.VISIBLE);
        phoneRow = (GCArrowRowRightView) findViewById(R.id.personal_info_phone_number);
        phoneRow.setVisibility(GCEngine.isCSTelecomBuild()?View.GONE:View.VISIBLE);
        genderRow = (GCArrowRowRightView) findViewById(R.id.personal_info_gender);
        birthdayRow = (GCArrowRowRightView) findViewById(R.id.personal_info_birthday);
        logoutButton = (Button) findViewById(R.id.btLogout);

        headRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        jobNumberRow.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // 日期选择器
        initDatePicker();
    }

    private void initDatePicker() {

        // The picker allows dates from 1950-01-01 up to the current minute. A selection is taken
        // only when the network is available; otherwise a toast is shown and nothing changes.
        datePicker = new GCCustomDatePicker(this, new GCCustomDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {
                if (NetworkUtils.isNetworkAvailable()) {
                    // Drops the time part of the picked value, so "1990-05-12 00:00" becomes
                    // "1990-05-12", the form stored as birthday.
                    String date = time.split(" ")[0];
                    birthdayRow.setSubText(date);
                    userBean.setBirthday(date);
                    infoChanged = true;
                } else {
                    ToastUtils.showToastRes(GCPersonalInfoActivity.this, R.string.gc_network_error);
                }
            }
        }, "1950-01-01 00:00", DateUtils.formatDateTimeMinutes(System.currentTimeMillis()));
        // The time columns are hidden because only the date part is kept.
        datePicker.setTimeVisible(false);
        datePicker.setScrollLoop(false);

    }

    private void showGenderOptions() {
        // Clearing first keeps the list at exactly two entries, so position 0 or 1 maps to the
        // label shown.
        genderOptions.clear();
        genderOptions.add("男");
        genderOptions.add("女");
        showOptionDialog(new EvaluateSelectDialog.OnOptionSelectedListener() {

            @Override
            public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkUtils.isNetworkAvailable()) {
                    String stringValue = genderOptions.get(position);
                    genderRow.setSubText(stringValue);
                    // Stores the gender type looked up from the picked label, so the bean holds
                    // the type value while the row keeps the label.
                    userBean.setGender(GCGenderType.getTypeByName(stringValue).getType());
                    infoChanged = true;
                } else {
                    ToastUtils.showToastRes(GCPersonalInfoActivity.this, R.string.gc_network_error);
                }
            }
        }, genderOptions);
    }

    public void showAvatarOptions() {
        // Reuses genderOptions for the two avatar choices, which is why that list is cleared each
        // time.
        genderOptions.clear();
        genderOptions.add("拍照");
        genderOptions.add("我的相册选择");
        showOptionDialog(new EvaluateSelectDialog.OnOptionSelectedListener() {

            @Override
            public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Both choices allow one picked image and use request 100. The first also
                        // sets the TAKE extra, which the inline comment describes as opening the
                        // camera directly.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(GCPersonalInfoActivity.this, ImageGridActivity.class);
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent0 = new Intent(GCPersonalInfoActivity.this, ImageGridActivity.class); // 打开选择
                        startActivityForResult(intent0, 100);
                        break;
                }
            }
        }, genderOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1004 with request 100 is handled as a returned image. The network is checked
        // first because the image is uploaded right away.
        if (resultCode == 1004) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToastRes(this, R.string.gc_network_error);
                return;
            }
            //添加图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // With the limit of one set in showAvatarOptions, the first item is the chosen
                    // image; its local path is shown at once as a preview.
                    String uploadPath = images.get(0).path;
                    headRow.loadHeadPhoto(this, uploadPath);

                    // 上传头像
                    doAction(new UploadImageAction(uploadPath), new DialogHttpCallback<UploadImageAction, GCUploadImgReply>(this) {
                        @Override
                        public void onSuccess(GCUploadImgReply reply, GCPageBean page) {
                            super.onSuccess(reply, page);
                            // 上传成功的headurl
                            userBean.setLogoUrl(reply.getImgUrl());
                            // Only the uploaded URL returned by the server goes into the bean; the
                            // local path is used only for the preview.
                            infoChanged = true;
                        }
                    });
                }
            }
        } else if (resultCode == 101) {
            // Both the nickname and phone editors return result 101. The extra tells them apart,
            // and nickname is checked first.
            if (data != null) {
                if (data.hasExtra("nickname")) {
                    String nickname = data.getStringExtra("nickname");
                    userBean.setNickname(nickname);
                    nicknameRow.setSubText(nickname);
                    infoChanged = true;
                } else if (data.hasExtra("phone")) {
                    String phone = data.getStringExtra("phone");
                    userBean.setPhoneNum(phone);
                    phoneRow.setSubText(PhoneNumberUtil.formatPhone(phone));
                    infoChanged = true;
                }
            }
        } else if (requestCode == 1025 && resultCode == 1026) {
            // After the company check screen opened with 1025 returns 1026, the profile is loaded
            // again so the certification label is current.
            loadUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Without edits, back behaves as normal. With edits, the user chooses between saving and
        // leaving without saving.
        if (infoChanged) {
            showConfirmDialog("是否保存当前用户信息", null, new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick(int index) {
                    // The save sends the nickname, logo URL, gender and birthday from the bean;
                    // the other three arguments are null.
                    doAction(new UpdatePersonalAction(null,
                            userBean.getNickname(),
                            null,
                            null,
                            userBean.getLogoUrl(),
                            userBean.getGender(),
                            userBean.getBirthday()), new DialogHttpCallback<UpdatePersonalAction, Object>(GCPersonalInfoActivity.this) {
                        @Override
                        public void onSuccess(Object o, GCPageBean page) {
                            super.onSuccess(o, page);
                            // The engine's user is updated before finishing, because
                            // GCPersonalActivity rebuilds its header from it when it receives
                            // result 1282.
                            GCEngine.getInstance().updateUserInfo(userBean);
                            finishResult(1282);
                        }
                    });
                }

                @Override
                public void onNegativeClick(int index) {
                    // Refers to the outer class's super, so back runs as normal and drops the
                    // unsaved edits.
                    GCPersonalInfoActivity.super.onBackPressed();
                }
            }, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_info_head) {
            showAvatarOptions();
        } else if (id == R.id.personal_info_nickname) {
            // The editor gets the current nickname and uses request 101; its reply is read in the
            // result-101 branch of onActivityResult.
            if (userBean != null) {
                GCRevisePersonalInfoActivity.startForNickname(GCPersonalInfoActivity.this, userBean.getNickname(), 101);
            }
        } else if (id == R.id.personal_info_gender) {
            if (userBean != null) {
                showGenderOptions();
            }
        } else if (id == R.id.personal_info_phone_number) {
            if (userBean != null) {
                GCRevisePersonalInfoActivity.startForPhone(GCPersonalInfoActivity.this, 101, userBean.getPhoneNum());
            }
        } else if (id == R.id.personal_info_job_number) {
            if (userBean != null) {
                // A certified user sees the company details. Otherwise the check screen opens with
                // 1025, whose 1026 result reloads the profile.
                if(userBean.isHasEc()){
                    GCEECInfoActivity.start(this,userBean.getCompanyInfo());
                }else{
                    GCEECActivity.start(this, 1025);
                }
            }
        } else if (id == R.id.personal_info_birthday) {
            if (userBean != null) {
                // The picker opens on the date shown in the row, with today's date as the second
                // argument.
                datePicker.show(birthdayRow.getSubText(), DateUtils.formatDate(System.currentTimeMillis()));
            }
        } else if (id == R.id.btLogout) {
            showConfirmDialog("是否退出当前帐号?", null, new ConfirmDialog.ItemClickListener() {
                @Override
                public void onItemSelected(int index) {
                    // The logout happens before the login screen starts. NEW_TASK and CLEAR_TASK
                    // start it in a fresh task that replaces the current one, and finish then
                    // closes this screen.
                    GCEngine.getInstance().logout();
                    GCEngine.getInstance().startLoginActivity(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                }
            }, 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
