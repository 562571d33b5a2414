package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dratatec.renzi.ui.AnnouncementActivity;
import com.dratatec.renzi.ui.ApplyManagerActivity;
import com.dratatec.renzi.ui.ApplySetActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.fragment.ApplyFragment;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.suke.widget.SwitchButton;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** The apply tab, its app switches, attendance (setting, check-in, statistics), ranking, demo screens. */
public class ApplyTest extends AppTestBase {
  private static final String PASS = "abc123";
  private Store.Member boss;
  private Store.Company company;

  @Before
  public void seedBoss() {
    boss = seedMember("13800000001", PASS, "王总");
    company = seedCompany(boss, "测试公司");
  }

  private Store.Employee colleague(String phone, String name) {
    return seedEmployee(seedMember(phone, PASS, name), company, server.store.departments.get(0),
        server.store.posts.get(0));
  }

  /** The member starts the app, logged in before; returns the main screen. */
  private MainTabActivity start(String phone) {
    rememberLogin(phone, PASS);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    return launch(nextStarted(launch(launcherIntent())));
  }

  /** Opens the apply tab and returns its page's view. */
  private static View applyTab(MainTabActivity main) {
    main.findViewById(R.id.tab3).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof ApplyFragment) return f.getView();
    }
    throw new AssertionError("no apply tab");
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The names of the app tiles the grid shows. */
  private static String tiles(View page) {
    GridView grid = page.findViewById(R.id.myApp_grid);
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < grid.getAdapter().getCount(); i++) {
      names.append(text(grid.getAdapter().getView(i, null, grid), R.id.item_tv_applay_name)).append(' ');
    }
    return names.toString().trim();
  }

  private static Intent tapTile(Activity main, View page, int position) {
    GridView grid = page.findViewById(R.id.myApp_grid);
    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    return nextStarted(main);
  }

  @Test
  public void applyTabShowsTheServersCountsAndAppsAndTheTilesOpenTheirPages() {
    Store.Employee li = colleague("13800000002", "李四");
    Store.Approval a = new Store.Approval();
    a.companyId = company.id;
    a.createdById = li.id;
    a.approverId = server.store.employeeOf(boss).id;
    a.typeName = "请假";
    a.createTime = "2024-05-06 09:00:00";
    server.store.approvals.add(a);
    server.store.push(boss, true, "join", "入职申请", "张三申请加入");
    MainTabActivity main = start("13800000001");
    View page = applyTab(main);
    waitUntil("apps", () -> tiles(page).equals("考勤 审批 公告"));
    waitUntil("counts", () -> text(page, R.id.tv_pending_approval).equals("1")
        && text(page, R.id.tv_system_msg).equals("1") && text(page, R.id.tv_attendance).equals("0/2"));
    assertEquals("0", text(page, R.id.tv_apply_msg));

    Intent attendance = tapTile(main, page, 0);
    assertEquals(WebViewActivity.class.getName(), attendance.getComponent().getClassName());
    assertEquals("http://127.0.0.1:18080/h5/attendance", attendance.getStringExtra("url"));
    assertEquals(AnnouncementActivity.class.getName(), tapTile(main, page, 2).getComponent().getClassName());
  }

  @Test
  public void managerSwitchesAnAppOffAndTheApplyTabHidesIt() {
    MainTabActivity main = start("13800000001");
    View page = applyTab(main);
    waitUntil("apps", () -> tiles(page).equals("考勤 审批 公告"));
    main.findViewById(R.id.title_right1).performClick();
    ApplySetActivity settings = launch(nextStarted(main));
    settings.findViewById(R.id.lay_set2).performClick();
    ApplyManagerActivity manager = launch(nextStarted(settings));
    ListView apps = manager.findViewById(R.id.lv_applay);
    waitUntil("app rows", () -> apps.getChildCount() == 3);
    assertEquals("考勤", text(apps.getChildAt(0), R.id.item_applay_name));
    SwitchButton attendance = apps.getChildAt(0).findViewById(R.id.item_switchbtn);
    assertTrue(attendance.isChecked());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    attendance.toggle();
    waitUntil("switched off", () -> server.store.appSwitches.get(0).state == 0);
    waitUntil("toast", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, server.store.appSwitches.get(1).state);

    ((SwipeAnimRefreshRecyclerView) page.findViewById(R.id.swipe_refresh_view)).autoRefresh(true);
    waitUntil("tile hidden", () -> tiles(page).equals("审批 公告"));
  }
}
