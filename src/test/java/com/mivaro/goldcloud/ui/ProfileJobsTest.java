/*
 * Exercises the personal centre and the profile screens: the centre's rows and the screens they
 * start, nickname, avatar, gender, birthday and phone changes, logout, the redirect to login and
 * the nickname rule. Each change is made on the screen that owns it, handed back through
 * returnResult to the screen that started it, and then checked in the store's user record, the
 * engine's current user or the visible text. Profile edits are tested by leaving the profile
 * screen with back and confirming its dialog, after which the store holds them. pickOption drives
 * the options dialogs and slide drags the phone screen's slider.
 */
package com.mivaro.goldcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.mivaro.goldcloud.R;
import com.mivaro.goldcloud.common.GCOrderType;
import com.mivaro.goldcloud.common.imagepicker.bean.ImageItem;
import com.mivaro.goldcloud.common.imagepicker.ui.ImageGridActivity;
import com.mivaro.goldcloud.entrance.GCEngine;
import com.mivaro.goldcloud.ui.widget.GCArrowRowRightView;
import com.mivaro.goldcloud.ui.widget.GCOrderTypeView;
import com.mivaro.goldcloud.utils.AppConfig;
import com.mivaro.goldcloud.utils.PhoneNumberUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Collectors;

import standin.Store;

/** The personal centre and the profile. */
public class ProfileJobsTest extends PersonalTestCase {

    private GCPersonalActivity openCentre() {
        signIn();
        GCPersonalActivity centre = open(GCPersonalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCPersonalActivity.class));
        // The header shows the seeded nickname only after the user query answers, so callers start
        // from a loaded centre.
        assertTrue(await(() -> "采购员小王".equals(text(centre, R.id.tvPersonName))));
        return centre;
    }

    @Test
    public void centreShowsTheUserAndOpensItsRows() {
        GCPersonalActivity centre = openCentre();
        // The notify row must show a count of 1 and the coupon row one usable coupon once their
        // replies arrive.
        assertTrue(await(() -> shows(centre.findViewById(R.id.arv_person_notify), "1")));
        assertTrue(await(() -> shows(centre.findViewById(R.id.arv_person_coupon), "1张可用")));

        centre.findViewById(R.id.arv_person_coupon).performClick();
        GCCouponManageActivity coupons = openNext(centre, GCCouponManageActivity.class);
        TabLayout tabs = coupons.findViewById(R.id.coupon_manage_tab);
        // The first tab counts the one unused coupon.
        assertEquals("未使用(1)", tabs.getTabAt(0).getText().toString());
        assertTrue(await(() -> shows(coupons.getWindow().getDecorView(), "全场满100减10")));
        assertTrue(await(() -> server.callsTo("coupon.query.page").size() == 3));
        // The coupon screen sends one coupon.query.page per type; sorting makes the check
        // independent of the order in which the three calls were recorded.
        assertEquals("[1, 2, 3]", server.callsTo("coupon.query.page").stream()
                .map(c -> c.params.get("couponQueryType")).sorted().collect(Collectors.toList()).toString());

        centre.findViewById(R.id.arv_person_notify).performClick();
        assertEquals(GCNotifyActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        centre.findViewById(R.id.arv_person_sale_after).performClick();
        assertEquals(GCSaleAfterServiceActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        centre.findViewById(R.id.arv_person_about).performClick();
        assertEquals(GCShoppingInfoActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        ViewGroup orderTypes = centre.findViewById(R.id.ll_orderTypeLayout);
        ((GCOrderTypeView) orderTypes.getChildAt(1)).findViewById(R.id.gcOrderTypeLayout).performClick();
        Intent orders = nextStarted(centre);
        assertEquals(GCOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(GCOrderType.ORDER_WAIT_PAY, orders.getSerializableExtra("orderCategory"));
    }

    @Test
    public void centreAsksForLoginFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No signIn runs, so start launches the configured login action instead of the centre,
        // with an invoke extra; the intent is read from the application's started queue.
        GCPersonalActivity.start(host);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppConfig.getInstance().getLoginAction(), login.getAction());
        assertTrue(login.hasExtra("invoke"));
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
        // Checked without polling: the revise screen is already finishing when the save click
        // returns.
        assertTrue(revise.isFinishing());
        returnResult(info, revise);

        // Back on the profile screen asks for confirmation, and its positive button sends the
        // edits to the server.
        info.onBackPressed();
        clickDialog(R.id.positiveButton);
        assertTrue(await(info::isFinishing));
        assertEquals("小王2号", store.users.get(0).nickname);
        // Handing the profile's result to the centre updates both its header and the engine's
        // current user.
        returnResult(centre, info);
        assertEquals("小王2号", text(centre, R.id.tvPersonName));
        assertEquals("小王2号", GCEngine.getInstance().getCurrentUser().getNickname());
    }

    private static void pickOption(int position) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Clicks the list item directly with a null view and the position as id; position 1 is the
        // second option.
        options.performItemClick(null, position, position);
    }

    @Test
    public void avatarGenderAndBirthdayAreSavedTogether() throws Exception {
        signIn();
        GCPersonalInfoActivity info = open(GCPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCPersonalInfoActivity.class));
        assertTrue(await(() -> shows(info.findViewById(R.id.personal_info_gender), "男")));

        // the album: the picker hands back the chosen picture, which is uploaded
        info.findViewById(R.id.personal_info_head).performClick();
        // Option 1 of the avatar dialog is the album, which starts the image grid picker.
        pickOption(1);
        Intent picker = nextStarted(info);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(info.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>(Collections.singletonList(item));
        // A file me.png is written to the cache dir and its path returned in a one-item list under
        // extra_result_items with code 1004; the screen uploads it once.
        shadowOf(info).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        assertTrue(await(() -> server.callsTo("/image/upload.htm").size() == 1));
        // settle waits until the main looper is idle and no GCActionProcessor thread is running on
        // two polls in a row, so the upload's reply is applied before the gender dialog opens.
        settle();

        info.findViewById(R.id.personal_info_gender).performClick();
        // Gender option 1 shows 女 and is stored as "w".
        pickOption(1);
        assertTrue(shows(info.findViewById(R.id.personal_info_gender), "女"));

        // the birthday wheel ends today: a later month is taken back to today
        info.findViewById(R.id.personal_info_birthday).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        NumberPicker year = wheel.findViewById(R.id.gc_date_year);
        NumberPicker month = wheel.findViewById(R.id.gc_date_month);
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear(), year.getMaxValue());
        year.setValue(today.getYear());
        // setValue does not notify the listener, so onValueChange is called by hand, from 1990 to
        // this year; the month wheel must then end at the current month.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 1990, today.getYear());
        assertEquals(today.getMonthValue(), month.getMaxValue());
        wheel.findViewById(R.id.gc_date_confirm).performClick();
        String birthday = ((GCArrowRowRightView) info.findViewById(R.id.personal_info_birthday)).getSubText();
        // The confirmed date is read from the row in ISO form, as LocalDate.parse needs, and must
        // not be after today.
        assertFalse(LocalDate.parse(birthday).isAfter(LocalDate.now()));

        info.onBackPressed();
        clickDialog(R.id.positiveButton);
        assertTrue(await(info::isFinishing));
        Store.User user = store.users.get(0);
        assertEquals("w", user.gender);
        assertEquals(birthday, user.birthday);
        assertTrue(user.logoUrl, user.logoUrl.endsWith(".png"));
        // After the save the profile screen sets result code 1282.
        assertEquals(1282, shadowOf(info).getResultCode());
    }

    @Test
    public void logOutOpensTheLoginScreen() {
        signIn();
        GCPersonalInfoActivity info = open(GCPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCPersonalInfoActivity.class));
        info.findViewById(R.id.btLogout).performClick();
        clickDialog(R.id.positiveButton);
        // Confirming logout clears the login state, finishes the screen and starts the configured
        // login action from the application.
        assertFalse(GCEngine.getInstance().isLogin());
        assertTrue(info.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppConfig.getInstance().getLoginAction(), login.getAction());
    }

    private static void slide(View slider) {
        // Presses at x = 2 and half height, moves to the full width and lifts there, 10 ms apart;
        // a view with no size yet would not be crossed.
        int y = slider.getHeight() / 2;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    @Test
    public void phoneIsChangedWithACodeToTheOldAndTheNewNumber() {
        signIn();
        GCPersonalInfoActivity info = open(GCPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GCPersonalInfoActivity.class));
        assertTrue(await(() -> shows(info.findViewById(R.id.personal_info_nickname), "采购员小王")));
        info.findViewById(R.id.personal_info_phone_number).performClick();
        GCRevisePersonalInfoActivity revise = openNext(info, GCRevisePersonalInfoActivity.class);
        View slider = revise.findViewById(R.id.sliding_layout);
        EditText code = revise.findViewById(R.id.verification_code);

        slide(slider);
        revise.findViewById(R.id.get_verification_code).performClick();
        // The code the server generated for the old number is read from the store once it exists.
        assertTrue(await(() -> store.smsCode("13800000001") != null));
        code.setText(store.smsCode("13800000001"));
        revise.findViewById(R.id.revise_button).performClick();
        // A valid code for the old number reveals the layout for entering the new one.
        assertTrue(await(() -> revise.findViewById(R.id.revise_phonr_layout).getVisibility() == View.VISIBLE));

        ((EditText) revise.findViewById(R.id.revise_phone_et)).setText("13900000009");
        // The slider is dragged again before the second code request, this time for the new
        // number.
        slide(slider);
        revise.findViewById(R.id.get_verification_code).performClick();
        assertTrue(await(() -> store.smsCode("13900000009") != null));
        code.setText(store.smsCode("13900000009"));
        revise.findViewById(R.id.revise_button).performClick();
        // Verifying the new number's code saves it as the user's phone and finishes the screen.
        assertTrue(await(revise::isFinishing));
        assertEquals("13900000009", store.users.get(0).phoneNum);
        returnResult(info, revise);
        // The profile row shows the new number as PhoneNumberUtil formats it.
        assertTrue(shows(info.findViewById(R.id.personal_info_phone_number), PhoneNumberUtil.formatPhone("13900000009")));
    }

    @Test
    public void nicknameIsOneToTwentyLettersDigitsOrChinese() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCRevisePersonalInfoActivity.class)
                .putExtra("nickname", "采购员小王");
        String rule = RuntimeEnvironment.getApplication().getString(R.string.gc_personal_revise_nick_explain);
        // Each is rejected: empty, a space, a '!', and 21 characters, one past the limit.
        for (String nickname : new String[]{"", "小王 2", "小王!", "abcdefghij0123456789x"}) {
            GCRevisePersonalInfoActivity revise = open(GCRevisePersonalInfoActivity.class, intent);
            ((EditText) revise.findViewById(R.id.revise_nickname_et)).setText(nickname);
            // Cleared so the toast checked belongs to this round, not to an earlier one.
            ShadowToast.reset();
            revise.findViewById(R.id.save_nickname).performClick();
            // The nickname is the message, so a failure names the rejected case.
            assertEquals(nickname, rule, ShadowToast.getTextOfLatestToast());
            assertFalse(nickname, revise.isFinishing());
        }
        // Accepted: one Chinese character, letters with digits, an underscore, a hyphen and
        // Chinese, and exactly 20 characters; each finishes the screen and returns the nickname
        // extra.
        for (String nickname : new String[]{"王", "Buyer_01-王", "abcdefghij0123456789"}) {
            GCRevisePersonalInfoActivity revise = open(GCRevisePersonalInfoActivity.class, intent);
            ((EditText) revise.findViewById(R.id.revise_nickname_et)).setText(nickname);
            revise.findViewById(R.id.save_nickname).performClick();
            assertTrue(nickname, revise.isFinishing());
            assertEquals(nickname, shadowOf(revise).getResultIntent().getStringExtra("nickname"));
        }
    }
}
