package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.entrance.GCEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J33 personal centre, J34 profile. */
public class ProfileJobsTest extends PersonalTestCase {

    private GCPersonalActivity openCentre() {
        signIn();
        GCPersonalActivity centre = open(GCPersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCPersonalActivity.class));
        assertTrue(await(() -> "采购员小王".equals(text(centre, R.id.tvPersonName))));
        return centre;
    }

    @Test
    public void changedNicknameIsSavedAndShownInTheHeader() {
        GCPersonalActivity centre = openCentre();
        centre.findViewById(R.id.tvPersonName).performClick();
        GCPersonalInfoActivity info = openNext(centre, GCPersonalInfoActivity.class);
        assertTrue(await(() -> shows(info.findViewById(R.id.personal_info_nickname), "采购员小王")));

        info.findViewById(R.id.personal_info_nickname).performClick();
        GCRevisePersonalInfoActivity revise = openNext(info, GCRevisePersonalInfoActivity.class);
        ((EditText) revise.findViewById(R.id.revise_nickname_et)).setText("小王2号");
        revise.findViewById(R.id.save_nickname).performClick();
        assertTrue(revise.isFinishing());
        returnResult(info, revise);

        info.onBackPressed();
        clickDialog(R.id.positiveButton);
        assertTrue(await(info::isFinishing));
        assertEquals("小王2号", store.users.get(0).nickname);
        returnResult(centre, info);
        assertEquals("小王2号", text(centre, R.id.tvPersonName));
        assertEquals("小王2号", GCEngine.getInstance().getCurrentUser().getNickname());
    }
}
