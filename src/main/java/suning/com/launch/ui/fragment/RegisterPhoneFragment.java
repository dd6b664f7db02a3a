/*
 * Runs the first step of a two-step flow that is shared by registration and forgotten-number
 * recovery, selected by the is_forget_number argument. The user enters a phone number and, in
 * registration mode only, must tick the rules checkbox before the next button turns on. The text
 * watcher and the checkbox listener both recompute that button state, and a pre-filled phone
 * number enables it at once. Pressing next validates the number locally, asks the server whether
 * it is registered, and moves to PasswordSettingFragment only when the answer fits the mode. The
 * rules link fetches the rule text and shows it in a bottom dialog.
 */
package suning.com.launch.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.goldcloud.bureaus.R;

import com.mivaro.goldcloud.bean.GCRuleStatuteBean;
import com.mivaro.goldcloud.bean.GCVerificationRegisterBean;
import suning.com.launch.http.action.RuleStatuteAction;
import suning.com.launch.http.action.VerificationPhoneAction;
import com.mivaro.goldcloud.bean.base.GCPageBean;
import suning.com.launch.http.listener.BaseRequestListener;
import suning.com.launch.http.listener.DialogRequestListener;
import suning.com.launch.util.InputValidator;
import com.mivaro.goldcloud.utils.ToastUtils;
import android.widget.EditText;

/**
 * 注册的第一个界面
 */
public class RegisterPhoneFragment extends LazyLoadFragment implements TextWatcher,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // 手机号输入框
    private EditText phoneInput;

    // 是否同意法规复选框
    private CheckBox agreeRulesCheckBox;
    // 注册章程
    private TextView registerRulesText;
    // 同意协议前缀
    private TextView agreePrefixText;
    // 下一步按钮
    private Button nextButton;
    // 区分是注册界面还是忘记号码
    private boolean isForgetNumber;

    /**
     * Both values travel in the fragment arguments and are read back in initData under the same
     * keys. A null or empty phone leaves the field blank and the button disabled.
     */
    public static Fragment newInstance(boolean isForgetNumber, String phone) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_forget_number", isForgetNumber);
        bundle.putString("phone", phone);
        RegisterPhoneFragment fragment = new RegisterPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pairs the background drawable with the enabled state, so callers always pass btn_color with
     * true and the grey drawable with false.
     */
    private void setButtonState(int id, boolean isCheck) {
        nextButton.setBackgroundResource(id);
        setViewEnabled(nextButton, isCheck);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Listeners are attached before the arguments are applied. The setText and setChecked
        // calls below therefore also fire onTextChanged and onCheckedChanged, and the explicit
        // setButtonState call then fixes the final state.
        phoneInput.addTextChangedListener(this);
        agreeRulesCheckBox.setOnCheckedChangeListener(this);
        registerRulesText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Read before setText runs, so onTextChanged already sees the correct mode when the
        // pre-filled phone triggers it.
        isForgetNumber = bundle.getBoolean("is_forget_number", false);
        String phone = bundle.getString("phone", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            // A supplied phone is treated as already agreed, so the next button is enabled
            // straight away.
            agreeRulesCheckBox.setChecked(true);
            setButtonState(R.drawable.btn_color, true);
        } else {
            setButtonState(R.drawable.gc_custom_button_gray, false);
        }
        // In forgotten-number mode the agreement controls are hidden, and onTextChanged ignores
        // the checkbox through the isForgetNumber check.
        if (isForgetNumber) {
            registerRulesText.setVisibility(View.GONE);
            agreeRulesCheckBox.setVisibility(View.GONE);
            agreePrefixText.setVisibility(View.GONE);
        } else {
            registerRulesText.setVisibility(View.VISIBLE);
            agreeRulesCheckBox.setVisibility(View.VISIBLE);
            agreePrefixText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(View contentView) {
        phoneInput = (EditText) contentView.findViewById(R.id.register_phone_et);
        agreeRulesCheckBox = (CheckBox) contentView.findViewById(R.id.aggree_rules);
        registerRulesText = (TextView) contentView.findViewById(R.id.register_rules);
        nextButton = (Button) contentView.findViewById(R.id.register_button);
        agreePrefixText = (TextView) contentView.findViewById(R.id.agree_prefix);

    }

    /**
     * Builds a title-less dialog that shows the given rule text. After show, its window is moved
     * to the bottom, given a white background, stretched to full width with content height, and
     * given the menu animation style.
     */
    public void showRulesDialog(String ec) {
        final Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.gc_rule_popwindow_layout, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView close = (TextView) view.findViewById(R.id.rules_statute);
        close.setText(ec);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.gc_main_menu_animstyle);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gc_fragment_register_phone;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {// 监听输入框事件

        // Needs a non-empty number plus either a ticked checkbox or forgotten-number mode. For
        // example, in registration mode with text entered but the box unticked, the button stays
        // grey.
        if (!TextUtils.isEmpty(s.toString())
                && (agreeRulesCheckBox.isChecked() || isForgetNumber)) {

            setButtonState(R.drawable.btn_color, true);
        } else {

            setButtonState(R.drawable.gc_custom_button_gray,false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Requires both a ticked box and a non-empty phone field. This listener is only reachable
        // from the visible checkbox in registration mode.
        if (isChecked && !TextUtils.isEmpty(phoneInput.getEditableText().toString())) {

            setButtonState(R.drawable.btn_color,true);
        } else {

         setButtonState(R.drawable.gc_custom_button_gray,false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_rules) {// 查看注册规则
            // The response content is shown only when the body is non-null. Nothing is shown on an
            // empty response.
            sendRequest(new RuleStatuteAction(1),
                    new BaseRequestListener<RuleStatuteAction, GCRuleStatuteBean>(this) {

                        @Override
                        public void onDataLoaded(GCRuleStatuteBean result,
                                GCPageBean pageBean) {
                            super.onDataLoaded(result, pageBean);
                            if (result != null) {
                                showRulesDialog(result.getContent());
                            }

                        }
                    });

        } else if (id == R.id.register_button) {// 下一步
            // Local format validation runs first. An invalid number never reaches the server and
            // only shows a toast.
            if (InputValidator.isPhoneValid(phoneInput.getEditableText().toString())) {
                sendRequest(new VerificationPhoneAction(phoneInput.getEditableText()
                        .toString(), "YOUR_APP_KEY"),
                        new DialogRequestListener<VerificationPhoneAction, GCVerificationRegisterBean>(this) {

                            @Override
                            public void onDataLoaded(GCVerificationRegisterBean result, GCPageBean pageBean) {

                                super.onDataLoaded(result, pageBean);
                                // The server result is read as "1" for registered and "0" for
                                // unregistered. Recovery proceeds only on "1", while registration
                                // proceeds only on "0".
                                if (isForgetNumber) {// 说明这是忘记号码

                                    // "1" 表示账户已注册
                                    if (TextUtils.equals(result.getRealResult(), "1")) {

                                        // The phone and mode are handed on, so the next fragment
                                        // knows which flow it is in. The fragment is given to the
                                        // activity's support fragment manager with the
                                        // register_info container id.
                                        Fragment fragment = PasswordSettingFragment
                                                .newInstance(phoneInput
                                                        .getEditableText()
                                                        .toString(), isForgetNumber);
                                        getActivity().getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.register_info,
                                                        fragment).commit();
                                    } else {
                                        ToastUtils.showToast(getActivity(),
                                                getString(R.string.verification_unregister));
                                    }

                                } else {// 说明这是注册
                                    // "0" 表示账户未注册
                                    if (TextUtils
                                            .equals(result.getRealResult(), "0")) {
                                        Fragment fragment = PasswordSettingFragment
                                                .newInstance(phoneInput
                                                        .getEditableText()
                                                        .toString(), isForgetNumber);
                                        getActivity().getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.register_info,
                                                        fragment).commit();

                                    } else if (TextUtils.equals(
                                            result.getRealResult(), "1")) {
                                        ToastUtils.showToast(getActivity(),
                                                getString(R.string.verification_register));
                                    } else {// 其他情况为手机号不合法
                                        // Any result other than "0" or "1" in registration mode
                                        // ends here with a generic message.
                                        ToastUtils.showToast(getActivity(),
                                                getString(R.string.user_info_empty));
                                    }
                                }
                            }
                        });
            }else{
             //如果手机号不对，提示用户
                ToastUtils.showToast(getActivity(), getString(R.string.personal_phone_error));
            }
        }
    }
}
