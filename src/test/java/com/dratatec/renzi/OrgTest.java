/*
 * Robolectric tests drive the organisation screens against the stub server's store. seedOrg builds
 * a company with a top department and its child, two posts, the manager and one employee. start()
 * launches the app as the remembered member. Helpers find views by their visible text, tap them or
 * a button in their row, fill the name editor and pickers, and return results to the screen that
 * asked. Robolectric records every activity start in one queue per activity, so started and
 * forResult consume that queue until a start of the wanted class appears and drop the others. Each
 * test checks the screens and the store records.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.ui.ChooseOperationActivity;
import com.dratatec.renzi.ui.CompanyOrganizationalActivity;
import com.dratatec.renzi.ui.DepartmentPersonActivity;
import com.dratatec.renzi.ui.EnterpriseInformationActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.AddAndModifyActivity;
import com.dratatec.renzi.ui.ManagerDepartmentActivity;
import com.dratatec.renzi.ui.ManagerPersonActivity;
import com.dratatec.renzi.ui.ManagerPersonInfoActivity;
import com.dratatec.renzi.ui.ModifyPersonDataActivity;
import com.dratatec.renzi.ui.ManagerPersonalDataActivity;
import com.dratatec.renzi.ui.ManagerPostActivity;
import com.dratatec.renzi.ui.ReviewNewColleaguesActivity;
import com.dratatec.renzi.ui.SelectDepartmentActivity;
import com.dratatec.renzi.ui.SelectPostActivity;
import com.dratatec.renzi.ui.UserDataActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** The organisation: org chart, departments, posts, join requests, people, the enterprise screen. */
public class OrgTest extends AppTestBase {
    /**
     * Set by seedOrg: the manager, his company, its first department and the child department
     * under it.
     */
    private Store.Member boss;
    private Store.Company company;
    private Store.Department top, dev;

    /**
     * A company "测试公司" whose manager 王总 (总经办, 经理) logged in before; 总经办 has a child 研发部
     * with 李雷, an 工程师 (a second post).
     */
    private Store.Employee seedOrg() {
        boss = seedMember("13800000001", "abc123", "王总");
        company = seedCompany(boss, "测试公司");
        // The first department in the store is the one seedCompany created, named 总经办 with the 经理
        // post.
        top = server.store.departments.get(0);
        dev = new Store.Department();
        dev.companyId = company.id;
        // A child of top, so top cannot be deleted while dev exists.
        dev.parentId = top.id;
        dev.name = "研发部";
        server.store.departments.add(dev);
        Store.Post engineer = new Store.Post();
        engineer.companyId = company.id;
        engineer.name = "工程师";
        server.store.posts.add(engineer);
        rememberLogin("13800000001", "abc123");
        // 李雷 is placed in dev with the 工程师 post; his record is returned for later checks.
        return seedEmployee(seedMember("13900000002", "abc123", "李雷"), company, dev, engineer);
    }

    /** A join request to the company, as the join job leaves it. */
    private Store.Employee seedRequest(String phone, String name) {
        // Seeded with no department or post and marked pending, as a request awaiting review.
        Store.Employee e = seedEmployee(seedMember(phone, "abc123", name), company, null, null);
        e.status = Store.Employee.PENDING;
        return e;
    }

    /**
     * Starts the app as the member who logged in last. The start screen finishes, which on a device
     * destroys it; here it lives on, so it leaves the event bus (else a later reload, flag 320, would
     * run its auto-login again).
     */
    private MainTabActivity start() {
        Activity launcher = launch(launcherIntent());
        // Other starts the launcher makes before the main screen are passed over.
        Intent main = started(launcher, MainTabActivity.class);
        EventBus.getDefault().unregister(launcher);
        return launch(main);
    }

    /** Opens the address-book tab and taps one of its header rows (审核新同事, 公司组织架构). */
    private static MainTabActivity tapAddressRow(MainTabActivity main, String row) {
        // tab2 is the address-book tab holding the review and org-chart rows.
        main.findViewById(R.id.tab2).performClick();
        tap(root(main), row);
        return main;
    }

    private static Intent addressRow(MainTabActivity main, String row, Class<?> screen) {
        return started(tapAddressRow(main, row), screen);
    }

    /** The first view under root showing exactly this text, or null. */
    private static View find(View root, String text) {
        // Only shown views count, so copies of the text in hidden tabs or collapsed parts are
        // skipped; the search is depth-first in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for the text and taps the row or view that shows it. */
    private static void tap(View root, String text) {
        waitUntil("\"" + text + "\" shown", () -> find(root, text) != null);
        View v = find(root, text);
        // Climbs to the nearest ancestor that handles clicks itself or is a direct item of an
        // AdapterView.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // AdapterView items have no click listener of their own, so the click goes through the
            // list with the item's position.
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        waitUntil("tap done", () -> true);
    }

    /** Taps the view with this id in the list row that shows the text. */
    private static void tapIn(View root, String rowText, int id) {
        waitUntil("row " + rowText, () -> find(root, rowText) != null);
        View v = find(root, rowText);
        // Climbs to the row that is a direct child of the RecyclerView, so the id is looked up in
        // that row only and not in another row with the same button.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
        waitUntil("tap done", () -> true);
    }

    private static void tapDialog(int id) {
        // Dialogs open after server replies or other taps, so this waits until the latest one
        // shows and contains the button.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitUntil("tap done", () -> true);
    }

    /**
     * Launches the screen of this class that was started for a result. Robolectric keeps one list of
     * every start (permission requests and plain starts too): earlier entries are passed over.
     */
    private static <T extends Activity> T forResult(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitUntil(screen.getSimpleName() + " started for a result", () -> {
            next[0] = shadowOf(from).getNextStartedActivityForResult();
            // A non-negative request code keeps only starts made for a result, and a null
            // component rules out implicit intents such as permission requests.
            return next[0] != null && next[0].requestCode >= 0 && next[0].intent.getComponent() != null
                    && next[0].intent.getComponent().getClassName().equals(screen.getName());
        });
        return launch(next[0].intent);
    }

    /** The next start of a screen of this class, passing over the others. */
    private static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName() + " started", () -> {
            // Each poll takes one start off the queue, so starts of other classes are consumed and
            // lost.
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    /** The one-line name editor: types the name and confirms. */
    private static void editor(Activity from, String name) {
        // The add and rename flows share this editor; btn_determine confirms and returnResult
        // delivers the name.
        Activity editor = forResult(from, AddAndModifyActivity.class);
        ((EditText) editor.findViewById(R.id.edt_content)).setText(name);
        editor.findViewById(R.id.btn_determine).performClick();
        returnResult(from, editor);
    }

    /** A picker (department tree or post list): taps the entry and confirms. */
    private static void pick(Activity from, Class<? extends Activity> screen, String entry) {
        Activity picker = forResult(from, screen);
        tap(root(picker), entry);
        // btn_sure confirms the tapped entry before the result is returned.
        picker.findViewById(R.id.btn_sure).performClick();
        returnResult(from, picker);
    }

    /** As the manager: the org chart's 管理 menu, one entry of it. */
    private <T extends Activity> T adminMenu(int entry, Class<T> screen) {
        CompanyOrganizationalActivity chart = launch(addressRow(start(), "公司组织架构", CompanyOrganizationalActivity.class));
        // The management menu is used only after the tree has loaded from the server.
        waitUntil("tree", () -> find(root(chart), "总经办") != null);
        chart.findViewById(R.id.title_right).performClick();
        // The 管理 button opens a popup whose entries start the management screens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return launch(started(chart, screen));
    }

    private EnterpriseInformationActivity enterprise(MainTabActivity main) {
        main.findViewById(R.id.tab4).performClick();
        // lay_msg_notify is the Mine-tab row that opens the enterprise screen; it exists only once
        // the tab is shown.
        waitUntil("mine", () -> main.findViewById(R.id.lay_msg_notify) != null && main.findViewById(R.id.lay_msg_notify).isShown());
        main.findViewById(R.id.lay_msg_notify).performClick();
        EnterpriseInformationActivity info = launch(started(main, EnterpriseInformationActivity.class));
        // The company name is filled in from the server, which marks the screen as loaded.
        waitUntil("company", () -> "测试公司".equals(((TextView) info.findViewById(R.id.edt_company_name)).getText().toString()));
        return info;
    }

    private static void waitToast(String text) {
        try {
            waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // Puts the latest toast into the failure so a wrong message is visible in the report.
            throw new AssertionError(e.getMessage() + ", latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void orgChartShowsTheTreeADepartmentsMembersAndTheirCard() {
        Store.Employee lilei = seedOrg();
        CompanyOrganizationalActivity chart = launch(addressRow(start(), "公司组织架构", CompanyOrganizationalActivity.class));
        waitUntil("tree", () -> find(root(chart), "总经办") != null);
        tap(root(chart), "研发部");
        Intent members = started(chart, DepartmentPersonActivity.class);
        // The members screen receives the department name as its "name" extra.
        assertEquals("研发部", members.getStringExtra("name"));
        DepartmentPersonActivity list = launch(members);
        tap(root(list), "李雷");
        Intent card = started(list, UserDataActivity.class);
        // The card is opened with the employee's id as its "employeeId" extra.
        assertEquals(lilei.id, card.getStringExtra("employeeId"));
        UserDataActivity user = launch(card);
        // The card is loaded once the employee's phone is shown.
        waitUntil("card", () -> find(root(user), "13900000002") != null);
    }

    @Test
    public void managerAddsATopDepartmentAndAChildThenRenamesAndDeletesOne() {
        seedOrg();
        Activity deps = loaded(adminMenu(R.id.tv_manager_department, ManagerDepartmentActivity.class));
        // The title button adds a top-level department.
        deps.findViewById(R.id.title_right).performClick();
        editor(deps, "市场部");
        // Tapping a department opens a dialog with add-child, rename and delete.
        tap(root(deps), "市场部");
        tapDialog(R.id.tv_add_department);
        editor(deps, "市场一组");
        tap(root(deps), "市场一组");
        tapDialog(R.id.tv_rename);
        editor(deps, "市场二组");
        waitToast("重命名部门成功！");
        Store.Department market = department("市场部");
        // A top-level department has no parent; the child is stored under the new department's id.
        assertNull(market.parentId);
        assertEquals(market.id, department("市场二组").parentId);
        tap(root(deps), "市场二组");
        tapDialog(R.id.tv_delete);
        tapDialog(R.id.tv_sure);
        waitToast("删除部门成功！");
        // Deleting a department with no children or members removes it from the store.
        assertNull(department("市场二组"));
        waitUntil("tree reloaded", () -> find(root(deps), "市场二组") == null && find(root(deps), "市场部") != null);
        // A name is refused among siblings only: 研发部 stands under 总经办, not beside 市场部.
        tap(root(deps), "市场部");
        tapDialog(R.id.tv_rename);
        editor(deps, "研发部");
        waitUntil("renamed", () -> find(root(deps), "市场部") == null);
        assertEquals("研发部", market.name);
    }

    private Store.Department department(String name) {
        for (Store.Department d : server.store.departments) {
            if (d.name.equals(name)) return d;
        }
        return null;
    }

    private Store.Post post(String name) {
        for (Store.Post p : server.store.posts) {
            if (p.name.equals(name)) return p;
        }
        return null;
    }

    @Test
    public void managerAddsRenamesAndDeletesAPost() {
        seedOrg();
        Activity posts = adminMenu(R.id.tv_manager_pos, ManagerPostActivity.class);
        // The title button adds a post through the same name editor.
        posts.findViewById(R.id.title_right).performClick();
        editor(posts, "设计师");
        waitToast("添加岗位成功！");
        tap(root(posts), "设计师");
        tapDialog(R.id.tv_modify_post);
        editor(posts, "美术设计");
        waitToast("修改岗位成功！");
        // Renaming a post replaces its name, so no record keeps the old one.
        assertNull(post("设计师"));
        assertNotNull(post("美术设计"));
        tap(root(posts), "美术设计");
        tapDialog(R.id.tv_delete);
        tapDialog(R.id.tv_sure);
        waitToast("删除岗位成功！");
        assertNull(post("美术设计"));
        // 工程师 stays listed, so the list reloaded instead of emptying.
        waitUntil("list reloaded", () -> find(root(posts), "美术设计") == null && find(root(posts), "工程师") != null);
    }

    @Test
    public void managerApprovesAJoinRequestIntoADepartmentAndPostAndRefusesAnother() {
        seedOrg();
        Store.Employee han = seedRequest("13700000003", "韩梅梅");
        Store.Employee lucy = seedRequest("13700000004", "露西");
        Activity review = forResult(tapAddressRow(start(), "审核新同事"), ReviewNewColleaguesActivity.class);
        tapIn(root(review), "韩梅梅", R.id.tv_pass);
        Activity data = forResult(review, ManagerPersonalDataActivity.class);
        // Completing without a department and a post is refused on the spot with a toast.
        data.findViewById(R.id.btn_complete).performClick();
        assertEquals("请选择部门和岗位信息", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.lay_select_department).performClick();
        pick(data, SelectDepartmentActivity.class, "研发部");
        data.findViewById(R.id.lay_select_pos).performClick();
        pick(data, SelectPostActivity.class, "工程师");
        data.findViewById(R.id.btn_complete).performClick();
        returnResult(review, data);
        // The approved request leaves the list while the other one stays.
        waitUntil("approved one gone", () -> find(root(review), "韩梅梅") == null && find(root(review), "露西") != null);
        // Approval makes the request a member placed in the picked department and post.
        assertEquals(Store.Employee.MEMBER, han.status);
        assertEquals(dev.id, han.departmentId);
        assertEquals(post("工程师").id, han.postId);

        tapIn(root(review), "露西", R.id.tv_delete);
        tapDialog(R.id.tv_sure);
        waitUntil("refused one gone", () -> find(root(review), "露西") == null);
        // Refusing a request deletes the employee record outright.
        assertFalse(server.store.employees.contains(lucy));

        // Logging in as the approved member, the app's cached member info shows user status 1.
        rememberLogin("13700000003", "abc123");
        start();
        assertEquals(1, AppConfig.memberInfo.getUserStatus());
    }

    @Test
    public void managerMovesAnEmployeeToAnotherDepartmentAndPostAndRemovesAnother() {
        Store.Employee lilei = seedOrg();
        // A second employee in dev so one can be moved and the other removed.
        Store.Employee zhang = seedEmployee(seedMember("13900000005", "abc123", "张三"), company, dev, post("工程师"));
        Activity people = adminMenu(R.id.tv_manager_person, ManagerPersonActivity.class);
        // The counts are waited on so the list is loaded before the department label is tapped.
        waitUntil("counts", () -> find(root(people), "总经办(1/3人)") != null);
        tap(root(people), "研发部(2/2人)");
        Activity staff = forResult(people, ManagerPersonInfoActivity.class);
        tapIn(root(staff), "李雷", R.id.a);
        Activity edit = forResult(staff, ModifyPersonDataActivity.class);
        edit.findViewById(R.id.tv_department).performClick();
        pick(edit, SelectDepartmentActivity.class, "总经办");
        edit.findViewById(R.id.tv_pos).performClick();
        pick(edit, SelectPostActivity.class, "经理");
        edit.findViewById(R.id.title_right).performClick();
        waitToast("资料修改成功");
        assertEquals(top.id, lilei.departmentId);
        assertEquals(post("经理").id, lilei.postId);
        // Moving 李雷 into 总经办 drops him from the dev staff list.
        waitUntil("moved out of the list", () -> find(root(staff), "李雷") == null);

        tapIn(root(staff), "张三", R.id.a);
        Activity remove = forResult(staff, ModifyPersonDataActivity.class);
        remove.findViewById(R.id.btn_remove_person).performClick();
        tapDialog(R.id.tv_sure);
        // Removing the last employee left in the list makes the staff screen finish.
        returnResult(staff, remove);
        assertFalse(server.store.employees.contains(zhang));
        assertTrue(staff.isFinishing());
    }

    @Test
    public void managerEditsTheCompanyAndHandsTheManagerRoleToAMember() {
        Store.Employee lilei = seedOrg();
        EnterpriseInformationActivity info = enterprise(start());
        // The invitation code shown comes from the company record.
        assertEquals(company.invitationCode, ((TextView) info.findViewById(R.id.tv_invitation_code)).getText().toString());
        ((EditText) info.findViewById(R.id.edt_company_name)).setText("新测试公司");
        info.findViewById(R.id.title_right).performClick();
        waitUntil("saved", () -> "新测试公司".equals(company.name));

        // Transferring opens the org chart to choose the new manager; confirming a person swaps
        // the manager flags.
        info.findViewById(R.id.btn_transfer_manager).performClick();
        CompanyOrganizationalActivity chart = launch(started(info, CompanyOrganizationalActivity.class));
        tap(root(chart), "研发部");
        DepartmentPersonActivity members = launch(started(chart, DepartmentPersonActivity.class));
        tap(root(members), "李雷");
        tapDialog(R.id.tv_sure);
        waitUntil("transferred", () -> lilei.manager);
        assertFalse(server.store.employeeOf(boss).manager);
        // The chart closes after the transfer.
        assertTrue(chart.isFinishing());
        // The former manager loses the transfer entry once the role has moved.
        waitUntil("manager entries hidden", () -> info.findViewById(R.id.btn_transfer_manager).getVisibility() == View.GONE);

        // The new manager logging in sees the review row on the address tab.
        rememberLogin("13900000002", "abc123");
        MainTabActivity main = start();
        main.findViewById(R.id.tab2).performClick();
        waitUntil("the new manager's review row", () -> find(root(main), "审核新同事") != null);
    }

    @Test
    public void aDepartmentWithChildrenOrMembersStaysAndNamesAreChecked() {
        seedOrg();
        Activity deps = loaded(adminMenu(R.id.tv_manager_department, ManagerDepartmentActivity.class));
        // 总经办 still has the child 研发部, so deleting it is refused.
        tap(root(deps), "总经办");
        tapDialog(R.id.tv_delete);
        tapDialog(R.id.tv_sure);
        waitToast("该部门下还有子部门，不能删除");
        // 研发部 still holds 李雷, so deleting it is refused too.
        tap(root(deps), "研发部");
        tapDialog(R.id.tv_delete);
        tapDialog(R.id.tv_sure);
        waitToast("该部门下还有人员，不能删除");
        assertNotNull(department("研发部"));

        deps.findViewById(R.id.title_right).performClick();
        Activity editor = forResult(deps, AddAndModifyActivity.class);
        ((EditText) editor.findViewById(R.id.edt_content)).setText("IT");
        editor.findViewById(R.id.btn_determine).performClick();
        waitToast("部门长度为4-32个字符");
        assertFalse(editor.isFinishing());
    }

    @Test
    public void membersLeaveTheCompanyButTheManagerMustHandTheRoleOnFirst() {
        Store.Employee lilei = seedOrg();
        EnterpriseInformationActivity mine = enterprise(start());
        // The manager's own leave request is refused until the role is handed over.
        mine.findViewById(R.id.btn_leave_company).performClick();
        tapDialog(R.id.tv_sure);
        waitToast("管理员不能退出企业，请先转让管理员");

        rememberLogin("13900000002", "abc123");
        EnterpriseInformationActivity theirs = enterprise(start());
        // A non-manager gets a read-only company name and no transfer button.
        assertFalse(theirs.findViewById(R.id.edt_company_name).isEnabled());
        assertEquals(View.GONE, theirs.findViewById(R.id.btn_transfer_manager).getVisibility());
        theirs.findViewById(R.id.btn_leave_company).performClick();
        tapDialog(R.id.tv_sure);
        // Leaving sends the member to ChooseOperationActivity and deletes his employee record.
        started(theirs, ChooseOperationActivity.class);
        assertFalse(server.store.employees.contains(lilei));
    }

    @Test
    public void memberRowsDialTheirOwnNumberAnEmptyDepartmentSaysSoAndReloadsKeepOneRowEach() {
        seedOrg();
        // A department with no parent and no employees, shown at the top level.
        Store.Department empty = new Store.Department();
        empty.companyId = company.id;
        empty.name = "行政部";
        server.store.departments.add(empty);
        // One pending request is seeded for the reload check at the end.
        seedRequest("13700000003", "韩梅梅");
        MainTabActivity main = start();
        CompanyOrganizationalActivity chart = launch(addressRow(main, "公司组织架构", CompanyOrganizationalActivity.class));
        tap(root(chart), "研发部");
        DepartmentPersonActivity members = launch(started(chart, DepartmentPersonActivity.class));
        tapIn(root(members), "李雷", R.id.a);
        // Tapping a member row's button starts a dial intent carrying that member's own phone.
        Intent dial = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
        // The chart stays live under the members screen, so it can open another department.
        tap(root(chart), "行政部");
        DepartmentPersonActivity none = launch(started(chart, DepartmentPersonActivity.class));
        waitUntil("empty state", () -> find(root(none), "该部门暂无人员") != null);

        Activity review = forResult(tapAddressRow(main, "审核新同事"), ReviewNewColleaguesActivity.class);
        RecyclerView rows = review.findViewById(R.id.recycler_view);
        waitUntil("one request", () -> rows.getAdapter().getItemCount() == 1);
        // Flag 320 asks the open screens to reload; the review list must still hold exactly one
        // row afterwards.
        EventBus.getDefault().post(new MessageEvent(320));
        waitUntil("reloaded", () -> review.findViewById(R.id.title_progrsss_bar_view).getVisibility() == View.GONE);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
