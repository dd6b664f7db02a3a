/*
 * Lets the user edit a nickname and hand it back to the calling activity. The current nickname
 * arrives in the arguments and is put into the field, which then gets focus and the soft keyboard,
 * and the host's title is set. A text watcher keeps a delete icon visible only while the field has
 * text, and the icon clears the field. Save checks the network, validates the nickname with
 * AddressFormatter.isValidNickname, and on success returns it as the "nickname" extra with result
 * code 101 and finishes the activity.
 */
package com.mivaro.goldcloud.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.base.GCLazyLoadFragment;
import com.mivaro.goldcloud.ui.widget.GCEditText;
import com.mivaro.goldcloud.utils.AddressFormatter;
import com.mivaro.goldcloud.utils.NetworkUtils;
import com.mivaro.goldcloud.utils.ToastUtils;

public class GCReviseNicknameFragment extends GCLazyLoadFragment implements TextWatcher, View.OnClickListener {

    private GCEditText nicknameEditText;
    private Button saveButton;
    private ImageView deleteButton;

    public static Fragment newInstance(String nickname) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("nickname", nickname);
        GCReviseNicknameFragment fragment = new GCReviseNicknameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void finishCreateView(Bundle state) {
        String nickname = getArguments().getString("nickname");
        nicknameEditText.setText(nickname);
        // Focus is requested explicitly so that showSoftInput has a focused view to open the
        // keyboard for.
        nicknameEditText.setFocusable(true);
        nicknameEditText.setFocusableInTouchMode(true);
        nicknameEditText.requestFocus();
        // The host activity must be a GCBaseTitleActivity, since the title is set through that
        // cast just below.
        InputMethodManager inputManager = (InputMethodManager) nicknameEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(nicknameEditText, 0);
        ((GCBaseTitleActivity) getActivity()).setTitleText(getString(R.string.gc_personal_info_nickname));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gc_fragment_revise_nickname;
    }

    @Override
    protected void init(View view) {
        nicknameEditText = (GCEditText) view.findViewById(R.id.revise_nickname_et);
        saveButton = (Button) view.findViewById(R.id.save_nickname);
        deleteButton = (ImageView) view.findViewById(R.id.personal_delete_nickname);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nicknameEditText.addTextChangedListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only switches between INVISIBLE and VISIBLE, depending on whether s is empty; an icon
        // that is GONE is left as it is.
        if (deleteButton.getVisibility() == View.INVISIBLE && !TextUtils.isEmpty(s)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else if (deleteButton.getVisibility() == View.VISIBLE && TextUtils.isEmpty(s)) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_delete_nickname) {
            nicknameEditText.setText("");
            deleteButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.save_nickname) {
            // With no network, nothing is validated or returned and the screen stays open.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToastRes(getActivity(), R.string.gc_network_error);
            } else {
                String nickname = nicknameEditText.getEditableText().toString();
                if (AddressFormatter.isValidNickname(nickname) == true) {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickname);
                    // The caller reads the new nickname from the "nickname" extra when the result
                    // code is 101.
                    getActivity().setResult(101, intent);
                    getActivity().finish();
                } else {
                    // An invalid nickname keeps the screen open and shows the explanation string
                    // instead.
                    ToastUtils.showToastResDuration(getActivity(), R.string.gc_personal_revise_nick_explain, Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
