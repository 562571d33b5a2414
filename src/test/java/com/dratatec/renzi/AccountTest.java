/*
 * Robolectric tests of the account screens that click and type through each flow. They check the
 * result on the screens and in the stub server's Store of members, SMS codes and tokens. Each test
 * prepares its state with seedMember, seedCompany or rememberLogin, then launches the launcher
 * intent. Every screen change is followed with assertStarts, which hands the started Intent back
 * to launch. Results that come later, such as toasts, filled-in codes or token changes, are
 * awaited with waitUntil instead of being asserted at once.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.ui.ChooseOperationActivity;
import com.dratatec.renzi.ui.ForgotPasswordActivity;
import com.dratatec.renzi.ui.JoinCompanyActivity;
import com.dratatec.renzi.ui.LoginActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.PerfectPersonalDataCreateActivity;
import com.dratatec.renzi.ui.ProfileActivity;
import com.dratatec.renzi.ui.RegisteredActivity;
import com.dratatec.renzi.util.StringUtils;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** Account: register, log in, auto-login, forgot password, session expiry, the user agreement. */
public class AccountTest extends AppTestBase {
    /**
     * One phone shared by the tests; the refusal test uses a second number for the
     * not-yet-registered case.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void grantPhoneStateAndForgetToasts() throws Exception {
        // The start screen asks for the phone state once; this user granted it at an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // ToastUtil drops a message equal to the last one for 2 s; its memory outlives a test.
        Field last = ToastUtil.class.getDeclaredField("lastMessage");
        // The field is private and static, so it is opened by reflection and set with a null
        // receiver.
        last.setAccessible(true);
        last.set(null, null);
    }

    @Test
    public void registerANewPhoneLandsOnChooseOperation() {
        RegisteredActivity reg = registerScreen();
        type(reg, R.id.edt_code, requestCode(reg, PHONE));
        reg.findViewById(R.id.btn_next_step).performClick();
        ViewSwitcher steps = reg.findViewById(R.id.view_switcher);
        waitUntil("the password step", () -> steps.getDisplayedChild() == 1);
        type(reg, R.id.edt_password, "abc123");
        reg.findViewById(R.id.btn_complete).performClick();

        assertStarts(ChooseOperationActivity.class, reg);
        Store.Member m = server.store.memberByPhone(PHONE);
        assertEquals(StringUtils.md5("abc123"), m.password);
        assertEquals(3, server.store.userStatus(m));
    }

    @Test
    public void logInWithoutACompanyOpensChooseOperation() {
        seedMember(PHONE, "secret1", "张三");
        LoginActivity login = loginScreen();
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_password, "secret1");
        login.findViewById(R.id.btn_logon).performClick();

        assertStarts(ChooseOperationActivity.class, login);
        assertEquals(PHONE, AppConfig.memberInfo.getUserName());
        // The token stored under ACCESS_TOKEN in preferences has to be one the server issued to a
        // member.
        assertNotNull(server.store.memberByAccessToken((String) PrefsUtil.get(context, "ACCESS_TOKEN", "")));
    }

    @Test
    public void storedLoginLogsInByItselfAtTheNextStart() {
        seedMember(PHONE, "secret1", "张三");
        rememberLogin(PHONE, "secret1");
        assertStarts(ChooseOperationActivity.class, launch(launcherIntent()));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        seedMember(PHONE, "oldpass1", "张三");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = launch(assertStarts(ForgotPasswordActivity.class, login));
        requestCode(forgot, PHONE);
        forgot.findViewById(R.id.btn_next_step).performClick();
        ViewSwitcher steps = forgot.findViewById(R.id.view_switcher);
        waitUntil("the password step", () -> steps.getDisplayedChild() == 1);
        type(forgot, R.id.edt_password, "newpass2");
        forgot.findViewById(R.id.btn_complete).performClick();

        // After the reset, the forgot screen returns to login, where the old password must now be
        // refused with the toast and the new one accepted.
        LoginActivity again = launch(assertStarts(LoginActivity.class, forgot));
        type(again, R.id.edt_password, "oldpass1");
        again.findViewById(R.id.btn_logon).performClick();
        waitUntil("refusal", () -> "手机号或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.edt_password, "newpass2");
        again.findViewById(R.id.btn_logon).performClick();
        assertStarts(ChooseOperationActivity.class, again);
    }

    @Test
    public void expiredSessionRefreshesTheTokenAndOpensLogin() {
        seedMember(PHONE, "secret1", "张三");
        rememberLogin(PHONE, "secret1");
        ChooseOperationActivity choose = launch(assertStarts(ChooseOperationActivity.class, launch(launcherIntent())));
        choose.findViewById(R.id.btn_join_company).performClick();
        Activity join = launch(assertStarts(JoinCompanyActivity.class, choose));
        // Read before the tokens expire, so the later check can see this refresh token leave the
        // store once the app uses it.
        String refresh = AppConfig.sessionKey;
        server.store.expireAccessTokens();
        type(join, R.id.edt_input_invitation_code, "100000");
        join.findViewById(R.id.btn_next_step).performClick();

        // The login start is expected from choose, the older screen, not from join, where the
        // request was made.
        assertStarts(LoginActivity.class, choose);
        // Done when the old refresh token is gone and a fresh access token exists in the store.
        waitUntil("the refresh call", () -> !server.store.refreshTokens.containsKey(refresh)
                && !server.store.accessTokens.isEmpty());
        // One login screen, opened by the first live screen; both screens close
        assertNull(shadowOf(join).getNextStartedActivity());
        assertTrue(choose.isFinishing() && join.isFinishing());
    }

    @Test
    public void theRegisterScreenShowsTheUserAgreement() {
        RegisteredActivity reg = registerScreen();
        reg.findViewById(R.id.tv_xieyi).performClick();
        Intent intent = assertStarts(ProfileActivity.class, reg);
        // The agreement opens as ProfileActivity with the extra type set to 4. Its text arrives
        // later, so it is awaited before the title is checked.
        assertEquals(4, intent.getIntExtra("type", 0));
        ProfileActivity page = launch(intent);
        TextView content = page.findViewById(R.id.tv_content);
        waitUntil("the text", () -> content.getText().toString().startsWith("注册即表示您同意本协议"));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void thePhoneClearButtonStaysWhileThePhoneHasText() {
        LoginActivity login = loginScreen();
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_password, "secret1");
        type(login, R.id.edt_password, "");
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_x).getVisibility());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        seedMember(PHONE, "secret1", "张三");
        LoginActivity login = loginScreen();
        // The login button stays unclickable until both phone and password hold text.
        assertFalse(login.findViewById(R.id.btn_logon).isClickable());
        type(login, R.id.edt_phone, PHONE);
        assertFalse(login.findViewById(R.id.btn_logon).isClickable());
        type(login, R.id.edt_password, "wrong99");
        assertTrue(login.findViewById(R.id.btn_logon).isClickable());
        login.findViewById(R.id.btn_logon).performClick();
        waitUntil("refusal", () -> "手机号或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts nothing and issues no access token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.store.accessTokens.isEmpty());
    }

    @Test
    public void registerRefusesAKnownPhoneAndAWrongCode() {
        seedMember(PHONE, "secret1", "张三");
        RegisteredActivity reg = registerScreen();
        type(reg, R.id.edt_phone, PHONE);
        reg.findViewById(R.id.tv_get_code).performClick();
        waitUntil("refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A known phone is refused before any SMS code is stored for it.
        assertFalse(server.store.smsCodes.containsKey(PHONE));

        String code = requestCode(reg, "13900139000");
        // Types a code that is sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(reg, R.id.edt_code, "000000".equals(code) ? "111111" : "000000");
        reg.findViewById(R.id.btn_next_step).performClick();
        waitUntil("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The switcher stays on child 0, so the password step is never shown.
        assertEquals(0, ((ViewSwitcher) reg.findViewById(R.id.view_switcher)).getDisplayedChild());
    }

    @Test
    public void autoLoginRoutesByUserStatusAndFallsBackToLogin() {
        Store.Member owner = seedMember(PHONE, "secret1", "张三");
        seedCompany(owner, "示例公司");
        rememberLogin(PHONE, "secret1");
        // With a company seeded for the owner, auto-login goes to MainTabActivity.
        assertStarts(MainTabActivity.class, launch(launcherIntent()));

        // Clearing the employee's postId changes the target to PerfectPersonalDataCreateActivity,
        // and a wrong stored password changes it to LoginActivity.
        server.store.employeeOf(owner).postId = null;
        assertStarts(PerfectPersonalDataCreateActivity.class, launch(launcherIntent()));

        rememberLogin(PHONE, "wrong99");
        assertStarts(LoginActivity.class, launch(launcherIntent()));
    }

    private LoginActivity loginScreen() {
        // With isFirstOpen false, the launcher is expected to go straight to LoginActivity.
        PrefsUtil.put(context, "isFirstOpen", false);
        return launch(assertStarts(LoginActivity.class, launch(launcherIntent())));
    }

    private RegisteredActivity registerScreen() {
        LoginActivity login = loginScreen();
        // The register screen is reached through the login screen's tv_registered link.
        login.findViewById(R.id.tv_registered).performClick();
        return launch(assertStarts(RegisteredActivity.class, login));
    }

    /** Types the phone, asks for a code and waits until the screen has filled it in; returns it. */
    private String requestCode(Activity screen, String phone) {
        type(screen, R.id.edt_phone, phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        EditText code = screen.findViewById(R.id.edt_code);
        // Waits until the store holds a code for this phone and the code field shows exactly that
        // code.
        waitUntil("the code filled in", () -> server.store.smsCodes.containsKey(phone)
                && code.getText().toString().equals(server.store.smsCodes.get(phone)));
        return code.getText().toString();
    }

    /**
     * Checks the class name of the next activity started from "from" and returns its Intent so the
     * caller can launch it.
     */
    private static Intent assertStarts(Class<? extends Activity> screen, Activity from) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
