/*
 * Collects a phone number for the register or forgot-number screen, checks it with the server, and
 * then moves on to password setting. The arguments from newInstance set the mode. forgetNumber
 * hides the rules checkbox and link, and payPasswordModify also requires the entered number to
 * match the logged-in user's. The text watcher and the checkbox listener keep the register button
 * gray and unclickable until there is input and, outside forget mode, the rules are agreed.
 * onClick either sends VerificationPhoneAction and, depending on the server's result code, puts
 * GCPasswordSettingFragment into register_info, or fetches the rules text and shows it in a bottom
 * dialog.
 */
package com.mivaro.goldcloud.module.privacy.ui.fragment;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.bean.GCRuleStatuteBean;
import com.mivaro.goldcloud.bean.GCVerificationRegisterBean;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.http.ActionCallback;
import com.mivaro.goldcloud.http.HttpCallback;
import com.mivaro.goldcloud.http.action.RuleStatuteAction;
import com.mivaro.goldcloud.http.action.VerificationPhoneAction;
import com.mivaro.goldcloud.http.action.base.BaseAction;
import com.mivaro.goldcloud.module.InvoiceModifyLauncher;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCEditText;
import com.mivaro.goldcloud.utils.AddressFormatter;

/**
 * 注册流程填写手机号页面
 */
public class GCRegisterPhoneFragment extends GCLazyLoadFragment implements TextWatcher,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private GCEditText phoneInput;
    private CheckBox agreeCheckBox;
    private TextView rulesText;
    private Button registerButton;
    /**
     * Read from the arguments in finishCreateView. When true, no rules agreement is needed, and a
     * result of "1" is the case that lets the flow continue.
     */
    private boolean forgetNumber;
    private TextView agreePrefixText;
    /**
     * Only consulted in forget mode. When true, the entered number must equal the current user's
     * phone number before the flow continues.
     */
    private boolean payPasswordModify;

    /**
     * Keys must match the ones read in finishCreateView, including the "monify_pay_password"
     * spelling. An empty or null phone leaves the field blank and the button disabled.
     */
    public static Fragment newInstance(boolean forgetNumber, String phone, boolean payPasswordModify) {
        Bundle args = new Bundle();
        args.putBoolean("is_forget_number", forgetNumber);
        args.putBoolean("monify_pay_password", payPasswordModify);
        args.putString("phone", phone);
        GCRegisterPhoneFragment fragment = new GCRegisterPhoneFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_register_phone;
    }

    @Override
    protected void init(View rootView) {
        phoneInput = (GCEditText) rootView.findViewById(R.id.register_phone_et);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.aggree_rules);
        rulesText = (TextView) rootView.findViewById(R.id.register_rules);
        registerButton = (Button) rootView.findViewById(R.id.register_button);
        agreePrefixText = (TextView) rootView.findViewById(R.id.agree_prefix);
    }

    @Override
    protected void finishCreateView(Bundle savedInstanceState) {
        phoneInput.addTextChangedListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
        rulesText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        Bundle bundle = getArguments();

        // Both flags are set before setText below, so the onTextChanged call it can trigger
        // already sees the correct forgetNumber.
        forgetNumber = bundle.getBoolean("is_forget_number", false);
        payPasswordModify = bundle.getBoolean("monify_pay_password", false);

        String phone = bundle.getString("phone", "");
        // setText and setChecked can fire the listeners attached above. The explicit call after
        // them fixes the final state as enabled, whatever they set in between.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            agreeCheckBox.setChecked(true);
            setRegisterButtonState(R.color.btn_color, true);
        } else {
            setRegisterButtonState(R.color.gc_custom_button_gray, false);
        }

        // The agreement widgets are hidden in forget mode because onTextChanged ignores the
        // checkbox when forgetNumber is true.
        if (forgetNumber) {
            rulesText.setVisibility(View.GONE);
            agreeCheckBox.setVisibility(View.GONE);
            agreePrefixText.setVisibility(View.GONE);
        } else {
            rulesText.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.VISIBLE);
            agreePrefixText.setVisibility(View.VISIBLE);
            InvoiceModifyLauncher.launch(getActivity(), 1);
        }
    }

    @Override
    public void onRefresh() {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Enables the button only for non-empty text plus either a checked box or forget mode. For
     * example, typing "1" with the box unchecked outside forget mode keeps it gray. Clearing the
     * field always disables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (agreeCheckBox.isChecked() || forgetNumber) {
                setRegisterButtonState(R.color.btn_color, true);
            } else {
                setRegisterButtonState(R.color.gc_custom_button_gray, false);
            }
        } else {
            setRegisterButtonState(R.color.gc_custom_button_gray, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Mirrors onTextChanged for the checkbox. It does not look at forgetNumber, since the box is
     * hidden in that mode. Unchecking disables the button even when a number is typed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!TextUtils.isEmpty(phoneInput.getEditableText().toString())) {
                setRegisterButtonState(R.color.btn_color, true);
            } else {
                setRegisterButtonState(R.color.gc_custom_button_gray, false);
            }
        } else {
            setRegisterButtonState(R.color.gc_custom_button_gray, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Both stay null for any other view, and that branch returns before doAction. So doAction
        // only ever receives a matching action and callback.
        BaseAction action = null;
        HttpCallback callback = null;

        int id = view.getId();
        if (id == R.id.register_button) {
            // The format is checked locally first. An invalid number shows a toast and no request
            // is sent.
            if (!AddressFormatter.isValidPhone(phoneInput.getEditableText().toString())) {
                Toast.makeText(getActivity(), getString(R.string.personal_phone_error), Toast.LENGTH_LONG).show();
                return;
            }
            action = new VerificationPhoneAction(phoneInput.getEditableText().toString(), "YOUR_VERIFICATION_KEY");
            // handleSuccess and handleFailure are reached only through the overridden onSuccess
            // and onFailure, which cast the untyped arguments. The super calls inside them go to
            // ActionCallback's own onSuccess and onFailure.
            callback = new ActionCallback(this) {
                public void handleSuccess(GCVerificationRegisterBean result) {
                    super.onSuccess(result);
                    if (forgetNumber) {
                        // This check runs before the server result is examined. A number that
                        // differs from the user's stops here, whatever the result code is.
                        if (payPasswordModify) {  // 密码修改
                            String usernumber = GCEngine.getInstance().getUserService().getPhoneNumber();
                            if (!usernumber.equals(phoneInput.getEditableText().toString())) { // 修改支付密码时使用非自己的手机号
                                Toast.makeText(getActivity(), getString(R.string.verification_pay_phonenum), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // In forget mode, "1" lets the flow continue to password setting. Any
                        // other value shows the unregistered toast.
                        if (TextUtils.equals(result.getRealResult(), "1")) {
                            // Passes the number and both flags on. replace removes this fragment
                            // from the register_info container.
                            Fragment fragment = GCPasswordSettingFragment.newInstance(phoneInput.getEditableText().toString(), forgetNumber, payPasswordModify);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.register_info, fragment).commit();
                        } else {
                            Toast.makeText(getActivity(),
                                    getString(R.string.verification_unregister), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Outside forget mode the codes work the other way: "0" continues, "1"
                        // reports the number as already registered, and anything else shows the
                        // generic message.
                        if (TextUtils.equals(result.getRealResult(), "0")) { //可注册，跳转至设置密码界面
                            Fragment fragment = GCPasswordSettingFragment.newInstance(phoneInput.getEditableText().toString(), forgetNumber, payPasswordModify);
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.register_info, fragment).commit();
                        } else if (TextUtils.equals(result.getRealResult(), "1")) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.verification_register), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    getString(R.string.user_info_empty), Toast.LENGTH_LONG).show();
                        }
                    }

                }

                public void handleFailure(VerificationPhoneAction action, String errorCode, String errorMsg) {
                    super.onFailure(action, errorCode, errorMsg);
                }

                @Override
                public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                    handleFailure((VerificationPhoneAction) action, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object result) {
                    handleSuccess((GCVerificationRegisterBean) result);
                }
            };
        } else if (id == R.id.register_rules) {
            // Requests the rules text. A null result shows no dialog.
            action = new RuleStatuteAction(1);
            callback = new HttpCallback(this) {
                public void handleSuccess(GCRuleStatuteBean result) {
                    super.onSuccess(result);
                    if (result != null) {
                        showRulesDialog(result.getContent());
                    }
                }

                public void handleFailure(RuleStatuteAction action, String errorCode, String errorMsg) {
                    super.onFailure(action, errorCode, errorMsg);
                }

                @Override
                public void onFailure(BaseAction action, String errorCode, String errorMsg) {
                    handleFailure((RuleStatuteAction) action, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object result) {
                    handleSuccess((GCRuleStatuteBean) result);
                }
            };
        } else {
            return;
        }

        doAction(action, callback);
    }

    /**
     * 设置注册按钮样式
     */
    private void setRegisterButtonState(int res, boolean clickable) {
        // Every caller in this class pairs gray with false and btn_color with true, so color and
        // clickability always change together.
        registerButton.setBackgroundResource(res);
        setViewClickable(registerButton, clickable);
    }

    public void showRulesDialog(String content) {
        // Title-less dialog whose content view is inflated without a parent.
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.gc_rule_popwindow_layout, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView rulesTxet = (TextView) view.findViewById(R.id.rules_statute);
        rulesTxet.setText(content);

        // The window settings are applied after show(). They place the dialog at the bottom, give
        // it a white background at full width, and add the menu animation style.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.gc_main_menu_animstyle);  //添加动画
    }
}
