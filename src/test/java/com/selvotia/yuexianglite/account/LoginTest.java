/*
 * Drives the login, code and password screens under Robolectric against the server that
 * AccountTestBase starts. Each test checks the stored user, the token preference, the shown toasts
 * and tips, and the next started activity. Helpers open the login screen with a phone and
 * agreement state, tap login with a password, and walk the captcha-then-code flow, reading the
 * code the activity keeps in a private field. Server-side passwords are seeded by posting
 * /modifyPsw directly.
 */
package com.selvotia.yuexianglite.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.LoginActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.PswActivity;
import com.selvotia.yuexianglite.activity.WebViewDetailRuleActivity;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.utils.PreferenceUtils;
import com.selvotia.yuexianglite.utils.SystemUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in by password or SMS code, setting a password, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    private LoginActivity openLogin(String phone, boolean agree) {
        // Going through start registers the controller, so AccountTestBase tears this screen down
        // after the test.
        LoginActivity a = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(agree);
        return a;
    }

    /**
     * Only the password is changed here. The phone and agreement box keep whatever the test last
     * set.
     */
    private static void tapLogin(LoginActivity a, String psw) {
        ((EditText) a.findViewById(R.id.et_psw)).setText(psw);
        a.findViewById(R.id.tv_login_btn).performClick();
    }

    /** Taps trigger, slides the puzzle into its gap, waits for the code boxes; answers the sent code. */
    private String askCode(LoginActivity a, int trigger) throws Exception {
        a.findViewById(trigger).performClick();
        // The captcha dialog must be up by now. The code is only requested after the slider lands
        // in the gap.
        slideCaptchaIntoGap();
        waitFor("code dialog", () -> dialogWith(R.id.edit_security_code) != null);
        // The expected code is read from the activity by reflection instead of from a message.
        Field f = LoginActivity.class.getDeclaredField("serverBackCode");
        f.setAccessible(true);
        return (String) f.get(a);
    }

    private static void assertLoggedIn(LoginActivity a) throws InterruptedException {
        // The login answer arrives on the main looper, so this waits until exactly one UserData
        // row exists.
        waitFor("logged-in user", () -> LitePal.findAll(UserData.class).size() == 1);
        UserData user = LitePal.findAll(UserData.class).get(0);
        assertEquals(PHONE, user.getUserId());
        // The token saved under "YxAppToken" must be the stored user's token.
        assertEquals(user.getToken(), PreferenceUtils.getPrefString(a, "YxAppToken", null));
        assertFalse(user.getToken().isEmpty());
        assertTrue(a.isFinishing());
        // getNextStartedActivity consumes the intent, so it can be checked only once.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabLoggedOutOpensLoginAndThePasswordLogsIn() throws Exception {
        // The account gets the password before the app starts; a code of 1 is the success answer
        // here.
        assertEquals(1, post("/modifyPsw", "userId", PHONE, "userPsw", "abc123").getCode());
        MainActivity main = startMain();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Robolectric does not start activities by itself, so the test builds the login screen
        // from the captured intent.
        LoginActivity a = start(LoginActivity.class, login);
        ((EditText) a.findViewById(R.id.et_phone)).setText(PHONE);
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        tapLogin(a, "abc123");
        assertLoggedIn(a);
    }

    @Test
    public void passwordLoginRefusesBadEntriesAndWrongPassword() throws Exception {
        post("/modifyPsw", "userId", PHONE, "userPsw", "abc123");
        LoginActivity a = openLogin(PHONE, false);
        // With the agreement box unchecked, the protocol toast appears even though phone and
        // password are valid.
        tapLogin(a, "abc123");
        assertEquals(text(R.string.protocol_tips), ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_phone)).setText("12345678901");
        tapLogin(a, "abc123");
        assertEquals(text(R.string.isPhone), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_phone)).setText(PHONE);
        // Five characters are refused with the isPsw toast.
        tapLogin(a, "abc12");
        assertEquals(text(R.string.isPsw), ShadowToast.getTextOfLatestToast());
        // This entry has an accepted length but contains _ and !, and is answered with a tip under
        // the field, which is then emptied.
        tapLogin(a, "abc_123!");
        assertEquals(text(R.string.input_psw_tips), tip());
        assertEquals("", ((EditText) a.findViewById(R.id.et_psw)).getText().toString());

        // The password is well formed but wrong: the server refuses it, no user is stored and the
        // screen stays open.
        tapLogin(a, "abc124");
        waitForTip(R.string.Operation_Fail);
        assertTrue(LitePal.findAll(UserData.class).isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void codeLoginOfNewPhoneSetsAPasswordFirst() throws Exception {
        LoginActivity a = openLogin(PHONE, true);
        // Switching to code mode hides the password field and relabels the main button.
        a.findViewById(R.id.tv_login_change).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.et_psw).getVisibility());
        assertEquals(text(R.string.getCode), ((TextView) a.findViewById(R.id.tv_login_btn)).getText().toString());

        String code = askCode(a, R.id.tv_login_btn);
        assertTrue(code, code.matches("\\d{6}"));
        // The wrong code is chosen so that it always differs from the sent one: 111111 when the
        // real code is 000000.
        typeCode(code.equals("000000") ? "111111" : "000000");
        TextView hint = dialogWith(R.id.edit_security_code).findViewById(R.id.tv_text);
        assertEquals(text(R.string.input_code_error), hint.getText().toString());
        assertEquals(Color.RED, hint.getCurrentTextColor());
        // Asking again within the minute
        dialogWith(R.id.edit_security_code).findViewById(R.id.tv_reload).performClick();
        // A second request within the minute is refused with the frequently tip.
        waitForTip(R.string.frequently);

        typeCode(code);
        // peek leaves the intent in place, so the next line can still take it.
        waitFor("password screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals(PswActivity.class.getName(), set.getComponent().getClassName());
        PswActivity p = start(PswActivity.class, set);
        assertEquals(text(R.string.settingPsw), ((TextView) p.findViewById(R.id.tv_login_tips)).getText().toString());
        ((EditText) p.findViewById(R.id.et_psw0)).setText("abc123");
        ((EditText) p.findViewById(R.id.et_psw1)).setText("abc123");
        p.findViewById(R.id.tv_submit).performClick();
        waitFor("password set", p::isFinishing);

        // back on the login screen, now in password mode
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_psw).getVisibility());
        tapLogin(a, "abc123");
        assertLoggedIn(a);
    }

    @Test
    public void codeLoginOfAccountWithPasswordLogsInEvenAfterAnAbandonedReset() throws Exception {
        post("/modifyPsw", "userId", PHONE, "userPsw", "abc123");
        LoginActivity a = openLogin(PHONE, true);
        // A forgot-password flow is started and its captcha dialog dismissed, so the later code
        // login must not be derailed by that abandoned reset.
        a.findViewById(R.id.tv_login_forgot).performClick();
        dialogWith(R.id.swipeCaptchaView).onBackPressed();
        a.findViewById(R.id.tv_login_change).performClick();
        typeCode(askCode(a, R.id.tv_login_btn));
        assertLoggedIn(a);
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        post("/modifyPsw", "userId", PHONE, "userPsw", "abc123");
        LoginActivity a = openLogin(PHONE, true);
        // The forgot flow sends a code and, once it is entered, opens PswActivity to reset the
        // password.
        typeCode(askCode(a, R.id.tv_login_forgot));
        Intent reset = shadowOf(a).getNextStartedActivity();
        assertEquals(PswActivity.class.getName(), reset.getComponent().getClassName());
        PswActivity p = start(PswActivity.class, reset);
        EditText psw0 = p.findViewById(R.id.et_psw0);
        EditText psw1 = p.findViewById(R.id.et_psw1);
        // A mismatched pair and a five-character pair must both give the isPsw toast. The toast
        // record is reset each round so each assertion sees only its own toast.
        String[][] refused = {{"newpass1", "newpass2"}, {"newp1", "newp1"}};
        for (String[] pair : refused) {
            ShadowToast.reset();
            psw0.setText(pair[0]);
            psw1.setText(pair[1]);
            p.findViewById(R.id.tv_submit).performClick();
            assertEquals(text(R.string.isPsw), ShadowToast.getTextOfLatestToast());
        }
        // The underscore makes both fields get refused with a tip, and both are cleared.
        psw0.setText("new_pass1");
        psw1.setText("new_pass1");
        p.findViewById(R.id.tv_submit).performClick();
        assertEquals(text(R.string.input_psw_tips), tip());
        assertEquals("", psw0.getText().toString() + psw1.getText());

        psw0.setText("newpass1");
        psw1.setText("newpass1");
        p.findViewById(R.id.tv_submit).performClick();
        waitFor("password reset", p::isFinishing);
        // A reset finishes without starting another screen. The login screen that is still open
        // then logs in with the new password.
        assertNull(shadowOf(p).getNextStartedActivity());
        tapLogin(a, "newpass1");
        assertLoggedIn(a);
    }

    @Test
    public void agreementAndPrivacyPagesLoadByIdAndLocale() {
        LoginActivity a = openLogin("", false);
        // isZhRCN is static and shared by all tests, so it is saved here and restored in finally.
        boolean zh = SystemUtil.isZhRCN;
        try {
            // Each row is the locale flag, the page id ("0" for the user agreement, "1" for
            // privacy) and the URL the page must load.
            String[][] cases = {
                    {"true", "1", "http://docs.example/app/ZhiYue_Lite/protection/privacy_yxzk_zh.html"},
                    {"false", "0", "http://docs.example/app/ZhiYue_Lite/protection/user_yxzk_en.html"}};
            for (String[] c : cases) {
                SystemUtil.isZhRCN = Boolean.parseBoolean(c[0]);
                boolean user = c[1].equals("0");
                // Id "0" is opened through the user agreement link, any other through the protocol
                // link.
                a.findViewById(user ? R.id.tvUserAgreement : R.id.tvProtocol).performClick();
                Intent page = shadowOf(a).getNextStartedActivity();
                assertEquals(c[1], page.getStringExtra("id"));
                WebViewDetailRuleActivity w = start(WebViewDetailRuleActivity.class, page);
                assertEquals(text(user ? R.string.agreement1 : R.string.agreement2),
                        ((TextView) w.findViewById(R.id.tv_titleText)).getText().toString());
                // The WebView shadow records the last URL passed to it, so no real page load is
                // needed.
                assertEquals(c[2], shadowOf((WebView) w.findViewById(R.id.wbv)).getLastLoadedUrl());
            }
        } finally {
            SystemUtil.isZhRCN = zh;
        }
    }
}
