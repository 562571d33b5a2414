/*
 * Robolectric tests that seed the stub server's store with a manager and twenty colleagues, start
 * the app from its launcher so it logs in by itself, and drive the contacts screens through their
 * views. Each test calls seedStaff first, because the helpers that wait for lists compare item
 * counts against the staff list it fills. Each test then moves from the main screen to the address
 * book, search, a colleague's card or the picker. It checks what is shown, what reached the store
 * and which intent the screen started next. The company and staff fields are the state the helpers
 * share within one test.
 */
package com.dratatec.renzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.ui.ContactActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.PostCommentActivity;
import com.dratatec.renzi.ui.RankingActivity;
import com.dratatec.renzi.ui.SearchActivity;
import com.dratatec.renzi.ui.SearchAddressListActivity;
import com.dratatec.renzi.ui.SelectPersonalActivity;
import com.dratatec.renzi.ui.SelectReceiverActivity;
import com.dratatec.renzi.ui.UserDataActivity;
import com.dratatec.renzi.ui.ViewCommentsActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.fragment.AddressListFragment;
import com.dratatec.renzi.ui.widget.SideBar;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** Contacts: the address book tab, calls, searches, a colleague's card, the colleague picker. */
public class ContactTest extends AppTestBase {
    /** Colleagues of 王总 (the manager), in no order; one name for each first letter. */
    private static final String[] NAMES = {"张三", "阿里", "唐糖", "白云", "谢天", "陈晨", "孙悦", "丁一", "钱多",
            "方芳", "彭鹏", "高山", "牛犇", "黄河", "马丁", "金鑫", "李四", "孔明", "杨洋", "吴宇"};
    /**
     * Set by seedStaff and null until then; announce reads its id.
     */
    private Store.Company company;
    /**
     * Index 0 is the manager's employee record, then one record per NAMES entry in order, so the
     * size is 21 after seedStaff.
     */
    private final List<Store.Employee> staff = new ArrayList<>();

    /**
     * Runs before every test, so each test starts with no remembered toast text and with the
     * phone-state permission already granted to the application.
     */
    @Before
    public void freshToasts() throws Exception {
        // lastMessage is a private static field, so its value would otherwise outlive a test
        // inside the same JVM; it is reached by reflection.
        Field last = ToastUtil.class.getDeclaredField("lastMessage");
        last.setAccessible(true);
        // The receiver is null because the field is static.
        last.set(null, null);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** 王总's company with NAMES as members (phones 139000000xx); `phone` logs in at the next start. */
    private void seedStaff(String phone) {
        // The manager is seeded first so that his employee record becomes staff.get(0).
        Store.Member boss = seedMember("13800000001", "abc123", "王总");
        company = seedCompany(boss, "测试公司");
        staff.add(server.store.employeeOf(boss));
        // The phone is built as "139000000%02d", so index 3 gives a number ending in "03", which
        // the call and card tests expect for the fourth name. The sex is i % 2, so index 3 gets 1.
        for (int i = 0; i < NAMES.length; i++) {
            Store.Member m = seedMember(String.format("139000000%02d", i), "abc123", NAMES[i]);
            // Every colleague gets the store's first department and first post, which the card
            // test reads back.
            Store.Employee e = seedEmployee(m, company, server.store.departments.get(0), server.store.posts.get(0));
            e.sex = i % 2;
            staff.add(e);
        }
        // Only the given phone is remembered, so the next launch logs in as that member: the
        // manager or one of the colleagues.
        rememberLogin(phone, "abc123");
    }

    /**
     * Linear search over staff by exact name; an unknown name fails the test with that name as the
     * message.
     */
    private Store.Employee employee(String name) {
        for (Store.Employee e : staff) {
            if (e.name.equals(name)) return e;
        }
        throw new AssertionError(name);
    }

    /** Starts the app (auto-login) and opens the address book tab; returns the main screen. */
    private MainTabActivity addressBook() {
        // The launcher screen starts the main screen, and the second launch opens the intent the
        // first one started.
        Activity start = launch(launcherIntent());
        MainTabActivity main = launch(nextStarted(start));
        // tab2 switches to the address book fragment; idling the main looper lets the fragment
        // transaction and the first load request begin.
        main.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = listOf(main);
        // One header row plus one row per employee is expected, so 22 items after seedStaff.
        waitUntil("the address book", () -> list.getAdapter().getItemCount() == 1 + staff.size());
        // Rows become children of the RecyclerView only after layout, and shownNames and row read
        // children, so delayed work must run first.
        settle();
        return main;
    }

    /**
     * Searches the whole window; this suits screens with a single swipe list, such as the picker
     * or the demo.
     */
    private static RecyclerView listOf(Activity a) {
        return listIn(a.getWindow().getDecorView());
    }

    /** The address book tab's list (the home tab has a list under the same id). */
    private static RecyclerView listOf(MainTabActivity main) {
        return listIn(book(main));
    }

    /** The address book tab's view (the main screen has other views under its ids). */
    private static View book(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressListFragment) return f.getView();
        }
        throw new AssertionError("no address book");
    }

    /**
     * The RecyclerView sits inside the SwipeAnimRefreshRecyclerView and is not itself the view
     * under swipe_refresh_view.
     */
    private static RecyclerView listIn(View root) {
        return ((SwipeAnimRefreshRecyclerView) root.findViewById(R.id.swipe_refresh_view)).getRecyclerView();
    }

    /** Taps the row that shows the name, and lets the list redraw. */
    private static void tap(RecyclerView list, String name) {
        row(list, name).performClick();
        settle();
    }

    /** Lets posted and delayed work (the side bar's 20 ms delay, layout passes) run. */
    private static void settle() {
        // Five 30 ms steps advance 150 ms of looper time in total, and each step runs what is due,
        // so tasks that were posted by earlier tasks also run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    /** The names on the rows the list shows, top down (header rows give ""). */
    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only attached children are read, that is, the rows laid out on screen, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    /** The row of the list that shows the name. */
    private static View row(RecyclerView list, String name) {
        // Scans the same attached rows; on a miss, the failure lists the names that were visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && tv.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not shown in " + shownNames(list));
    }

    private static void touch(View v, int action, float y) {
        // The down time and the event time are both now; x is the horizontal centre, y is in the
        // view's own coordinates, and metaState is 0.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0));
    }

    private static void search(Activity a, String text) {
        EditText edit = a.findViewById(R.id.edt_search);
        edit.setText(text);
        edit.requestFocus();
        shadowOf(a).setCurrentFocus(edit); // Robolectric's activity keeps its own focus record
        // Only an Enter ACTION_DOWN is sent, which is what triggers the search here.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void addressBookSortsByPinyinUnderTheManagerAndTheSideBarJumpsToALetter() {
        seedStaff("13800000001");
        MainTabActivity main = addressBook();
        RecyclerView list = listOf(main);

        assertEquals(View.VISIBLE, book(main).findViewById(R.id.lay1).getVisibility());
        assertEquals(View.VISIBLE, book(main).findViewById(R.id.lay2).getVisibility());
        // Row 0 is the header (""), then the manager with his admin suffix, then colleagues
        // ordered by the pinyin initial of their names.
        assertEquals(List.of("", "王总（管理员）", "阿里", "白云", "陈晨", "丁一"), shownNames(list).subList(0, 6));

        SideBar bar = book(main).findViewById(R.id.sidebar);
        // Aims at the vertical middle of zero-based slot 11 of SideBar.LETTERS, at height /
        // LETTERS.length per slot; the dialog then showing "L" confirms which letter that slot
        // holds.
        float y = bar.getHeight() * (11 + 0.5f) / SideBar.LETTERS.length;
        touch(bar, MotionEvent.ACTION_DOWN, y);
        assertEquals("L", ((TextView) book(main).findViewById(R.id.dialog)).getText().toString());
        touch(bar, MotionEvent.ACTION_UP, y);
        settle();
        // After the jump and settle, the first visible row must be the only colleague filed under
        // that letter.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("李四", ((TextView) list.findViewHolderForLayoutPosition(first).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void callingAColleagueLogsTheCallAndDialsTheNumber() {
        // Logs in as colleague index 1, who then calls colleague index 3.
        seedStaff("13900000001");
        MainTabActivity main = addressBook();
        row(listOf(main), "白云").findViewById(R.id.a).performClick();

        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
        // The call log reaches the server asynchronously, after the dial intent has been started,
        // so the test waits for it.
        waitUntil("the call logged", () -> server.store.callLogs.size() == 1);
        Store.CallLog log = server.store.callLogs.get(0);
        // The log records the caller's member id but the callee's employee id.
        assertEquals(server.store.memberByPhone("13900000001").id, log.memberId);
        assertEquals(employee("白云").id, log.calledEmployeeId);
    }

    @Test
    public void searchingTheAddressBookByNameAndPhone() {
        // Logs in as colleague index 0, an ordinary member.
        seedStaff("13900000000");
        MainTabActivity main = addressBook();
        book(main).findViewById(R.id.lay_search).performClick();
        SearchAddressListActivity search = launch(nextStarted(main));
        RecyclerView results = search.findViewById(R.id.recycler_view_address_list);

        search(search, "李");
        waitUntil("name results", () -> results.getAdapter().getItemCount() == 1);
        settle();
        assertEquals(List.of("李四"), shownNames(results));
        // Only the phones for indices 10 to 19 contain this string, which gives 10 results; the
        // numbers ending in 01 and the manager's number do not contain it.
        search(search, "1390000001");
        waitUntil("phone results", () -> results.getAdapter().getItemCount() == 10);

        // A query with no match shows the empty image, shows a toast and hides the contacts panel.
        search(search, "不存在");
        waitUntil("no results", () -> search.findViewById(R.id.iv_no_info).getVisibility() == View.VISIBLE);
        assertEquals("未找到相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.lay_address).getVisibility());
    }

    @Test
    public void searchFromTheHomeTitleFindsContactsAndAnnouncements() {
        seedStaff("13800000001");
        // Both announcements are seeded, but only the first contains the searched name, so the
        // notice list must show exactly one.
        announce("张三的生日会");
        announce("年会通知");
        Activity start = launch(launcherIntent());
        MainTabActivity main = launch(nextStarted(start));
        main.findViewById(R.id.iv_left).performClick();
        Intent next = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = launch(next);

        search(search, "张三");
        // The notice panel becoming visible marks the point where both result panels have been
        // filled.
        waitUntil("both panels", () -> search.findViewById(R.id.lay_notice).getVisibility() == View.VISIBLE);
        settle();
        RecyclerView contacts = search.findViewById(R.id.recycler_view_address_list);
        RecyclerView notices = search.findViewById(R.id.recycler_view_notice);
        assertEquals(View.VISIBLE, search.findViewById(R.id.lay_address).getVisibility());
        assertEquals(List.of("张三"), shownNames(contacts));
        assertEquals(1, notices.getChildCount());
        assertEquals("张三的生日会",
                ((TextView) notices.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        notices.getChildAt(0).performClick();
        // A notice row passes on its announcement id, and a contact row passes its employeeId.
        assertEquals(server.store.announcements.get(0).id, nextStarted(search).getStringExtra("id"));
        contacts.getChildAt(0).performClick();
        assertEquals(employee("张三").id, nextStarted(search).getStringExtra("employeeId"));
    }

    @Test
    public void aColleaguesCardShowsDetailsCountsAndOpensItsPages() {
        seedStaff("13800000001");
        Store.Employee bai = employee("白云");
        // Two flowers go to the card's colleague and one cake goes from her to another colleague.
        // The card counts only what she received: 2 flowers, 0 cakes and 0 eggs.
        care(staff.get(0), bai, "flower");
        care(employee("阿里"), bai, "flower");
        care(bai, employee("陈晨"), "cake");
        // A single comment addressed to her is expected to read back as "1个".
        Store.Comment comment = new Store.Comment();
        comment.senderId = staff.get(0).id;
        comment.receiverId = bai.id;
        server.store.comments.add(comment);
        MainTabActivity main = addressBook();
        row(listOf(main), "白云").performClick();
        Intent open = nextStarted(main);
        assertEquals(UserDataActivity.class.getName(), open.getComponent().getClassName());
        UserDataActivity card = launch(open);
        waitUntil("the card", () -> text(card, R.id.tv_name).equals("白云"));

        assertEquals("13900000003", text(card, R.id.tv_phone));
        assertEquals("男", text(card, R.id.tv_sex));
        assertEquals("总经办", text(card, R.id.tv_department));
        assertEquals("经理", text(card, R.id.tv_post));
        // The expected ranks follow from the seeded cares. She ranks first on flowers with 2,
        // second on cakes because someone else holds the only cake, and first on eggs because
        // nobody has any.
        assertEquals(List.of("2", "第1名", "0", "第2名", "0", "第1名", "1个"), List.of(text(card, R.id.tv_flower_count),
                text(card, R.id.tv_flower_ranking), text(card, R.id.tv_cake_count), text(card, R.id.tv_cake_ranking),
                text(card, R.id.tv_egg_count), text(card, R.id.tv_egg_ranking), text(card, R.id.tv_comment_count)));

        card.findViewById(R.id.lay_cake).performClick();
        // getNextStartedActivity consumes the intent, so each following click is checked against
        // its own intent only.
        Intent ranking = shadowOf(card).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(2, ranking.getIntExtra("type", 0));
        assertEquals(bai.id, ranking.getStringExtra("u_id"));
        assertEquals(company.id, ranking.getStringExtra("companyId"));
        card.findViewById(R.id.lay_comment).performClick();
        Intent comments = shadowOf(card).getNextStartedActivity();
        assertEquals(ViewCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(bai.id, comments.getStringExtra("employeeId"));
        card.findViewById(R.id.tv_comment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(PostCommentActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(2002, write.requestCode);
        assertEquals(bai.id, ((EmployeeInforModel) write.intent.getSerializableExtra("USER_BEAN")).getId());
        card.findViewById(R.id.tv_share_card).performClick();
        Intent myCard = shadowOf(card).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), myCard.getComponent().getClassName());
        assertTrue(myCard.getStringExtra("url").endsWith("/#/app/mycard?id=" + bai.id));
        assertEquals("我的名片", myCard.getStringExtra("title"));
    }

    @Test
    public void pickingColleaguesHandsBackOneOrSeveral() {
        seedStaff("13800000001");
        // The started main-screen intent is taken and never launched; this launch only serves to
        // log in.
        nextStarted(launch(launcherIntent()));
        Intent toReceivers = new Intent(context, SelectReceiverActivity.class);
        // Type 2 with one id passed in as already chosen.
        toReceivers.putExtra("type", 2);
        toReceivers.putExtra("ids", employee("阿里").id);
        SelectReceiverActivity receivers = launch(toReceivers);
        receivers.findViewById(R.id.lay_member).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(receivers).getNextStartedActivityForResult();
        SelectPersonalActivity several = picker(pick.intent);
        // The picker's recycler_view holds one item, which matches the single id that was passed
        // in.
        assertEquals(1, ((RecyclerView) several.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        tap(listOf(several), "白云");
        tap(listOf(several), "陈晨");
        several.findViewById(R.id.title_right).performClick();
        Intent chosen = shadowOf(several).getResultIntent();
        // The chosen ids and names come back comma-joined, with the preselected one first and then
        // the taps in tap order.
        assertEquals(String.join(",", employee("阿里").id, employee("白云").id, employee("陈晨").id),
                chosen.getStringExtra("userIds"));
        assertEquals("阿里,白云,陈晨", chosen.getStringExtra("userNames"));
        // Handing the picker's result to the receiver screen makes it return the same userIds as
        // its own result.
        shadowOf(receivers).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals(chosen.getStringExtra("userIds"), shadowOf(receivers).getResultIntent().getStringExtra("userIds"));

        // Type 1 means single choice: confirming with nothing picked is refused with a toast, and
        // a second tap replaces the first, so only the last colleague tapped comes back.
        Intent single = new Intent(context, SelectPersonalActivity.class);
        single.putExtra("type", 1);
        SelectPersonalActivity one = picker(single);
        one.findViewById(R.id.title_right).performClick();
        assertEquals("请选择一个员工", ShadowToast.getTextOfLatestToast());
        tap(listOf(one), "白云");
        tap(listOf(one), "陈晨");
        one.findViewById(R.id.title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        assertEquals(employee("陈晨").id, shadowOf(one).getResultIntent().getStringExtra("userIds"));
        assertEquals("陈晨", shadowOf(one).getResultIntent().getStringExtra("userNames"));
        assertEquals(1, shadowOf(one).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void aMemberSeesNoReviewRowAndAnUnknownCardOffersARetry() {
        // Logged in as an ordinary member, for whom lay1 is hidden while lay2 stays visible.
        seedStaff("13900000000");
        MainTabActivity main = addressBook();
        assertEquals(View.GONE, book(main).findViewById(R.id.lay1).getVisibility());
        assertEquals(View.VISIBLE, book(main).findViewById(R.id.lay2).getVisibility());

        // An employeeId that does not exist leads to the network-error bar and leaves the name
        // empty.
        UserDataActivity card = launch(new Intent(context, UserDataActivity.class).putExtra("employeeId", "nobody"));
        waitUntil("the retry bar", () -> card.findViewById(R.id.title_network_error).getVisibility() == View.VISIBLE);
        assertEquals("", text(card, R.id.tv_name));
    }

    @Test
    public void emptySearchIsRefusedAndTheDemoListBandsItsFirstRow() {
        seedStaff("13900000000");
        MainTabActivity main = addressBook();
        book(main).findViewById(R.id.lay_search).performClick();
        SearchAddressListActivity search = launch(nextStarted(main));
        // A query made of spaces only counts as empty and is refused before any request is made.
        search(search, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ContactActivity demo = launch(new Intent(context, ContactActivity.class));
        settle();
        RecyclerView list = listOf(demo);
        // In the demo screen, the first row gets a 60 px top decoration and the second row gets
        // none.
        assertEquals(60, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(0, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(1)));
    }

    /** Waits until the picker has loaded the company. */
    private SelectPersonalActivity picker(Intent intent) {
        SelectPersonalActivity picker = launch(intent);
        waitUntil("the colleagues", () -> listOf(picker).getAdapter().getItemCount() == staff.size());
        settle();
        return picker;
    }

    /**
     * Seeds an announcement sent by the manager in the test's company, with the title doubling as
     * the content.
     */
    private void announce(String title) {
        Store.Announcement a = new Store.Announcement();
        a.companyId = company.id;
        a.senderId = staff.get(0).id;
        a.title = title;
        a.content = title;
        a.creationTime = "2024-05-01 10:00:00";
        server.store.announcements.add(a);
    }

    /**
     * Seeds a care from one employee to another; funType is stored as the given string, such as
     * "flower" or "cake".
     */
    private void care(Store.Employee from, Store.Employee to, String funType) {
        Store.Care c = new Store.Care();
        c.giverId = from.id;
        c.receiverId = to.id;
        c.funType = funType;
        c.date = "2024-05-01";
        server.store.cares.add(c);
    }
}
