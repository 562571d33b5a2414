/*
 * Robolectric tests of the main screen's tabs and home page against the stub server's store. Most
 * tests seed the store through seedBoss and helpers, start the app from its launcher so it logs in
 * by itself, then wait for text to appear. They check views, started intents and what the app
 * wrote back to the store. shown and waitForText find views by their exact visible text, so only
 * content a user could see counts. pumpUntil steps the paused main looper and its clock for
 * pull-to-refresh animations.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.ui.CompanyInviteCodeActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.MyCaptureActivity;
import com.dratatec.renzi.ui.WebActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.fragment.AddressListFragment;
import com.dratatec.renzi.ui.fragment.ApplyFragment;
import com.dratatec.renzi.ui.fragment.HomePageFragment;
import com.dratatec.renzi.ui.fragment.MineFragment;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import java.security.Permission;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** The main tabs and the home page: dashboard, birthdays, call records, waiting for approval, "+". */
public class HomeTest extends AppTestBase {
    /**
     * Every seeded member shares PASS, and BOSS is the manager's phone.
     */
    private static final String BOSS = "13800000001", PASS = "abc123";
    private Store.Member boss;
    private Store.Company company;

    /** A manager of a company with a complete profile, who logged in before. */
    private void seedBoss() {
        // Seeds the manager, a company he creates, and a remembered login, so that start() opens
        // the main screen as him.
        boss = seedMember(BOSS, PASS, "王总");
        company = seedCompany(boss, "测试公司");
        rememberLogin(BOSS, PASS);
    }

    /**
     * Adds an employee in the store's first department and first post.
     */
    private Store.Employee colleague(String phone, String name) {
        return seedEmployee(seedMember(phone, PASS, name), company, server.store.departments.get(0),
                server.store.posts.get(0));
    }

    /** Starts the app (it logs in by itself) and returns the main screen it opens. */
    private MainTabActivity start() {
        // The phone-state and storage permissions are granted before launch, since the app's start
        // path runs right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent next = nextStarted(launch(launcherIntent()));
        // Asserts that the launcher goes straight to the main screen, as expected when a login is
        // remembered.
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** The shown text view under root with exactly this text, or null. */
    private static TextView shown(View root, String text) {
        // Depth-first search where the first match in child order wins. isShown also requires
        // every ancestor to be visible and attached, and the text must match exactly.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView waitForText(Activity screen, String text) {
        // A one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        TextView[] found = new TextView[1];
        waitUntil("\"" + text + "\" shown", () -> (found[0] = shown(screen.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Runs the main looper a task at a time while its clock moves on (so that the pull animations end). */
    private static void pumpUntil(String what, BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The deadline uses wall-clock time, which keeps running however far the shadow clock is
        // advanced.
        long deadline = System.currentTimeMillis() + 10_000;
        // Stops only when the looper is idle and the condition holds at the same moment.
        while (!(looper.isIdle() && done.getAsBoolean())) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            // Each pass moves the clock 10 ms so delayed animation tasks become due. One task runs
            // at a time so the condition is rechecked between tasks; when the looper is idle, a 5
            // ms real sleep lets background threads deliver responses.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void aChosenTabLeavesTheHomeTabGray() {
        seedBoss();
        MainTabActivity main = start();
        // The "系统消息" text marks that the home page has loaded.
        waitForText(main, "系统消息");
        main.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView home = main.findViewById(R.id.tab1);
        // Index 1 of the compound drawables is the top icon; after another tab is chosen, it must
        // come from the plain home icon resource.
        assertEquals(R.drawable.icon_nav_home, shadowOf(home.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void memberStartsOnFourTabsSwitchesThemAndExitsWithTwoBacks() {
        seedBoss();
        MainTabActivity main = start();
        waitForText(main, "系统消息");
        assertTrue(main.findViewById(R.id.bottom).isShown());
        // The arrays line up by index, and the loop ends on tab1 so the screen returns home.
        int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab1};
        String[] titles = {"通讯录", "应用", "我的", "人资"};
        Class<?>[] pages = {AddressListFragment.class, ApplyFragment.class, MineFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], text(main, R.id.title_content));
            Fragment shown = null;
            // Keeps the last fragment that is not hidden, which must be the one for the tab just
            // chosen.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) shown = f;
            }
            assertEquals(pages[i], shown.getClass());
            assertTrue(shown.getView().isShown());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 s later, the next press again gets only the hint instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back); // too late for the first: only the hint again
        assertFalse(main.isFinishing());
        SecurityManager none = System.getSecurityManager();
        // Allows every permission check but turns System.exit into a SecurityException that
        // carries the status, so the test sees exit(0) without ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager and lets work posted after the exit attempt run.
            System.setSecurityManager(none);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill of the app's own pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void dashboardShowsTheCountsApprovalsAndAnnouncementsThatReachTheMember() {
        seedBoss();
        Store.Employee me = server.store.employeeOf(boss);
        Store.Employee li = colleague("13800000002", "李四");
        // Five push messages: i=4 belongs to the colleague, i=3 is not a system message and i=2 is
        // read. That leaves the manager's unread system messages at i=0 and i=1, so "2" is
        // expected.
        for (int i = 0; i < 5; i++) {
            Store.PushMessage m = new Store.PushMessage();
            m.memberId = i == 4 ? li.memberId : boss.id;
            m.sys = i != 3;
            m.read = i == 2;
            server.store.pushMessages.add(m);
        }
        // Each row is {approver, copy-to, type}. The manager approves the first and is copied on
        // the second, and the third involves neither, so one is waiting and two appear in the flow
        // list.
        String[][] approvals = {{me.id, "", "请假"}, {li.id, me.id, "报销"}, {li.id, "", "加班"}};
        for (String[] a : approvals) {
            Store.Approval approval = new Store.Approval();
            approval.companyId = company.id;
            approval.createdById = li.id;
            approval.approverId = a[0];
            if (!a[1].isEmpty()) approval.copyToIds.add(a[1]);
            approval.typeName = a[2];
            approval.processName = "流程";
            approval.createTime = "2024-05-06 09:30:00";
            server.store.approvals.add(approval);
        }
        String[] titles = {"年会通知", "给李四的公告", "部门公告"};
        for (int i = 0; i < titles.length; i++) {
            Store.Announcement a = new Store.Announcement();
            a.companyId = company.id;
            a.title = titles[i];
            // The second announcement is aimed only at the colleague and must stay hidden. The
            // third goes to the manager's department and is shown even though he has read it.
            a.receiverType = new int[]{-1, 2, 1}[i];
            a.receivers.put(i == 1 ? li.id : me.departmentId, "x");
            a.creationTime = "2024-05-06 09:30:00";
            server.store.announcements.add(a);
        }
        server.store.announcements.get(2).readBy.add(me.id);

        MainTabActivity main = start();
        waitForText(main, "部门公告");
        assertEquals("2", text(main, R.id.tv_system_count));
        assertEquals("1", text(main, R.id.tv_apple_count));
        RecyclerView flow = main.findViewById(R.id.recy_flow_list);
        assertEquals(2, flow.getAdapter().getItemCount());
        assertEquals("李四", text(row(waitForText(main, "待审批")), R.id.item_tv_title));
        assertEquals("报销(流程)", text(row(waitForText(main, "抄送")), R.id.item_tv_content));
        assertNotNull(shown(main.getWindow().getDecorView(), "年会通知"));
        assertNull(shown(main.getWindow().getDecorView(), "给李四的公告"));
    }

    @Test
    public void birthdayCardsTakeACakeAndAFlowerCountedOnTheServer() {
        seedBoss();
        Store.Employee li = colleague("13800000002", "李四");
        // Uses this year's month-day with a fixed year, so the first colleague's birthday is today
        // and the second one's is tomorrow, which stays hidden.
        li.birthday = "1990" + new SimpleDateFormat("-MM-dd").format(new Date());
        colleague("13800000003", "赵五").birthday =
                "1990" + new SimpleDateFormat("-MM-dd").format(new Date(System.currentTimeMillis() + 86_400_000L));
        MainTabActivity main = start();
        View card = row(waitForText(main, "李四"));
        assertNull(shown(main.getWindow().getDecorView(), "赵五"));
        assertFalse(main.findViewById(R.id.title).isShown());
        assertEquals("送蛋糕", text(card, R.id.tv_cake));

        // Both counters change to "1" on the card straight away, while the store is written
        // asynchronously.
        card.findViewById(R.id.lay_cake).performClick();
        card.findViewById(R.id.lay_flower).performClick();
        assertEquals("1", text(card, R.id.tv_cake));
        assertEquals("1", text(card, R.id.tv_flower));
        waitUntil("cake and flower stored", () -> server.store.cares.size() == 2);
        for (Store.Care c : server.store.cares) {
            assertEquals(li.id, c.receiverId);
            assertEquals(server.store.employeeOf(boss).id, c.giverId);
        }

        // A second start sends the same gifts again, but the counts stay at 1, so a repeat from
        // the same giver is not counted.
        View again = row(waitForText(start(), "李四"));
        again.findViewById(R.id.lay_cake).performClick();
        again.findViewById(R.id.lay_flower).performClick();
        assertEquals("1", text(again, R.id.tv_cake));
        assertEquals("1", text(again, R.id.tv_flower));
    }

    @Test
    public void callRecordsShowAndClearingEmptiesThem() {
        seedBoss();
        Store.Employee li = colleague("13800000002", "李四");
        // Two logs: the manager calls the colleague and the colleague calls the manager; only the
        // manager's own log is listed.
        for (String caller : new String[]{boss.id, li.memberId}) {
            Store.CallLog log = new Store.CallLog();
            log.memberId = caller;
            log.calledEmployeeId = caller.equals(boss.id) ? li.id : server.store.employeeOf(boss).id;
            log.time = "2024-05-06 09:30:15";
            server.store.callLogs.add(log);
        }
        MainTabActivity main = start();
        View record = row(waitForText(main, "李四"));
        assertNull(shown(main.getWindow().getDecorView(), "王总"));
        // The time is shown in slash format and to the minute, so the seconds are dropped.
        assertEquals("2024/05/06 09:30", text(record, R.id.tv_time));
        assertEquals("总经办 经理", text(record, R.id.tv_pos));
        record.findViewById(R.id.a).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // Clearing removes only the manager's log, so the colleague's log remains in the store.
        waitForText(main, "清除通话记录").performClick();
        waitUntil("records cleared", () -> server.store.callLogs.size() == 1
                && shown(main.getWindow().getDecorView(), "李四") == null);
        assertEquals(li.memberId, server.store.callLogs.get(0).memberId);
    }

    @Test
    public void waitingMemberSeesTheManagerAndRefreshesIntoHomeOnceApproved() {
        seedBoss();
        // No department or post, and the PENDING status, keep this member waiting for approval.
        Store.Employee me = seedEmployee(seedMember("13800000002", PASS, "李四"), company, null, null);
        me.status = Store.Employee.PENDING;
        rememberLogin("13800000002", PASS);
        MainTabActivity main = start();
        TextView manager = waitForText(main, "王总");
        assertFalse(main.findViewById(R.id.bottom).isShown());
        main.findViewById(R.id.btn_push).performClick();
        assertEquals("tel:" + BOSS, shadowOf(main).getNextStartedActivity().getDataString());
        // pulling to refresh while still waiting shows the card again
        SwipeAnimRefreshRecyclerView pull = main.findViewById(R.id.swipe_refresh_view);
        // The pull animation needs pumpUntil. "Rebuilt" means a new TextView instance shows the
        // manager's name.
        pull.autoRefresh(true);
        pumpUntil("card rebuilt", () -> !pull.isRefreshing() && shown(main.getWindow().getDecorView(), "王总") != null
                && shown(main.getWindow().getDecorView(), "王总") != manager);

        // Approval is applied directly in the store; the refresh button then reloads the member
        // into the full home page.
        me.status = Store.Employee.MEMBER;
        me.departmentId = server.store.departments.get(0).id;
        me.postId = server.store.posts.get(0).id;
        main.findViewById(R.id.btn_refresh).performClick();
        waitForText(main, "系统消息");
        assertTrue(main.findViewById(R.id.bottom).isShown());
        assertNull(shown(main.getWindow().getDecorView(), "王总"));
        assertEquals(1, AppConfig.memberInfo.getUserStatus());
    }

    @Test
    public void lastRefreshOfAnEarlierYearIsCountedInDaysBack() {
        // A date 400 days back yields "400天前" followed by the time of day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -400);
        assertEquals("400天前" + DateUtil.timeFormat.format(day.getTime()),
                DateUtil.formatDayTime(DateUtil.dateTimeFormat.format(day.getTime())));
    }

    @Test
    public void plusPopupEntriesStartTheirScreens() {
        seedBoss();
        MainTabActivity main = start();
        waitForText(main, "系统消息");
        String[] entries = {"邀请码", "新建审批", "我的名片", "扫一扫"};
        Class<?>[] screens = {CompanyInviteCodeActivity.class, WebActivity.class, WebViewActivity.class,
                MyCaptureActivity.class};
        Intent[] started = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Each entry dismisses the popup, so it is reopened for every entry.
            main.findViewById(R.id.title_right1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            shown(popup.getContentView(), entries[i]).performClick();
            assertFalse(popup.isShowing());
            // The first three entries use startActivity, while the scan entry is started for a
            // result.
            started[i] = i < 3 ? shadowOf(main).getNextStartedActivity() : shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        assertEquals(ServerUrl.APPROVE.getUrl(), started[1].getStringExtra("url"));
        assertEquals(ServerUrl.COMPACT.getUrl() + "/#/app/mycard", started[2].getStringExtra("url"));
        assertTrue(started[2].getBooleanExtra("isShowTitle", false));

        String page = ServerUrl.ATTENDANCE.getUrl();
        // A scan result carrying a page address opens WebViewActivity on that address.
        shadowOf(main).receiveResult(started[3], Activity.RESULT_OK, new Intent().putExtra("result", page));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
    }
}
