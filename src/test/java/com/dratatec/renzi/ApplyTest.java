/*
 * Robolectric tests that drive the real app against the stub server, from the apply tab and its
 * app switches to attendance, check-in, statistics, the flower ranking and the native demo
 * screens. Each test first seeds the stub server's store. It then starts the app through its
 * launcher with a login already remembered, taps through the screens, and asserts on both the
 * views and what the store recorded. JUnit runs the base class's @Before before seedBoss, so the
 * server exists when the boss and company are seeded. The page helpers need a started main screen,
 * and pageCalls needs a page opened by attendancePage.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.alibaba.fastjson.JSONObject;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.ui.ApprovalActivity;
import com.dratatec.renzi.ui.ApprovalListActivity;
import com.dratatec.renzi.ui.AttendanceActivity;
import com.dratatec.renzi.ui.Attendance_info_Activity;
import com.dratatec.renzi.ui.AttendanceStatementActivity;
import com.dratatec.renzi.ui.ChatActivity;
import com.dratatec.renzi.ui.CheckApprovalActivity;
import com.dratatec.renzi.ui.ContactActivity;
import com.dratatec.renzi.ui.EPrintActivity;
import com.dratatec.renzi.ui.GuideActivity;
import com.dratatec.renzi.ui.PhotoViewActivity;
import com.dratatec.renzi.ui.MainActivity;
import com.dratatec.renzi.ui.MyApplicationActivity;
import com.dratatec.renzi.ui.NewAttendanceSetActivity;
import com.dratatec.renzi.ui.PostApprovalActivity;
import com.dratatec.renzi.ui.RankingActivity;
import com.dratatec.renzi.ui.WebActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.ui.fragment.MineFragment;
import com.dratatec.renzi.ui.widget.MyTableLayout;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import org.robolectric.shadows.ShadowDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dratatec.renzi.ui.AnnouncementActivity;
import com.dratatec.renzi.ui.ApplyManagerActivity;
import com.dratatec.renzi.ui.ApplySetActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.fragment.ApplyFragment;
import com.suke.widget.SwitchButton;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** The apply tab, its app switches, attendance (setting, check-in, statistics), ranking, demo screens. */
public class ApplyTest extends AppTestBase {
    /**
     * Plain password shared by every seeded member; seedMember stores its md5 hash and
     * rememberLogin keeps it plain, as the app does after a login.
     */
    private static final String PASS = "abc123";
    /**
     * The member seeded as manager of the company; seedBoss sets it anew for each test.
     */
    private Store.Member boss;
    private Store.Company company;

    /**
     * Every test starts with one company whose manager is the boss, plus one department and one
     * post; colleague reuses both.
     */
    @Before
    public void seedBoss() {
        boss = seedMember("13800000001", PASS, "王总");
        company = seedCompany(boss, "测试公司");
    }

    /**
     * Puts a new member into the first department and post that seedCompany created.
     */
    private Store.Employee colleague(String phone, String name) {
        return seedEmployee(seedMember(phone, PASS, name), company, server.store.departments.get(0),
                server.store.posts.get(0));
    }

    /** The member starts the app, logged in before; returns the main screen. */
    private MainTabActivity start(String phone) {
        // With isFirstOpen false and a stored phone and password, the launcher skips the guide and
        // logs in by itself.
        rememberLogin(phone, PASS);
        // Granted up front so the app never waits on a permission prompt that nobody would answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The launcher screen starts the next screen on its own; that intent is launched in turn
        // and becomes the main tab screen.
        return launch(nextStarted(launch(launcherIntent())));
    }

    /** Opens the apply tab and returns its page's view. */
    private static View applyTab(MainTabActivity main) {
        // Tapping the third tab attaches ApplyFragment; the main looper has to run before the
        // fragment manager lists it.
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment) return f.getView();
        }
        throw new AssertionError("no apply tab");
    }

    /** The names of the app tiles the grid shows. */
    private static String tiles(View page) {
        // The tile names are read by building each adapter view fresh, so the result does not
        // depend on the grid having been laid out.
        GridView grid = page.findViewById(R.id.myApp_grid);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(text(grid.getAdapter().getView(i, null, grid), R.id.item_tv_applay_name)).append(' ');
        }
        // Gives tile names separated by single spaces, e.g. "考勤 审批 公告", which the tests compare as
        // one string.
        return names.toString().trim();
    }

    /**
     * Clicks the tile at the given position (the position is passed as the item id too) and waits
     * for the screen that the main activity starts.
     */
    private static Intent tapTile(Activity main, View page, int position) {
        GridView grid = page.findViewById(R.id.myApp_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return nextStarted(main);
    }

    @Test
    public void applyTabShowsTheServersCountsAndAppsAndTheTilesOpenTheirPages() {
        // One approval that is pending on the boss and one system push for him; with the boss and
        // Li as the only employees and nobody signed in, the counters should read 1, 1 and "0/2".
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
        // The tiles arrive from the server after the tab opens, so the test polls instead of
        // reading them at once.
        waitUntil("apps", () -> tiles(page).equals("考勤 审批 公告"));
        waitUntil("counts", () -> text(page, R.id.tv_pending_approval).equals("1")
                && text(page, R.id.tv_system_msg).equals("1") && text(page, R.id.tv_attendance).equals("0/2"));
        assertEquals("0", text(page, R.id.tv_apply_msg));

        Intent attendance = tapTile(main, page, 0);
        assertEquals(WebViewActivity.class.getName(), attendance.getComponent().getClassName());
        // The attendance tile opens the web screen on the server's /h5/attendance page, built on
        // the same address the stub server listens on.
        assertEquals(context.getString(R.string.server_address) + "/h5/attendance", attendance.getStringExtra("url"));
        assertEquals(AnnouncementActivity.class.getName(), tapTile(main, page, 2).getComponent().getClassName());
    }

    @Test
    public void managerSwitchesAnAppOffAndTheApplyTabHidesIt() {
        MainTabActivity main = start("13800000001");
        View page = applyTab(main);
        waitUntil("apps", () -> tiles(page).equals("考勤 审批 公告"));
        // For the manager, the title's right button opens the apply settings, and lay_set2 there
        // opens the per-app switch list.
        main.findViewById(R.id.title_right1).performClick();
        ApplySetActivity settings = launch(nextStarted(main));
        settings.findViewById(R.id.lay_set2).performClick();
        ApplyManagerActivity manager = launch(nextStarted(settings));
        ListView apps = manager.findViewById(R.id.lv_applay);
        // Three rows, one for each app the tab shows, in the same order.
        waitUntil("app rows", () -> apps.getChildCount() == 3);
        assertEquals("考勤", text(apps.getChildAt(0), R.id.item_applay_name));
        SwitchButton attendance = apps.getChildAt(0).findViewById(R.id.item_switchbtn);
        assertTrue(attendance.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        attendance.toggle();
        waitUntil("switched off", () -> server.store.appSwitches.get(0).state == 0);
        waitUntil("toast", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.appSwitches.get(1).state);

        // A fresh start reloads the tab from the server, which proves the hidden tile comes from
        // the stored switch and not from the old screen's state.
        View again = applyTab(start("13800000001"));
        waitUntil("tile hidden", () -> tiles(again).equals("审批 公告"));
    }

    /** Where the phone is: the last GPS fix Android's LocationManager knows. */
    private void locateAt(double lng, double lat) {
        // Only the GPS provider is set up, and it is enabled, so whatever location lookup the app
        // makes finds this fix as the last known one.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The server's clock today at the time (HH:mm). */
    private void serverTime(int hour, int minute) {
        // The fixed clock keeps today's date and only sets the time, so check-in times are like
        // "YYYY-MM-DD 08:30:00" in the system zone.
        ZoneId zone = ZoneId.systemDefault();
        server.store.clock = Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone);
    }

    /** The company's attendance point and radius, as a manager saved them. */
    private void attendanceRule(int radius) {
        // The point 116.397,39.908 with the given radius; locateAt at the same coordinates puts
        // the phone exactly on it.
        Store.AttendanceRule rule = new Store.AttendanceRule();
        rule.companyId = company.id;
        rule.gps = "116.397,39.908";
        rule.radius = radius;
        server.store.attendanceRules.put(company.id, rule);
    }

    /** The attendance page, opened from the home page's tile. */
    private static WebViewActivity attendancePage(MainTabActivity main) {
        // The home tab's tile appears only after the main screen has loaded, hence the wait before
        // clicking.
        waitUntil("attendance tile", () -> main.findViewById(R.id.lay_daka) != null);
        main.findViewById(R.id.lay_daka).performClick();
        return launch(nextStarted(main));
    }

    /** What the page does: calls a native handler across the bridge. */
    private static void pageCalls(WebViewActivity web, String handler) {
        // Robolectric's WebView runs no page, so the finished-page callback is called by hand
        // first, as the real load would. Then the bridge message ({"handlerName": handler, "data":
        // ""}) is handed straight to the native interface the page script would call.
        BridgeWebView page = web.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        JSONObject call = new JSONObject();
        call.put("handlerName", handler);
        call.put("data", "");
        ((BridgeWebView.NativeBridge) shadowOf(page).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME))
                .send(call.toJSONString());
    }

    /**
     * Only the most recent evaluated script is kept, so tests poll until a wanted call shows up in
     * it.
     */
    private static String lastJs(WebViewActivity web) {
        return String.valueOf(shadowOf((WebView) web.findViewById(R.id.webView)).getLastEvaluatedJavascript());
    }

    @Test
    public void managerSavesTheCurrentPlaceAndARadiusFromTheAttendancePage() {
        locateAt(116.397, 39.908);
        MainTabActivity main = start("13800000001");
        WebViewActivity web = attendancePage(main);
        // gotoAddress opens the native place-setting screen from the web page.
        pageCalls(web, "gotoAddress");
        NewAttendanceSetActivity set = launch(nextStarted(web));
        // The place lookup shows a dialog while it runs; once the latest dialog exists and is no
        // longer showing, the place is known.
        waitUntil("place found", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        GridView radii = set.findViewById(R.id.grid_range);
        assertEquals(6, radii.getAdapter().getCount());
        // Picks radius position 3 of the six; the assertions below expect this to be saved as 200.
        radii.performItemClick(radii.getAdapter().getView(3, null, radii), 3, 3);
        set.findViewById(R.id.tv_sava_set).performClick();
        Store.AttendanceRule[] rule = new Store.AttendanceRule[1];
        // The stored rule is captured inside the condition; a rule with no gps yet does not count
        // as saved.
        waitUntil("saved", () -> (rule[0] = server.store.attendanceRules.get(company.id)) != null && rule[0].gps != null);
        assertEquals("116.397,39.908", rule[0].gps);
        assertEquals(200, rule[0].radius);
        waitUntil("closed", () -> set.isFinishing());
        assertEquals("位置信息保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberSignsInFromTheAttendancePageAndThePageIsTold() {
        attendanceRule(100);
        serverTime(8, 30);
        // About 43 m east and 22 m north of the point (0.0005° of longitude near 39.9° N is about
        // 43 m, 0.0002° of latitude about 22 m), so roughly 48 m, inside the 100 radius.
        locateAt(116.3975, 39.9082);
        WebViewActivity web = attendancePage(start("13800000001"));
        pageCalls(web, "signIn");
        waitUntil("signed in", () -> server.store.attendances.size() == 1);
        Store.Attendance signed = server.store.attendances.get(0);
        assertEquals(server.store.employeeOf(boss).id, signed.employeeId);
        // Type 1 is a sign-in; the sign-out test below expects type 2.
        assertEquals(1, signed.type);
        assertEquals("116.3975,39.9082", signed.gps);
        assertTrue(signed.time.endsWith(" 08:30:00"));
        // After a sign-in, the native side tells the page to refresh through evaluated JavaScript.
        waitUntil("page refreshed", () -> lastJs(web).contains("refreshState"));
    }

    /**
     * Late and early warnings both come as a RemindDialog; the wait needs it both latest and
     * showing.
     */
    private static Dialog lateAsked() {
        waitUntil("late asked", () -> ShadowDialog.getLatestDialog() instanceof RemindDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkInOutsideTheRadiusIsRefusedLateOneAsksFirstAndOnlyOneADayCounts() {
        attendanceRule(100);
        serverTime(9, 30);
        // 0.013° of longitude at this latitude is about 1.1 km, far outside the 100 radius, so the
        // server refuses and stores nothing.
        locateAt(116.41, 39.908);
        WebViewActivity web = attendancePage(start("13800000001"));
        pageCalls(web, "signIn");
        waitUntil("refused", () -> "不能签到或签退".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.attendances.isEmpty());

        locateAt(116.397, 39.908);
        pageCalls(web, "signIn");
        // At 09:30 against a 09:00 start, the app asks before sending anything; the store stays
        // empty until the user confirms.
        Dialog ask = lateAsked();
        assertEquals("上班时间为09:00，您已迟到，确定签到吗？", text(ask.findViewById(android.R.id.content), R.id.reminder_content));
        assertTrue(server.store.attendances.isEmpty());
        ask.findViewById(R.id.tv_sure).performClick();
        waitUntil("signed in late", () -> server.store.attendances.size() == 1);

        // Clears the earlier toast so that the next wait can only be met by a new one.
        ShadowToast.reset();
        pageCalls(web, "signIn");
        // The clock is still 09:30, so the late question comes again; only after it is confirmed
        // does the server refuse a second sign-in for the day.
        lateAsked().findViewById(R.id.tv_sure).performClick();
        waitUntil("once a day", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.attendances.size());
    }

    @Test
    public void earlySignOutFromTheWebScreensBridgeAsksFirstThenIsRecorded() {
        attendanceRule(100);
        // 17:00 is before the 18:00 end of day, so a sign-out now counts as early.
        serverTime(17, 0);
        locateAt(116.397, 39.908);
        MainTabActivity main = start("13800000001");
        main.findViewById(R.id.title_right1).performClick();
        // The title's right button here opens a popup menu, and its new-approval item starts
        // WebActivity, the screen that hosts the appTools bridge.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_new_approval).performClick();
        WebActivity web = launch(nextStarted(main));
        // The bridge's WebView is created at runtime as the container's first child, not declared
        // by an id.
        WebView x5 = (WebView) ((ViewGroup) web.findViewById(R.id.web_app_web_view)).getChildAt(0);
        ((AndroidToJs) shadowOf(x5).getJavascriptInterface("appTools")).signOut();
        Dialog ask = lateAsked();
        assertEquals("下班时间为18:00，现在签退算早退，确定签退吗？", text(ask.findViewById(android.R.id.content), R.id.reminder_content));
        ask.findViewById(R.id.tv_sure).performClick();
        waitUntil("signed out", () -> server.store.attendances.size() == 1);
        assertEquals(2, server.store.attendances.get(0).type);
        // This screen answers by loading a javascript: URL, unlike WebViewActivity, which
        // evaluates its script.
        waitUntil("page refreshed", () -> "javascript:window.tools.refreshState()".equals(shadowOf(x5).getLastLoadedUrl()));
        // the screen ignores the back key: the page closes it, and the home page shows again
        ((AndroidToJs) shadowOf(x5).getJavascriptInterface("appTools")).backFirst();
        waitUntil("web screen closed", web::isFinishing);
        assertTrue(main.findViewById(R.id.tab1).isShown());
    }

    @Test
    public void aMemberGetsNoManagerPanelCannotSetThePlaceAndCannotSignInBeforeOneIsSet() {
        // Li is an ordinary employee and not the manager; the same point is known to the phone,
        // but no rule has been saved for the company.
        colleague("13800000002", "李四");
        locateAt(116.397, 39.908);
        MainTabActivity main = start("13800000002");
        View page = applyTab(main);
        waitUntil("apps", () -> tiles(page).equals("考勤 审批 公告"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_manger_look).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.title_right1).getVisibility());

        // The attendance tile sits on the home tab, so the test leaves the apply tab first.
        main.findViewById(R.id.tab1).performClick();
        WebViewActivity web = attendancePage(main);
        pageCalls(web, "signIn");
        waitUntil("no place yet", () -> "不能签到或签退".equals(ShadowToast.getTextOfLatestToast()));
        pageCalls(web, "gotoAddress");
        NewAttendanceSetActivity set = launch(nextStarted(web));
        waitUntil("place found", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        set.findViewById(R.id.tv_sava_set).performClick();
        waitUntil("refused", () -> "位置信息保存失败请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save leaves the company's rule without gps, so check-ins stay refused.
        assertNull(server.store.attendanceRules.get(company.id).gps);
        assertTrue(server.store.attendances.isEmpty());
    }

    /**
     * Stores a sign-in (type 1) directly in the store, dated today by the server's fixed clock.
     */
    private void signedIn(Store.Employee e, String clock) {
        Store.Attendance a = new Store.Attendance();
        a.employeeId = e.id;
        a.type = 1;
        a.time = LocalDate.now(server.store.clock) + " " + clock;
        server.store.attendances.add(a);
    }

    @Test
    public void managersCountersOpenTodaysListsOfWhoSignedInWhoDidNotAndWhoCameLate() {
        // The clock is fixed at 10:00, after both seeded sign-ins, and the start of day is 09:00,
        // so Li's 09:20 counts as late.
        serverTime(10, 0);
        signedIn(server.store.employeeOf(boss), "08:50:00");
        signedIn(colleague("13800000002", "李四"), "09:20:00");
        colleague("13800000003", "张三");
        MainTabActivity main = start("13800000001");
        View page = applyTab(main);
        waitUntil("statistics", () -> text(page, R.id.tv_attendance).equals("2/3"));
        assertEquals("1", text(page, R.id.tv_unsigned));
        assertEquals("1", text(page, R.id.tv_late));
        // Expected rows for each counter: everyone who signed in, the one who did not (with an
        // empty time, hence "张三 "), and the late one.
        String[][] lists = {{"王总 08:50", "李四 09:20"}, {"张三 "}, {"李四 09:20"}};
        int[] counters = {R.id.lay_attendance_number, R.id.lay_unsigned_number, R.id.lay_late_number};
        for (int i = 0; i < 3; i++) {
            page.findViewById(counters[i]).performClick();
            Attendance_info_Activity info = launch(nextStarted(main));
            RecyclerView rows = info.findViewById(R.id.recycler_view);
            waitUntil("rows", () -> rows.getChildCount() > 0);
            assertEquals(lists[i].length, rows.getAdapter().getItemCount());
            for (int r = 0; r < lists[i].length; r++) {
                View row = rows.getChildAt(r);
                assertEquals(lists[i][r], text(row, R.id.tv_name) + " " + text(row, R.id.tv_time));
            }
            // The header shows today's date; serverTime keeps today's date, so the local date and
            // the server's agree.
            assertEquals(LocalDate.now().toString(), text(info.getWindow().getDecorView(), R.id.tv_time));
        }
    }

    @Test
    public void memberWhoReceivedFlowersSeesHisCountRankAndTheGivers() {
        Store.Employee li = colleague("13800000002", "李四");
        Store.Employee zhang = colleague("13800000003", "张三");
        Store.Employee wang = colleague("13800000004", "王五");
        // Each triple is giver, receiver and date. Li receives from the boss (05-01), Zhang
        // (05-02) and Zhang again (05-05). Wang receives three times.
        String[][] given = {{server.store.employeeOf(boss).id, li.id, "2024-05-01"}, {zhang.id, li.id, "2024-05-02"},
                {li.id, wang.id, "2024-05-03"}, {zhang.id, wang.id, "2024-05-03"}, {li.id, wang.id, "2024-05-04"},
                {zhang.id, li.id, "2024-05-05"}};
        for (String[] g : given) {
            Store.Care c = new Store.Care();
            c.giverId = g[0];
            c.receiverId = g[1];
            // Only Zhang's gift to Li on 05-05 is a cake, so Li has 2 flowers against Wang's 3:
            // count 2 and rank 2, with Zhang and the boss as the givers.
            c.funType = g[1].equals(li.id) && g[2].equals("2024-05-05") ? "cake" : "flower";
            c.date = g[2];
            server.store.cares.add(c);
        }
        MainTabActivity main = start("13800000002");
        main.findViewById(R.id.tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View[] mine = new View[1];
        // The mine tab's fragment and its view may not exist straight after the tap, so the test
        // polls the fragment list.
        waitUntil("mine tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MineFragment) mine[0] = f.getView().findViewById(R.id.lay_flower);
            }
            return mine[0] != null;
        });
        mine[0].performClick();
        RankingActivity ranking = launch(nextStarted(main));
        waitUntil("count", () -> text(ranking.getWindow().getDecorView(), R.id.tv_count).equals("2"));
        assertEquals("2", text(ranking.getWindow().getDecorView(), R.id.tv_ranking));
        RecyclerView rows = ((SwipeAnimRefreshRecyclerView) ranking.findViewById(R.id.swipe_refresh_view)).getRecyclerView();
        waitUntil("givers", () -> rows.getChildCount() == 2);
        assertEquals("张三 2024-05-02", text(rows.getChildAt(0), R.id.tv_name) + " " + text(rows.getChildAt(0), R.id.tv_time));
        assertEquals("王总", text(rows.getChildAt(1), R.id.tv_name));
    }

    /**
     * A row's holder exists only once the list has bound it, which happens after the looper runs.
     */
    private static View item(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void nativeApprovalAndAttendanceDemoScreensOpen() {
        // The base class resets AppConfig's statics before each test, so this value holds only in
        // this test.
        AppConfig.state = 1;
        ApprovalActivity hub = launch(new Intent(context, ApprovalActivity.class));
        View root = hub.getWindow().getDecorView();
        // No approvals are seeded here, so these counts come from the demo screen itself.
        assertEquals("99 23 8", text(root, R.id.tv_wait_approval) + " " + text(root, R.id.tv_my_apply) + " "
                + text(root, R.id.tv_cc_to_me));
        hub.findViewById(R.id.title_right).performClick();
        launch(nextStarted(hub));
        item(hub.findViewById(R.id.recycler_view), 0).performClick();
        PostApprovalActivity post = launch(nextStarted(hub));
        assertEquals("普通流程", text(post.getWindow().getDecorView(), R.id.tv_type));
        hub.findViewById(R.id.lay_approval).performClick();
        ApprovalListActivity list = launch(nextStarted(hub));
        list.findViewById(R.id.lay_all_status).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(4, ((RecyclerView) filter.getContentView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        filter.dismiss();
        item(((SwipeAnimRefreshRecyclerView) list.findViewById(R.id.swipe_refresh_view)).getRecyclerView(), 0)
                .performClick();
        CheckApprovalActivity check = launch(nextStarted(list));
        // Agree and disagree each open a screen of their own; each one is launched to show that it
        // opens.
        for (int button : new int[]{R.id.btn_agree, R.id.btn_disagree}) {
            check.findViewById(button).performClick();
            launch(nextStarted(check));
        }
        item(check.findViewById(R.id.recycler_view_approval_person), 0).performClick();
        launch(nextStarted(check));

        GuideActivity guide = launch(new Intent(context, GuideActivity.class));
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.view_page_btn).performClick();
        MainActivity demo = launch(nextStarted(guide));
        // A second guide start goes straight to the demo main screen, because the first run passed
        // through it.
        GuideActivity seenBefore = launch(new Intent(context, GuideActivity.class));
        assertEquals(MainActivity.class.getName(), nextStarted(seenBefore).getComponent().getClassName());
        RecyclerView menu = ((SwipeAnimRefreshRecyclerView) demo.findViewById(R.id.swipe_refresh_view)).getRecyclerView();
        Class<?>[] screens = {AttendanceActivity.class, MyApplicationActivity.class, PhotoViewActivity.class,
                ChatActivity.class, EPrintActivity.class, ContactActivity.class};
        // Checks the demo menu's row order against screens, row i opening screens[i].
        for (int i = 0; i < screens.length; i++) {
            item(menu, i).performClick();
            Intent started = nextStarted(demo);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The photo demo loads its pictures from outside hosts: it is not opened here.
            if (screens[i] != PhotoViewActivity.class) launch(started);
        }
        AttendanceActivity attendance = launch(new Intent(context, AttendanceActivity.class));
        assertEquals("签到", text(attendance.getWindow().getDecorView(), R.id.tv_sign_in));
        attendance.findViewById(R.id.lay_attendance_statement).performClick();
        AttendanceStatementActivity statement = launch(nextStarted(attendance));
        MyTableLayout tabs = statement.findViewById(R.id.tab_layout);
        assertEquals(4, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        tabs.setViewPagerTabTitle(Arrays.asList("日报", "周报"), statement.findViewById(R.id.view_pager), null);
        // An exact 1000x100 measure pass is made before the tab views are read back.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(2, tabs.getChildCount());
        assertEquals("周报", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        attendance.findViewById(R.id.title_right).performClick();
        // Only the started intent is checked; the setting screen is not launched.
        assertEquals(NewAttendanceSetActivity.class.getName(), nextStarted(attendance).getComponent().getClassName());
    }
}
