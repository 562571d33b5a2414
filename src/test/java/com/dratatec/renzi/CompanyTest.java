/*
 * Drives the app's company screens end to end under Robolectric against a stub server whose store
 * is seeded beforehand and inspected afterwards. The flows covered are creating a company and
 * filling in the manager's profile, joining one by a typed or scanned invitation code, showing the
 * code and its QR image, and the refusals along the way. Each test seeds members or companies in
 * server.store, remembers a login, then launches the app and walks from screen to screen. The
 * private helpers keep a list of live screen controllers: open checks which activity a screen
 * started next and show builds it, while answer and returnResult hand results back to the caller,
 * so every step must follow the order in which the app starts its screens.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.dratatec.renzi.ui.AddAndModifyActivity;
import com.dratatec.renzi.ui.ChooseOperationActivity;
import com.dratatec.renzi.ui.ClipImageActivity;
import com.dratatec.renzi.ui.CompanyInviteCodeActivity;
import com.dratatec.renzi.ui.CreateCompanyActivity;
import com.dratatec.renzi.ui.JoinCompanyActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.ManagerDepartmentActivity;
import com.dratatec.renzi.ui.ManagerPostActivity;
import com.dratatec.renzi.ui.MyCaptureActivity;
import com.dratatec.renzi.ui.PerfectPersonalDataActivity;
import com.dratatec.renzi.ui.PerfectPersonalDataCreateActivity;
import com.dratatec.renzi.ui.SelectDepartmentActivity;
import com.dratatec.renzi.ui.SelectIndustryActivity;
import com.dratatec.renzi.ui.SelectPostActivity;
import com.dratatec.renzi.ui.SelectSexActivity;
import com.dratatec.renzi.ui.SelectZoneActivity;
import com.dratatec.renzi.ui.widget.tree.Node;
import com.dratatec.renzi.util.ImageUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** Creating a company and completing the manager's profile; joining a company; its invite code. */
public class CompanyTest extends AppTestBase {

    /**
     * Runs before every test and grants phone-state, storage and camera permissions to the
     * application, so screens that check them see them granted.
     */
    @Before
    public void grantPermissions() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void newUserCreatesACompanyAndCompletesTheManagersProfile() {
        // Seeds a member with no company; after the remembered login the launcher must land on the
        // choose-operation screen, which open asserts.
        Store.Member m = seedMember("13800000001", "abc123", "张三");
        rememberLogin("13800000001", "abc123");
        ChooseOperationActivity choose = open(show(launcherIntent()), ChooseOperationActivity.class);
        click(choose, R.id.btn_create_company);
        CreateCompanyActivity create = open(choose, CreateCompanyActivity.class);
        type(create, R.id.edt_phone, "深圳测试科技");

        // Industry and scale use the same picker activity. Each pick is a row tap, a confirm
        // through title_right, then returnResult hands the choice back to the create screen. Row 1
        // of the industry list is what leads to the stored industry code asserted below.
        click(create, R.id.tv_company_industry);
        SelectIndustryActivity industry = open(create, SelectIndustryActivity.class);
        tapRow(industry, 1);
        click(industry, R.id.title_right);
        returnResult(create, industry);
        click(create, R.id.tv_company_scale);
        SelectIndustryActivity scale = open(create, SelectIndustryActivity.class);
        tapRow(scale, 0);
        click(scale, R.id.title_right);
        returnResult(create, scale);
        click(create, R.id.tv_region);
        SelectZoneActivity zone = open(create, SelectZoneActivity.class);
        // The three region names are tapped in order, each after waiting until its row appears;
        // the last one is what the create screen then shows.
        for (String region : new String[] {"广东省", "深圳市", "南山区"}) tapListRow(zone, region);
        click(zone, R.id.title_right);
        returnResult(create, zone);
        assertEquals("南山区", text(create, R.id.tv_region));

        // The company is checked in the stub store only once completing has opened the profile
        // screen.
        click(create, R.id.btn_complete);
        PerfectPersonalDataCreateActivity perfect = open(create, PerfectPersonalDataCreateActivity.class);
        Store.Company company = server.store.companies.get(0);
        assertEquals("深圳测试科技", company.name);
        assertEquals("I0101", company.industryCode);
        assertEquals("440305", company.regionCode);

        // tv_man is stored as sex 1 below. The picker month counts from 0, so month 4 is stored as
        // 1990-05-20.
        type(perfect, R.id.edt_name, "张三丰");
        click(perfect, R.id.tv_sex);
        SelectSexActivity sex = open(perfect, SelectSexActivity.class);
        click(sex, R.id.tv_man);
        returnResult(perfect, sex);
        chooseDate(perfect, R.id.tv_birthday, 1990, 4, 20);

        // Builds a two-level tree from nothing. 研发中心 is added, then tapping its node opens a
        // dialog whose add entry creates 前端开发组 beneath it. Leaving through iv_left returns to the
        // select screen, where the new child is picked and confirmed.
        click(perfect, R.id.tv_department);
        SelectDepartmentActivity department = loaded(open(perfect, SelectDepartmentActivity.class));
        click(department, R.id.title_right);
        ManagerDepartmentActivity departments = loaded(open(department, ManagerDepartmentActivity.class));
        click(departments, R.id.title_right);
        addName(departments, "研发中心");
        tapTree(departments, "研发中心");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_department).performClick();
        addName(departments, "前端开发组");
        click(departments, R.id.iv_left);
        returnResult(department, departments);
        tapTree(department, "前端开发组");
        click(department, R.id.btn_sure);
        returnResult(perfect, department);

        // Posts follow the same pattern with a flat list: 工程师 is added through the manage screen,
        // then row 0 is picked on the select screen.
        click(perfect, R.id.tv_pos);
        SelectPostActivity post = open(perfect, SelectPostActivity.class);
        click(post, R.id.title_right);
        ManagerPostActivity posts = open(post, ManagerPostActivity.class);
        click(posts, R.id.title_right);
        addName(posts, "工程师");
        click(posts, R.id.iv_left);
        returnResult(post, posts);
        tapRow(post, 0);
        click(post, R.id.btn_sure);
        returnResult(perfect, post);

        // Saving must start the main tabs. The store then shows the creator as manager, in the new
        // child department whose parent is the first department in the store, with user status 1.
        click(perfect, R.id.title_right);
        assertEquals(MainTabActivity.class.getName(), nextStarted(perfect).getComponent().getClassName());
        Store.Employee e = server.store.employeeOf(m);
        assertTrue(e.manager);
        assertEquals("张三丰", e.name);
        assertEquals(1, e.sex);
        assertEquals("1990-05-20", e.birthday);
        assertEquals("前端开发组", dept(e.departmentId).name);
        assertEquals(dept(e.departmentId).parentId, server.store.departments.get(0).id);
        assertEquals(1, server.store.userStatus(m));
    }

    @Test
    public void secondUserJoinsByInvitationCodeAndWaitsForApproval() throws Exception {
        // The company and its manager are seeded straight into the store; a second member without
        // a company reaches the join screen through joinScreen.
        Store.Company company = seedCompany(seedMember("13800000001", "abc123", "张三"), "深圳测试科技");
        Store.Member m = seedMember("13900000002", "xyz789", "李四");
        JoinCompanyActivity join = joinScreen(m, "xyz789");
        type(join, R.id.edt_input_invitation_code, company.invitationCode);
        click(join, R.id.btn_next_step);
        // The test waits for the company name to appear, then checks that the switcher moved from
        // child 0 (where the code was typed) to child 1.
        waitUntil("company shown", () -> "深圳测试科技".equals(text(join, R.id.tv_company_name)));
        assertEquals(1, ((ViewSwitcher) join.findViewById(R.id.view_switcher)).getDisplayedChild());
        click(join, R.id.btn_join);
        PerfectPersonalDataActivity perfect = open(join, PerfectPersonalDataActivity.class);

        // Head photo path: the popup's photo button starts a picker, answer returns a generated
        // 120 by 120 bitmap saved as PNG, the clip screen confirms it, and the upload-success
        // toast is waited for.
        click(perfect, R.id.tv_head);
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        answer(perfect, Uri.fromFile(png(ImageUtils.generateBitmap("head", 120, 120))));
        ClipImageActivity clip = open(perfect, ClipImageActivity.class);
        click(clip, R.id.title_right);
        returnResult(perfect, clip);
        waitUntil("head uploaded", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // btn2 inside check_view is the choice stored below as sex 0. Month 0 in the picker
        // becomes 1992-01-08.
        type(perfect, R.id.edt_name, "李四");
        ((ViewGroup) perfect.findViewById(R.id.check_view)).findViewById(R.id.btn2).performClick();
        chooseDate(perfect, R.id.tv_birthday, 1992, 0, 8);
        click(perfect, R.id.title_right);
        // Joining ends on the main tabs with a success toast, the employee tied to the seeded
        // company, and user status 2, where the creator's status was 1.
        assertEquals(MainTabActivity.class.getName(), nextStarted(perfect).getComponent().getClassName());
        assertEquals("加入公司成功！", ShadowToast.getTextOfLatestToast());
        Store.Employee e = server.store.employeeOf(m);
        assertEquals(company.id, e.companyId);
        assertEquals("李四", e.name);
        assertEquals(0, e.sex);
        assertEquals("1992-01-08", e.birthday);
        assertEquals(2, server.store.userStatus(m));
        // The uploaded photo is fetched back from the stub server's image path and must decode to
        // a bitmap with a nonzero width.
        try (InputStream in = new URL(context.getString(R.string.server_address) + "/img/" + e.photo).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
    }

    @Test
    public void joinScreenFindsTheCompanyFromAPictureOfItsQrCode() throws Exception {
        // The scan screen's title_right starts a picture picker. The answer is a 300 by 300 PNG
        // generated from the invitation code. After returnResult, the join screen must show the
        // company and hold the code in its input.
        Store.Company company = seedCompany(seedMember("13800000001", "abc123", "张三"), "深圳测试科技");
        JoinCompanyActivity join = joinScreen(seedMember("13900000002", "xyz789", "李四"), "xyz789");
        click(join, R.id.btn_sao_qr_code_join);
        MyCaptureActivity capture = open(join, MyCaptureActivity.class);
        click(capture, R.id.title_right);
        answer(capture, Uri.fromFile(png(ImageUtils.generateBitmap(company.invitationCode, 300, 300))));
        returnResult(join, capture);
        waitUntil("company shown", () -> "深圳测试科技".equals(text(join, R.id.tv_company_name)));
        assertEquals(company.invitationCode, text(join, R.id.edt_input_invitation_code));
    }

    @Test
    public void managerSeesTheInvitationCodeAndItsQrCode() throws Exception {
        // A seeded creator goes straight to the main tabs. Once tab4 is clicked, the test waits
        // until the company-code row exists before clicking it.
        Store.Company company = seedCompany(seedMember("13800000001", "abc123", "张三"), "深圳测试科技");
        rememberLogin("13800000001", "abc123");
        MainTabActivity main = open(show(launcherIntent()), MainTabActivity.class);
        click(main, R.id.tab4);
        waitUntil("mine tab", () -> main.findViewById(R.id.lay_company_code) != null);
        click(main, R.id.lay_company_code);
        CompanyInviteCodeActivity invite = open(main, CompanyInviteCodeActivity.class);
        waitUntil("code shown", () -> company.invitationCode.equals(text(invite, R.id.txt_company_code)));
        assertEquals("深圳测试科技", text(invite, R.id.txt_company));
        // The QR image is decoded back with ZXing, so the test checks the drawn code itself and
        // not just that some bitmap is set. The array holds width times height ARGB ints, filled
        // with a stride equal to the width so that rows lie back to back.
        ImageView qr = invite.findViewById(R.id.company_qr_code);
        waitUntil("qr shown", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(company.invitationCode, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }

    @Test
    public void companyNameRulesAndRefusals() {
        // Seeding this name makes the third case below pass the local name checks, yet be taken on
        // the server.
        seedCompany(seedMember("13800000001", "abc123", "张三"), "深圳测试科技");
        Store.Member m = seedMember("13900000002", "xyz789", "李四");
        rememberLogin(m.phone, "xyz789");
        ChooseOperationActivity choose = open(show(launcherIntent()), ChooseOperationActivity.class);
        click(choose, R.id.btn_create_company);
        CreateCompanyActivity create = open(choose, CreateCompanyActivity.class);
        // Each pair is a typed name and the toast it must raise. A is below the 4-character
        // minimum and 坏@公司 contains a symbol. The taken name passes both checks but is refused
        // because industry, scale and region are still unset.
        String[][] cases = {{"A", "名字长度应该为4-80个字符"}, {"坏@公司", "公司只能由字母、数字、中文组成"},
                {"深圳测试科技", "请完善公司信息！"}};
        for (String[] c : cases) {
            type(create, R.id.edt_phone, c[0]);
            click(create, R.id.btn_complete);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The pickers are never built. Each click's started intent is answered directly with an
        // extra named industry, scale or region, plus a code of c0, c1 or c2.
        int[][] pickers = {{R.id.tv_company_industry, 0}, {R.id.tv_company_scale, 1}, {R.id.tv_region, 2}};
        for (int[] p : pickers) {
            click(create, p[0]);
            String key = new String[] {"industry", "scale", "region"}[p[1]];
            answer(create, new Intent().putExtra(key, "x").putExtra("code", "c" + p[1]));
        }
        // With every field set, the server refuses the duplicate name, and no employee exists for
        // the member afterwards.
        click(create, R.id.btn_complete);
        waitUntil("refused", () -> "公司名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store.employeeOf(m));

        // The choose screen is reused for the join path. A wrong code raises a toast and leaves
        // the switcher on child 0.
        click(choose, R.id.btn_join_company);
        JoinCompanyActivity join = open(choose, JoinCompanyActivity.class);
        type(join, R.id.edt_input_invitation_code, "999999");
        click(join, R.id.btn_next_step);
        waitUntil("refused", () -> "邀请码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewSwitcher) join.findViewById(R.id.view_switcher)).getDisplayedChild());
    }

    @Test
    public void managerProfileRulesAndRefusals() {
        // Builds a department chain three levels deep under the seeded top department and clears
        // the employee's post. The remembered login must then land on the manager profile screen,
        // which open asserts.
        Store.Member m = seedMember("13800000001", "abc123", "张三");
        seedCompany(m, "深圳测试科技");
        Store.Department top = server.store.departments.get(0);
        Store.Department child = department(top, "研发中心");
        department(child, "前端开发组");
        server.store.employeeOf(m).postId = null;
        rememberLogin("13800000001", "abc123");
        PerfectPersonalDataCreateActivity perfect = open(show(launcherIntent()), PerfectPersonalDataCreateActivity.class);
        // Back is refused while the profile is incomplete: a toast is shown and the screen does
        // not finish.
        perfect.onBackPressed();
        assertEquals("请先完善资料后再返回", ShadowToast.getTextOfLatestToast());
        assertFalse(perfect.isFinishing());
        type(perfect, R.id.edt_name, "张三丰");
        click(perfect, R.id.tv_sex);
        SelectSexActivity sex = open(perfect, SelectSexActivity.class);
        click(sex, R.id.tv_woman);
        returnResult(perfect, sex);
        chooseDate(perfect, R.id.tv_birthday, 1990, 4, 20);
        // Name, sex and birthday alone are refused, because department and post are still empty.
        click(perfect, R.id.title_right);
        assertEquals("请完善个人资料！", ShadowToast.getTextOfLatestToast());

        click(perfect, R.id.tv_department);
        SelectDepartmentActivity department = open(perfect, SelectDepartmentActivity.class);
        click(department, R.id.title_right);
        ManagerDepartmentActivity departments = open(department, ManagerDepartmentActivity.class);
        // 前端开发组 is already the third level, so adding beneath it is refused by toast and the store
        // keeps its three departments. Both screens are then left through iv_left without picking
        // anything.
        tapTree(departments, "前端开发组");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_department).performClick();
        assertEquals("部门层级最多为三级", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store.departments.size());
        click(departments, R.id.iv_left);
        click(department, R.id.iv_left);

        click(perfect, R.id.tv_pos);
        SelectPostActivity post = open(perfect, SelectPostActivity.class);
        // Confirming with nothing picked is refused. A one-character post name is below the
        // 2-character minimum, and 经理 is refused by the server as taken, so the store still holds
        // one post.
        click(post, R.id.btn_sure);
        assertEquals("请选择岗位", ShadowToast.getTextOfLatestToast());
        click(post, R.id.title_right);
        ManagerPostActivity posts = open(post, ManagerPostActivity.class);
        click(posts, R.id.title_right);
        AddAndModifyActivity editor = open(posts, AddAndModifyActivity.class);
        type(editor, R.id.edt_content, "A");
        click(editor, R.id.btn_determine);
        assertEquals("岗位长度为2-32个字符", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.edt_content, "经理");
        click(editor, R.id.btn_determine);
        returnResult(posts, editor);
        waitUntil("refused", () -> "岗位名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.posts.size());
    }

    /**
     * Appends a child of parent straight to the stub store, copying its company id and using its
     * id as parentId, so a test can set up a tree without the UI.
     */
    private Store.Department department(Store.Department parent, String name) {
        Store.Department d = new Store.Department();
        d.companyId = parent.companyId;
        d.parentId = parent.id;
        d.name = name;
        server.store.departments.add(d);
        return d;
    }

    /** A member without a company starts the app (logging in by itself) and chooses to join. */
    private JoinCompanyActivity joinScreen(Store.Member m, String password) {
        // The login is remembered before launch, so a member without a company must reach the
        // choose screen; open fails the test otherwise.
        rememberLogin(m.phone, password);
        ChooseOperationActivity choose = open(show(launcherIntent()), ChooseOperationActivity.class);
        click(choose, R.id.btn_join_company);
        return open(choose, JoinCompanyActivity.class);
    }

    /** The picture the system picker (gallery) returns to the screen that opened it. */
    private void answer(Activity caller, Uri picked) {
        // Puts the picked file's Uri in the result intent's data, the shape of a picker's answer.
        answer(caller, new Intent().setData(picked));
    }

    /** What the screen `caller` opened last returns to it. */
    private void answer(Activity caller, Intent data) {
        // Takes the intent the caller started last and delivers RESULT_OK with data as that
        // request's result, without ever building the started screen. The wait's condition is
        // already true.
        Intent request = nextStarted(caller);
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
        waitUntil("answer handled", () -> true);
    }

    private File png(Bitmap bitmap) throws Exception {
        // System.nanoTime in the name keeps each picked file separate; the quality of 100 is
        // ignored for PNG, which is lossless.
        File file = new File(context.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the date picker behind the view and confirms the date (month from 0). */
    private static void chooseDate(Activity a, int id, int year, int month, int day) {
        // The click must show an AlertDialog holding a DatePicker. The date is set on the picker
        // and the positive button confirms it; months run from 0, so month 4 means May.
        click(a, id);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private Store.Department dept(String id) {
        // Linear search by string id; returns null when no department matches.
        for (Store.Department d : server.store.departments) if (d.id.equals(id)) return d;
        return null;
    }

    /** The screens shown so far; those that finish are destroyed, as the system does. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Creates, starts and resumes the screen the intent names. */
    private <T extends Activity> T show(Intent intent) {
        // Finished screens are torn down first, so a screen that called finish is destroyed before
        // the next one is built. setup creates, starts and resumes the new one. Its class comes
        // from the intent's explicit component, and a class that cannot be found fails the test as
        // an AssertionError.
        destroyFinished();
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.add(screen);
            waitUntil("shown", () -> true);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void destroyFinished() {
        // An explicit iterator lets finished controllers be removed mid-loop; each is paused,
        // stopped and destroyed in lifecycle order.
        for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** The screen `from` starts next, checked for its class and shown. */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // Fails unless the screen started exactly cls, then builds from that same intent, so the
        // new screen receives its extras.
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return show(intent);
    }

    /** Through the name editor the manage screen opens: type the name, confirm, wait for the list. */
    private void addName(Activity manager, String name) {
        // The manage screen's add action must start the editor. Its result returns to the manager,
        // and the wait ends only when some TextView in the manager's window shows the name.
        AddAndModifyActivity editor = open(manager, AddAndModifyActivity.class);
        type(editor, R.id.edt_content, name);
        click(editor, R.id.btn_determine);
        returnResult(manager, editor);
        waitUntil(name + " listed", () -> shows(manager.getWindow().getDecorView(), name));
    }

    /** Taps the row of the first list view on screen that shows the text. */
    private static void tapListRow(Activity a, String label) {
        // getChildAt counts only rows laid out on screen, so the item position is the first
        // visible position plus the child index. For example, if row 5 is first visible, child 2
        // is position 7. A label found in no row fails the test.
        waitUntil(label + " shown", () -> shows(a.getWindow().getDecorView(), label));
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), label)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                waitUntil("tap handled", () -> true);
                return;
            }
        }
        throw new AssertionError(label + " not in the list");
    }

    /** Taps the department of that name in a tree screen. */
    private static void tapTree(Activity a, String name) {
        // Matches by Node name through the adapter rather than by views, so the row need not be
        // laid out. The click passes no view, only the position, after waiting until an adapter is
        // set and holds the name.
        ListView tree = a.findViewById(R.id.id_tree);
        waitUntil(name + " in the tree", () -> tree.getAdapter() != null && position(tree, name) >= 0);
        int position = position(tree, name);
        tree.performItemClick(null, position, 0);
        waitUntil("tap handled", () -> true);
    }

    /**
     * Returns the first adapter position whose Node has exactly that name, or -1 if none does;
     * every adapter item is cast to Node.
     */
    private static int position(ListView tree, String name) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (name.equals(((Node) tree.getAdapter().getItem(i)).getName())) return i;
        }
        return -1;
    }

    private static boolean shows(View v, String text) {
        // Depth-first search of the view tree for a TextView whose text equals the given string
        // exactly. Buttons match too, since they are TextViews.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
