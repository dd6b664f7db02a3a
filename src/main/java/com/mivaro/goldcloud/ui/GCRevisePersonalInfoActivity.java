/*
 * Hosts either the phone-number or the nickname editing fragment in one container, chosen by which
 * extra the Intent carries. Both starters add FLAG_ACTIVITY_CLEAR_TOP and start the screen for a
 * result with the caller's request code.
 */
package com.mivaro.goldcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.ui.base.GCBaseTitleActivity;
import com.mivaro.goldcloud.ui.fragment.GCReviseNicknameFragment;
import com.mivaro.goldcloud.ui.fragment.GCRevisePhoneFragment;

public class GCRevisePersonalInfoActivity extends GCBaseTitleActivity {

	/**
	 * 跳转到手机号码修改页面
	 */
	public static void startForPhone(Context activity, int requestCode, String oldPhone) {
		Intent intent = new Intent(activity, GCRevisePersonalInfoActivity.class);
		intent.putExtra("phone", oldPhone);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startGCActivityForResult(activity, intent, requestCode);
	}

	/**
	 * 跳转到昵称修改页面
	 */
	public static void startForNickname(Context activity, String nickname, int requestCode) {
		// The argument order differs from startForPhone: the nickname comes before the request
		// code.
		Intent intent = new Intent(activity, GCRevisePersonalInfoActivity.class);
		intent.putExtra("nickname", nickname);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startGCActivityForResult(activity, intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_activity_revise_personal);

		// 根据传递不同的参数来判断应该显示哪个页面
		Intent intent = getIntent();
		Fragment fragment = null;
		// Only the presence of the "phone" key decides, even when its value is null. An Intent
		// carrying neither extra falls through to the nickname page with a null nickname.
		if (intent.hasExtra("phone")) {
			String phone = intent.getStringExtra("phone");
			new GCRevisePhoneFragment();
			fragment = GCRevisePhoneFragment.newInstance(phone);
			setTitle(R.string.gc_title_phone_update);
		} else {
			String nickname = intent.getStringExtra("nickname");
			new GCReviseNicknameFragment();
			fragment = GCReviseNicknameFragment.newInstance(nickname);
			setTitle(R.string.gc_title_nickname);
		}

		// The chosen fragment replaces whatever is in the revise_personal_info container, and the
		// title is set to match it.
		getSupportFragmentManager().beginTransaction().replace(R.id.revise_personal_info, fragment).commit();
	}
}
