/*
 * Holds the new-password step of a reset flow. It keeps the verification code and reset password
 * passed in as arguments, and its confirm button simply closes the host activity. Its
 * onTextChanged ties the confirm button's look and enabled state to whether the new-password field
 * is empty.
 */
package suning.com.launch.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.mivaro.goldcloud.bureaus.R;

import suning.com.launch.widget.RgEditText;

/**
 * 重设密码界面，用于输入新密码
 */
public class ResetPasswordSettingFragement extends LazyLoadFragment implements TextWatcher,
        View.OnClickListener{

    // 新密码
    private RgEditText newPasswordInput;

    // 确认按钮
    private Button confirmButton;
    //验证码
    private String verificationCode;
    //重设密码
    private String resetPassword;

    /**
     * Stores both values under fixed argument keys that initData reads back. Either may be null.
     */
    public static Fragment newInstance(String verificationCode,String resetPassword) {
        Bundle bundle = new Bundle();
        bundle.putString("verification_code", verificationCode);
        bundle.putString("reset_password", resetPassword);
        ResetPasswordSettingFragement resetPasswordSettingFragement = new ResetPasswordSettingFragement();
        resetPasswordSettingFragement.setArguments(bundle);
        return resetPasswordSettingFragement;
    }

    private void setButtonState(int id, boolean isCheck) {
        confirmButton.setBackgroundResource(id);
        setViewEnabled(confirmButton, isCheck);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        confirmButton.setOnClickListener(this);
        newPasswordInput.addTextChangedListener(this);
        Bundle bundle = getArguments();
        // Guards against a fragment created without newInstance, in which case both fields stay
        // null.
        if (bundle!=null){
            verificationCode = bundle.getString("verification_code");
            resetPassword = bundle.getString("reset_password");
        }
    }

    @Override
    protected void initViews(View contentView) {
        newPasswordInput = (RgEditText) contentView.findViewById(R.id.reset_password);
        confirmButton = (Button) contentView.findViewById(R.id.password_setting_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gc_fragment_reset_password;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {// 监听密码输入框内容

        // Any non-empty text enables the button, and clearing the field disables it again. No
        // length or content rule is applied.
        if (!TextUtils.isEmpty(newPasswordInput.getEditableText().toString())) {

            setButtonState(R.drawable.btn_color, true);
        } else {

            setButtonState(R.drawable.gc_custom_button_gray,false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishing the host activity ends the whole reset screen, not just this fragment.
        if (id == R.id.password_setting_button) {// 点击完成，关闭界面
            getActivity().finish();
        }
    }

}
