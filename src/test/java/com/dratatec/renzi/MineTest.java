/*
 * Robolectric tests drive the Mine tab and every screen reached from it against the in-process
 * stub server, checking both what the screens show and what the server's store holds afterwards.
 * seed() gives each test a managing member with a company and remembered credentials, so the
 * launcher logs in by itself. openMine and openSettings then walk from the launcher to the tab.
 * Screens are opened by taking the next intent recorded on the starting activity's shadow and
 * launching it, and a finished screen's result is handed back with returnResult. Server replies
 * arrive asynchronously, so tests poll with waitUntil instead of asserting right after a click.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.CommonProblemModel;
import com.dratatec.renzi.services.UpdateService;
import com.dratatec.renzi.ui.AboutActivity;
import com.dratatec.renzi.ui.ClipImageActivity;
import com.dratatec.renzi.ui.FAQActivity;
import com.dratatec.renzi.ui.InputActivity;
import com.dratatec.renzi.ui.LoginActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.PersonalDataActivity;
import com.dratatec.renzi.ui.ProfileActivity;
import com.dratatec.renzi.ui.QuestionDetailActivity;
import com.dratatec.renzi.ui.ResetPasswordActivity;
import com.dratatec.renzi.ui.ResetPhoneActivity;
import com.dratatec.renzi.ui.SelectSexActivity;
import com.dratatec.renzi.ui.SetActivity;
import com.dratatec.renzi.ui.VersionUpdateActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.StringUtils;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** The Mine tab: own profile, password, phone, logout, cache, about, version update, share, FAQ. */
public class MineTest extends AppTestBase {
    /**
     * The logged-in member; his stored password is compared against StringUtils.md5 of the typed
     * one after a change.
     */
    private Store.Member boss;
    /**
     * The member's employee record in the seeded company; tests edit its fields directly before
     * opening screens and read them back after saves.
     */
    private Store.Employee bossEmployee;
    /**
     * Set by openMine and used as the parent for screens the tab starts.
     */
    private MainTabActivity main;

    @Before
    public void seed() {
        // Every test runs as this member, who becomes the company's manager through seedCompany.
        boss = seedMember("13800000001", "abc123", "王总");
        seedCompany(boss, "测试公司");
        bossEmployee = server.store.employeeOf(boss);
        // Without remembered credentials the launcher would not log in on its own and openMine's
        // wait for the name would time out.
        rememberLogin("13800000001", "abc123");
        // Granted up front so the app's permission requests never hold up the flows under test.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    @Test
    public void mineTabShowsTheMemberAndCountsFromTheServer() throws Exception {
        // A second member in the same company with no department or post; he is only the giver and
        // sender for the counts below.
        Store.Member m = seedMember("13800000002", "abc123", "李四");
        Store.Employee colleague = seedEmployee(m, server.store.companies.get(0), null, null);
        // Two flowers and one egg are given to the boss, so the expected counts are 2 and 1.
        care(colleague, "flower");
        care(colleague, "flower");
        care(colleague, "egg");
        Store.Comment c = new Store.Comment();
        c.senderId = colleague.id;
        c.receiverId = bossEmployee.id;
        // One comment received from the colleague and none sent by the boss, hence 1 received and
        // 0 sent.
        server.store.comments.add(c);
        // The avatar bytes are served from the store under the file name set as the employee's
        // photo.
        server.store.files.put("head.png", png());
        bossEmployee.photo = "head.png";

        openMine();
        // The manager's name carries the （管理员） suffix; the department and post text come from what
        // seedCompany created.
        assertEquals("王总（管理员）", mineText(R.id.tv_name));
        assertEquals("总经办 经理", mineText(R.id.tv_pos));
        // The counts come from a later request than the name, so this waits on one of them before
        // asserting the rest.
        waitUntil("counts", () -> mineText(R.id.tv_flower).equals("2 朵鲜花"));
        assertEquals("1 个鸡蛋", mineText(R.id.tv_egg));
        assertEquals("1 条收到的点评", mineText(R.id.tv_get_comment));
        assertEquals("0 条发出的点评", mineText(R.id.tv_send_comment));
        ImageView head = mine().findViewById(R.id.iv_head);
        // The avatar loads in the background; a BitmapDrawable appears only once the server's
        // image is decoded.
        waitUntil("avatar from the server", () -> head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndShownAfterReload() throws Exception {
        openMine();
        mine().findViewById(R.id.ll_head).performClick();
        PersonalDataActivity personal = open(main, PersonalDataActivity.class);

        // Rows of the personal-data list as this test uses them: 0 avatar, 1 name, 2 sex, 4
        // birthday.
        tapRow(personal, 1);
        InputActivity input = open(personal, InputActivity.class);
        ((EditText) input.findViewById(R.id.edt_input)).setText("王大总");
        click(input, R.id.btn_complete);
        // The editor's result goes back to the personal screen, which is what sends the new name
        // to the server.
        returnResult(personal, input);
        waitUntil("name saved", () -> "王大总".equals(bossEmployee.name));

        tapRow(personal, 2);
        SelectSexActivity sex = open(personal, SelectSexActivity.class);
        click(sex, R.id.tv_woman);
        returnResult(personal, sex);
        // Choosing the woman entry is stored on the server as sex 0.
        waitUntil("sex saved", () -> bossEmployee.sex == 0);

        tapRow(personal, 4);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, so month 4 here is May and the server is expected to
        // hold 1990-05-12.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 12);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("birthday saved", () -> "1990-05-12".equals(bossEmployee.birthday));

        tapRow(personal, 0);
        PopupWindow window = shadowOf((Application) context).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.btn_photo).performClick();
        // A real PNG in the cache directory stands for the image the user picks.
        File picked = Files.write(new File(context.getCacheDir(), "picked.png").toPath(), png()).toFile();
        // The photo button starts a chooser for a result; the test answers it with the picked
        // file's URI.
        Intent chooser = shadowOf(personal).getNextStartedActivityForResult().intent;
        shadowOf(personal).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick the app opens the clip screen, whose title button confirms the crop and
        // uploads it.
        ClipImageActivity clip = open(personal, ClipImageActivity.class);
        click(clip, R.id.title_right);
        returnResult(personal, clip);
        waitUntil("avatar saved", () -> bossEmployee.photo != null);
        // The photo name saved on the employee must match a file the upload put in the store.
        assertTrue(server.store.files.containsKey(bossEmployee.photo));

        personal.onBackPressed();
        // Returning to the main screen makes it reload the member, so the tab and AppConfig show
        // the saved values.
        returnResult(main, personal);
        waitUntil("reloaded", () -> mineText(R.id.tv_name).equals("王大总（管理员）"));
        // The app's cached member info holds the birthday with a time of day appended.
        assertEquals("1990-05-12 00:00:00", AppConfig.memberInfo.getPersonnel().getBirthday());
        assertEquals(bossEmployee.photo, AppConfig.memberInfo.getPersonnel().getHeadPic());
        ImageView head = mine().findViewById(R.id.iv_head);
        waitUntil("avatar from the server", () -> head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        ResetPasswordActivity reset = open(openSettings(), R.id.lay_reset_password, ResetPasswordActivity.class);
        type(reset, R.id.edt_old_password, "abc123");
        type(reset, R.id.edt_new_password, "xyz789");
        type(reset, R.id.edt_new_password_confirm, "xyz789");
        click(reset, R.id.btn_complete);
        // After a successful change the app sends the user to the login screen.
        LoginActivity login = open(reset, LoginActivity.class);
        // The store keeps the MD5 of the password, so the new value is checked through the same
        // hash.
        assertEquals(StringUtils.md5("xyz789"), boss.password);

        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_password, "abc123");
        click(login, R.id.btn_logon);
        // The old password must now be refused with the wrong-credentials toast.
        waitUntil("old password refused", () -> ShadowToast.showedToast("手机号或密码错误，请重新输入"));
        type(login, R.id.edt_password, "xyz789");
        click(login, R.id.btn_logon);
        // Logging in with the new password opens the main screen.
        nextStarted(login, MainTabActivity.class);
    }

    @Test
    public void changedPhoneIsHeldByTheServerAndLoginOpens() {
        ResetPhoneActivity reset = open(openSettings(), R.id.lay_replace_phone, ResetPhoneActivity.class);
        // The phone change runs in steps: confirm the intent, enter the login password, then enter
        // the new phone and its code.
        click(reset, R.id.btn_replace_phone);
        type(reset, R.id.edt_login_pwd, "abc123");
        click(reset, R.id.btn_next_step);
        // frame3 becomes visible only after the server accepts the login password.
        waitUntil("new phone step", () -> reset.findViewById(R.id.frame3).getVisibility() == View.VISIBLE);
        type(reset, R.id.edt_new_phone, "13900000009");
        click(reset, R.id.tv_get_code_resetphone);
        // The code field must hold six characters before completing; the countdown text shows the
        // resend timer started.
        waitUntil("code filled", () -> text(reset, R.id.edt_code).length() == 6);
        waitUntil("countdown", () -> text(reset, R.id.tv_get_code_resetphone).endsWith("秒后重发"));
        click(reset, R.id.btn_complete);
        waitUntil("phone changed", () -> "更换手机号成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000009", boss.phone);
        // The login screen opens a moment after the success toast; idling the main looper one
        // second lets that delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        // The remembered phone is replaced and the password key holds an empty string; the "x"
        // default tells a stored empty value from a missing key.
        assertEquals("13900000009", PrefsUtil.get(context, "LOGIN_PHONE", ""));
        assertEquals("", PrefsUtil.get(context, "LOGIN_PASSWORD", "x"));
    }

    @Test
    public void logoutEndsTheSessionAndForgetsThePassword() {
        SetActivity set = openSettings();
        click(set, R.id.btn_login_out);
        nextStarted(set, LoginActivity.class);
        // Other screens' calls may meet the ended session first and open Login too: wait for the logout's own work.
        waitUntil("password forgotten", () -> "none".equals(PrefsUtil.get(context, "LOGIN_PASSWORD", "none")));
        // The server must no longer hold any access token mapped to the member.
        assertFalse(server.store.accessTokens.containsValue(boss.id));
    }

    @Test
    public void clearingTheCacheBringsItsSizeToZero() throws Exception {
        // 10 × 1024 bytes in the cache directory are shown as "10.00KB".
        Files.write(new File(context.getCacheDir(), "old.bin").toPath(), new byte[10 * 1024]);
        SetActivity set = openSettings();
        assertEquals("10.00KB", text(set, R.id.tv_cach_size));
        click(set, R.id.lay_clear_cache);
        // Clearing asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil("cache cleared", () -> "清除缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // An empty cache is shown as "0K", a different format from the non-zero size.
        assertEquals("0K", text(set, R.id.tv_cach_size));
    }

    @Test
    public void aboutShowsTheServersTexts() {
        AboutActivity about = open(openSettings(), R.id.lay_about, AboutActivity.class);
        // Each About link opens ProfileActivity; the title identifies which text the server
        // returned.
        int[] links = {R.id.tv_profile, R.id.tv_terms_service, R.id.tv_privacy_policy};
        String[] titles = {"简介", "服务条款", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            String title = titles[i];
            ProfileActivity profile = open(about, links[i], ProfileActivity.class);
            waitUntil(title, () -> text(profile, R.id.tv_title).equals(title));
            // More than ten characters shows the screen filled its content from the server.
            assertTrue(text(profile, R.id.tv_content).length() > 10);
        }
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedByTheService() throws Exception {
        VersionUpdateActivity update = open(openSettings(), R.id.lay_version_update, VersionUpdateActivity.class);
        assertEquals("1.0.0", text(update, R.id.tv_current_version));
        View button = update.findViewById(R.id.btn_update_immediately);
        // The button is enabled only once the server reports a newer version than the installed
        // 1.0.0; compare noNewerVersionKeepsTheUpdateButtonOff.
        waitUntil("update offered", button::isEnabled);
        assertEquals("立即更新", text(update, R.id.btn_update_immediately));
        button.performClick();
        Intent service = shadowOf((Application) context).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The download URL handed to the service points at the 1.1.0 package in the server's img
        // path.
        assertTrue(service.getStringExtra("url").endsWith("/img/renzi-1.1.0.apk"));

        AndroidHttp.install();
        // Registers 1000 total, free and available blocks for external storage so StatFs queries
        // on it report space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // The service is built and run by hand because Robolectric records started services
        // without running them.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The install screen is started from the application context, so the application's shadow
        // is polled.
        Intent install = nextStartedOf((Application) context);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package sits under the 人资 folder on external storage, named by the
        // install intent's URI.
        File apk = new File(Environment.getExternalStorageDirectory() + "/人资", install.getData().getLastPathSegment());
        // The saved file must equal, byte for byte, the package the server holds.
        assertArrayEquals(server.store.files.get("renzi-1.1.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sharingHandsTheLinkToTheClientAndShowsTheAnswer() {
        // Installing a package with WeChat's name makes the app treat that client as present; no
        // QQ package is installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weixin);
        openMine();
        // Row 4 of the Mine list opens the share popup.
        tapRow(mineList(), 4);
        PopupWindow share = shadowOf((Application) context).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.iv_share_weixin).performClick();
        Intent send = nextStarted(main);
        // The share intent is aimed at the installed client and carries the link as its text.
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("http://www.company.example", send.getStringExtra(Intent.EXTRA_TEXT));
        // The answer toasts start with a space, as the app shows them.
        waitUntil("answer", () -> " 分享成功".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(mineList(), 4);
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.iv_share_qq).performClick();
        // With no QQ client installed the same flow ends in the failure toast.
        waitUntil("no QQ client", () -> " 分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void faqListsTheServersQuestionsAndOpensOne() {
        openMine();
        // Row 3 of the Mine list opens the FAQ.
        tapRow(mineList(), 3);
        FAQActivity faq = open(main, FAQActivity.class);
        RecyclerView list = faq.findViewById(R.id.recycler_view);
        // The server is expected to return exactly four questions.
        waitUntil("questions", () -> list.getAdapter().getItemCount() == 4);
        tapRow(list, 1);
        QuestionDetailActivity detail = open(faq, QuestionDetailActivity.class);
        assertEquals("忘记密码怎么办？", text(detail, R.id.tv_title));
        // The detail screen must show the content of the question passed to it as the "detail"
        // extra.
        assertEquals(((CommonProblemModel.Data) detail.getIntent().getSerializableExtra("detail")).getContent(),
                text(detail, R.id.tv_content));
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void wrongOldPasswordIsRefusedAndTheOldOneKept() {
        ResetPasswordActivity reset = open(openSettings(), R.id.lay_reset_password, ResetPasswordActivity.class);
        type(reset, R.id.edt_old_password, "wrong1");
        type(reset, R.id.edt_new_password, "xyz789");
        type(reset, R.id.edt_new_password_confirm, "xyz789");
        click(reset, R.id.btn_complete);
        // A wrong old password is refused with the server's message and the stored hash keeps the
        // old value.
        waitUntil("refused", () -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(StringUtils.md5("abc123"), boss.password);
        // No screen is started, so the user stays on the reset form.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void phoneOfAnotherMemberGetsNoCode() {
        // Another member already owns the target phone, so the server must refuse to send a code.
        seedMember("13900000009", "abc123", "赵六");
        ResetPhoneActivity reset = open(openSettings(), R.id.lay_replace_phone, ResetPhoneActivity.class);
        click(reset, R.id.btn_replace_phone);
        type(reset, R.id.edt_login_pwd, "abc123");
        click(reset, R.id.btn_next_step);
        waitUntil("new phone step", () -> reset.findViewById(R.id.frame3).getVisibility() == View.VISIBLE);
        type(reset, R.id.edt_new_phone, "13900000009");
        click(reset, R.id.tv_get_code_resetphone);
        waitUntil("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // No SMS code is stored for the refused phone.
        assertFalse(server.store.smsCodes.containsKey("13900000009"));
    }

    @Test
    public void memberWhoIsNotAManagerCannotRenameHimself() {
        // With the manager flag off, the name row shows a reminder dialog instead of opening the
        // editor.
        bossEmployee.manager = false;
        openMine();
        mine().findViewById(R.id.ll_head).performClick();
        PersonalDataActivity personal = open(main, PersonalDataActivity.class);
        tapRow(personal, 1);
        waitUntil("reminder", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("个人不能修改姓名，请联系管理员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reminder_content)).getText().toString());
        assertNull(shadowOf(personal).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionKeepsTheUpdateButtonOff() {
        // Removing the first version leaves the server with nothing newer than the installed one.
        server.store.versions.remove(0);
        VersionUpdateActivity update = open(openSettings(), R.id.lay_version_update, VersionUpdateActivity.class);
        // No visible change marks the answer here, so the test waits one second of wall time
        // before checking the button.
        long answered = System.currentTimeMillis() + 1000;
        waitUntil("the server's answer", () -> System.currentTimeMillis() > answered);
        assertFalse(update.findViewById(R.id.btn_update_immediately).isEnabled());
        assertEquals("已是最新版本", text(update, R.id.btn_update_immediately));
    }

    // ---- helpers

    private void care(Store.Employee from, String funType) {
        // Records one care of the given type from the colleague to the boss; the date is fixed
        // because the counts do not depend on it.
        Store.Care care = new Store.Care();
        care.giverId = from.id;
        care.receiverId = bossEmployee.id;
        care.funType = funType;
        care.date = "2024-01-01";
        server.store.cares.add(care);
    }

    /** The app starts (logging in by itself), the Mine tab is opened and shows the member. */
    private void openMine() {
        // The launcher logs in and starts the main screen; that started intent is launched as the
        // main activity.
        main = launch(nextStarted(launch(launcherIntent())));
        // tab4 is the Mine tab.
        main.findViewById(R.id.tab4).performClick();
        // The fragment and its views appear only after the tab is switched and the member loaded,
        // so each step is checked before the text is read.
        waitUntil("member shown", () -> mine() != null && mine().findViewById(R.id.tv_name) != null
                && mineText(R.id.tv_name).length() > 0);
    }

    /** The Mine tab's view. */
    private View mine() {
        // Scans the attached fragments for the Mine fragment; returns null until it exists, which
        // openMine's wait relies on.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dratatec.renzi.ui.fragment.MineFragment) return f.getView();
        }
        return null;
    }

    private String mineText(int id) {
        // Call only after openMine, since mine() is null until the tab exists.
        return ((TextView) mine().findViewById(id)).getText().toString();
    }

    private RecyclerView mineList() {
        // The list sits inside the refresh wrapper; rows used here are 2 settings, 3 FAQ and 4
        // share.
        return ((SwipeAnimRefreshRecyclerView) mine().findViewById(R.id.swipe_refresh_view)).getRecyclerView();
    }

    private SetActivity openSettings() {
        openMine();
        // Row 2 of the Mine list opens the settings screen.
        tapRow(mineList(), 2);
        return open(main, SetActivity.class);
    }

    private static <T extends Activity> T open(Activity from, int clicked, Class<T> cls) {
        // Clicks the view, then opens the screen that click started.
        click(from, clicked);
        return open(from, cls);
    }

    /** The activity `from` starts next, checked for its class, created and resumed. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    private static Intent nextStartedOf(Application app) {
        Intent[] found = new Intent[1];
        // The one-element array carries the found intent out of the lambda; each poll consumes one
        // recorded start.
        waitUntil("an activity started", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** A small real PNG (4 x 4), as a gallery would hold it. */
    private static byte[] png() throws Exception {
        // A 4 × 4 RGB image encoded with ImageIO, giving bytes the app can decode as a PNG.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
